/*
 * Operator that moves delivery of a source's events onto a scheduler worker. Each event is queued
 * in a lock-free queue, and a work-in-progress counter keeps a single drain task on the worker at
 * a time, so events keep their order and are never delivered concurrently. After a completion or
 * error, the worker is disposed and anything still queued is discarded.
 */
package app.rx.operators;

import app.rx.Observable;
import app.rx.Observer;
import app.rx.Scheduler;
import app.rx.disposables.Disposable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Delivers the source's events, in order, on a worker of the given scheduler.
 */
public final class ObserveOnObservable<T> extends Observable<T> {

    final Observable<T> source;
    final Scheduler scheduler;

    public ObserveOnObservable(Observable<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscription gets its own worker, and so its own serial delivery.
        source.subscribe(new ObserveOnObserver<>(observer, scheduler.createWorker()));
    }

    public static final class ObserveOnObserver<T> implements Observer<T>, Disposable, Runnable {
        final Observer<? super T> downstream;
        final Scheduler.Worker worker;
        final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();
        final AtomicInteger wip = new AtomicInteger();
        volatile boolean disposed;
        volatile boolean done;
        Disposable upstream;

        /** Delivers to the downstream observer on a new worker of the scheduler. */
        public ObserveOnObserver(Observer<? super T> downstream, Scheduler scheduler) {
            this(downstream, scheduler.createWorker());
        }

        public ObserveOnObserver(Observer<? super T> downstream, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // Downstream receives this observer rather than upstream, so its dispose also disposes
            // the worker and stops queued delivery.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            // Values are boxed in a one-element array so a null value stays distinct from poll's
            // empty result and from the COMPLETE and ErrorEvent markers.
            queue.offer(new Object[]{t});
            drain();
        }

        @Override
        public void onError(Throwable e) {
            queue.offer(new ErrorEvent(e));
            drain();
        }

        @Override
        public void onComplete() {
            queue.offer(COMPLETE);
            drain();
        }

        void drain() {
            // Only the call that moves the counter from 0 schedules run. Other calls just raise
            // the count, which the running drain picks up.
            if (wip.getAndIncrement() == 0) {
                worker.scheduleNow(this);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            // missed is the number of signals already handled. For example, three events arrive
            // while run is busy and the counter goes from 1 to 4. When the queue empties,
            // addAndGet(-1) leaves 3, so run loops again, and then addAndGet(-3) reaches 0 and it
            // exits.
            int missed = 1;
            for (; ; ) {
                Object o;
                while ((o = queue.poll()) != null) {
                    // After a terminal event or a dispose, remaining items are cleared rather than
                    // delivered.
                    if (disposed || done) {
                        queue.clear();
                        break;
                    }
                    if (o == COMPLETE) {
                        done = true;
                        downstream.onComplete();
                        worker.dispose();
                    } else if (o instanceof ErrorEvent) {
                        done = true;
                        downstream.onError(((ErrorEvent) o).error);
                        worker.dispose();
                    } else {
                        downstream.onNext((T) ((Object[]) o)[0]);
                    }
                }
                missed = wip.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                if (upstream != null) {
                    upstream.dispose();
                }
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    /**
     * Completion marker, matched by identity in run.
     */
    static final Object COMPLETE = new Object();

    static final class ErrorEvent {
        final Throwable error;

        ErrorEvent(Throwable error) {
            this.error = error;
        }
    }

}
