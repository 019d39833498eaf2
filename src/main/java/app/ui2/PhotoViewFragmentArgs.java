/*
 * Holds the single url argument for a photo view fragment, read from a Bundle. fromBundle rejects
 * a missing key or a null value with IllegalArgumentException. equals, hashCode and toString all
 * go through getUrl, so two instances are equal when both lack a url or both carry equal ones.
 */
package app.ui2;

import android.os.Bundle;

import java.util.HashMap;

public class PhotoViewFragmentArgs {

    /**
     * A raw map keyed by argument name; only url is ever put.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static PhotoViewFragmentArgs fromBundle(Bundle bundle) {
        PhotoViewFragmentArgs __result = new PhotoViewFragmentArgs();
        // Sets the class loader so that values in the bundle can be read with the app's classes.
        bundle.setClassLoader(PhotoViewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("url")) {
            String url;
            url = bundle.getString("url");
            if (url == null) {
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("url", url);
        } else {
            throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getUrl() {
        return (String) arguments.get("url");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || PhotoViewFragmentArgs.class != object.getClass()) {
            return false;
        }
        PhotoViewFragmentArgs that = (PhotoViewFragmentArgs) object;
        if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
            return false;
        }
        // Null-safe comparison: equal when both urls are null or both are equal strings.
        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starting from 1, a null url yields 31, and any other url yields 31 plus its string hash.
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PhotoViewFragmentArgs{" +
                "url=" + getUrl() +
                "}";
    }
}
