package tools;

import com.blankj.utilcode.util.Utils;

/** Strings of the app's resources where no Context is at hand. */
public class ResourceUtils {

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
