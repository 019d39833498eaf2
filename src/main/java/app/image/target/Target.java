/*
 * Contract between an image request and where its result goes: the target stores its request,
 * supplies its size through a callback, and receives the outcome as a placeholder, an error
 * drawable, or a resource with a transition.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

import lifecycle.LifecycleCallbacks;
import request.ImageRequest;
import transition.ResourceTransition;

public interface Target<R> extends LifecycleCallbacks {
    ImageRequest getRequest();

    void setRequest(ImageRequest request);

    void getSize(SealAuthorizeAddCallback callback);

    void removeCallback(SealAuthorizeAddCallback callback);

    void onLoadCleared(Drawable placeholder);

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, ResourceTransition<? super R> transition);
}
