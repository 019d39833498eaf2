package app.affix.nav;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;

import java.io.Serializable;
import java.util.HashMap;

import helpers.ErrorMessages;

/**
 * Holds the two required arguments of the authorize detail screen, keyed by their bundle names.
 * fromBundle either stores both under those keys or throws, so a parsed instance always has both.
 */
public class AuthorizeDetailFragmentArgs {
    public final HashMap arguments;

    // Constructor: initializes the hash map for storing fragment arguments
    public AuthorizeDetailFragmentArgs() {
        // The only keys used are "sealInfo" and "sealAuthorize". The getters, equals and hashCode
        // all read values through these keys.
        this.arguments = new HashMap<>();
    }

    // Factory method: parses arguments from the provided bundle and returns an AuthorizeDetailFragmentArgs object
    public static AuthorizeDetailFragmentArgs fromBundle(Bundle bundle) {
        // Create an instance of AuthorizeDetailFragmentArgs
        AuthorizeDetailFragmentArgs authorizeDetailFragmentArgs = new AuthorizeDetailFragmentArgs();

        // Set the class loader for the provided bundle
        bundle.setClassLoader(AuthorizeDetailFragmentArgs.class.getClassLoader());

        // Extract the 'sealInfo' argument from the bundle
        if (bundle.containsKey("sealInfo")) {
            // Check if the 'sealInfo' argument is either Parcelable or Serializable
            if (Parcelable.class.isAssignableFrom(SealInfo.class) || Serializable.class.isAssignableFrom(SealInfo.class)) {
                // Retrieve the 'sealInfo' argument from the bundle
                SealInfo sealInfo = (SealInfo)bundle.get("sealInfo");
                // A key that is present but holds null is rejected too, so getSealInfo does not
                // return null on an instance built by fromBundle.
                if (sealInfo == null) {
                    throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
                }

                // Store the 'sealInfo' argument in the 'arguments' HashMap
                authorizeDetailFragmentArgs.arguments.put("sealInfo", sealInfo);
            } else {
                // Throw an exception if 'SealInfo' implements neither 'Parcelable' nor 'Serializable'
                throw new UnsupportedOperationException(ErrorMessages.typeMessage(SealInfo.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            // Throw an exception if the 'sealInfo' argument is missing
            throw new IllegalArgumentException("Required argument \"sealInfo\" is missing and does not have an android:defaultValue");
        }

        // Extract the 'sealAuthorize' argument from the bundle
        if (bundle.containsKey("sealAuthorize")) {
            // Check if the 'sealAuthorize' argument is either Parcelable or Serializable
            if (Parcelable.class.isAssignableFrom(SealAuthorize.class) || Serializable.class.isAssignableFrom(SealAuthorize.class)) {
                // Retrieve the 'sealAuthorize' argument from the bundle
                SealAuthorize sealAuthorize = (SealAuthorize)bundle.get("sealAuthorize");
                // Same null rule as sealInfo. sealInfo is checked first, so when both are bad the
                // sealInfo error is the one thrown.
                if (sealAuthorize == null) {
                    throw new IllegalArgumentException("Argument \"sealAuthorize\" is marked as non-null but was passed a null value.");
                }

                // Store the 'sealAuthorize' argument in the 'arguments' HashMap
                authorizeDetailFragmentArgs.arguments.put("sealAuthorize", sealAuthorize);
            } else {
                // Throw an exception if 'SealAuthorize' implements neither 'Parcelable' nor 'Serializable'
                throw new UnsupportedOperationException(ErrorMessages.typeMessage(SealAuthorize.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            // Throw an exception if the 'sealAuthorize' argument is missing
            throw new IllegalArgumentException("Required argument \"sealAuthorize\" is missing and does not have an android:defaultValue");
        }

        // Return the AuthorizeDetailFragmentArgs object with parsed arguments
        return authorizeDetailFragmentArgs;
    }

    // Method: retrieves the 'sealAuthorize' argument from the 'arguments' HashMap
    public SealAuthorize getSealAuthorize() {
        // Returns null when the key is absent, as on an instance made with the no-argument
        // constructor that nothing has filled.
        return (SealAuthorize)arguments.get("sealAuthorize");
    }

    // Method: retrieves the 'sealInfo' argument from the 'arguments' HashMap
    public SealInfo getSealInfo() {
        return (SealInfo)arguments.get("sealInfo");
    }

    // Overrides the 'equals' method to compare two AuthorizeDetailFragmentArgs objects
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && AuthorizeDetailFragmentArgs.class == other.getClass()) {
            AuthorizeDetailFragmentArgs that = (AuthorizeDetailFragmentArgs)other;
            // Key presence is compared before the values, so an absent key and a key mapped to
            // null count as different.
            if (this.arguments.containsKey("sealInfo") != that.arguments.containsKey("sealInfo")) {
                return false;
            } else if (this.getSealInfo() != null ? this.getSealInfo().equals(that.getSealInfo()) : that.getSealInfo() == null) {
                if (this.arguments.containsKey("sealAuthorize") != that.arguments.containsKey("sealAuthorize")) {
                    return false;
                } else {
                    return this.getSealAuthorize() != null ? this.getSealAuthorize().equals(that.getSealAuthorize()) : that.getSealAuthorize() == null;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Overrides the 'hashCode' method to generate a hash code for AuthorizeDetailFragmentArgs
    @Override
    public int hashCode() {
        // Seeded with 31 and folded once per argument, so with both values null the result is 31 *
        // 31 = 961. Equal instances hash alike because both methods read through the same getters.
        int result = 31 + (this.getSealInfo() != null ? this.getSealInfo().hashCode() : 0);
        result = 31 * result + (this.getSealAuthorize() != null ? this.getSealAuthorize().hashCode() : 0);
        return result;
    }

    // Overrides the 'toString' method to represent AuthorizeDetailFragmentArgs as a string
    @Override
    public String toString() {
        return "AuthorizeDetailFramentArgs{sealInfo=" + this.getSealInfo() + ", sealAuthorize=" + this.getSealAuthorize() + "}";
    }
}
