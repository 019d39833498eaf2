/*
 * Declares the four callbacks an Observable delivers to; fromArray calls onSubscribe, then onNext
 * per item, then onComplete.
 */
package app.rx;

import app.rx.disposables.Disposable;

public interface Observer<T> {

    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();

}
