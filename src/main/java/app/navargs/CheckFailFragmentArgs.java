/*
 * Rebuilds a screen's arguments from a Bundle. fromBundle requires a non-null SealCheck under
 * "sealCheck" and a non-null String under "failMsg", and stores both in the arguments map. It
 * throws IllegalArgumentException if either key is missing or holds null. The getters read that
 * map back, and equals, hashCode and toString are built from the two getters, so instances with
 * equal values compare equal.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.run.SealCheck;

import java.io.Serializable;
import java.util.HashMap;

import helpers.ErrorMessages;

public class CheckFailFragmentArgs {
    /**
     * Filled only by fromBundle; an instance from the default constructor stays empty and both
     * getters return null.
     */
    public final HashMap arguments = new HashMap();

    public static CheckFailFragmentArgs fromBundle(Bundle bundle) {
        CheckFailFragmentArgs checkFailFragmentArgs = new CheckFailFragmentArgs();
        // Set before the first read so the Bundle can rebuild SealCheck objects with this app's
        // class loader.
        bundle.setClassLoader(CheckFailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sealCheck")) {
            // This check depends only on the class, not on the value, so its outcome is the same
            // on every call.
            if (Parcelable.class.isAssignableFrom(SealCheck.class) || Serializable.class.isAssignableFrom(SealCheck.class)) {
                // A value of some other type under this key fails here with ClassCastException
                // rather than at the null check below.
                SealCheck sealCheck = (SealCheck) bundle.get("sealCheck");
                if (sealCheck != null) {
                    checkFailFragmentArgs.arguments.put("sealCheck", sealCheck);
                } else {
                    throw new IllegalArgumentException("Argument \"sealCheck\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(ErrorMessages.classMessage(SealCheck.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            throw new IllegalArgumentException("Required argument \"sealCheck\" is missing and does not have an android:defaultValue");
        }
        // Checked only after sealCheck succeeds, so when both keys are missing the error names
        // sealCheck.
        if (bundle.containsKey("failMsg")) {
            // getString also yields null when the stored value is not a String, which then lands
            // on the non-null error below.
            String str = bundle.getString("failMsg");
            if (str != null) {
                checkFailFragmentArgs.arguments.put("failMsg", str);
                return checkFailFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"failMsg\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"failMsg\" is missing and does not have an android:defaultValue");
    }

    public String getFailMsg() {
        return (String) this.arguments.get("failMsg");
    }

    public SealCheck getSealCheck() {
        return (SealCheck) this.arguments.get("sealCheck");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || CheckFailFragmentArgs.class != object.getClass()) {
            return false;
        }
        CheckFailFragmentArgs checkFailFragmentArgs = (CheckFailFragmentArgs) object;
        if (this.arguments.containsKey("sealCheck") != checkFailFragmentArgs.arguments.containsKey("sealCheck")) {
            return false;
        }
        if (getSealCheck() == null ? checkFailFragmentArgs.getSealCheck() != null : !getSealCheck().equals(checkFailFragmentArgs.getSealCheck())) {
            return false;
        }
        if (this.arguments.containsKey("failMsg") != checkFailFragmentArgs.arguments.containsKey("failMsg")) {
            return false;
        }
        return getFailMsg() == null ? checkFailFragmentArgs.getFailMsg() == null : getFailMsg().equals(checkFailFragmentArgs.getFailMsg());
    }

    public int hashCode() {
        // Each null value counts as 0, so two nulls give (31 + 0) * 31 + 0 = 961.
        return ((31 + (getSealCheck() != null ? getSealCheck().hashCode() : 0)) * 31) + (getFailMsg() != null ? getFailMsg().hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("CheckFailFragmentArgs{sealCheck=");
        sb.append(getSealCheck());
        sb.append(", failMsg=");
        sb.append(getFailMsg());
        sb.append("}");
        return sb.toString();
    }
}
