/*
 * Operator that subscribes to its source on a scheduler thread instead of the caller's. Downstream
 * gets the Parent disposable at once, before the source is subscribed, and Parent relays events
 * only while it is not disposed. Disposing cancels both the scheduled task and the source's
 * disposable, whichever exist yet.
 */
package app.rx.operators;

import app.rx.Observable;
import app.rx.Observer;
import app.rx.Scheduler;
import app.rx.disposables.Disposable;

/**
 * Subscribes to the source on the given scheduler; events pass through on whichever thread the
 * source delivers them.
 */
public final class SubscribeOnObservable<T> extends Observable<T> {

    final Observable<T> source;
    final Scheduler scheduler;

    public SubscribeOnObservable(Observable<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        final Parent<T> parent = new Parent<>(observer);
        observer.onSubscribe(parent);
        // The task checks disposed again, so a dispose that comes before the task runs skips
        // subscribing.
        parent.task = scheduler.scheduleDirect(() -> {
            if (!parent.disposed) {
                source.subscribe(parent);
            }
        });
    }

    static final class Parent<T> implements Observer<T>, Disposable {
        final Observer<? super T> downstream;
        volatile boolean disposed;
        volatile Disposable upstream;
        volatile Disposable task;

        Parent(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // Covers a dispose that lands between the task's check and this callback: the late
            // upstream is disposed at once.
            if (disposed) {
                d.dispose();
            }
        }

        @Override
        public void onNext(T t) {
            if (!disposed) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!disposed) {
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!disposed) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // Each volatile field is read once into a local, so the null check and the call see
            // the same value.
            Disposable u = upstream;
            if (u != null) {
                u.dispose();
            }
            Disposable t = task;
            if (t != null) {
                t.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

}
