package event;

/** A push message told of a new authorization; the home screen reloads it. */
public class AuthorizedEvent {
}
