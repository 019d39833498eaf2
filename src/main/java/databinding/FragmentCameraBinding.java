/*
 * Holds the views of the camera layout as the caller passes them in; the constructor only stores
 * them, and getRoot returns the top ConstraintLayout.
 */
package databinding;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding of layout fragment_camera. */
public final class FragmentCameraBinding {
    public final ConstraintLayout rootView;
    public final SurfaceView sv;
    public final ImageView takePictureIv;
    public final TextView tvCancel;
    public final TextView tvSure;

    public FragmentCameraBinding(ConstraintLayout rootView, SurfaceView sv, ImageView takePictureIv, TextView tvCancel,
            TextView tvSure) {
        this.rootView = rootView;
        this.sv = sv;
        this.takePictureIv = takePictureIv;
        this.tvCancel = tvCancel;
        this.tvSure = tvSure;
    }

    /**
     * Returns the typed ConstraintLayout, so callers can use layout-specific methods without a
     * cast.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
