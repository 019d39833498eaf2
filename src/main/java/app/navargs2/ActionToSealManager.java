/*
 * Wraps one required SealInfo as the argument of the navigation action
 * R.id.action_to_seal_manager. The constructor stores the seal in the arguments map under the key
 * "sealInfo". getArguments copies that entry into a Bundle, and getSealInfo, equals, hashCode and
 * toString read the same entry. The map is public, so its contents can still change after
 * construction, and those methods see any change.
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

public class ActionToSealManager implements NavDirections {
    /**
     * Keyed by argument name; the constructor fills in the single "sealInfo" entry.
     */
    public final HashMap arguments = new HashMap();

    // The marker parameter is not used; it only distinguishes this constructor.
    public ActionToSealManager(SealInfo sealInfo) {
        // Null is rejected before anything is stored, so a newly built action holds a non-null
        // seal.
        if (sealInfo == null) {
            throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
        }

        this.arguments.put("sealInfo", sealInfo);
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("sealInfo")) {
            SealInfo sealInfo = (SealInfo) this.arguments.get("sealInfo");
            // The branch depends on SealInfo's declared type, not on the value. If SealInfo
            // implements Parcelable it goes through putParcelable; otherwise Serializable is
            // tried; a type with neither throws. The null test only matters if the map entry was
            // later replaced with null.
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

        if (object == null || ActionToSealManager.class != object.getClass()) {
            return false;
        }

        ActionToSealManager other = (ActionToSealManager) object;
        // An entry present in one object and absent in the other makes them unequal before any
        // values are compared.
        if (this.arguments.containsKey("sealInfo") != other.arguments.containsKey("sealInfo")) {
            return false;
        }

        // Null-safe comparison: two null seals count as equal, and a null seal never equals a
        // non-null one.
        if (this.getSealInfo() != null ? !this.getSealInfo().equals(other.getSealInfo()) : other.getSealInfo() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int getActionId() {
        return R.id.action_to_seal_manager;
    }

    @Override
    public int hashCode() {
        // Passes the seal's hash (0 when absent) and the action id into HashUtils.combine, so the
        // hash follows the same seal value that equals compares.
        return HashUtils.combine(this.getSealInfo() != null ? this.getSealInfo().hashCode() : 0, 31, 31, R.id.action_to_seal_manager);
    }

    @Override
    public String toString() {
        return NavActionStrings.begin("ActionToSealManager(actionId=", R.id.action_to_seal_manager, "){sealInfo=")
                .append(this.getSealInfo()).append("}").toString();
    }
}
