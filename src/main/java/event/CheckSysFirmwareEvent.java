package event;

/** The terminal reported its versions: check whether firmware or system need an update. */
public class CheckSysFirmwareEvent {
}
