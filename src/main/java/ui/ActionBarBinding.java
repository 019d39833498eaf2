/*
 * Looks up the action bar's back button, end text and title under a root ConstraintLayout and
 * keeps them, also under alias fields that point to the same back button and title objects. bind
 * fails with the resource name of the first view it cannot find.
 */
package ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.R;
import util.ViewBinder;

/** Binding of the action-bar include, res/layout/layout_actionbar.xml. */
public class ActionBarBinding {

    public final ConstraintLayout rootView;
    public final ImageButton backButton;
    public final TextView endText;
    public final TextView titleText;
    /** The same views under the other names the screens use. */
    public final ImageButton ibBack, btnBack, first, ivActionbarLeft;
    public final TextView tvTitle, titleView, title, tvActionbarTitle, third;

    public ActionBarBinding(ConstraintLayout rootView, ImageButton backButton, TextView endText, TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.endText = endText;
        this.titleText = titleText;
        this.ibBack = this.btnBack = this.first = this.ivActionbarLeft = backButton;
        this.tvTitle = this.titleView = this.title = this.tvActionbarTitle = this.third = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActionBarBinding bind(View rootView) {
        // id always holds the id last searched for, so the exception below names the view that was
        // missing; the search order is back button, end text, title.
        int id = R.id.iv_actionbar_left;
        ImageButton backButton = ViewBinder.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.id.tv_actionbar_end;
            TextView endText = ViewBinder.findChildViewById(rootView, id);
            if (endText != null) {
                id = R.id.tv_actionbar_title;
                TextView titleText = ViewBinder.findChildViewById(rootView, id);
                if (titleText != null) {
                    // The cast throws ClassCastException if the root is not a ConstraintLayout;
                    // the three views were found among its descendants, not at the root itself.
                    return new ActionBarBinding((ConstraintLayout) rootView, backButton, endText, titleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
