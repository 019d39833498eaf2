/*
 * Gives the stop-authorization screen's code direct access to its text fields, its seal image and
 * the cancel, copy and OK buttons. The constructor takes the layout's views in id order but keeps
 * only those held in fields; background images and inner containers are accepted and then dropped.
 * No getRoot is provided, so callers read rootView directly.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** Views of fragment_authorize_stop, in the layout's id order. */
public final class FragmentAuthorizeStopBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionbar;
    /**
     * Despite the bg prefix this is a TextView and is kept. The other bg-prefixed arguments are
     * ImageViews or a ConstraintLayout, and none of them is stored.
     */
    public final TextView bgAuthorizeStopSealUsername;
    /**
     * Typed as TextView rather than Button, so only TextView methods are available on it without a
     * cast.
     */
    public final TextView btnAttachment;
    public final ImageButton ibAuthorizeStopCancel;
    public final ImageButton ibAuthorizeStopCopy;
    public final ImageButton ibAuthorizeStopOk;
    public final ImageView ivAuthorizeStopSeal;
    public final TextView tvAuthorizeStopAfter;
    public final TextView tvAuthorizeStopAuthorizeOwnerUser;
    public final TextView tvAuthorizeStopBefore;
    public final TextView tvAuthorizeStopCancel;
    public final TextView tvAuthorizeStopCount;
    public final TextView tvAuthorizeStopDateSpan;
    public final TextView tvAuthorizeStopFilename;
    public final TextView tvAuthorizeStopSeal;
    public final TextView tvAuthorizeStopTimeSpan;

    /**
     * Seventeen of the thirty arguments are kept. The thirteen dropped are the eight numbered
     * backgrounds, bgAuthorizeStop9, the seal and title backgrounds, the outer seal image and
     * constraintAuthorizeStopBelow. Many arguments share the ImageView or TextView type, so a
     * shifted argument still compiles and silently binds the wrong view.
     */
    public FragmentAuthorizeStopBinding(ConstraintLayout rootView, ActionBarBinding actionbar,
            ImageView bgAuthorizeStop1, ImageView bgAuthorizeStop2, ImageView bgAuthorizeStop3,
            ImageView bgAuthorizeStop4, ImageView bgAuthorizeStop5, ImageView bgAuthorizeStop6,
            ImageView bgAuthorizeStop7, ImageView bgAuthorizeStop8, ConstraintLayout bgAuthorizeStop9,
            ImageView bgAuthorizeStopSeal, TextView bgAuthorizeStopSealUsername, ImageView bgAuthorizeStopTitle,
            TextView btnAttachment, ConstraintLayout constraintAuthorizeStopBelow,
            ImageButton ibAuthorizeStopCancel, ImageButton ibAuthorizeStopCopy, ImageButton ibAuthorizeStopOk,
            ImageView ivAuthorizeStopSeal, ImageView ivAuthorizeStopSealOuter, TextView tvAuthorizeStopAfter,
            TextView tvAuthorizeStopAuthorizeOwnerUser, TextView tvAuthorizeStopBefore,
            TextView tvAuthorizeStopCancel, TextView tvAuthorizeStopCount, TextView tvAuthorizeStopDateSpan,
            TextView tvAuthorizeStopFilename, TextView tvAuthorizeStopSeal, TextView tvAuthorizeStopTimeSpan) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.bgAuthorizeStopSealUsername = bgAuthorizeStopSealUsername;
        this.btnAttachment = btnAttachment;
        this.ibAuthorizeStopCancel = ibAuthorizeStopCancel;
        this.ibAuthorizeStopCopy = ibAuthorizeStopCopy;
        this.ibAuthorizeStopOk = ibAuthorizeStopOk;
        this.ivAuthorizeStopSeal = ivAuthorizeStopSeal;
        this.tvAuthorizeStopAfter = tvAuthorizeStopAfter;
        this.tvAuthorizeStopAuthorizeOwnerUser = tvAuthorizeStopAuthorizeOwnerUser;
        this.tvAuthorizeStopBefore = tvAuthorizeStopBefore;
        this.tvAuthorizeStopCancel = tvAuthorizeStopCancel;
        this.tvAuthorizeStopCount = tvAuthorizeStopCount;
        this.tvAuthorizeStopDateSpan = tvAuthorizeStopDateSpan;
        this.tvAuthorizeStopFilename = tvAuthorizeStopFilename;
        this.tvAuthorizeStopSeal = tvAuthorizeStopSeal;
        this.tvAuthorizeStopTimeSpan = tvAuthorizeStopTimeSpan;
    }
}
