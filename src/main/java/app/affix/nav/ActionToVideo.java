/*
 * Holds one non-null SealAffix as the argument of the navigation action R.id.action_to_video. The
 * constructor validates the value and stores it in the arguments map. getArguments then writes it
 * into a Bundle, as a Parcelable or as a Serializable depending on which interface the SealAffix
 * class implements. The getter, equals, hashCode and toString read the same map entry.
 */
package app.affix.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.valrera.R;
import cn.valrera.model.run.SealAffix;

import java.io.Serializable;
import java.util.HashMap;

public class ActionToVideo implements NavDirections {
  public final HashMap arguments = new HashMap();

  public ActionToVideo(@NonNull SealAffix sealAffix) {
    if (sealAffix == null) {
      throw new IllegalArgumentException("Argument \"sealAffix\" is marked as non-null but was passed a null value.");
    }
    // Stored under "sealAffix", the same key string that AffixDetailFragmentArgs.fromBundle looks
    // up.
    this.arguments.put("sealAffix", sealAffix);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("sealAffix")) {
      SealAffix sealAffix = (SealAffix) arguments.get("sealAffix");
      // The choice depends only on which interface SealAffix implements; a null value cannot
      // arrive through the constructor, and would fall into the Parcelable branch.
      if (Parcelable.class.isAssignableFrom(SealAffix.class) || sealAffix == null) {
        __result.putParcelable("sealAffix", (Parcelable) Parcelable.class.cast(sealAffix));
      } else if (Serializable.class.isAssignableFrom(SealAffix.class)) {
        __result.putSerializable("sealAffix", (Serializable) Serializable.class.cast(sealAffix));
      } else {
        throw new UnsupportedOperationException(SealAffix.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SealAffix getSealAffix() {
    // Plain cast of whatever is stored under the key, or null if the key has been removed from the
    // map.
    return (SealAffix) arguments.get("sealAffix");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ActionToVideo that = (ActionToVideo)object;
    if (arguments.containsKey("sealAffix") != that.arguments.containsKey("sealAffix")) {
      return false;
    }
    if (getSealAffix() != null ? !getSealAffix().equals(that.getSealAffix()) : that.getSealAffix() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A missing value adds 0, so equal arguments always give equal hashes.
    result = 31 * result + (getSealAffix() != null ? getSealAffix().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionToVideo(actionId=" + getActionId() + "){"
        + "sealAffix=" + getSealAffix()
        + "}";
  }

  @Override
  public int getActionId() {
    return R.id.action_to_video;
  }
}
