/*
 * Holds the two navigation arguments of the user query screen, parentFragment and excludeUserIds,
 * in a map. fromBundle reads both from a Bundle and throws IllegalArgumentException if either key
 * is absent or holds null, so an instance it returns has both. The getters cast the map values
 * back to their types, and equals, hashCode and toString are defined over the same two values.
 */
package app.ui;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;

public class UserQueryFragmentArgs {

    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static UserQueryFragmentArgs fromBundle(Bundle bundle) {
        UserQueryFragmentArgs __result = new UserQueryFragmentArgs();
        // The class loader is set on the bundle before any value is read, so values are
        // unparcelled with this app's classes.
        bundle.setClassLoader(UserQueryFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("parentFragment")) {
            String parentFragment;
            // getString returns null both for a stored null and for a value of another type, and
            // either case is rejected below.
            parentFragment = bundle.getString("parentFragment");
            if (parentFragment == null) {
                throw new IllegalArgumentException("Argument \"parentFragment\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("parentFragment", parentFragment);
        } else {
            throw new IllegalArgumentException("Required argument \"parentFragment\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("excludeUserIds")) {
            long[] excludeUserIds;
            // As above, a null array is rejected, while an empty array is accepted.
            excludeUserIds = bundle.getLongArray("excludeUserIds");
            if (excludeUserIds == null) {
                throw new IllegalArgumentException("Argument \"excludeUserIds\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("excludeUserIds", excludeUserIds);
        } else {
            throw new IllegalArgumentException("Required argument \"excludeUserIds\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public long[] getExcludeUserIds() {
        // For instances built by fromBundle this is never null; a directly constructed instance
        // has an empty map, and both getters then return null.
        return (long[]) arguments.get("excludeUserIds");
    }

    @SuppressWarnings("unchecked")
    public String getParentFragment() {
        return (String) arguments.get("parentFragment");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || UserQueryFragmentArgs.class != object.getClass()) {
            return false;
        }
        UserQueryFragmentArgs that = (UserQueryFragmentArgs) object;
        // Key presence is compared first, then the values themselves.
        if (arguments.containsKey("parentFragment") != that.arguments.containsKey("parentFragment")) {
            return false;
        }
        if (getParentFragment() != null ? !getParentFragment().equals(that.getParentFragment()) : that.getParentFragment() != null) {
            return false;
        }
        if (arguments.containsKey("excludeUserIds") != that.arguments.containsKey("excludeUserIds")) {
            return false;
        }
        if (getExcludeUserIds() != null ? !getExcludeUserIds().equals(that.getExcludeUserIds()) : that.getExcludeUserIds() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Combines the two values with the usual multiply-by-31 scheme; a null parentFragment
        // contributes 0.
        result = 31 * result + (getParentFragment() != null ? getParentFragment().hashCode() : 0);
        // Arrays.hashCode hashes the array contents and gives 0 for a null array.
        result = 31 * result + Arrays.hashCode(getExcludeUserIds());
        return result;
    }

    @Override
    public String toString() {
        return "UserQueryFragmentArgs{"
                + "parentFragment=" + getParentFragment()
                + ", excludeUserIds=" + getExcludeUserIds()
                + "}";
    }
}
