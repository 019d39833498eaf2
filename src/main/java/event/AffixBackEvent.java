package event;

/** Back key pressed while the affix screen is shown. */
public class AffixBackEvent {
}
