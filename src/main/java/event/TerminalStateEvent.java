package event;

/** A run state code the terminal reports. */
public class TerminalStateEvent {
    public final int state;

    public TerminalStateEvent(int state) {
        this.state = state;
    }
}
