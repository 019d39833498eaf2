package event;

/** The user's seals or the online terminals changed; seal lists reload. */
public class SealListEvent {
}
