package callbacks;

/** Result of a camera capture: the photo's path on success, null on cancel. */
public interface ResultCallback {
    void onResult(Object result);
}
