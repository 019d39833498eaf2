/* Stand-in for the Tencent push SDK (TPNS): the manager member the app calls. */
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;

public class XGPushManager {
    /** Removes a shown push notification. */
    public static void cancelNotifaction(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
