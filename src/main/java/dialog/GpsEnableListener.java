package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Button of the "enable location (GPS)" dialog: opens the system settings; the result comes back as request 3. */
public class GpsEnableListener implements DialogInterface.OnClickListener {

    public static final int REQUEST_CODE = 3;

    private final Activity activity;

    public GpsEnableListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE);
    }
}
