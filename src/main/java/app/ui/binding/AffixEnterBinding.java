/*
 * Groups the views of the affix screen as public final fields that screen code reads after
 * inflation. These include the SurfaceView, the two switches, the submit button, the preview
 * images and the upload status panel. The constructor stores all fifteen arguments unchanged, and
 * getRoot returns the ConstraintLayout that contains them.
 */
package app.ui.binding;

import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** Binding of res/layout/fragment_affix_enter.xml (the affix screen). */
public class AffixEnterBinding {

    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    public final ImageView lxImage;
    public final TextView lxText;
    public final ImageButton submitButton;
    public final ImageView previewImage;
    public final ImageView completeImage;
    public final ProgressBar progressBar;
    /** The upload status panel (rlLoading: progress bar and statusText). */
    public final RelativeLayout uploadPanel;
    public final Switch continueSwitch;
    public final Switch uploadSwitch;
    public final SurfaceView surfaceView;
    public final TextView tipsText;
    public final TextView uploadLabel;
    public final TextView statusText;

    /**
     * The argument order matches the field order. Three ImageViews, four TextViews and two
     * Switches share types, so swapping two of the same type still compiles and binds the wrong
     * view. Check any call against the field list when editing it.
     */
    public AffixEnterBinding(ConstraintLayout rootView, ActionBarBinding actionBar, ImageView lxImage, TextView lxText,
                             ImageButton submitButton, ImageView previewImage, ImageView completeImage,
                             ProgressBar progressBar, RelativeLayout uploadPanel, Switch continueSwitch,
                             Switch uploadSwitch, SurfaceView surfaceView, TextView tipsText, TextView uploadLabel,
                             TextView statusText) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.lxImage = lxImage;
        this.lxText = lxText;
        this.submitButton = submitButton;
        this.previewImage = previewImage;
        this.completeImage = completeImage;
        this.progressBar = progressBar;
        this.uploadPanel = uploadPanel;
        this.continueSwitch = continueSwitch;
        this.uploadSwitch = uploadSwitch;
        this.surfaceView = surfaceView;
        this.tipsText = tipsText;
        this.uploadLabel = uploadLabel;
        this.statusText = statusText;
    }

    /**
     * Returns the same layout that was passed in as rootView, the view to attach or return as the
     * screen's content.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
