package app.observer;

import net.RequestObserver;

/**
 * Observer of a single value (the DAO's Single results): onSuccess gets the value, failures are
 * shown through ErrorHandler.
 */
public class ObserverBase<T> extends RequestObserver<T> {

}
