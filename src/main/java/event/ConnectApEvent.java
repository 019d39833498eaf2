package event;

/** Result of connecting to the terminal's access point. */
public class ConnectApEvent {
    public final boolean success;

    public ConnectApEvent(boolean success) {
        this.success = success;
    }
}
