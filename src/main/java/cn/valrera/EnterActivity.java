/*
 * Decides which screen the app starts on. onCreate first fetches the system config into the
 * session, and on success or failure goes on to autoLogin. autoLogin logs in with the saved
 * credentials, fetches a request token and opens MainActivity. It opens LoginActivity instead when
 * the credentials are missing or refused. Each path ends in open, which also closes the launcher.
 */
package cn.valrera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.api.ApiClient;
import app.ui2.BaseActivity;
import cn.valrera.model.sys.SysConfig;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import net.RequestObserver;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import seal.JsonUtils;
import seal.PrefUtils;
import seal.StringUtils;

/**
 * The launcher: reads the system config (versions, privacy version) into the session, then logs in
 * again with the saved credentials and opens MainActivity, or opens LoginActivity when there are
 * none or they are refused.
 */
public class EnterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        ApiClient.getInstance().getSealService().getSysConfig()
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        // The config is kept only on a success code; any other answer leaves
                        // sysConfig as it was and still goes on to log in.
                        if (result.getResultCode() == RestResult.RESULTCODE_SUCESS) {
                            CloudSeal.instance.getAppState().sysConfig = JsonUtils.fromJson(result.getData(), SysConfig.class);
                        }
                        autoLogin();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed config request does not block the start, so this path also goes
                        // on to autoLogin.
                        super.onFailure(e);
                        autoLogin();
                    }
                });
    }

    public void autoLogin() {
        SharedPreferences sp = PrefUtils.getPreferences(this);
        final String userCode = sp.getString("userCode", null);
        final String password = sp.getString("userPassword", null);
        // Without both a stored user code and a password there is nothing to retry, so the login
        // screen opens without sending a request.
        if (StringUtils.isEmpty(userCode) || StringUtils.isEmpty(password)) {
            open(LoginActivity.class);
            return;
        }
        ApiClient.getInstance().getSealService().login(userCode, password)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        if (result.getResultCode() != RestResult.RESULTCODE_SUCESS) {
                            open(LoginActivity.class);
                            return;
                        }
                        LoginActivity.loggedIn(EnterActivity.this, userCode, password, result.getData());
                        // MainActivity opens once the token request ends, whether or not it
                        // returned a token, because fetchToken runs its callback in both cases.
                        LoginActivity.fetchToken(EnterActivity.this, userCode, password, new Runnable() {
                            @Override
                            public void run() {
                                open(MainActivity.class);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        open(LoginActivity.class);
                    }
                });
    }

    public void open(Class<?> activity) {
        // finish removes the launcher, so Back from the next screen does not return to it.
        startActivity(new Intent(this, activity));
        finish();
    }
}
