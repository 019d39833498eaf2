package helpers;

/** Hash step of the navigation classes. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(int a, int b, int c, int d) {
        return (a + b) * c + d;
    }
}
