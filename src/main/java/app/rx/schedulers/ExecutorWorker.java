/*
 * Scheduler worker that runs tasks on the ExecutorService it is given. Each task is wrapped so it
 * does nothing once the worker is disposed, and the returned Disposable cancels that task's
 * Future. Disposing the worker shuts the executor down, after which the executor accepts no new
 * tasks.
 */
package app.rx.schedulers;

import app.rx.Scheduler;
import app.rx.disposables.Disposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Worker that runs its tasks on its own executor; disposing it shuts the executor down.
 */
public class ExecutorWorker extends Scheduler.Worker {

    public volatile boolean disposed;
    public final ExecutorService executor;

    public ExecutorWorker(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            // A disposed worker schedules nothing and returns a handle that already reports
            // disposed.
            return new FutureDisposable(null);
        }
        final Runnable task = () -> {
            if (!disposed) {
                run.run();
            }
        };
        Future<?> f;
        // A delay uses the executor's own timing when it is a ScheduledExecutorService. Otherwise
        // a pooled thread sleeps through the delay, and an interrupt, such as from cancel(true),
        // skips the task.
        if (delay > 0 && executor instanceof ScheduledExecutorService) {
            f = ((ScheduledExecutorService) executor).schedule(task, delay, unit);
        } else if (delay > 0) {
            f = executor.submit(() -> {
                try {
                    unit.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                task.run();
            });
        } else {
            // A zero or negative delay submits the task at once.
            f = executor.submit(task);
        }
        return new FutureDisposable(f);
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    static final class FutureDisposable implements Disposable {
        final Future<?> future;
        volatile boolean done;

        FutureDisposable(Future<?> future) {
            this.future = future;
            // A null future means nothing was scheduled, so the handle starts disposed.
            this.done = future == null;
        }

        @Override
        public void dispose() {
            done = true;
            if (future != null) {
                future.cancel(true);
            }
        }

        @Override
        public boolean isDisposed() {
            // The handle also reports disposed once the task has finished or been cancelled.
            return done || (future != null && future.isDone());
        }
    }

}
