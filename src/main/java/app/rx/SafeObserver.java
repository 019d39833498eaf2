/*
 * Declares the same four callbacks as Observer under a separate type, which
 * ObservableSource.subscribe takes.
 */
package app.rx;

import app.rx.disposables.Disposable;

public interface SafeObserver<T> {

    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();

}
