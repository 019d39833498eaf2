/*
 * Reads the single required sealInfo argument from a Bundle into a string-keyed map and exposes it
 * as a SealInfo. fromBundle accepts it only when SealInfo is Parcelable or Serializable and the
 * stored value is non-null, otherwise it throws. equals and hashCode depend only on that value, so
 * two instances match when their seals are equal.
 */
package app.navargs2;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.basic.SealInfo;
import helpers.ErrorMessages;

import java.io.Serializable;
import java.util.HashMap;

public class SealUserListFragmentArgs {

    public final HashMap args = new HashMap();

    @SuppressWarnings("unchecked")
    public static SealUserListFragmentArgs fromBundle(Bundle bundle) {
        SealUserListFragmentArgs __result = new SealUserListFragmentArgs();
        // Set before any read so that unparcelling the SealInfo resolves it with this app's class
        // loader.
        bundle.setClassLoader(SealUserListFragmentArgs.class.getClassLoader());
        SealInfo sealInfo;
        if (bundle.containsKey("sealInfo")) {
            // The test is on the class, not on the stored value, so it gives the same answer on
            // every call; it gates the untyped bundle.get below.
            if (Parcelable.class.isAssignableFrom(SealInfo.class) || Serializable.class.isAssignableFrom(SealInfo.class)) {
                // bundle.get returns whatever object is stored, so a value of another type makes
                // this cast throw ClassCastException.
                sealInfo = (SealInfo) bundle.get("sealInfo");
            } else {
                // The message is assembled by ErrorMessages.buildClassMessage from the class and
                // the suffix text.
                throw new UnsupportedOperationException(
                        ErrorMessages.buildClassMessage(SealInfo.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
            if (sealInfo == null) {
                throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
            }
            __result.args.put("sealInfo", sealInfo);
        } else {
            throw new IllegalArgumentException("Required argument \"sealInfo\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SealInfo getSealInfo() {
        return (SealInfo) args.get("sealInfo");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SealUserListFragmentArgs that = (SealUserListFragmentArgs) object;
        if (args.containsKey("sealInfo") != that.args.containsKey("sealInfo")) {
            return false;
        }
        // Equality of the seals is decided by SealInfo.equals, so two argument sets match only as
        // far as that method compares content.
        if (getSealInfo() != null ? !getSealInfo().equals(that.getSealInfo()) : that.getSealInfo() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With one value the result is 31 plus its hash; a null seal gives 31.
        result = 31 * result + (getSealInfo() != null ? getSealInfo().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SealUserListFragmentArgs{"
                + "sealInfo=" + getSealInfo()
                + "}";
    }
}
