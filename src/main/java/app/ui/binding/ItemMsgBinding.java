/*
 * Holds one message row's views: an inner layout, the left image and the title, content and detail
 * texts. The constructor sets them once, and getRoot returns the row layout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding of layout item_msg: one message row. */
public final class ItemMsgBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout constraintLayout;
    public final ImageView ivLeft;
    public final TextView tvContent;
    public final TextView tvDetail;
    public final TextView tvTitle;

    /**
     * The three TextViews arrive as content, detail, title, which is alphabetical order. Match
     * call sites to this signature, because a swap compiles.
     */
    public ItemMsgBinding(ConstraintLayout rootView, ConstraintLayout constraintLayout, ImageView ivLeft,
            TextView tvContent, TextView tvDetail, TextView tvTitle) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.ivLeft = ivLeft;
        this.tvContent = tvContent;
        this.tvDetail = tvDetail;
        this.tvTitle = tvTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
