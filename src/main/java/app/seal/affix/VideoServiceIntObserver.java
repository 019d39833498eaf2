/*
 * Receives an Integer result and takes no action; the VideoService argument is not kept.
 */
package app.seal.affix;

import app.observer.ObserverBase;
import cn.valrera.service.VideoService;

public class VideoServiceIntObserver extends ObserverBase<Integer> {
    public VideoServiceIntObserver(VideoService videoService) {
    }

    @Override
    public void onSuccess(final Integer integer) {
    }
}
