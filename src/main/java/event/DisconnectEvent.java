package event;

/** Posted after the connection to the terminal was closed. */
public class DisconnectEvent {
}
