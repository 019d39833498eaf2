package app.rx.functions;

/**
 * Takes a value; may throw.
 */
public interface Consumer<T> {

    void accept(T t) throws Exception;

}
