package app.rx.disposables;

/** A Disposable that only remembers whether it was disposed; sources check it before emitting. */
public final class BooleanDisposable implements Disposable {

    private volatile boolean disposed;

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
