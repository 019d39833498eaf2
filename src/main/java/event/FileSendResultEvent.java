package event;

/** The terminal's answer to one chunk of a system file (status 1 = accepted). */
public class FileSendResultEvent {
    public final byte chunkIndex;
    public final byte status;

    public FileSendResultEvent(byte chunkIndex, byte status) {
        this.chunkIndex = chunkIndex;
        this.status = status;
    }
}
