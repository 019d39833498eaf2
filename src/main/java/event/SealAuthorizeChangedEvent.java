package event;

/** Posted after an authorization was added, changed, stopped or deleted; the list reloads. */
public class SealAuthorizeChangedEvent {
}
