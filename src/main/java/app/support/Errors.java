package app.support;

/**
 * Error helpers of the mini-Rx.
 */
public final class Errors {

    private Errors() {
    }

    /** Rethrows errors no caller can recover from; returns for all others. */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

}
