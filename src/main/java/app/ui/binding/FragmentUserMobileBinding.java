/*
 * Holds the mobile screen's number and identifying-code inputs, the code image, the
 * identifying-code button and the OK button. The constructor sets them once, and getRoot returns
 * the outer layout.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** Binding of layout fragment_user_mobile. */
public final class FragmentUserMobileBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    public final ImageButton identifyingCodeButton;
    public final ImageButton okButton;
    public final EditText mobileInput;
    public final EditText identifyingCodeInput;
    public final ImageView identifyingCodeImage;

    /**
     * Two ImageButtons and then two EditTexts arrive side by side. Their order must be the code
     * button before OK, and mobile before the code input; a swap binds the wrong view without a
     * compile error.
     */
    public FragmentUserMobileBinding(ConstraintLayout rootView, ActionBarBinding actionBar,
            ImageButton identifyingCodeButton, ImageButton okButton, EditText mobileInput,
            EditText identifyingCodeInput, ImageView identifyingCodeImage) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.identifyingCodeButton = identifyingCodeButton;
        this.okButton = okButton;
        this.mobileInput = mobileInput;
        this.identifyingCodeInput = identifyingCodeInput;
        this.identifyingCodeImage = identifyingCodeImage;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
