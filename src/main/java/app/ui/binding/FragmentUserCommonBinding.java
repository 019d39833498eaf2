/*
 * Holds the user_common screen's action bar, confirm button and two text inputs. Each is assigned
 * once in the constructor and reached as a public final field.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** Binding of layout fragment_user_common. */
public final class FragmentUserCommonBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    public final ImageButton confirmButton;
    public final EditText wirelessIdInput;
    /**
     * Any masking of the typed text comes from this EditText's inputType in the layout, not from
     * this class.
     */
    public final EditText wirelessPasswordInput;

    /**
     * The two EditText arguments come id first, then password. Swapping them still compiles but
     * reads each value from the wrong field.
     */
    public FragmentUserCommonBinding(ConstraintLayout rootView, ActionBarBinding actionBar,
            ImageButton confirmButton, EditText wirelessIdInput, EditText wirelessPasswordInput) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.confirmButton = confirmButton;
        this.wirelessIdInput = wirelessIdInput;
        this.wirelessPasswordInput = wirelessPasswordInput;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
