/*
 * Builds the navigation request for the photo-view action, which carries a single required url.
 * The constructor checks and stores the url in the arguments map. getArguments copies it into a
 * Bundle, and getActionId names the action to run. equals, hashCode and toString all read the
 * value back through getUrl.
 */
package app.navargs2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import cn.valrera.R;

import java.util.HashMap;

public class ActionToPhotoViewDirections implements NavDirections {

    /**
     * Raw map keyed by argument name; it is public and mutable, so every reader goes through
     * containsKey or a cast.
     */
    public final HashMap arguments = new HashMap();

    public ActionToPhotoViewDirections(String url) {
        // Null is rejected here, so a freshly built object always holds a non-null url.
        if (url == null) {
            throw new IllegalArgumentException(
                "Argument \"url\" is marked as non-null but was passed a null value.");
        }
        arguments.put("url", url);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // The containsKey check means a map without "url" yields an empty Bundle rather than a
        // null entry.
        if (arguments.containsKey("url")) {
            String url = (String) arguments.get("url");
            __result.putString("url", url);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getUrl() {
        return (String) arguments.get("url");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ActionToPhotoViewDirections that = (ActionToPhotoViewDirections) object;
        if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
            return false;
        }
        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the url hash and then the action id with multiplier 31; a url with hash h gives 31
        // * (31 + h) + actionId.
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionToPhotoView(actionId=" + getActionId() + "){"
            + "url=" + getUrl()
            + "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_to_photo_view;
    }

}
