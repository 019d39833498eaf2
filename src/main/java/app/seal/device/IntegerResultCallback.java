/*
 * Observer that ignores its constructor argument and does nothing on success.
 */
package app.seal.device;

import app.observer.ObserverBase;

public class IntegerResultCallback extends ObserverBase<Object> {
    public IntegerResultCallback(Object resultHandler) {}

    public void onSuccess(Object r) {
    }
}
