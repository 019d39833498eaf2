/*
 * Buffers each source's values in its own queue. Whenever every queue holds at least one value, it
 * takes one from each and passes the row, in source order, to the zipper. All callbacks lock on
 * the queues list, so sources on different threads are serialized and drain always runs under the
 * lock. done[0] marks the end, and disposing sets it and disposes every upstream collected so far.
 */
package app.rx.operators;

import app.rx.Observable;
import app.rx.Observer;
import app.rx.disposables.Disposable;
import app.rx.functions.Function;
import app.support.Errors;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Combines the n-th values of all sources into one value through the zipper; ends when a source
 * ends with nothing left to pair, or with the first error.
 */
public final class ZipObservable<R> extends Observable<R> {

    /**
     * Copied from the iterable at construction, so later changes to that iterable do not affect
     * subscribers.
     */
    final List<Observable<?>> sources = new ArrayList<>();
    final Function<? super Object[], ? extends R> zipper;

    public ZipObservable(Iterable<? extends Observable<?>> sources, Function<? super Object[], ? extends R> zipper) {
        for (Observable<?> source : sources) {
            this.sources.add(source);
        }
        this.zipper = zipper;
    }

    @Override
    public void subscribeActual(final Observer<? super R> observer) {
        final int n = sources.size();
        final List<ArrayDeque<Object>> queues = new ArrayList<>();
        // ended[k] is set when source k completes, and its buffered values can still be paired
        // afterwards.
        final boolean[] ended = new boolean[n];
        final List<Disposable> upstreams = new ArrayList<>();
        // A one-element array, so the anonymous classes can share a mutable flag.
        final boolean[] done = new boolean[1];
        final Disposable parent = new Disposable() {
            @Override
            public void dispose() {
                synchronized (queues) {
                    done[0] = true;
                    for (Disposable d : upstreams) {
                        d.dispose();
                    }
                }
            }

            @Override
            public boolean isDisposed() {
                return done[0];
            }
        };
        observer.onSubscribe(parent);
        // With no sources there is nothing to pair, so it completes at once.
        if (n == 0) {
            observer.onComplete();
            return;
        }
        for (int i = 0; i < n; i++) {
            queues.add(new ArrayDeque<>());
        }
        for (int i = 0; i < n; i++) {
            final int index = i;
            sources.get(i).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                    synchronized (queues) {
                        upstreams.add(d);
                        // A source that subscribes after the zip has ended is disposed right away.
                        if (done[0]) {
                            d.dispose();
                        }
                    }
                }

                @Override
                public void onNext(Object value) {
                    synchronized (queues) {
                        if (done[0]) {
                            return;
                        }
                        queues.get(index).add(value);
                        drain();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    synchronized (queues) {
                        if (done[0]) {
                            return;
                        }
                        parent.dispose();
                        observer.onError(e);
                    }
                }

                @Override
                public void onComplete() {
                    synchronized (queues) {
                        ended[index] = true;
                        drain();
                    }
                }

                void drain() {
                    while (!done[0]) {
                        // Example with two sources: A sent 1 and 2 and then completed, while B
                        // sent x. Drain emits zipper([1, x]). B's queue is then empty but B has
                        // not ended, so drain returns and waits. When B completes, B's queue is
                        // empty and ended, so the zip completes and A's 2 is never used.
                        for (int k = 0; k < n; k++) {
                            if (queues.get(k).isEmpty()) {
                                if (ended[k]) {
                                    parent.dispose();
                                    observer.onComplete();
                                }
                                return;
                            }
                        }
                        Object[] row = new Object[n];
                        for (int k = 0; k < n; k++) {
                            row[k] = queues.get(k).poll();
                        }
                        R result;
                        try {
                            // A zipper exception disposes every source and becomes the single
                            // error event.
                            result = zipper.apply(row);
                        } catch (Throwable e) {
                            Errors.throwIfFatal(e);
                            parent.dispose();
                            observer.onError(e);
                            return;
                        }
                        observer.onNext(result);
                    }
                }
            });
        }
    }

}
