/*
 * Declares a single subscribe method that takes a SafeObserver rather than an Observer.
 */
package app.rx;

public interface ObservableSource<T> {

    void subscribe(SafeObserver<? super T> observer);

}
