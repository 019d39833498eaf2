package event;

/** The terminal reported a failed affix. */
public class AffixFailureEvent {
}
