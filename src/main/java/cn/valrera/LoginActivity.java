/*
 * Signs the user in from the form. login checks both fields and asks the seal service to log in.
 * On a success code it calls loggedIn, which puts the user into the session and the credentials
 * and user JSON into the preferences. It then calls fetchToken to get a request token from the
 * auth service before opening MainActivity. EnterActivity reuses these two static steps for its
 * automatic login, so any change to them affects both screens.
 */
package cn.valrera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.ui2.BaseActivity;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import common.ToastUtils2;
import net.RequestObserver;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import seal.JsonUtils;
import seal.PrefUtils;
import seal.StringUtils;

/**
 * Login with user code and password. A good login keeps the user (session and preference userInfo),
 * the credentials (userCode, userPassword, read again by re-logins and the token renewal) and the
 * token, then opens MainActivity. An empty field or a refused login is said on this screen.
 */
public class LoginActivity extends BaseActivity {
    public EditText userCodeInput;
    public EditText passwordInput;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userCodeInput = findViewById(R.id.et_login_user_code);
        passwordInput = findViewById(R.id.et_login_password);
        messageView = findViewById(R.id.tv_login_message);
        // Prefills the last stored user code; the empty default leaves the field blank on first
        // use.
        userCodeInput.setText(PrefUtils.getPreferences(this).getString("userCode", ""));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login() {
        // Only the user code is trimmed; the password is sent exactly as typed, so any surrounding
        // spaces are part of it.
        final String userCode = userCodeInput.getText().toString().trim();
        final String password = passwordInput.getText().toString();
        if (StringUtils.isEmpty(userCode)) {
            say(getString(R.string.main_msg_empty_user_code));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            say(getString(R.string.main_msg_empty_password));
            return;
        }
        // Clears an earlier message before the request, so an old error does not stay on screen
        // during a new attempt.
        messageView.setText("");
        ApiClient.getInstance().getSealService().login(userCode, password)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        if (result.getResultCode() != RestResult.RESULTCODE_SUCESS) {
                            // Shows the server's message when it sent one, and the generic
                            // login-failed text otherwise.
                            say(StringUtils.isEmpty(result.getResultMessage())
                                    ? getString(R.string.main_msg_login_failed) : result.getResultMessage());
                            return;
                        }
                        loggedIn(LoginActivity.this, userCode, password, result.getData());
                        fetchToken(LoginActivity.this, userCode, password, new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        say(getString(R.string.main_msg_login_failed));
                    }
                });
    }

    /**
     * Shows the message in the screen's text view, where it stays, and also as a toast.
     */
    public void say(String message) {
        messageView.setText(message);
        ToastUtils2.showToast(this, message);
    }

    /** Keeps the user and the credentials where the rest of the app reads them. */
    public static void loggedIn(android.content.Context context, String userCode, String password, String userJson) {
        // Sets the session user before writing the preferences, so screens opened right afterwards
        // can read it at once; CloudSeal.restoreSession reads userInfo back on the next start.
        AppState appState = CloudSeal.instance.getAppState();
        appState.user = JsonUtils.fromJson(userJson, UserInfo.class);
        SharedPreferences sp = PrefUtils.getPreferences(context);
        PrefUtils.put(sp, "userCode", userCode);
        PrefUtils.put(sp, "userPassword", password);
        PrefUtils.put(sp, "userInfo", userJson);
    }

    /** Gets the request token (auth service) for the session and the preferences, then runs next. */
    public static void fetchToken(final android.content.Context context, String userCode, String password,
                                  final Runnable next) {
        ApiClient.getInstance().getAuthService().login(userCode, password)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        // The token and its timestamp are stored in the session and the
                        // preferences only on a success code; on any other answer both keep their
                        // earlier values.
                        if (result.getResultCode() == RestResult.RESULTCODE_SUCESS) {
                            AppState appState = CloudSeal.instance.getAppState();
                            appState.token = result.getData();
                            appState.timestamp = result.getTimestamp();
                            SharedPreferences sp = PrefUtils.getPreferences(context);
                            PrefUtils.put(sp, "token", result.getData());
                            PrefUtils.put(sp, "timestamp", result.getTimestamp());
                        }
                        // next runs after both success and failure, so the caller moves on either
                        // way; a failed token request leaves the session with whatever token it
                        // held before.
                        next.run();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        next.run();
                    }
                });
    }
}
