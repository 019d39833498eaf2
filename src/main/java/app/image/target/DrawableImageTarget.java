/*
 * Shows a loaded resource as a Drawable; a non-null resource of any other type throws
 * ClassCastException.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends ImageViewTarget {
    public DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResource(Object resource) {
        Drawable drawable = (Drawable) resource;
        ((ImageView)this.view).setImageDrawable(drawable);
    }
}
