/*
 * Provides one shared Scheduler whose workers post tasks to a Handler on the main Looper. A worker
 * runs a task only while it is not disposed, and disposing the worker drops every task it still
 * has queued. Each scheduled task also gets its own Disposable that removes just that task.
 */
package schedulers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.rx.Scheduler;
import app.rx.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler that runs tasks on the Android main thread through its Looper.
 */
public final class AndroidSchedulers {

    private static final Scheduler MAIN = new Scheduler() {
        @Override
        public Worker createWorker() {
            // Every createWorker call makes a fresh worker and Handler, so disposing one worker
            // leaves the tasks of other workers queued.
            return new HandlerWorker(new Handler(Looper.getMainLooper()));
        }
    };

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN;
    }

    static final class HandlerWorker extends Scheduler.Worker {
        final Handler handler;
        volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // The wrapper checks disposed again when it runs, because the volatile flag may be set
            // from another thread after the task was posted.
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (!disposed) {
                        run.run();
                    }
                }
            };
            // Posted with this worker as token, so dispose() removes every pending task at once.
            handler.postAtTime(task, this, SystemClock.uptimeMillis() + unit.toMillis(delay));
            return new Disposable() {
                boolean cancelled;

                @Override
                public void dispose() {
                    cancelled = true;
                    handler.removeCallbacks(task);
                }

                @Override
                public boolean isDisposed() {
                    // Reports disposed when either this task or its whole worker was cancelled.
                    return cancelled || disposed;
                }
            };
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

}
