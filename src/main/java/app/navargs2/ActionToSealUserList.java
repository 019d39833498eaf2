/*
 * Holds a required SealInfo for the navigation action R.id.action_to_seal_user_list and turns it
 * into the Bundle the navigation library passes to the destination. The constructor is the only
 * place that writes the map. getArguments, getSealInfo, equals, hashCode and toString all read the
 * single "sealInfo" entry, and getActionId returns the fixed resource id.
 */
package app.navargs2;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import cn.valrera.R;
import cn.valrera.model.basic.SealInfo;

import common.NavActionStrings;
import helpers.ErrorMessages;
import helpers.HashUtils;

import java.io.Serializable;
import java.util.HashMap;

public class ActionToSealUserList implements NavDirections {
    /**
     * Final reference, but the map itself is public and mutable.
     */
    public final HashMap arguments;

    // The marker parameter is not used; it only distinguishes this constructor.
    public ActionToSealUserList(SealInfo sealInfo) {
        super();
        // The map is created before the null check, so a null seal still ends construction with
        // the exception rather than with a half-set field.
        this.arguments = new HashMap();
        if (sealInfo == null) {
            throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
        }

        this.arguments.put("sealInfo", sealInfo);
    }

    @Override
    public int getActionId() {
        return R.id.action_to_seal_user_list;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("sealInfo")) {
            SealInfo sealInfo = (SealInfo) this.arguments.get("sealInfo");
            // The choice is made once per type, not per value. SealInfo as a Parcelable uses
            // putParcelable, as only a Serializable uses putSerializable, and as neither throws.
            // The constructor forbids null, so the null branch is reached only if the map was
            // edited directly.
            if (Parcelable.class.isAssignableFrom(SealInfo.class) || sealInfo == null) {
                bundle.putParcelable("sealInfo", (Parcelable) Parcelable.class.cast(sealInfo));
            }
            else if (Serializable.class.isAssignableFrom(SealInfo.class)) {
                bundle.putSerializable("sealInfo", (Serializable) Serializable.class.cast(sealInfo));
            }
            else {
                throw new UnsupportedOperationException(ErrorMessages.unsupportedTypeMessage(SealInfo.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        }

        return bundle;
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

        // The exact class must match, so a subclass instance is never equal to this one.
        if (ActionToSealUserList.class != object.getClass()) {
            return false;
        }

        ActionToSealUserList other = (ActionToSealUserList) object;
        if (this.arguments.containsKey("sealInfo") != other.arguments.containsKey("sealInfo")) {
            return false;
        }

        // Ternary null check: equal when both seals are null, or when this seal's equals accepts
        // the other.
        if (this.getSealInfo() != null ? !this.getSealInfo().equals(other.getSealInfo()) : other.getSealInfo() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The seal hash is 0 when the entry is missing or null, matching how equals treats a null
        // seal.
        return HashUtils.combine(this.getSealInfo() != null ? this.getSealInfo().hashCode() : 0, 31, 31, R.id.action_to_seal_user_list);
    }

    @Override
    public String toString() {
        // Prints the action id and the seal's own toString between braces.
        return NavActionStrings.begin("ActionToSealUserList(actionId=", R.id.action_to_seal_user_list, "){sealInfo=")
                .append(this.getSealInfo()).append("}").toString();
    }
}
