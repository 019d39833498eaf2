package app.affix.nav;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.run.SealCheck;

import java.io.Serializable;
import java.util.HashMap;

import helpers.ErrorMessages;

// Define a class 'CheckDetailSuccessFragmentArgs'
public class CheckDetailSuccessFragmentArgs {
    // Store arguments in a HashMap
    public final HashMap arguments;

    // Constructor to initialize 'arguments' HashMap
    public CheckDetailSuccessFragmentArgs() {
        // Uses the same "sealCheck" key as the fail screen's arguments. fromBundle fills it with a
        // non-null value or throws, and this constructor alone leaves it empty.
        this.arguments = new HashMap();
    }

    // Static method to create 'CheckDetailSuccessFragmentArgs' from a Bundle
    public static CheckDetailSuccessFragmentArgs fromBundle(Bundle bundle) {
        // Create an instance of 'CheckDetailSuccessFragmentArgs'
        CheckDetailSuccessFragmentArgs args = new CheckDetailSuccessFragmentArgs();

        // Set the class loader of the Bundle to 'CheckDetailSuccessFragmentArgs' class loader
        bundle.setClassLoader(CheckDetailSuccessFragmentArgs.class.getClassLoader());

        // Check if the Bundle contains a 'sealCheck' argument
        if (bundle.containsKey("sealCheck")) {
            // Check if 'SealCheck' class is Parcelable or Serializable
            if (Parcelable.class.isAssignableFrom(SealCheck.class) || Serializable.class.isAssignableFrom(SealCheck.class)) {
                // Retrieve the 'sealCheck' object from the Bundle
                SealCheck sealCheck = (SealCheck)bundle.get("sealCheck");

                // Check if 'sealCheck' is not null
                if (sealCheck == null) {
                    // Throw an exception if 'sealCheck' is null
                    throw new IllegalArgumentException("Argument \"sealCheck\" is marked as non-null but was passed a null value.");
                }

                // Store 'sealCheck' in the 'arguments' HashMap
                args.arguments.put("sealCheck", sealCheck);
            } else {
                // Throw an exception if 'SealCheck' class does not implement Parcelable or Serializable
                throw new UnsupportedOperationException(ErrorMessages.typeMessage(SealCheck.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            // Throw an exception if the 'sealCheck' argument is missing in the Bundle
            throw new IllegalArgumentException("Required argument \"sealCheck\" is missing and does not have an android:defaultValue");
        }

        // Return the instance of 'CheckDetailSuccessFragmentArgs'
        return args;
    }

    // Getter for 'sealCheck' argument
    public SealCheck getSealCheck() {
        // Returns null only if the map was never filled, because fromBundle refuses a missing key
        // and a null value alike.
        return (SealCheck)this.arguments.get("sealCheck");
    }

    // Override equals method for object comparison
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && CheckDetailSuccessFragmentArgs.class == other.getClass()) {
            CheckDetailSuccessFragmentArgs that = (CheckDetailSuccessFragmentArgs)other;

            // Compare if both objects have the "sealCheck" key
            if (this.arguments.containsKey("sealCheck") != that.arguments.containsKey("sealCheck")) {
                // A missing key and a key holding null are kept apart here, even though the getter
                // returns null for both.
                return false;
            } else {
                // Compare the 'sealCheck' values
                return this.getSealCheck() != null ? this.getSealCheck().equals(that.getSealCheck()) : that.getSealCheck() == null;
            }
        } else {
            return false;
        }
    }

    // Override hashCode method for object identification
    @Override
    public int hashCode() {
        // 31 when empty, else 31 plus the value's hash: a value hashing to 7 gives 38. This agrees
        // with equals because both go through getSealCheck.
        int result = 31 + (this.getSealCheck() != null ? this.getSealCheck().hashCode() : 0);
        return result;
    }

    // Override toString method to represent the object as a string
    @Override
    public String toString() {
        return "CheckDetailSuccessFragmentArgs{sealCheck=" + this.getSealCheck() + "}";
    }
}
