package event;

/** Connecting to the terminal failed or was refused; message is shown to the user. */
public class ConnectFailureEvent {
    public final String message;

    public ConnectFailureEvent(String message) {
        this.message = message;
    }
}
