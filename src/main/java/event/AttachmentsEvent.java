package event;

import java.util.List;


/** Files picked in the attachment source sheet, appended to the attachment grid. */
public class AttachmentsEvent {
    public final List attachments;

    public AttachmentsEvent(List attachments) {
        this.attachments = attachments;
    }
}
