package app.seal.device;

import app.observer.ObserverBase;

/**
 * Ignores both its constructor argument and the received value.
 */
public class IntegerResultCallback extends ObserverBase<Integer> {
    public IntegerResultCallback(DataHandler.ResultHandler resultHandler) {}

    public void onSuccess(Integer r) {
    }
}
