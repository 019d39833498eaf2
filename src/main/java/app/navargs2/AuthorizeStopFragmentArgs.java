/*
 * Rebuilds a destination's two required arguments, a SealInfo and a SealAuthorize, from the Bundle
 * the navigation library delivers. fromBundle is the only factory. It validates each key in turn
 * and fills the map. The getters, equals, hashCode and toString then read that map. Validation
 * stops at the first problem, so a Bundle missing both values reports only sealInfo.
 */
package app.navargs2;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;

import helpers.ErrorMessages;

import java.io.Serializable;
import java.util.HashMap;

public class AuthorizeStopFragmentArgs {
    /**
     * Filled only by fromBundle; an instance made any other way starts empty, and its getters
     * return null.
     */
    public final HashMap arguments = new HashMap();

    public static AuthorizeStopFragmentArgs fromBundle(Bundle bundle) {
        SealAuthorize sealAuthorize;
        SealInfo sealInfo;
        AuthorizeStopFragmentArgs args = new AuthorizeStopFragmentArgs();
        // Set before any get, so the Bundle unmarshals the app's own SealInfo and SealAuthorize
        // classes with this class's loader.
        bundle.setClassLoader(AuthorizeStopFragmentArgs.class.getClassLoader());
        // A missing key and a key mapped to null fail with different messages: this check covers
        // the first case, and the null check below covers the second.
        if (!bundle.containsKey("sealInfo")) {
            throw new IllegalArgumentException("Required argument \"sealInfo\" is missing and does not have an android:defaultValue");
        }

        // Depends only on SealInfo's declared type. It passes when SealInfo implements Parcelable
        // or Serializable.
        if (!Parcelable.class.isAssignableFrom(SealInfo.class) && !Serializable.class.isAssignableFrom(SealInfo.class)) {
            throw new UnsupportedOperationException(ErrorMessages.unsupportedTypeMessage(SealInfo.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
        }

        // A value of another type under this key makes the cast throw ClassCastException.
        sealInfo = (SealInfo) bundle.get("sealInfo");
        if (sealInfo == null) {
            throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
        }

        args.arguments.put("sealInfo", sealInfo);
        // Checked only after sealInfo has been stored, so sealInfo problems are reported first.
        if (!bundle.containsKey("sealAuthorize")) {
            throw new IllegalArgumentException("Required argument \"sealAuthorize\" is missing and does not have an android:defaultValue");
        }

        // Same type rule as for SealInfo, written as two nested tests: it throws only when
        // SealAuthorize implements neither interface.
        if (!Parcelable.class.isAssignableFrom(SealAuthorize.class)) {
            if (!Serializable.class.isAssignableFrom(SealAuthorize.class)) {
                throw new UnsupportedOperationException(ErrorMessages.unsupportedTypeMessage(SealAuthorize.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        }

        // Present-but-null is rejected just below, after the cast, which lets null through.
        sealAuthorize = (SealAuthorize) bundle.get("sealAuthorize");
        if (sealAuthorize == null) {
            throw new IllegalArgumentException("Argument \"sealAuthorize\" is marked as non-null but was passed a null value.");
        }

        args.arguments.put("sealAuthorize", sealAuthorize);
        return args;
    }

    public SealAuthorize getSealAuthorize() {
        return (SealAuthorize) this.arguments.get("sealAuthorize");
    }

    public SealInfo getSealInfo() {
        return (SealInfo) this.arguments.get("sealInfo");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (AuthorizeStopFragmentArgs.class != object.getClass()) {
            return false;
        }

        AuthorizeStopFragmentArgs other = (AuthorizeStopFragmentArgs) object;
        if (this.arguments.containsKey("sealInfo") != other.arguments.containsKey("sealInfo")) {
            return false;
        }

        // Compares sealInfo first; sealAuthorize is checked only if the seals match.
        if (this.getSealInfo() != null ? !this.getSealInfo().equals(other.getSealInfo()) : other.getSealInfo() != null) {
            return false;
        }

        if (this.arguments.containsKey("sealAuthorize") != other.arguments.containsKey("sealAuthorize")) {
            return false;
        }

        if (this.getSealAuthorize() != null ? !this.getSealAuthorize().equals(other.getSealAuthorize()) : other.getSealAuthorize() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int authorizeHash = 0;
        // Seeds the hash with the seal part, then adds the authorization hash. A seal hash of 1
        // and an authorization hash of 2 give (1 + 31) * 31 + 2 = 994; two nulls give 961.
        int infoPart = ((this.getSealInfo() != null ? this.getSealInfo().hashCode() : 0) + 31) * 31;
        if (this.getSealAuthorize() != null) {
            authorizeHash = this.getSealAuthorize().hashCode();
        }

        return infoPart + authorizeHash;
    }

    @Override
    public String toString() {
        // Both values are printed with their own toString, and "null" appears for a missing entry.
        return new StringBuilder().append("AuthorizeStopFragmentArgs{sealInfo=").append(this.getSealInfo())
                .append(", sealAuthorize=").append(this.getSealAuthorize()).append("}").toString();
    }
}
