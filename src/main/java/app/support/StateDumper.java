package app.support;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Obtained through wrap, which passes the owner and its view model store to NavActionDefaults.
 */
public abstract class StateDumper {

    // Creates an instance bound to the owner's lifecycle and view model store.
    public static <T extends LifecycleOwner & ViewModelStoreOwner> StateDumper wrap(T activity) {
        return new NavActionDefaults(activity,
                activity.getViewModelStore());
    }

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
