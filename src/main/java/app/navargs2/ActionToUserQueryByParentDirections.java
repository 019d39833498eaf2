/*
 * Builds the navigation request for the user-query action from the calling fragment's name and an
 * array of user ids to exclude. The constructor rejects null for either argument and stores both
 * in the arguments map. getArguments turns them into a string and a long array in a Bundle. The
 * getters, equals, hashCode and toString all read the same map, and hashCode also mixes in the
 * action id.
 */
package app.navargs2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import cn.valrera.R;

import java.util.Arrays;
import java.util.HashMap;

public class ActionToUserQueryByParentDirections implements NavDirections {

    public final HashMap arguments = new HashMap();

    /**
     * Both arguments are required; parentFragment is checked and stored first, so a null array
     * throws after the map already holds parentFragment, and no object is returned.
     */
    public ActionToUserQueryByParentDirections(String parentFragment, long[] excludeUserIds) {
        if (parentFragment == null) {
            throw new IllegalArgumentException(
                "Argument \"parentFragment\" is marked as non-null but was passed a null value.");
        }
        arguments.put("parentFragment", parentFragment);
        if (excludeUserIds == null) {
            throw new IllegalArgumentException(
                "Argument \"excludeUserIds\" is marked as non-null but was passed a null value.");
        }
        // The map keeps a reference to the caller's array, not a copy, so later changes to its
        // elements show up in getArguments and hashCode.
        arguments.put("excludeUserIds", excludeUserIds);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("parentFragment")) {
            String parentFragment = (String) arguments.get("parentFragment");
            __result.putString("parentFragment", parentFragment);
        }
        if (arguments.containsKey("excludeUserIds")) {
            long[] excludeUserIds = (long[]) arguments.get("excludeUserIds");
            // An empty array passes the constructor check and goes into the Bundle as an empty
            // long array.
            __result.putLongArray("excludeUserIds", excludeUserIds);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public long[] getExcludeUserIds() {
        return (long[]) arguments.get("excludeUserIds");
    }

    @SuppressWarnings("unchecked")
    public String getParentFragment() {
        return (String) arguments.get("parentFragment");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ActionToUserQueryByParentDirections that = (ActionToUserQueryByParentDirections) object;
        if (arguments.containsKey("parentFragment") != that.arguments
            .containsKey("parentFragment")) {
            return false;
        }
        if (getParentFragment() != null ? !getParentFragment()
            .equals(that.getParentFragment()) : that.getParentFragment() != null) {
            return false;
        }
        if (arguments.containsKey("excludeUserIds") != that.arguments
            .containsKey("excludeUserIds")) {
            return false;
        }
        if (getExcludeUserIds() != null ? !getExcludeUserIds()
            .equals(that.getExcludeUserIds()) : that.getExcludeUserIds() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result =
            31 * result + (getParentFragment() != null ? getParentFragment().hashCode() : 0);
        // Arrays.hashCode hashes the elements rather than the array reference; {7} gives 31 * 1 +
        // 7 = 38, and a null array gives 0.
        result = 31 * result + Arrays.hashCode(getExcludeUserIds());
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionToUserQuery(actionId=" + getActionId() + "){"
            + "parentFragment=" + getParentFragment()
            + ", excludeUserIds=" + getExcludeUserIds()
            + "}";
    }

    @Override
    public int getActionId() {
        // Returns the same action id as ActionToUserQueryDirections, so both classes start the
        // same action.
        return R.id.action_to_user_query;
    }

}
