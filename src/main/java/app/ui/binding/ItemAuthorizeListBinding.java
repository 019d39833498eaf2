/*
 * Holds the views of one authorization row, a check ImageButton and seven TextViews, so list code
 * can fill them for each row. The constructor stores every argument, and getRoot returns the row's
 * layout.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of item_authorize_list (one authorization row). */
public final class ItemAuthorizeListBinding {
    public final ConstraintLayout rootView;
    public final ImageButton ibAuthorizeListCheck;
    public final TextView tvAuthorizeListAuthorize;
    public final TextView tvAuthorizeListDatespan;
    public final TextView tvAuthorizeListFilename;
    public final TextView tvAuthorizeListShot;
    public final TextView tvAuthorizeListTimes;
    public final TextView tvAuthorizeListTimespan;
    public final TextView tvAuthorizeListUsername;

    /**
     * The seven TextView arguments follow each other in alphabetical order of their names. Because
     * they share a type, reordering them at a call site still compiles and puts text in the wrong
     * place, so keep this order.
     */
    public ItemAuthorizeListBinding(ConstraintLayout rootView, ImageButton ibAuthorizeListCheck,
            TextView tvAuthorizeListAuthorize, TextView tvAuthorizeListDatespan, TextView tvAuthorizeListFilename,
            TextView tvAuthorizeListShot, TextView tvAuthorizeListTimes, TextView tvAuthorizeListTimespan,
            TextView tvAuthorizeListUsername) {
        this.rootView = rootView;
        this.ibAuthorizeListCheck = ibAuthorizeListCheck;
        this.tvAuthorizeListAuthorize = tvAuthorizeListAuthorize;
        this.tvAuthorizeListDatespan = tvAuthorizeListDatespan;
        this.tvAuthorizeListFilename = tvAuthorizeListFilename;
        this.tvAuthorizeListShot = tvAuthorizeListShot;
        this.tvAuthorizeListTimes = tvAuthorizeListTimes;
        this.tvAuthorizeListTimespan = tvAuthorizeListTimespan;
        this.tvAuthorizeListUsername = tvAuthorizeListUsername;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
