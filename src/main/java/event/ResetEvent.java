package event;

/** The terminal was reset; screens return to their start state. */
public class ResetEvent {
}
