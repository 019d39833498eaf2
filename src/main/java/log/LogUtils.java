package log;

import android.util.Log;

/** Log lines made of a text and a numeric value, under a tag. */
public class LogUtils {

    public static void logError(String text, int value, String tag) {
        Log.e(tag, text + value);
    }

    public static void logWithValue(String text, int value, String tag) {
        Log.d(tag, text + value);
    }
}
