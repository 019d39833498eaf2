/*
 * Rebuilds the single sealAffix argument from a Bundle for the affix detail screen. fromBundle
 * fills the arguments map: it requires the key to be present and its value to be non-null, and
 * otherwise throws IllegalArgumentException before any instance is returned. The getter, equals,
 * hashCode and toString then read the value back from that map.
 */
package app.affix.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valrera.model.run.SealAffix;

import java.io.Serializable;
import java.util.HashMap;

public class AffixDetailFragmentArgs {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public static AffixDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AffixDetailFragmentArgs __result = new AffixDetailFragmentArgs();
    // The class loader is set first so that app classes stored in the Bundle can be resolved when
    // bundle.get unpacks them.
    bundle.setClassLoader(AffixDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("sealAffix")) {
      SealAffix sealAffix;
      // Either interface is accepted because bundle.get returns the stored object whichever put
      // method wrote it.
      if (Parcelable.class.isAssignableFrom(SealAffix.class) || Serializable.class.isAssignableFrom(SealAffix.class)) {
        sealAffix = (SealAffix) bundle.get("sealAffix");
      } else {
        throw new UnsupportedOperationException(SealAffix.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A present key holding null is rejected separately from a missing key, so the two error
      // messages tell the cases apart.
      if (sealAffix == null) {
        throw new IllegalArgumentException("Argument \"sealAffix\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("sealAffix", sealAffix);
    } else {
      throw new IllegalArgumentException("Required argument \"sealAffix\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public SealAffix getSealAffix() {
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
    AffixDetailFragmentArgs that = (AffixDetailFragmentArgs)object;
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
    // No action id is mixed in here, so the hash depends on sealAffix alone: 31 plus its hash, or
    // 31 when it is absent.
    result = 31 * result + (getSealAffix() != null ? getSealAffix().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AffixDetailFragmentArgs{"
        + "sealAffix=" + getSealAffix()
        + "}";
  }
}
