package app.rx.functions;

/**
 * Turns a value into another; may throw.
 */
public interface Function<T, R> {

    R apply(T t) throws Exception;

}
