package common;

/** Start of a navigation action's toString. */
public final class NavActionStrings {
    private NavActionStrings() {
    }

    public static StringBuilder begin(String prefix, int actionId, String suffix) {
        return new StringBuilder(prefix + actionId + suffix);
    }
}
