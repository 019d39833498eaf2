/*
 * Forms the base of a small push-based stream. Subclasses implement subscribeActual, and subscribe
 * is the public entry that checks the observer and wraps failures. observeOn, subscribeOn and
 * doOnNext each wrap this source in an operator object. fromArray and zip build new sources.
 * Nothing is emitted until subscribe is called.
 */
package app.rx;

import app.rx.disposables.BooleanDisposable;
import app.rx.functions.Consumer;
import app.rx.functions.Function;
import app.rx.operators.DoOnNextObservable;
import app.rx.operators.ObserveOnObservable;
import app.rx.operators.SubscribeOnObservable;
import app.rx.operators.ZipObservable;
import app.support.Errors;

import java.util.Objects;

public abstract class Observable<T> {

    public final Observable<T> observeOn(Scheduler scheduler) {
        return new ObserveOnObservable<>(this, scheduler);
    }

    /**
     * subscribe calls this after its null check; an implementation delivers its events to the
     * given observer.
     */
    public abstract void subscribeActual(Observer<? super T> observer);

    public final void subscribe(Observer<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // Errors.throwIfFatal is given the error first; whatever it lets through is wrapped
            // below.
            Errors.throwIfFatal(e);
            // Any other throwable is rethrown as a NullPointerException with the original as its
            // cause, so callers see one unchecked type.
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    public final Observable<T> subscribeOn(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new SubscribeOnObservable<>(this, scheduler);
    }

    /** Emits the given items in order, then completes. */
    @SafeVarargs
    public static <T> Observable<T> fromArray(final T... items) {
        Objects.requireNonNull(items, "items is null");
        return new Observable<T>() {
            @Override
            public void subscribeActual(Observer<? super T> observer) {
                // Each subscription gets its own disposable, so subscribing again replays every
                // item from the start.
                final BooleanDisposable disposable = new BooleanDisposable();
                observer.onSubscribe(disposable);
                for (T item : items) {
                    // Disposal is checked before each item, so an observer that disposes inside
                    // onNext gets no further items and no onComplete; an empty array goes straight
                    // to onComplete.
                    if (disposable.isDisposed()) {
                        return;
                    }
                    observer.onNext(item);
                }
                if (!disposable.isDisposed()) {
                    observer.onComplete();
                }
            }
        };
    }

    /** Calls onNext with each value before it goes downstream; its exception goes to onError. */
    public final Observable<T> doOnNext(Consumer<? super T> onNext) {
        Objects.requireNonNull(onNext, "onNext is null");
        return new DoOnNextObservable<>(this, onNext);
    }

    /** Pairs the n-th values of all sources (as an Object[] in source order) through the zipper. */
    public static <R> Observable<R> zip(Iterable<? extends Observable<?>> sources,
                                        Function<? super Object[], ? extends R> zipper) {
        Objects.requireNonNull(sources, "sources is null");
        Objects.requireNonNull(zipper, "zipper is null");
        return new ZipObservable<>(sources, zipper);
    }

}
