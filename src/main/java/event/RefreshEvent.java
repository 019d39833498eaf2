package event;

/** A push notification arrived; lists may reload. */
public class RefreshEvent {
}
