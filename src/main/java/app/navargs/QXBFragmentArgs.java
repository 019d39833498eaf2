/*
 * Reads a single required SealInfo from a Bundle under "sealInfo" and keeps it in the arguments
 * map for getSealInfo. fromBundle fails with IllegalArgumentException on a missing key or a null
 * value. equals, hashCode and toString all derive from getSealInfo.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.basic.SealInfo;

import java.io.Serializable;
import java.util.HashMap;

import helpers.ErrorMessages;

public class QXBFragmentArgs {
    /**
     * Only fromBundle writes to it, always under "sealInfo".
     */
    public final HashMap arguments = new HashMap();

    public static QXBFragmentArgs fromBundle(Bundle bundle) {
        QXBFragmentArgs qxbFragmentArgs = new QXBFragmentArgs();
        // Lets the Bundle rebuild SealInfo with this app's class loader, so it has to come before
        // bundle.get.
        bundle.setClassLoader(QXBFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sealInfo")) {
            // The outcome depends on the class alone, so a SealInfo that is neither Parcelable nor
            // Serializable makes every call with the key present throw.
            if (Parcelable.class.isAssignableFrom(SealInfo.class) || Serializable.class.isAssignableFrom(SealInfo.class)) {
                SealInfo sealInfo = (SealInfo) bundle.get("sealInfo");
                if (sealInfo == null) {
                    throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
                }
                qxbFragmentArgs.arguments.put("sealInfo", sealInfo);
            } else {
                throw new UnsupportedOperationException(ErrorMessages.classMessage(SealInfo.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            throw new IllegalArgumentException("Required argument \"sealInfo\" is missing and does not have an android:defaultValue");
        }
        return qxbFragmentArgs;
    }

    public SealInfo getSealInfo() {
        return (SealInfo) this.arguments.get("sealInfo");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || QXBFragmentArgs.class != object.getClass()) {
            return false;
        }
        QXBFragmentArgs qxbFragmentArgs = (QXBFragmentArgs) object;
        if (this.arguments.containsKey("sealInfo") != qxbFragmentArgs.arguments.containsKey("sealInfo")) {
            return false;
        }
        // Two null values count as equal; otherwise SealInfo.equals decides.
        return getSealInfo() == null ? qxbFragmentArgs.getSealInfo() == null : getSealInfo().equals(qxbFragmentArgs.getSealInfo());
    }

    public int hashCode() {
        // 31 plus the value's hash, or plain 31 when it is null.
        return 31 + (getSealInfo() != null ? getSealInfo().hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("QXBFragmentArgs{sealInfo=");
        sb.append(getSealInfo());
        sb.append("}");
        return sb.toString();
    }
}
