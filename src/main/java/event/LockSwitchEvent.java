package event;

/** Result of switching the terminal's lock (protection) on or off. */
public class LockSwitchEvent {
    public final boolean success;

    public LockSwitchEvent(boolean success) {
        this.success = success;
    }
}
