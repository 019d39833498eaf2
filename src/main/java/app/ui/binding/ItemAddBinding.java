package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of item_add (the trailing "add" cell of the attachment grid). */
public final class ItemAddBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivAdd;

    public ItemAddBinding(ConstraintLayout rootView, ImageView ivAdd) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
