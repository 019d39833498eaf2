/*
 * Stand-in for the Tencent push SDK (TPNS, com.tencent.android.tpush), which is not served by any
 * public repository. A push arrives as a broadcast to the app's receiver: ACTION_PUSH_MESSAGE with
 * EXTRA_TYPE = TYPE_TEXT is a pass-through text message; with TYPE_NOTIFICATION it is shown as a
 * system notification (whose tap broadcasts ACTION_FEEDBACK) and reported as shown; ACTION_FEEDBACK
 * reports the notification as clicked (or cleared, with EXTRA_ACTION_TYPE = NotificationAction.delete).
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    static final String CHANNEL = "tpush";

    /**
     * onReceive never calls the register, unregister, tag, attribute or account callbacks declared
     * below, so in this stub they are never invoked. The Tencent push SDK, by contrast, delivers
     * the results of those operations to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action) && TYPE_TEXT.equals(intent.getStringExtra(EXTRA_TYPE))) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_PUSH_MESSAGE.equals(action) && TYPE_NOTIFICATION.equals(intent.getStringExtra(EXTRA_TYPE))) {
            XGPushShowedResult shown = new XGPushShowedResult(intent);
            show(context, intent, shown.getNotifactionId());
            onNotificationShowedResult(context, shown);
        } else if (ACTION_FEEDBACK.equals(action)) {
            onNotificationClickedResult(context, new XGPushClickedResult(intent));
        }
    }

    /** Posts the system notification; tapping it broadcasts ACTION_FEEDBACK with the same extras. */
    private void show(Context context, Intent push, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent click = new Intent(push).setAction(ACTION_FEEDBACK).setPackage(context.getPackageName());
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(id, builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(push.getStringExtra(EXTRA_TITLE))
                .setContentText(push.getStringExtra(EXTRA_CONTENT))
                .setContentIntent(tap).setAutoCancel(true).build());
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onQueryTagsResult(Context context, int errorCode, String extraData, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String accountName);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String accountName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
