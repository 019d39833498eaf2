/*
 * Appends the app's package name and then the given suffix to the caller's builder and returns the
 * builder's full text.
 */
package app.util;

import android.content.Context;

public final class PackageStrings {

    public static String joinWithPackage(Context context, StringBuilder fullNameBuilder,
        String append) {
        // The builder is changed in place, so any text it already held stays in front of the
        // package name.
        return fullNameBuilder
            .append(context.getPackageName()).append(append)
            .toString();
    }

}
