/*
 * Builds one shared OkHttp client and, from it, lazily creates Retrofit proxies for the SMS, seal,
 * auth and system interfaces, each bound to a base URL from the server config. Every request
 * passes the token interceptor, which adds the current login token, and then the body logger.
 * getInstance keeps a single instance and replaces it when the configured base URL has changed, so
 * callers should fetch services through it rather than hold one across a URL change.
 */
package app.api;

import android.text.TextUtils;

import cn.valrera.CloudSeal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import common.AppState;
import config.ServerConfig;

import api.SysApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 说明：用于创建各种接口调用客户端。
 */
public class ApiClient {
    public static ApiClient instance;

    public OkHttpClient client;
    /**
     * Captured at construction; in this class it serves only to detect a config change, since the
     * service getters build from the separate SMS, seal and auth URLs.
     */
    public final String baseUrl = ServerConfig.baseUrl;

    /**
     * Each service starts null, is built on the first call of its getter, then reused for the life
     * of this client.
     */
    public SmsService smsService;
    public SealService sealService;
    public AuthService authService;
    public SysApi sysApi;

    public static ApiClient getInstance() {
        // A new base URL in ServerConfig (tests, launcher) needs services built anew.
        if (instance == null || !ServerConfig.baseUrl.equals(instance.baseUrl)) {
            // Only the base URL is compared, so a change to just the SMS, seal or auth URL keeps
            // the old instance and its cached services.
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Interceptor tokenInterceptor = new TokenInterceptor();
        // Added before the logger, so the logger sees requests after the token header is set,
        // which is why that header is redacted below.
        builder.interceptors().add(tokenInterceptor);
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Keep the login token out of the log output.
        logger.redactHeader("token");
        builder.interceptors().add(logger);

        client = builder.build();
    }

    public SmsService getSmsService() {
        if (smsService == null) {
            // Each service gets its own Gson whose dates use a 24-hour year-month-day
            // hour:minute:second pattern, for request bodies and parsed responses alike.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit rejects a base URL whose path does not end in a slash, and the relative
            // endpoint paths resolve against it.
            builder.baseUrl(ServerConfig.smsApiUrl);
            builder.client(client);
            builder.converterFactories().add(GsonConverterFactory.create(gson));
            // Lets interface methods return the app's Observable type instead of Retrofit's Call.
            builder.callAdapterFactories().add(ObservableCallAdapterFactory.create());

            smsService = builder.build().create(SmsService.class);
        }
        return smsService;
    }

    public SealService getSealService() {
        if (sealService == null) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ServerConfig.sealApiUrl);
            builder.client(client);
            builder.converterFactories().add(GsonConverterFactory.create(gson));
            builder.callAdapterFactories().add(ObservableCallAdapterFactory.create());

            sealService = builder.build().create(SealService.class);
        }
        return sealService;
    }

    public AuthService getAuthService() {
        if (authService == null) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ServerConfig.authApiUrl);
            builder.client(client);
            builder.converterFactories().add(GsonConverterFactory.create(gson));
            builder.callAdapterFactories().add(ObservableCallAdapterFactory.create());

            authService = builder.build().create(AuthService.class);
        }
        return authService;
    }

    public SysApi getSysApi() {
        if (sysApi == null) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ServerConfig.sealApiUrl);
            builder.client(client);
            builder.converterFactories().add(GsonConverterFactory.create(gson));
            builder.callAdapterFactories().add(ObservableCallAdapterFactory.create());

            sysApi = builder.build().create(SysApi.class);
        }
        return sysApi;
    }

    public static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The token is read on every request, so a login or logout takes effect without
            // rebuilding the client.
            AppState appState = CloudSeal.instance.getAppState();
            String token = appState.token;
            // With a null or empty token the request goes out unchanged; otherwise header()
            // replaces any token header already present.
            if (!TextUtils.isEmpty(token)) {
                request = chain.request()
                        .newBuilder()
                        .header("token", appState.token)
                        .build();
            }
            return chain.proceed(request);
        }
    }
}
