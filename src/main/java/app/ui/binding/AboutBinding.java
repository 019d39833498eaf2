/*
 * Holds typed references to the views of the fragment_about layout, so code can reach them without
 * findViewById. It only stores what the constructor receives and does no lookup, inflation or null
 * checks, so each field is exactly the view passed in and stays fixed for the binding's life.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import ui.ActionBarBinding;

/** Binding of layout fragment_about. */
public final class AboutBinding {
    public final ConstraintLayout root;
    /**
     * A binding object for the included action bar, kept whole rather than as a single view.
     */
    public final ActionBarBinding actionBar;
    public final ImageView bgSoftwareUpdateApp;
    public final ImageView bgSoftwareUpdateBin;
    public final ImageView bgSystemUpdateBin;
    public final ImageButton btnSoftwareUpdateApp;
    public final ImageButton btnSoftwareUpdateBin;
    public final ImageButton btnSystemUpdateBin;
    /**
     * In ConstraintLayout a Group sets the visibility of all its referenced views together, so
     * these show or hide a set of views in one step.
     */
    public final Group groupSoftwareUpdateBin;
    public final Group groupSystemUpdateBin;
    /**
     * A Guideline is an invisible ConstraintLayout helper that other views are constrained to.
     */
    public final Guideline guideLineV50;
    public final ImageView ivLogo;
    public final ConstraintLayout layoutAbout;
    public final TextView tvPrivacyPolicy;
    public final TextView tvSoftwareUpdateApp;
    public final TextView tvSoftwareUpdateBin;
    public final TextView tvSoftwareUpdateBinLeft;
    public final TextView tvSystemUpdateBin;
    public final TextView tvSystemUpdateBinLeft;
    public final TextView tvUserTerm;

    /**
     * Parameters follow the field order and must be passed in exactly that order. Several share a
     * type (seven TextView and four ImageView parameters), so swapping two still compiles and
     * silently binds the wrong view.
     */
    public AboutBinding(ConstraintLayout root, ActionBarBinding actionBar, ImageView bgSoftwareUpdateApp,
            ImageView bgSoftwareUpdateBin, ImageView bgSystemUpdateBin, ImageButton btnSoftwareUpdateApp,
            ImageButton btnSoftwareUpdateBin, ImageButton btnSystemUpdateBin, Group groupSoftwareUpdateBin,
            Group groupSystemUpdateBin, Guideline guideLineV50, ImageView ivLogo, ConstraintLayout layoutAbout,
            TextView tvPrivacyPolicy, TextView tvSoftwareUpdateApp, TextView tvSoftwareUpdateBin,
            TextView tvSoftwareUpdateBinLeft, TextView tvSystemUpdateBin, TextView tvSystemUpdateBinLeft,
            TextView tvUserTerm) {
        this.root = root;
        this.actionBar = actionBar;
        this.bgSoftwareUpdateApp = bgSoftwareUpdateApp;
        this.bgSoftwareUpdateBin = bgSoftwareUpdateBin;
        this.bgSystemUpdateBin = bgSystemUpdateBin;
        this.btnSoftwareUpdateApp = btnSoftwareUpdateApp;
        this.btnSoftwareUpdateBin = btnSoftwareUpdateBin;
        this.btnSystemUpdateBin = btnSystemUpdateBin;
        this.groupSoftwareUpdateBin = groupSoftwareUpdateBin;
        this.groupSystemUpdateBin = groupSystemUpdateBin;
        this.guideLineV50 = guideLineV50;
        this.ivLogo = ivLogo;
        this.layoutAbout = layoutAbout;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvSoftwareUpdateApp = tvSoftwareUpdateApp;
        this.tvSoftwareUpdateBin = tvSoftwareUpdateBin;
        this.tvSoftwareUpdateBinLeft = tvSoftwareUpdateBinLeft;
        this.tvSystemUpdateBin = tvSystemUpdateBin;
        this.tvSystemUpdateBinLeft = tvSystemUpdateBinLeft;
        this.tvUserTerm = tvUserTerm;
    }
}
