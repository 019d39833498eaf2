package event;

import java.util.List;


/** The attachment grid's list, handed back to the authorization edit screen. */
public class AttachmentsChangedEvent {
    public final List attachments;

    public AttachmentsChangedEvent(List attachments) {
        this.attachments = attachments;
    }
}
