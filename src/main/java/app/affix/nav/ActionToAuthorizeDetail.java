/*
 * Carries a SealInfo and a SealAuthorize as the two arguments of the navigation action with id
 * R.id.action_to_authorize_detail. The constructor rejects nulls and stores both values in the
 * arguments map under fixed string keys. getArguments copies them into a Bundle under the same
 * keys, and the getters, equals, hashCode and toString all read back from that map. The receiving
 * screen must therefore look up the same key strings.
 */
package app.affix.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import cn.valrera.R;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class ActionToAuthorizeDetail implements NavDirections {
  /**
   * Raw map keyed by argument name; because it is public and mutable, entries put here skip the
   * constructor's null checks, yet every method below still reads them.
   */
  public final HashMap arguments = new HashMap();

  /**
   * Each argument is checked just before it is stored, so a null sealAuthorize throws after
   * sealInfo is already in the map; the half-built object is never returned.
   */
  public ActionToAuthorizeDetail(@NonNull SealInfo sealInfo, @NonNull SealAuthorize sealAuthorize) {
    if (sealInfo == null) {
      throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("sealInfo", sealInfo);
    if (sealAuthorize == null) {
      throw new IllegalArgumentException("Argument \"sealAuthorize\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("sealAuthorize", sealAuthorize);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    // A key is written only if it is present in the map, and the Parcelable test comes first, so a
    // type implementing both interfaces is stored with putParcelable.
    Bundle __result = new Bundle();
    if (arguments.containsKey("sealInfo")) {
      SealInfo sealInfo = (SealInfo) arguments.get("sealInfo");
      // A null value also takes the Parcelable branch, which stores a null entry instead of
      // throwing.
      if (Parcelable.class.isAssignableFrom(SealInfo.class) || sealInfo == null) {
        __result.putParcelable("sealInfo", (Parcelable) Parcelable.class.cast(sealInfo));
      } else if (Serializable.class.isAssignableFrom(SealInfo.class)) {
        __result.putSerializable("sealInfo", (Serializable) Serializable.class.cast(sealInfo));
      } else {
        // The test is on the class, not on the value, so this is reached only when SealInfo
        // implements neither interface, and then on every call.
        throw new UnsupportedOperationException(SealInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("sealAuthorize")) {
      SealAuthorize sealAuthorize = (SealAuthorize) arguments.get("sealAuthorize");
      if (Parcelable.class.isAssignableFrom(SealAuthorize.class) || sealAuthorize == null) {
        __result.putParcelable("sealAuthorize", (Parcelable) Parcelable.class.cast(sealAuthorize));
      } else if (Serializable.class.isAssignableFrom(SealAuthorize.class)) {
        __result.putSerializable("sealAuthorize", (Serializable) Serializable.class.cast(sealAuthorize));
      } else {
        throw new UnsupportedOperationException(SealAuthorize.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public SealAuthorize getSealAuthorize() {
    return (SealAuthorize) arguments.get("sealAuthorize");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public SealInfo getSealInfo() {
    return (SealInfo) arguments.get("sealInfo");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ActionToAuthorizeDetail that = (ActionToAuthorizeDetail)object;
    if (arguments.containsKey("sealInfo") != that.arguments.containsKey("sealInfo")) {
      return false;
    }
    // Null-safe comparison: two null values count as equal, while one null and one non-null count
    // as different.
    if (getSealInfo() != null ? !getSealInfo().equals(that.getSealInfo()) : that.getSealInfo() != null) {
      return false;
    }
    if (arguments.containsKey("sealAuthorize") != that.arguments.containsKey("sealAuthorize")) {
      return false;
    }
    if (getSealAuthorize() != null ? !getSealAuthorize().equals(that.getSealAuthorize()) : that.getSealAuthorize() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds both argument hashes and the action id together with the multiplier 31, and a missing
    // argument adds 0.
    int result = 1;
    result = 31 * result + (getSealInfo() != null ? getSealInfo().hashCode() : 0);
    result = 31 * result + (getSealAuthorize() != null ? getSealAuthorize().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionToAuthorizeDetail(actionId=" + getActionId() + "){"
        + "sealInfo=" + getSealInfo()
        + ", sealAuthorize=" + getSealAuthorize()
        + "}";
  }

  @Override
  public int getActionId() {
    // Resource id the navigation graph uses to find this action; equals can skip it because every
    // instance returns the same value.
    return R.id.action_to_authorize_detail;
  }
}
