package app.rx;

import app.rx.operators.ObserveOnObservable;
import app.rx.operators.SubscribeOnObservable;
import app.support.Errors;

import java.util.Objects;

/**
 * Base type whose subclasses deliver events in subscribeActual.
 */
public abstract class Observable<T> {

    public final Observable<T> observeOn(Scheduler scheduler) {
        return new ObserveOnObservable<>(this, scheduler);
    }

    public abstract void subscribeActual(Observer<? super T> observer);

    /**
     * Null-checks the observer. A NullPointerException passes through unchanged. Any other
     * non-fatal throwable is wrapped in a NullPointerException that keeps the original as its
     * cause. Fatal ones go to Errors.throwIfFatal first.
     */
    public final void subscribe(Observer<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Errors.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    public final Observable<T> subscribeOn(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new SubscribeOnObservable<>(this, scheduler);
    }

}
