/*
 * Builds the same navigation arguments as ActionToSealUserQuery: a long sealId and a non-null
 * parentFragment string. The constructor takes an extra NavArgsMarker. getActionId returns the
 * same R.id.action_to_seal_user_query id, and getArguments writes the same two Bundle keys.
 * toString prints the label "ActionToSealUserQuery", so log lines do not tell the two classes
 * apart. equals requires the exact class, so an instance of this class never equals an
 * ActionToSealUserQuery even when their hashes match.
 */
package app.navargs2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import cn.valrera.R;

import common.NavActionStrings;
import helpers.HashUtils;

import java.util.HashMap;

public class ActionToSealUserQueryAlt implements NavDirections {
    public final HashMap arguments;

    // The marker parameter is not used; it only distinguishes this constructor.
    public ActionToSealUserQueryAlt(long sealId, String parentFragment, NavArgsMarker marker) {
        super();
        this.arguments = new HashMap();
        // Boxed into the map before parentFragment is validated; a null parentFragment aborts
        // construction after this put.
        this.arguments.put("sealId", Long.valueOf(sealId));
        if (parentFragment == null) {
            throw new IllegalArgumentException("Argument \"parentFragment\" is marked as non-null but was passed a null value.");
        }

        this.arguments.put("parentFragment", parentFragment);
    }

    @Override
    public int getActionId() {
        // Shares its action id with ActionToSealUserQuery, so both navigate along the same graph
        // action.
        return R.id.action_to_seal_user_query;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("sealId")) {
            // Both keys are present after construction, so both putLong and putString normally
            // run.
            bundle.putLong("sealId", ((Long) this.arguments.get("sealId")).longValue());
        }

        if (this.arguments.containsKey("parentFragment")) {
            bundle.putString("parentFragment", (String) this.arguments.get("parentFragment"));
        }

        return bundle;
    }

    public String getParentFragment() {
        return (String) this.arguments.get("parentFragment");
    }

    public long getSealId() {
        // Unboxing throws NullPointerException if the entry has been removed from the public map.
        return ((Long) this.arguments.get("sealId")).longValue();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        // Requires exactly this class; ActionToSealUserQuery objects with the same values return
        // false here.
        if (ActionToSealUserQueryAlt.class != object.getClass()) {
            return false;
        }

        ActionToSealUserQueryAlt other = (ActionToSealUserQueryAlt) object;
        if (this.arguments.containsKey("sealId") != other.arguments.containsKey("sealId")) {
            return false;
        }

        if (this.getSealId() != other.getSealId()) {
            return false;
        }

        if (this.arguments.containsKey("parentFragment") != other.arguments.containsKey("parentFragment")) {
            return false;
        }

        if (this.getParentFragment() != null ? !this.getParentFragment().equals(other.getParentFragment()) : other.getParentFragment() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same formula as ActionToSealUserQuery. For sealId 5 the first term is (5 + 31)
        // * 31 = 1116 before it is passed to HashUtils.combine with the parentFragment hash and
        // the action id.
        return HashUtils.combine((((int) (this.getSealId() ^ this.getSealId() >>> 32)) + 31) * 31,
                this.getParentFragment() != null ? this.getParentFragment().hashCode() : 0, 31,
                R.id.action_to_seal_user_query);
    }

    @Override
    public String toString() {
        // Uses the ActionToSealUserQuery label and id.
        return NavActionStrings.begin("ActionToSealUserQuery(actionId=", R.id.action_to_seal_user_query, "){sealId=")
                .append(this.getSealId()).append(", parentFragment=").append(this.getParentFragment()).append("}")
                .toString();
    }
}
