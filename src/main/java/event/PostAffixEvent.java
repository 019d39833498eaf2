package event;

/** An affix record is being saved; the affix screen reacts. */
public class PostAffixEvent {
}
