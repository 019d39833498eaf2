/*
 * Wraps a single non-null url string as the argument of the navigation action
 * R.id.action_to_photo_view. The constructor validates the url and stores it under the key "url".
 * getArguments, getUrl, equals and hashCode all read it back from the map under that key.
 */
package app.affix.nav;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.valrera.R;

import java.util.HashMap;

public class ActionToPhotoView implements NavDirections {
  public final HashMap arguments = new HashMap();

  public ActionToPhotoView(@NonNull String url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("url", url);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // A String needs no Parcelable or Serializable check, so it goes straight into the Bundle with
    // putString.
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      __result.putString("url", url);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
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
    ActionToPhotoView that = (ActionToPhotoView)object;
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
    // For url "a", result becomes 31 + 97 = 128 here, and the next line gives 31 * 128 + action id
    // = 3968 + action id.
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
