package net;

import android.content.Intent;
import android.widget.Toast;

import app.rx.Observer;
import app.rx.disposables.Disposable;

import cn.valrera.proxy.base.RestResult;

import com.blankj.utilcode.util.Utils;

import util.ErrorHandler;

/**
 * Base observer of REST calls: the value goes to onSuccess, a failure to onFailure, which shows it
 * through ErrorHandler. A RestResult with resultCode -200 (token not found) sends the user to log in.
 */
public class RequestObserver<T> implements Observer<T> {

    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        if (t instanceof RestResult
                && ((RestResult) t).getResultCode() == RestResult.RESULT_CODE_TOKEN_NOT_FOUND) {
            onTokenNotFound((RestResult) t);
            return;
        }
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    public void onFailure(Throwable e) {
        ErrorHandler.handle(e);
    }

    @Override
    public void onComplete() {
    }

    /** The session's token is unknown to the backend: tell the user and open the login screen. */
    protected void onTokenNotFound(RestResult result) {
        String msg = result.getResultMessage();
        Toast.makeText(Utils.getApp(), msg == null || msg.isEmpty() ? "登录已失效，请重新登录" : msg,
                Toast.LENGTH_SHORT).show();
        Intent login = new Intent().setClassName(Utils.getApp(), "cn.valrera.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Utils.getApp().startActivity(login);
    }

}
