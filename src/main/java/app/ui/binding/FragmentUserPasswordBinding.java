/*
 * Binds the password screen's two entry fields, the hide button and image that go with each, and
 * the submit button. A fragment can then reach each field together with its own controls. getRoot
 * returns the outer layout.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** Binding of layout fragment_user_password. */
public final class FragmentUserPasswordBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    /**
     * The numbers pair up: password1HideButton and password1Image go with password1Input, and the
     * 2 variants go with password2Input. Keep that pairing when wiring listeners.
     */
    public final ImageButton password1HideButton;
    public final ImageButton password2HideButton;
    public final ImageButton submitButton;
    public final EditText password1Input;
    public final EditText password2Input;
    public final ImageView password1Image;
    public final ImageView password2Image;

    /**
     * Three ImageButtons, two EditTexts and two ImageViews come in runs of the same type. A
     * misplaced argument therefore compiles and silently swaps views.
     */
    public FragmentUserPasswordBinding(ConstraintLayout rootView, ActionBarBinding actionBar,
            ImageButton password1HideButton, ImageButton password2HideButton, ImageButton submitButton,
            EditText password1Input, EditText password2Input, ImageView password1Image, ImageView password2Image) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.password1HideButton = password1HideButton;
        this.password2HideButton = password2HideButton;
        this.submitButton = submitButton;
        this.password1Input = password1Input;
        this.password2Input = password2Input;
        this.password1Image = password1Image;
        this.password2Image = password2Image;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
