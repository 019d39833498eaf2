/*
 * Holds one message-category row: its inner layout, icon, and time, content, type and count texts.
 * The constructor sets them once, and getRoot returns the whole row.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding of layout item_msg_type: one message category with its latest message. */
public final class ItemMsgTypeBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout itemLayout;
    public final ImageView iconImage;
    public final TextView timeText;
    public final TextView contentText;
    public final TextView typeText;
    public final TextView countText;

    /**
     * Four TextView arguments in a row (time, content, type, count) share a type. Their order here
     * is the only thing that ties each one to the right field.
     */
    public ItemMsgTypeBinding(ConstraintLayout rootView, ConstraintLayout itemLayout, ImageView iconImage,
            TextView timeText, TextView contentText, TextView typeText, TextView countText) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.iconImage = iconImage;
        this.timeText = timeText;
        this.contentText = contentText;
        this.typeText = typeText;
        this.countText = countText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
