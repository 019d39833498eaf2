/*
 * Runs tasks through Workers. Each schedule call creates a worker, wraps the task in a
 * ScheduledRunnable and hands it to that worker. The wrapper is returned as the Disposable. When
 * the task finishes, the wrapper disposes its worker, so each direct task uses one worker and then
 * releases it.
 */
package app.rx;

import app.rx.disposables.Disposable;
import app.rx.schedulers.ExecutorWorker;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class Scheduler {

    public abstract Worker createWorker();

    public Disposable scheduleDirect(Runnable run) {
        // A delay of zero nanoseconds means run without delay.
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // A fresh worker per call, so direct tasks never share a worker or its disposal.
        final Worker w = createWorker();

        final Runnable decoratedRun = Objects.requireNonNull(run, "run is null");

        ScheduledRunnable task = new ScheduledRunnable(decoratedRun, w);

        // The worker's own return value is dropped; the wrapper serves as the caller's handle.
        w.schedule(task, delay, unit);

        return task;
    }

    public abstract static class Worker implements Disposable {

        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);

        public Disposable scheduleNow(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        public long now(TimeUnit unit) {
            // Uses wall-clock milliseconds, so finer units come out as whole milliseconds; with
            // NANOSECONDS, 5 ms reads as 5000000.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

    }

    public static final class ScheduledRunnable implements Disposable, Runnable {

        public final Runnable task;
        public final Worker worker;
        /**
         * Set only while run executes; dispose compares it with the calling thread.
         */
        public Thread runner;

        public ScheduledRunnable(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                // Disposal sits in finally, so the worker is released even when the task throws.
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // When disposing from the running thread, shut the executor down instead of disposing the worker.
            if (runner == Thread.currentThread() && worker instanceof ExecutorWorker) {
                ExecutorWorker eventLoopWorker = (ExecutorWorker) worker;
                // The disposed flag keeps shutdown from being called a second time.
                if (!eventLoopWorker.disposed) {
                    eventLoopWorker.disposed = true;
                    eventLoopWorker.executor.shutdown();
                }
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            // Reports the worker's state, so every task on a shared worker shows as disposed once
            // the worker is.
            return worker.isDisposed();
        }

    }

    static {
        // Reads the drift tolerance property; the result is not kept.
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

}
