package event;

/** The material (ink) code the terminal reports; "" when none is fitted. */
public class MaterialEvent {
    public final String materialCode;

    public MaterialEvent(String materialCode) {
        this.materialCode = materialCode;
    }
}
