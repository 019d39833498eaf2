/*
 * Holds the views of the affix result screen as public final fields, so a caller reaches each view
 * directly instead of looking it up by id. The constructor fills every field once, and getRoot
 * hands back the outer layout.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** Binding of res/layout/fragment_affix_end.xml (the affix result screen). */
public class AffixEndBinding {

    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    public final ImageView previewBackground;
    public final ImageButton completeButton;
    public final ImageView previewImage;
    public final ImageView maskImage;
    public final TextView hintText;

    /**
     * Stores each argument as given, with no null checks, so a null view only shows up when a
     * caller uses that field.
     */
    public AffixEndBinding(ConstraintLayout rootView, ActionBarBinding actionBar, ImageView previewBackground,
                           ImageButton completeButton, ImageView previewImage, ImageView maskImage, TextView hintText) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.previewBackground = previewBackground;
        this.completeButton = completeButton;
        this.previewImage = previewImage;
        this.maskImage = maskImage;
        this.hintText = hintText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
