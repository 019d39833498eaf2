package event;

/** Result of a 0x31 (authorization) frame, by operation code. */
public class Ox31ResultEvent {
    public final byte code;
    public final boolean success;

    public Ox31ResultEvent(byte code, boolean success) {
        this.code = code;
        this.success = success;
    }
}
