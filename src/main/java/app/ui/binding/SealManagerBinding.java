/*
 * Holds the views of the check preview screen so the fragment can reach each one by field instead
 * of looking it up again. The fragment finds every view, passes them all to the constructor once,
 * and returns getRoot as its own view. The binding does no lookup, inflation or wiring of its own.
 */
package app.ui.binding;

import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/**
 * View binding of layout fragment_check_preview (CheckPreviewFragment, the check's live preview);
 * the fragment looks the views up and passes them in.
 */
public final class SealManagerBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    public final ImageButton heyanButton;
    public final ImageButton heyanCurrentButton;
    public final ImageView yuanjiaoView;
    public final ImageView previewView;
    public final SurfaceView surfaceView;
    public final TextView heyanText;
    public final TextView heyanCurrentText;

    /**
     * Stores each reference exactly as given, and a null argument stays null, so a missing view
     * only shows up when a caller uses that field.
     */
    public SealManagerBinding(ConstraintLayout rootView, ActionBarBinding actionBar, ImageButton heyanButton,
                              ImageButton heyanCurrentButton, ImageView yuanjiaoView, ImageView previewView,
                              SurfaceView surfaceView, TextView heyanText, TextView heyanCurrentText) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.heyanButton = heyanButton;
        this.heyanCurrentButton = heyanCurrentButton;
        this.yuanjiaoView = yuanjiaoView;
        this.previewView = previewView;
        this.surfaceView = surfaceView;
        this.heyanText = heyanText;
        this.heyanCurrentText = heyanCurrentText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
