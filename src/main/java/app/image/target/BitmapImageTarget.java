/*
 * Shows a loaded resource as a Bitmap; a non-null resource of any other type throws
 * ClassCastException.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageTarget extends ImageViewTarget {
    public BitmapImageTarget(ImageView view) {
        super(view);
    }
    @Override
    public void setResource(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        ((ImageView)this.view).setImageBitmap(bitmap);
    }
}
