/*
 * Holds one attachment cell's root, its preview image and its cancel image, with getRoot returning
 * the cell layout.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of item_photo (one attachment cell). */
public final class ItemPhotoBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivCancel;
    public final ImageView ivPreview;

    /**
     * ivCancel comes before ivPreview. Both are ImageViews, so swapping them compiles and binds
     * the wrong image.
     */
    public ItemPhotoBinding(ConstraintLayout rootView, ImageView ivCancel, ImageView ivPreview) {
        this.rootView = rootView;
        this.ivCancel = ivCancel;
        this.ivPreview = ivPreview;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
