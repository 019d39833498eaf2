package app.rx.disposables;

/**
 * A running task or subscription that can be cancelled.
 */
public interface Disposable {

    void dispose();

    boolean isDisposed();

}
