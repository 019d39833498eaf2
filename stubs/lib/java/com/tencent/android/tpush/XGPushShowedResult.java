/* Stand-in for the Tencent push SDK (TPNS): a notification that was shown, read from the push broadcast. */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {
    private final String title;
    private final String content;
    private final String customContent;
    private final int notificationId;

    XGPushShowedResult(Intent intent) {
        title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
        notificationId = intent.getIntExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ID, 0);
    }

    public String getCustomContent() {
        return customContent;
    }

    public int getNotifactionId() {
        return notificationId;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [notificationId=" + notificationId + ", title=" + title
                + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
