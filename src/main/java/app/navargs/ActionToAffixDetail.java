/*
 * Describes one navigation action that carries a required SealAffix argument. The constructor
 * rejects null and stores the value in the arguments map. b() returns the action's destination id,
 * and a() copies the map into a Bundle, choosing Parcelable or Serializable storage from the
 * SealAffix class. equals, hashCode and toString all read the value back through getSealAffix, so
 * two instances match when they hold equal affixes.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.R;
import cn.valrera.model.run.SealAffix;

import java.io.Serializable;
import java.util.HashMap;

import util.ErrorMessages;
import util.HashUtils;

import v0.p_2;
import strings.NavActionStrings;

public class ActionToAffixDetail implements p_2 {
    /**
     * Keyed by argument name; the constructor is the only shown code that writes to it, always
     * under "sealAffix".
     */
    public final HashMap arguments;

    // The second parameter only marks this constructor for the generated directions class.
    public ActionToAffixDetail(SealAffix sealAffix, ArgsMarker argsMarker) {
        this.arguments = new HashMap();
        if (sealAffix != null) {
            this.arguments.put("sealAffix", sealAffix);
            return;
        }
        throw new IllegalArgumentException("Argument \"sealAffix\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int b() {
        return R.id.action_to_affix_detail;
    }

    @Override
    public Bundle a() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("sealAffix")) {
            SealAffix sealAffix = (SealAffix) this.arguments.get("sealAffix");
            // The class checks give the same answer on every call; a null value also takes the
            // putParcelable branch, since casting null to Parcelable cannot fail.
            if (Parcelable.class.isAssignableFrom(SealAffix.class) || sealAffix == null) {
                bundle.putParcelable("sealAffix", (Parcelable) Parcelable.class.cast(sealAffix));
            } else if (Serializable.class.isAssignableFrom(SealAffix.class)) {
                bundle.putSerializable("sealAffix", (Serializable) Serializable.class.cast(sealAffix));
            } else {
                // Reached only when SealAffix implements neither interface, so every call with the
                // key present would fail the same way.
                throw new UnsupportedOperationException(ErrorMessages.classMessage(SealAffix.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    public SealAffix getSealAffix() {
        return (SealAffix) this.arguments.get("sealAffix");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ActionToAffixDetail.class != object.getClass()) {
            return false;
        }
        ActionToAffixDetail actionToAffixDetail = (ActionToAffixDetail) object;
        if (this.arguments.containsKey("sealAffix") != actionToAffixDetail.arguments.containsKey("sealAffix")) {
            return false;
        }
        // Null-safe comparison: two null values count as equal, otherwise SealAffix.equals
        // decides.
        return getSealAffix() == null ? actionToAffixDetail.getSealAffix() == null : getSealAffix().equals(actionToAffixDetail.getSealAffix());
    }

    public int hashCode() {
        // The action id is passed in alongside the value's hash, with 0 standing for a null value.
        return HashUtils.combine(getSealAffix() != null ? getSealAffix().hashCode() : 0, 31, 31, R.id.action_to_affix_detail);
    }

    public String toString() {
        StringBuilder sb = NavActionStrings.concat("ActionToAffixDetail(actionId=", R.id.action_to_affix_detail, "){sealAffix=");
        sb.append(getSealAffix());
        sb.append("}");
        return sb.toString();
    }
}
