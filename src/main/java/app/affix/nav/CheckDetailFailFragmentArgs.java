package app.affix.nav;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.run.SealCheck;

import java.io.Serializable;
import java.util.HashMap;

import helpers.ErrorMessages;

// Define a class 'CheckDetailFailFragmentArgs'
public class CheckDetailFailFragmentArgs {
    // Store arguments in a HashMap
    public final HashMap arguments;

    // Constructor to initialize 'arguments' HashMap
    public CheckDetailFailFragmentArgs() {
        // The only key is "sealCheck". fromBundle stores a non-null value under it or throws,
        // while this constructor leaves the map empty.
        this.arguments = new HashMap();
    }

    // Static method to create 'CheckDetailFailFragmentArgs' from a Bundle
    public static CheckDetailFailFragmentArgs fromBundle(Bundle bundle) {
        // Create an instance of 'CheckDetailFailFragmentArgs'
        CheckDetailFailFragmentArgs args = new CheckDetailFailFragmentArgs();

        // Set the class loader of the Bundle to 'CheckDetailFailFragmentArgs' class loader
        bundle.setClassLoader(CheckDetailFailFragmentArgs.class.getClassLoader());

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

        // Return the instance of 'CheckDetailFailFragmentArgs'
        return args;
    }

    // Getter for 'sealCheck' argument
    public SealCheck getSealCheck() {
        // Null only when the key was never filled, as on an instance made directly with the
        // constructor. fromBundle rejects both a missing key and a null value.
        return (SealCheck)this.arguments.get("sealCheck");
    }

    // Override equals method for object comparison
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && CheckDetailFailFragmentArgs.class == other.getClass()) {
            CheckDetailFailFragmentArgs that = (CheckDetailFailFragmentArgs)other;

            // Compare if both objects have the "sealCheck" key
            if (this.arguments.containsKey("sealCheck") != that.arguments.containsKey("sealCheck")) {
                // An instance without the key never equals one that has it, even though both
                // getters would return null.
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
        // With no value the hash is 31, otherwise 31 plus the value's hash: a value hashing to 5
        // gives 36. Equal instances share a hash because both methods compare through
        // getSealCheck.
        int result = 31 + (this.getSealCheck() != null ? this.getSealCheck().hashCode() : 0);
        return result;
    }

    // Override toString method to represent the object as a string
    @Override
    public String toString() {
        return "CheckDetailFailFragmentArgs{sealCheck=" + this.getSealCheck() + "}";
    }
}
