/*
 * Reads and writes the app's private preferences file, storing each value under the
 * SharedPreferences type that matches its Java class.
 */
package seal;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences file "maigoo". */
public class PrefUtils {

    public static final String NAME = "maigoo";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Stores a String, Boolean, Integer, Long or Float under its own type; null removes the key. */
    public static void put(SharedPreferences preferences, String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key instead of storing anything, so putString with null clears
        // it too.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other class is kept as its toString text, so a Double 1.5 is stored as the
            // String "1.5".
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        put(preferences, key, value);
    }
}
