/*
 * Rebuilds the three arguments of the authorize-edit screen from a Bundle and exposes them through
 * typed getters. fromBundle checks the keys in a fixed order: sealInfo, then sealAuthorize, then
 * fragmentTitle. Each one must be present, or it throws IllegalArgumentException. sealInfo and
 * fragmentTitle must also be non-null, while sealAuthorize may be null. equals, hashCode and
 * toString cover all three values and no action id.
 */
package app.navargs2;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;

import java.io.Serializable;
import java.util.HashMap;

public class AuthorizeEditFragmentArgs {

    /**
     * Holds the parsed values keyed by argument name; fromBundle is the code here that fills it.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static AuthorizeEditFragmentArgs fromBundle(Bundle bundle) {
        // The default constructor makes an empty holder that fromBundle fills in step by step.
        AuthorizeEditFragmentArgs __result = new AuthorizeEditFragmentArgs();
        // The app's class loader is set before any read, so the Bundle can rebuild the app's own
        // SealInfo and SealAuthorize objects when it unparcels.
        bundle.setClassLoader(AuthorizeEditFragmentArgs.class.getClassLoader());
        // Keys are checked in order, so when several are missing, only the first one missing is
        // reported.
        if (bundle.containsKey("sealInfo")) {
            // The outcome of this type test depends only on how SealInfo is declared, so every
            // call takes the same branch.
            if (Parcelable.class
                .isAssignableFrom(SealInfo.class) || Serializable.class
                .isAssignableFrom(SealInfo.class)) {
                // bundle.get returns the stored object as is, and the cast throws
                // ClassCastException when the key holds another type.
                SealInfo sealInfo = (SealInfo) bundle.get("sealInfo");
                if (sealInfo == null) {
                    throw new IllegalArgumentException(
                        "Argument \"sealInfo\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("sealInfo", sealInfo);
            } else {
                throw new UnsupportedOperationException(
                    SealInfo.class.getName()
                        + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException(
                "Required argument \"sealInfo\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("sealAuthorize")) {
            if (Parcelable.class
                .isAssignableFrom(SealAuthorize.class) || Serializable.class
                .isAssignableFrom(SealAuthorize.class)) {
                SealAuthorize sealAuthorize = (SealAuthorize) bundle.get("sealAuthorize");
                // A null sealAuthorize is accepted and stored, so getSealAuthorize may return null
                // even though the key is required.
                __result.arguments.put("sealAuthorize", sealAuthorize);
            } else {
                throw new UnsupportedOperationException(
                    SealAuthorize.class.getName()
                        + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException(
                "Required argument \"sealAuthorize\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("fragmentTitle")) {
            String fragmentTitle;
            // getString returns null when the key holds a null or a non-String value, and both
            // cases throw below.
            fragmentTitle = bundle.getString("fragmentTitle");
            if (fragmentTitle == null) {
                throw new IllegalArgumentException(
                    "Argument \"fragmentTitle\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("fragmentTitle", fragmentTitle);
        } else {
            throw new IllegalArgumentException(
                "Required argument \"fragmentTitle\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getFragmentTitle() {
        return (String) arguments.get("fragmentTitle");
    }

    @SuppressWarnings("unchecked")
    public SealAuthorize getSealAuthorize() {
        return (SealAuthorize) arguments.get("sealAuthorize");
    }

    @SuppressWarnings("unchecked")
    public SealInfo getSealInfo() {
        return (SealInfo) arguments.get("sealInfo");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AuthorizeEditFragmentArgs that = (AuthorizeEditFragmentArgs) object;
        // Presence is compared before value for each key; after fromBundle both objects hold all
        // three keys, so the value comparisons decide.
        if (arguments.containsKey("sealInfo") != that.arguments.containsKey("sealInfo")) {
            return false;
        }
        if (getSealInfo() != null ? !getSealInfo().equals(that.getSealInfo())
            : that.getSealInfo() != null) {
            return false;
        }
        if (arguments.containsKey("sealAuthorize") != that.arguments
            .containsKey("sealAuthorize")) {
            return false;
        }
        if (getSealAuthorize() != null ? !getSealAuthorize()
            .equals(that.getSealAuthorize()) : that.getSealAuthorize() != null) {
            return false;
        }
        if (arguments.containsKey("fragmentTitle") != that.arguments
            .containsKey("fragmentTitle")) {
            return false;
        }
        if (getFragmentTitle() != null ? !getFragmentTitle()
            .equals(that.getFragmentTitle()) : that.getFragmentTitle() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // No action id is folded in; a null value adds 0 at its step, so a null sealAuthorize
        // gives 31 * (31 + hash(sealInfo)) + 0 before the title step.
        result = 31 * result + (getSealInfo() != null ? getSealInfo().hashCode() : 0);
        result =
            31 * result + (getSealAuthorize() != null ? getSealAuthorize().hashCode() : 0);
        result =
            31 * result + (getFragmentTitle() != null ? getFragmentTitle().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuthorizeEditFragmentArgs{"
            + "sealInfo=" + getSealInfo()
            + ", sealAuthorize=" + getSealAuthorize()
            + ", fragmentTitle=" + getFragmentTitle()
            + "}";
    }

}
