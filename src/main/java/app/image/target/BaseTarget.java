/*
 * Base for image targets that report one fixed size and hold the ImageRequest bound to them. Its
 * load and lifecycle hooks are empty so that subclasses override only the ones they need.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

import request.ImageRequest;
import request.SizeAwareRequest;
import util.ImageUtils;

public abstract class BaseTarget<T> implements Target<T> {
    public final int width;
    public final int height;
    public ImageRequest request;

    /**
     * Both sizes are fixed at Integer.MIN_VALUE, and construction throws unless
     * ImageUtils.isValidDimensions accepts that pair.
     */
    public BaseTarget() {
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
        if(!ImageUtils.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: " + this.height);
        }
    }

    @Override
    public final void getSize(SealAuthorizeAddCallback cb) {
        int width = this.width;
        int height = this.height;
        ((SizeAwareRequest)cb).onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(SealAuthorizeAddCallback cb) {
    }

    @Override
    public final ImageRequest getRequest() {
        return this.request;
    }

    @Override
    public final void setRequest(ImageRequest request) {
        this.request = request;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
