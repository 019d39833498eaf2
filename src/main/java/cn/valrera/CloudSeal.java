package cn.valrera;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.blankj.utilcode.util.Utils;

import cn.valrera.model.user.UserInfo;
import common.AppState;
import config.ServerConfig;
import seal.JsonUtils;
import seal.PrefUtils;

/**
 * The application: holds the one session (AppState) and restores it from the preferences the
 * login screens write ("maigoo": userInfo JSON, token, timestamp).
 */
public class CloudSeal extends Application {

    public static CloudSeal instance;

    /** OSS bucket of affix videos and authorization attachments. */
    public static String bucketName = "cloud-seal";

    private final AppState appState = new AppState();

    /** Set as soon as the application object exists: manifest receivers may be built before onCreate. */
    public CloudSeal() {
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        Utils.init(this);
        restoreSession();
    }

    /** Reads the stored user, token and token expiry back into the session. */
    public void restoreSession() {
        SharedPreferences sp = PrefUtils.getPreferences(this);
        String userJson = sp.getString("userInfo", null);
        if (userJson != null && !userJson.isEmpty()) {
            appState.user = JsonUtils.fromJson(userJson, UserInfo.class);
        }
        appState.token = sp.getString("token", null);
        appState.timestamp = sp.getLong("timestamp", 0L);
    }

    public AppState getAppState() {
        return appState;
    }

    public UserInfo getCurrentUser() {
        return appState.user;
    }

    private OSS ossClient;
    private String ossClientEndpoint;

    /** OSS client on the endpoint and key pair of the settings (config.ServerConfig); rebuilt when they change. */
    public OSS getOssClient() {
        if (ossClient == null || !ServerConfig.ossEndpoint.equals(ossClientEndpoint)) {
            ossClientEndpoint = ServerConfig.ossEndpoint;
            ossClient = new OSSClient(this, ossClientEndpoint,
                    new OSSPlainTextAKSKCredentialProvider(ServerConfig.ossAccessKeyId, ServerConfig.ossAccessKeySecret),
                    new ClientConfiguration());
        }
        return ossClient;
    }

    private cn.valrera.room.AppDatabase database;

    /** The local database (affix records), built once with its schema migrations. */
    public synchronized cn.valrera.room.AppDatabase getDatabase() {
        if (database == null) {
            database = androidx.room.Room.databaseBuilder(this, cn.valrera.room.AppDatabase.class, "cloud_seal.db")
                    .addMigrations(cn.valrera.room.AppDatabase.migration1To2, cn.valrera.room.AppDatabase.migration2To3,
                            cn.valrera.room.AppDatabase.migration3To4, cn.valrera.room.AppDatabase.migration4To5)
                    .build();
        }
        return database;
    }

    /** Called by screens that need the application set up before they use it; nothing to do. */
    public void prepare() {
    }

    public void setup() {
        prepare();
    }
}
