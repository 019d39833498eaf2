package rx;

import app.rx.Scheduler;
import app.rx.schedulers.ExecutorWorker;

import java.util.concurrent.Executors;

/**
 * Scheduler for blocking work (network, database): each worker has its own background thread.
 */
public final class IoScheduler extends Scheduler {

    public static final IoScheduler IO = new IoScheduler();
    /** The same scheduler under the names some callers use. */
    public static final IoScheduler INSTANCE = IO, scheduler = IO, io = IO;

    private IoScheduler() {
    }

    @Override
    public Worker createWorker() {
        return new ExecutorWorker(Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "rx-io");
            t.setDaemon(true);
            return t;
        }));
    }

}
