/*
 * Builds the navigation request for the seal-user-query action from a seal id and the name of the
 * calling fragment. The constructor stores both values in a shared map. getArguments writes them
 * into a Bundle as a long and a string, and the getters cast them back out. equals, hashCode and
 * toString use both values, and hashCode also uses the action id.
 */
package app.navargs2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import cn.valrera.R;

import java.util.HashMap;

public class ActionToSealUserQueryDirections implements NavDirections {

    public final HashMap arguments = new HashMap();

    public ActionToSealUserQueryDirections(long sealId, String parentFragment) {
        // A primitive long is autoboxed to Long and cannot be null, so it needs no check; it is
        // stored before parentFragment is checked, but a throw returns no object.
        arguments.put("sealId", sealId);
        if (parentFragment == null) {
            throw new IllegalArgumentException(
                "Argument \"parentFragment\" is marked as non-null but was passed a null value.");
        }
        arguments.put("parentFragment", parentFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("sealId")) {
            // The cast unboxes the stored Long back to a primitive, so this key must hold a Long.
            long sealId = (long) arguments.get("sealId");
            __result.putLong("sealId", sealId);
        }
        if (arguments.containsKey("parentFragment")) {
            String parentFragment = (String) arguments.get("parentFragment");
            __result.putString("parentFragment", parentFragment);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getParentFragment() {
        return (String) arguments.get("parentFragment");
    }

    @SuppressWarnings("unchecked")
    public long getSealId() {
        // Unboxes the Long that the constructor stored; the constructor always puts this key.
        return (long) arguments.get("sealId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ActionToSealUserQueryDirections that = (ActionToSealUserQueryDirections) object;
        if (arguments.containsKey("sealId") != that.arguments.containsKey("sealId")) {
            return false;
        }
        // Compared as unboxed primitives, so equal ids match even when the boxed Long objects
        // differ.
        if (getSealId() != that.getSealId()) {
            return false;
        }
        if (arguments.containsKey("parentFragment") != that.arguments
            .containsKey("parentFragment")) {
            return false;
        }
        if (getParentFragment() != null ? !getParentFragment()
            .equals(that.getParentFragment()) : that.getParentFragment() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; sealId 5 gives 5, so
        // result becomes 31 + 5 = 36 before the next step.
        result = 31 * result + (int) (getSealId() ^ (getSealId() >>> 32));
        result =
            31 * result + (getParentFragment() != null ? getParentFragment().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionToSealUserQuery(actionId=" + getActionId() + "){"
            + "sealId=" + getSealId()
            + ", parentFragment=" + getParentFragment()
            + "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_to_seal_user_query;
    }

}
