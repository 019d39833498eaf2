/*
 * Rebuilds the single required SealInfo argument from the Bundle that reaches the seal-manager
 * destination. fromBundle validates it and stores it in the map, and getSealInfo, equals, hashCode
 * and toString read that entry.
 */
package app.navargs2;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.basic.SealInfo;

import helpers.ErrorMessages;

import java.io.Serializable;
import java.util.HashMap;

public class SealManagerFragmentArgs {
    /**
     * Empty until fromBundle fills it; getSealInfo on an empty map returns null.
     */
    public final HashMap arguments = new HashMap();

    public static SealManagerFragmentArgs fromBundle(Bundle bundle) {
        SealInfo sealInfo;
        SealManagerFragmentArgs args = new SealManagerFragmentArgs();
        // Lets the Bundle unmarshal SealInfo with the app's class loader before the value is read.
        bundle.setClassLoader(SealManagerFragmentArgs.class.getClassLoader());
        // A missing key fails here, a key holding null fails after the read, and each case has its
        // own message.
        if (!bundle.containsKey("sealInfo")) {
            throw new IllegalArgumentException("Required argument \"sealInfo\" is missing and does not have an android:defaultValue");
        }

        // Passes when SealInfo implements either interface. This check does not depend on the
        // Bundle's contents.
        if (!Parcelable.class.isAssignableFrom(SealInfo.class) && !Serializable.class.isAssignableFrom(SealInfo.class)) {
            throw new UnsupportedOperationException(ErrorMessages.unsupportedTypeMessage(SealInfo.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
        }

        // A value of another type under "sealInfo" throws ClassCastException at this cast.
        sealInfo = (SealInfo) bundle.get("sealInfo");
        if (sealInfo == null) {
            throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
        }

        args.arguments.put("sealInfo", sealInfo);
        return args;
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

        if (SealManagerFragmentArgs.class != object.getClass()) {
            return false;
        }

        SealManagerFragmentArgs other = (SealManagerFragmentArgs) object;
        // Differing presence of the entry makes the objects unequal before their values are
        // compared.
        if (this.arguments.containsKey("sealInfo") != other.arguments.containsKey("sealInfo")) {
            return false;
        }

        if (this.getSealInfo() != null ? !this.getSealInfo().equals(other.getSealInfo()) : other.getSealInfo() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A missing or null seal gives 31; a seal hash of 10 gives 41.
        return 31 + (this.getSealInfo() != null ? this.getSealInfo().hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints "null" for a missing seal.
        return new StringBuilder().append("SealManagerFragmentArgs{sealInfo=").append(this.getSealInfo()).append("}").toString();
    }
}
