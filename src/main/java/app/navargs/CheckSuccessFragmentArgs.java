/*
 * Reads a single required SealCheck from a Bundle under "sealCheck" and exposes it through
 * getSealCheck. fromBundle throws IllegalArgumentException when the key is absent or its value is
 * null. It throws UnsupportedOperationException when SealCheck is neither Parcelable nor
 * Serializable. equals, hashCode and toString all go through getSealCheck.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.run.SealCheck;

import java.io.Serializable;
import java.util.HashMap;

import helpers.ErrorMessages;

public class CheckSuccessFragmentArgs {
    /**
     * Filled only by fromBundle; a default-constructed instance stays empty and getSealCheck
     * returns null.
     */
    public final HashMap arguments = new HashMap();

    public static CheckSuccessFragmentArgs fromBundle(Bundle bundle) {
        CheckSuccessFragmentArgs checkSuccessFragmentArgs = new CheckSuccessFragmentArgs();
        // Must run before bundle.get so the Bundle can rebuild SealCheck with this app's class
        // loader.
        bundle.setClassLoader(CheckSuccessFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sealCheck")) {
            if (Parcelable.class.isAssignableFrom(SealCheck.class) || Serializable.class.isAssignableFrom(SealCheck.class)) {
                // A value of another type under this key throws ClassCastException here.
                SealCheck sealCheck = (SealCheck) bundle.get("sealCheck");
                if (sealCheck != null) {
                    checkSuccessFragmentArgs.arguments.put("sealCheck", sealCheck);
                } else {
                    throw new IllegalArgumentException("Argument \"sealCheck\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(ErrorMessages.classMessage(SealCheck.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            throw new IllegalArgumentException("Required argument \"sealCheck\" is missing and does not have an android:defaultValue");
        }
        return checkSuccessFragmentArgs;
    }

    public SealCheck getSealCheck() {
        return (SealCheck) this.arguments.get("sealCheck");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || CheckSuccessFragmentArgs.class != object.getClass()) {
            return false;
        }
        CheckSuccessFragmentArgs checkSuccessFragmentArgs = (CheckSuccessFragmentArgs) object;
        // An instance holding the key and one lacking it never match, even if both getters return
        // null.
        if (this.arguments.containsKey("sealCheck") != checkSuccessFragmentArgs.arguments.containsKey("sealCheck")) {
            return false;
        }
        return getSealCheck() == null ? checkSuccessFragmentArgs.getSealCheck() == null : getSealCheck().equals(checkSuccessFragmentArgs.getSealCheck());
    }

    public int hashCode() {
        // A null value hashes to 31 + 0 = 31.
        return 31 + (getSealCheck() != null ? getSealCheck().hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("CheckSuccessFragmentArgs{sealCheck=");
        sb.append(getSealCheck());
        sb.append("}");
        return sb.toString();
    }
}
