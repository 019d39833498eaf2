/*
 * Carries a long sealId and a non-null parentFragment string for the navigation action
 * R.id.action_to_seal_user_query. The constructor boxes the id and stores both values in a
 * name-keyed map. getArguments writes them into a Bundle with putLong and putString. The getters,
 * equals, hashCode and toString read back the same two entries.
 */
package app.navargs2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import cn.valrera.R;

import common.NavActionStrings;
import helpers.HashUtils;

import java.util.HashMap;

public class ActionToSealUserQuery implements NavDirections {
    public final HashMap arguments;

    public ActionToSealUserQuery(long sealId, String parentFragment) {
        super();
        this.arguments = new HashMap();
        // The id is stored before parentFragment is checked; if the check throws, the partly
        // filled object is never returned.
        this.arguments.put("sealId", Long.valueOf(sealId));
        if (parentFragment == null) {
            throw new IllegalArgumentException("Argument \"parentFragment\" is marked as non-null but was passed a null value.");
        }

        this.arguments.put("parentFragment", parentFragment);
    }

    @Override
    public int getActionId() {
        return R.id.action_to_seal_user_query;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("sealId")) {
            // Unboxes the stored Long, which Long.valueOf made non-null, so putLong gets a
            // primitive value.
            bundle.putLong("sealId", ((Long) this.arguments.get("sealId")).longValue());
        }

        if (this.arguments.containsKey("parentFragment")) {
            bundle.putString("parentFragment", ((String) this.arguments.get("parentFragment")));
        }

        return bundle;
    }

    public String getParentFragment() {
        return (String) this.arguments.get("parentFragment");
    }

    public long getSealId() {
        // If the "sealId" entry were removed from the public map, unboxing null here would throw
        // NullPointerException.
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

        if (ActionToSealUserQuery.class != object.getClass()) {
            return false;
        }

        ActionToSealUserQuery other = (ActionToSealUserQuery) object;
        if (this.arguments.containsKey("sealId") != other.arguments.containsKey("sealId")) {
            return false;
        }

        // Primitive comparison, so two ids compare by value rather than by Long identity.
        if (this.getSealId() != other.getSealId()) {
            return false;
        }

        if (this.arguments.containsKey("parentFragment") != other.arguments.containsKey("parentFragment")) {
            return false;
        }

        // parentFragment strings compare by content; a null on both sides counts as equal.
        if (this.getParentFragment() != null ? !this.getParentFragment().equals(other.getParentFragment()) : other.getParentFragment() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits before combining, because >>> binds tighter than ^. For
        // sealId 5: 5 ^ 0 = 5, then (5 + 31) * 31 = 1116. For sealId 4294967299 (2^32 + 3): the
        // shift gives 1, the xor gives 4294967298, the int cast keeps 2, then (2 + 31) * 31 =
        // 1023.
        return HashUtils.combine((((int) (this.getSealId() ^ this.getSealId() >>> 32)) + 31) * 31,
                this.getParentFragment() != null ? this.getParentFragment().hashCode() : 0, 31,
                R.id.action_to_seal_user_query);
    }

    @Override
    public String toString() {
        // Lists the action id, then sealId and parentFragment.
        return NavActionStrings.begin("ActionToSealUserQuery(actionId=", R.id.action_to_seal_user_query, "){sealId=")
                .append(this.getSealId()).append(", parentFragment=").append(this.getParentFragment()).append("}")
                .toString();
    }
}
