/*
 * Activity base that keeps itself in AppState.activities from creation until destruction and tints
 * the status bar with the action-bar colour.
 */
package app.ui2;

import android.os.Bundle;
import android.util.Log;

import cn.valrera.R;

import common.AppState;
import framework.FrameworkActivity;
import com.blankj.utilcode.util.BarUtils;

public class ColoredActionBarActivity extends FrameworkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("activity onCreate", this.getClass().getSimpleName());
        AppState.activities.add(this);
        BarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.actionbar_bg));
        // Light mode draws the status-bar icons dark so they show on the light bar colour.
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppState.activities.remove(this);
    }
}
