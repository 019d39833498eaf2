/*
 * Holds one query-list row: its background image, a button, a type icon, and date, time, title and
 * user-name texts. The root field is named root rather than rootView, and there is no getRoot, so
 * callers read root directly.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of item_query_list (one row of the query list). */
public final class ItemQueryListBinding {
    public final ConstraintLayout root;
    public final ImageView bgQueryListRow;
    public final ImageButton btnQueryList;
    public final ImageView ivQueryListType;
    public final TextView tvDate;
    public final TextView tvQueryListTime;
    public final TextView tvQueryListTitle;
    public final TextView tvQueryListUsername;

    /**
     * The argument order matches the field order. The four TextViews are date, time, title,
     * username, and mixing them up still compiles.
     */
    public ItemQueryListBinding(ConstraintLayout root, ImageView bgQueryListRow, ImageButton btnQueryList,
            ImageView ivQueryListType, TextView tvDate, TextView tvQueryListTime, TextView tvQueryListTitle,
            TextView tvQueryListUsername) {
        this.root = root;
        this.bgQueryListRow = bgQueryListRow;
        this.btnQueryList = btnQueryList;
        this.ivQueryListType = ivQueryListType;
        this.tvDate = tvDate;
        this.tvQueryListTime = tvQueryListTime;
        this.tvQueryListTitle = tvQueryListTitle;
        this.tvQueryListUsername = tvQueryListUsername;
    }
}
