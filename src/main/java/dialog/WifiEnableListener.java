package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Button of the "enable Wi-Fi" dialog: opens the system settings; the result comes back as request 2. */
public class WifiEnableListener implements DialogInterface.OnClickListener {

    public static final int REQUEST_CODE = 2;

    private final Activity activity;

    public WifiEnableListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_CODE);
    }
}
