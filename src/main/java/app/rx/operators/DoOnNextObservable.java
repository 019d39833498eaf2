/*
 * Operator that runs a side-effect consumer on each value and then forwards the value unchanged.
 * The inner observer passes the upstream Disposable straight to downstream, so disposing
 * downstream disposes the source directly. A done flag lets only one terminal event through and
 * drops any value that arrives after it.
 */
package app.rx.operators;

import app.rx.Observable;
import app.rx.Observer;
import app.rx.disposables.Disposable;
import app.rx.functions.Consumer;
import app.support.Errors;

/**
 * Calls a consumer with each value before passing it on; an exception from the consumer goes to
 * onError and ends the sequence.
 */
public final class DoOnNextObservable<T> extends Observable<T> {

    final Observable<T> source;
    final Consumer<? super T> onNext;

    public DoOnNextObservable(Observable<T> source, Consumer<? super T> onNext) {
        this.source = source;
        this.onNext = onNext;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        source.subscribe(new Observer<T>() {
            Disposable upstream;
            boolean done;

            @Override
            public void onSubscribe(Disposable d) {
                upstream = d;
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                if (done) {
                    return;
                }
                try {
                    onNext.accept(t);
                } catch (Throwable e) {
                    Errors.throwIfFatal(e);
                    // Upstream is disposed before the error is signalled, so the source stops.
                    // onError then sets done, which turns any later event from the source into a
                    // no-op.
                    upstream.dispose();
                    onError(e);
                    return;
                }
                // Reached only when the consumer returns normally, so downstream never sees a
                // value whose side effect failed.
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                if (!done) {
                    done = true;
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (!done) {
                    done = true;
                    observer.onComplete();
                }
            }
        });
    }

}
