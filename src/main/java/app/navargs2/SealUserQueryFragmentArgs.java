/*
 * Reads the seal-user-query screen's arguments from a Bundle: a seal id and the name of the
 * fragment that opened it. fromBundle fails with IllegalArgumentException if either key is missing
 * or parentFragment is null. Otherwise it stores both values in the map that the getters cast
 * from. equals, hashCode and toString compare and print the same two values.
 */
package app.navargs2;

import android.os.Bundle;

import java.util.HashMap;

public class SealUserQueryFragmentArgs {

    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static SealUserQueryFragmentArgs fromBundle(Bundle bundle) {
        SealUserQueryFragmentArgs __result = new SealUserQueryFragmentArgs();
        // Setting the class loader first lets the Bundle unparcel with the app's classes.
        bundle.setClassLoader(SealUserQueryFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sealId")) {
            long sealId;
            // Because containsKey passed, getLong yields the stored value; it falls back to 0 only
            // if the key holds a non-long value.
            sealId = bundle.getLong("sealId");
            // Stored as a boxed Long, which getSealId unboxes later.
            __result.arguments.put("sealId", sealId);
        } else {
            throw new IllegalArgumentException(
                "Required argument \"sealId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("parentFragment")) {
            String parentFragment;
            parentFragment = bundle.getString("parentFragment");
            // A present but null string is treated as an error, the same as a missing key.
            if (parentFragment == null) {
                throw new IllegalArgumentException(
                    "Argument \"parentFragment\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("parentFragment", parentFragment);
        } else {
            throw new IllegalArgumentException(
                "Required argument \"parentFragment\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getParentFragment() {
        return (String) arguments.get("parentFragment");
    }

    @SuppressWarnings("unchecked")
    public long getSealId() {
        // Unboxes the Long that fromBundle always stores.
        return (long) arguments.get("sealId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SealUserQueryFragmentArgs that = (SealUserQueryFragmentArgs) object;
        if (arguments.containsKey("sealId") != that.arguments.containsKey("sealId")) {
            return false;
        }
        // Primitive comparison after unboxing, so ids are matched by value.
        if (getSealId() != that.getSealId()) {
            return false;
        }
        if (arguments.containsKey("parentFragment") != that.arguments
            .containsKey("parentFragment")) {
            return false;
        }
        if (getParentFragment() != null ? !getParentFragment()
            .equals(that.getParentFragment()) : that.getParentFragment() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // XORs the high and low 32 bits of the id; sealId 4294967296 (2^32) becomes 1, so result
        // is 31 + 1 = 32.
        result = 31 * result + (int) (getSealId() ^ (getSealId() >>> 32));
        result =
            31 * result + (getParentFragment() != null ? getParentFragment().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SealUserQueryFragmentArgs{"
            + "sealId=" + getSealId()
            + ", parentFragment=" + getParentFragment()
            + "}";
    }

}
