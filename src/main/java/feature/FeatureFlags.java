package feature;

/**
 * Bit-flag test used by the home screen to pick the material display (labels such as "印油正常"
 * when set, the plain count otherwise).
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** True when every bit of flag is set in flags. */
    public static boolean checkFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
