package app.rx;

import app.rx.disposables.Disposable;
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
                final boolean[] disposed = new boolean[1];
                observer.onSubscribe(new Disposable() {
                    @Override
                    public void dispose() {
                        disposed[0] = true;
                    }

                    @Override
                    public boolean isDisposed() {
                        return disposed[0];
                    }
                });
                T value;
                try {
                    value = callable.call();
                } catch (Throwable e) {
                    Errors.throwIfFatal(e);
                    if (!disposed[0]) {
                        observer.onError(e);
                    }
                    return;
                }
                if (!disposed[0]) {
                    observer.onNext(value);
                    observer.onComplete();
                }
            }
        };
    }

}
