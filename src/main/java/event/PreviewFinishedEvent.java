package event;

/** The terminal finished sending the preview frames. */
public class PreviewFinishedEvent {
}
