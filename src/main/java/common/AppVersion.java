package common;

/** Version of this app, compared with SysConfig.currentAppVersion to offer an update. */
public class AppVersion {
    /** Same as android:versionName in the manifest. */
    public static final String version = "1.0.0";
    public static final String current = version;
}
