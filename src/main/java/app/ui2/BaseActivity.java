/*
 * Base activity for the app's screens: it keeps the resource configuration at its defaults, hides
 * the title bar, and keeps each instance in the shared AppState.activities list from onCreate
 * until onDestroy.
 */
package app.ui2;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import common.AppState;
import framework.FrameworkActivity;

public class BaseActivity extends FrameworkActivity {

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh Configuration with setToDefaults is applied on every call, so settings such as a
        // user font scale are replaced by defaults (font scale 1) before resources are handed out.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature only takes effect before a content view is set, so subclasses must
        // set their layout after this onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("BaseActivity", this.getClass().getSimpleName() + ".onCreate is inovked................");
        AppState.activities.add(this);
    }

    @Override
    public void onDestroy() {
        // The entry is removed before super.onDestroy, so the list no longer holds this activity
        // once destruction starts.
        AppState.activities.remove(this);
        super.onDestroy();
        Log.d("BaseActivity", this.getClass().getSimpleName() + ".onDestroy is inovked................");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
