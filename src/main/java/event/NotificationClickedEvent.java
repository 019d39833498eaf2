package event;

import com.tencent.android.tpush.XGPushClickedResult;

/** The user opened a push notification. */
public class NotificationClickedEvent {
    public final XGPushClickedResult message;

    public NotificationClickedEvent(XGPushClickedResult message) {
        this.message = message;
    }
}
