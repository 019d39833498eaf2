/*
 * Holds the navigation argument "sealAffix" in a map after reading it from a Bundle; fromBundle
 * rejects a missing or null value, so instances it builds always carry a non-null SealAffix.
 * Equality and hash depend only on that one stored value.
 */
package app.affix.nav;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.run.SealAffix;

import java.io.Serializable;
import java.util.HashMap;

public class SealAffixArgs {
  public final HashMap arguments = new HashMap();

  /**
   * Requires the key to be present and its value non-null, throwing IllegalArgumentException
   * otherwise; there is no default to fall back on.
   */
  public static SealAffixArgs fromBundle(Bundle bundle) {
    SealAffixArgs __result = new SealAffixArgs();
    // The class loader is set before reading so a Parcelable value can be unmarshalled into the
    // SealAffix class.
    bundle.setClassLoader(SealAffixArgs.class.getClassLoader());
    if (bundle.containsKey("sealAffix")) {
      if (!Parcelable.class.isAssignableFrom(SealAffix.class) && !Serializable.class.isAssignableFrom(SealAffix.class)) {
        throw new UnsupportedOperationException(SealAffix.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      SealAffix sealAffix;
      sealAffix = (SealAffix) bundle.get("sealAffix");
      if (sealAffix == null) {
        throw new IllegalArgumentException("Argument \"sealAffix\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("sealAffix", sealAffix);
    } else {
      throw new IllegalArgumentException("Required argument \"sealAffix\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public SealAffix getSealAffix() {
    return (SealAffix) arguments.get("sealAffix");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || SealAffixArgs.class != object.getClass()) {
      return false;
    }
    SealAffixArgs that = (SealAffixArgs) object;
    if (arguments.containsKey("sealAffix") != that.arguments.containsKey("sealAffix")) {
      return false;
    }
    // Null-safe comparison: two instances both holding null are equal, while null against a value
    // is not.
    if (getSealAffix() != null ? !getSealAffix().equals(that.getSealAffix()) : that.getSealAffix() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Same 31-based scheme as the equality check, so equal instances give equal hashes; a null
    // value contributes 0, giving 31.
    result = 31 * result + (getSealAffix() != null ? getSealAffix().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VideoFragmentArgs{"
        + "sealAffix=" + getSealAffix()
        + "}";
  }
}
