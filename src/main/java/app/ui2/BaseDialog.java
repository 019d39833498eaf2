/*
 * Dialog base class that adds a public result code, 0 by default, which some subclasses set before
 * dismissing.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class BaseDialog extends Dialog {

    public int result = 0;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

}
