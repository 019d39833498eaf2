package net;

import app.rx.Observer;
import app.rx.disposables.Disposable;

import util.ErrorHandler;

/**
 * Base observer of REST calls: the value goes to onSuccess, a failure to onFailure, which shows it
 * through ErrorHandler.
 */
public class RequestObserver<T> implements Observer<T> {

    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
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

}
