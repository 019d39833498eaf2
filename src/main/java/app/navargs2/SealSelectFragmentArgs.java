/*
 * Reads the title and nextOperation navigation arguments from a Bundle into a string-keyed map and
 * exposes them through typed getters. fromBundle requires both keys to exist and hold non-null
 * strings, throwing IllegalArgumentException otherwise, so every instance it returns carries both.
 * equals, hashCode and toString are defined over the two values, so two parsed argument sets
 * compare by content.
 */
package app.navargs2;

import android.os.Bundle;

import java.util.HashMap;

public class SealSelectFragmentArgs {

    /**
     * Raw HashMap keyed by argument name; the getters cast the values back to String.
     */
    public final HashMap args = new HashMap();

    @SuppressWarnings("unchecked")
    public static SealSelectFragmentArgs fromBundle(Bundle bundle) {
        SealSelectFragmentArgs __result = new SealSelectFragmentArgs();
        // The class loader is set before the first read so that unparcelling the bundle resolves
        // classes with this app's loader.
        bundle.setClassLoader(SealSelectFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("title")) {
            String title;
            // containsKey has ruled out a missing key, and getString returns null when the key
            // holds null or a value that is not a String, so the null check covers both of those
            // cases.
            title = bundle.getString("title");
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            __result.args.put("title", title);
        } else {
            throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("nextOperation")) {
            String nextOperation;
            nextOperation = bundle.getString("nextOperation");
            if (nextOperation == null) {
                throw new IllegalArgumentException("Argument \"nextOperation\" is marked as non-null but was passed a null value.");
            }
            __result.args.put("nextOperation", nextOperation);
        } else {
            throw new IllegalArgumentException("Required argument \"nextOperation\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getNextOperation() {
        return (String) args.get("nextOperation");
    }

    public String getTitle() {
        return (String) args.get("title");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SealSelectFragmentArgs that = (SealSelectFragmentArgs) object;
        // Presence is compared as well as value because a getter returns null both for an absent
        // key and for a stored null, and only containsKey tells those apart.
        if (args.containsKey("title") != that.args.containsKey("title")) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (args.containsKey("nextOperation") != that.args.containsKey("nextOperation")) {
            return false;
        }
        if (getNextOperation() != null ? !getNextOperation().equals(that.getNextOperation()) : that.getNextOperation() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null or absent values add 0; for example, with both values absent the result is 31 * (31
        // * 1 + 0) + 0 = 961.
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getNextOperation() != null ? getNextOperation().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Absent values print as null.
        return "SealSelectFragmentArgs{"
                + "title=" + getTitle()
                + ", nextOperation=" + getNextOperation()
                + "}";
    }
}
