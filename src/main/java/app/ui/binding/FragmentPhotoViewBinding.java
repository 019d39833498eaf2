/*
 * Pairs the photo screen's outer layout with its PhotoView, the zoomable image view from the
 * PhotoView library. getRoot returns the layout.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;

/** Views of fragment_photo_view. */
public final class FragmentPhotoViewBinding {
    public final ConstraintLayout rootView;
    public final PhotoView photoView;

    public FragmentPhotoViewBinding(ConstraintLayout rootView, PhotoView photoView) {
        this.rootView = rootView;
        this.photoView = photoView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
