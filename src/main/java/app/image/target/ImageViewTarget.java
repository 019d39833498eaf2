/*
 * Drives an ImageView through load states: start and clear show the placeholder, failure shows the
 * error drawable, and a ready resource passes through updateResource. updateResource hands the
 * resource to the subclass's setResource and tracks it when it is Animatable. The tracked
 * animation is stopped before a placeholder replaces it, and it follows the onStart and onStop
 * lifecycle calls.
 */
package app.image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import transition.ResourceTransition;

public abstract class ImageViewTarget<Z> extends BaseViewTarget<ImageView, Z> {
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadStarted(Drawable placeholder){
        if(this.animatable != null) {
            this.animatable.stop();
        }

        // Passing null resets the tracked animatable, and setResource runs before the placeholder
        // is drawn, so the placeholder is what stays visible.
        this.updateResource(null);
        ((ImageView)this.view).setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, ResourceTransition<? super Z> transition) {
        this.updateResource(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        this.updateResource((Z) null);
        ((ImageView)this.view).setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Pending size callbacks are dropped first so that a late size result cannot restart the
        // cleared load.
        this.sizeHelper.clearCallbacks();
        if(this.animatable != null) {
            this.animatable.stop();
        }
        this.updateResource((Z) null);
        ((ImageView)this.view).setImageDrawable(placeholder);
    }

    @Override
    public void onStart() {
        if(this.animatable != null) {
            this.animatable.start();
        }

    }

    @Override
    public void onStop() {
        if(this.animatable != null) {
            this.animatable.stop();
        }

    }

    /**
     * setResource runs before start, so an Animatable resource is already attached to the view
     * when it begins animating; anything else clears the tracked animatable.
     */
    public final void updateResource(Z resource) {
        this.setResource(resource);
        if(resource instanceof Animatable) {
            this.animatable = (Animatable)resource;
            this.animatable.start();
        } else {
            this.animatable = null;
        }

    }

    public abstract void setResource(Z resource);
}
