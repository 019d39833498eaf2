package app.rx;

import app.rx.disposables.BooleanDisposable;
import app.support.Errors;

import java.util.concurrent.Callable;

/**
 * An Observable that delivers exactly one value (then completes) or one error; the DAO returns it.
 */
public abstract class Single<T> extends Observable<T> {

    /** Calls the callable on subscribe and delivers its result, or the error it throws. */
    public static <T> Single<T> fromCallable(final Callable<? extends T> callable) {
        return new Single<T>() {
            @Override
            public void subscribeActual(Observer<? super T> observer) {
                final BooleanDisposable disposable = new BooleanDisposable();
                observer.onSubscribe(disposable);
                T value;
                try {
                    value = callable.call();
                } catch (Throwable e) {
                    Errors.throwIfFatal(e);
                    if (!disposable.isDisposed()) {
                        observer.onError(e);
                    }
                    return;
                }
                if (!disposable.isDisposed()) {
                    observer.onNext(value);
                    observer.onComplete();
                }
            }
        };
    }

}
