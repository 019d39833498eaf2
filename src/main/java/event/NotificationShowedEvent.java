/*
 * Carries the push service's result for a shown notification to whoever subscribes to this event.
 */
package event;

import com.tencent.android.tpush.XGPushShowedResult;

/** A push notification was shown. */
public class NotificationShowedEvent {
    public final XGPushShowedResult message;

    public NotificationShowedEvent(XGPushShowedResult message) {
        this.message = message;
    }
}
