package app.affix.nav;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.R;
import cn.valrera.model.run.SealAffix;

import java.io.Serializable;
import java.util.HashMap;

import navigation.NavDirections;

import util.ErrorMessages;

/**
 * Navigation action to the affix detail screen with one required argument, "sealAffix".
 * getArguments writes it as a Parcelable when SealAffix implements Parcelable or the value is
 * null, otherwise as a Serializable, and throws if it is neither.
 */
public class ActionToAffixDetail implements NavDirections {
    // HashMap to store the arguments needed for the navigation action
    public final HashMap arguments;

    // Constructor that takes a SealAffix and an AffixDirections object to set up the navigation action
    public ActionToAffixDetail(SealAffix affix, AffixDirections directions) {
        // Initialize the HashMap to store arguments
        this.arguments = new HashMap();

        // Check if the SealAffix argument is not null
        if (affix == null) {
            // Thrown before anything is stored. The directions parameter is not read.
            throw new IllegalArgumentException("Argument \"sealAffix\" is marked as non-null but was passed a null value.");
        } else {
            // Store the SealAffix argument in the arguments HashMap
            arguments.put("sealAffix", affix);
        }
    }

    // Method to retrieve the arguments as a Bundle for the navigation action
    @Override
    public Bundle getArguments() {
        // Initialize a Bundle object to store the arguments
        Bundle bundle = new Bundle();

        // Check if the arguments HashMap contains the "sealAffix" argument
        if (arguments.containsKey("sealAffix")) {
            // Retrieve the SealAffix object from the HashMap
            SealAffix affix = (SealAffix)arguments.get("sealAffix");

            // Check if SealAffix implements Parcelable or the value is null
            if (Parcelable.class.isAssignableFrom(SealAffix.class) || affix == null) {
                // If so, put it as a Parcelable in the Bundle
                bundle.putParcelable("sealAffix", (Parcelable)Parcelable.class.cast(affix));
            } else {
                // Check if SealAffix implements Serializable
                if (!Serializable.class.isAssignableFrom(SealAffix.class)) {
                    // Throw an exception if it implements neither Parcelable nor Serializable
                    throw new UnsupportedOperationException(ErrorMessages.typeMessage(SealAffix.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
                }

                // If it does, put it as a Serializable in the Bundle
                bundle.putSerializable("sealAffix", (Serializable)Serializable.class.cast(affix));
            }
        }

        // Return the Bundle with the arguments
        return bundle;
    }

    // Method to retrieve the R.id.action_to_affix_detail constant
    @Override
    public int getActionId() {
        // This id is also folded into hashCode and printed by toString.
        return R.id.action_to_affix_detail;
    }

    // Method to retrieve the SealAffix argument from the arguments HashMap
    public SealAffix getSealAffix() {
        // The constructor stores a non-null value under this key.
        return (SealAffix)arguments.get("sealAffix");
    }

    // Override the equals method to compare instances of ActionToAffixDetail
    @Override
    public boolean equals(Object other) {
        // Check if the references are the same, if so, they are equal
        if (this == other) {
            return true;
        } else if (other != null && ActionToAffixDetail.class == other.getClass()) {
            // Cast the object to ActionToAffixDetail
            ActionToAffixDetail that = (ActionToAffixDetail)other;

            // Check if both objects have the "sealAffix" argument, if not, they are not equal
            if (arguments.containsKey("sealAffix") != that.arguments.containsKey("sealAffix")) {
                // An instance lacking the key never equals one holding it, even when both getters
                // return null.
                return false;
            } else {
                // Check if the "sealAffix" arguments are not null
                if (this.getSealAffix() != null) {
                    // Compare the "sealAffix" arguments
                    if (!this.getSealAffix().equals(that.getSealAffix())) {
                        return false;
                    }
                } else if (that.getSealAffix() != null) {
                    return false;
                }

                // Equal means both values are null or equals reports them equal. The action id
                // needs no comparison because the class check already fixes it.
                return true;
            }
        } else {
            return false;
        }
    }

    // Override the hashCode method to generate a hash code for the object
    @Override
    public int hashCode() {
        // Initialize the hash code with 31 and combine with the "sealAffix" argument's hash code
        int result = 31 + (this.getSealAffix() != null ? this.getSealAffix().hashCode() : 0);
        // Combine with the action ID
        result = 31 * result + this.getActionId();
        // Example: a value hashing to 10 gives (31 + 10) * 31 + action id, that is 1271 + action
        // id.
        return result;
    }

    // Override the toString method to provide a string representation of the object
    @Override
    public String toString() {
        // Construct a string representation of the object by combining the action ID and "sealAffix" argument
        return "ActionToAffixDetail(actionId=" + this.getActionId() + "){sealAffix=" + this.getSealAffix() + "}";
    }
}
