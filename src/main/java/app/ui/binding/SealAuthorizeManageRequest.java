/*
 * Holds the views of the authorization detail screen that code reads. These are background images,
 * the count, the seal image, the owner and authorizing user names, the date and time spans, the
 * seal name and the stop limits. The constructor takes every view of the layout and stores a
 * subset, several under shorter field names, so a field's name need not match its layout id.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** Views of fragment_authorize_detail (the read-only authorization detail). */
public final class SealAuthorizeManageRequest {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    public final ImageView bgAuthorizeDetail2;
    public final ImageView bgAuthorizeDetail3;
    public final ImageView bgAuthorizeDetail4;
    public final ImageView bgAuthorizeDetail5;
    public final ImageView bgAuthorizeDetail7;
    public final ImageView bgAuthorizeDetail8;
    public final ConstraintLayout bgAuthorizeStop9;
    public final TextView attachButton;
    /**
     * Filled from editAuthorizeDetailCount but typed as TextView, so only TextView methods are
     * available without a cast.
     */
    public final TextView countText;
    public final ImageView sealImage;
    /**
     * Filled from tvAuthorizeDetailAuthorizeOwnerUser.
     */
    public final TextView ownerUserName;
    /**
     * Filled from bgAuthorizeDetailSealUsername, a TextView despite its bg prefix.
     */
    public final TextView authorizeUserName;
    public final TextView dateSpan;
    public final TextView sealName;
    public final TextView timeSpan;
    public final TextView stopAfter;
    public final TextView stopBefore;

    /**
     * Nineteen of the thirty-two arguments are kept. The thirteen dropped are bgAuthorizeDetail1,
     * the seal and title backgrounds, the outer seal image, the five ImageButtons and the four
     * Switches. That means the add, sub, date, time and user-query buttons and the enable switches
     * can't be reached through this object. Many arguments share a type, so a shifted argument
     * compiles and binds the wrong view.
     */
    public SealAuthorizeManageRequest(ConstraintLayout rootView, ActionBarBinding actionBar,
            ImageView bgAuthorizeDetail1, ImageView bgAuthorizeDetail2, ImageView bgAuthorizeDetail3,
            ImageView bgAuthorizeDetail4, ImageView bgAuthorizeDetail5, ImageView bgAuthorizeDetail7,
            ImageView bgAuthorizeDetail8, ImageView bgAuthorizeDetailSeal, TextView bgAuthorizeDetailSealUsername,
            ImageView bgAuthorizeDetailTitle, ConstraintLayout bgAuthorizeStop9, TextView btnAttachment,
            TextView editAuthorizeDetailCount, ImageButton ibAuthorizeDetailAdd, ImageButton ibAuthorizeDetailDateConfig,
            ImageButton ibAuthorizeDetailSub, ImageButton ibAuthorizeDetailTimeConfig,
            ImageButton ibAuthorizeDetailUserQuery, ImageView ivAuthorizeDetailSeal,
            ImageView ivAuthorizeDetailSealOuter, Switch shAuthorizeDetailAfterEnable,
            Switch shAuthorizeDetailBeforeEnable, Switch shAuthorizeDetailCountEnable,
            Switch shAuthorizeDetailDateEnable, TextView tvAuthorizeDetailAuthorizeOwnerUser,
            TextView tvAuthorizeDetailDateSpan, TextView tvAuthorizeDetailSeal, TextView tvAuthorizeDetailTimeSpan,
            TextView tvAuthorizeStopAfter, TextView tvAuthorizeStopBefore) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.bgAuthorizeDetail2 = bgAuthorizeDetail2;
        this.bgAuthorizeDetail3 = bgAuthorizeDetail3;
        this.bgAuthorizeDetail4 = bgAuthorizeDetail4;
        this.bgAuthorizeDetail5 = bgAuthorizeDetail5;
        this.bgAuthorizeDetail7 = bgAuthorizeDetail7;
        this.bgAuthorizeDetail8 = bgAuthorizeDetail8;
        this.bgAuthorizeStop9 = bgAuthorizeStop9;
        this.attachButton = btnAttachment;
        this.countText = editAuthorizeDetailCount;
        this.sealImage = ivAuthorizeDetailSeal;
        this.ownerUserName = tvAuthorizeDetailAuthorizeOwnerUser;
        this.authorizeUserName = bgAuthorizeDetailSealUsername;
        this.dateSpan = tvAuthorizeDetailDateSpan;
        this.sealName = tvAuthorizeDetailSeal;
        this.timeSpan = tvAuthorizeDetailTimeSpan;
        this.stopAfter = tvAuthorizeStopAfter;
        this.stopBefore = tvAuthorizeStopBefore;
    }

    /**
     * Returns the same layout that was passed in as rootView.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
