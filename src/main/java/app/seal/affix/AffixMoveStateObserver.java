/*
 * Resumes work for loaded affixes: each one is routed by its moved flag and video state either to
 * the image check in AffixTask or to the video steps in VideoService.
 */
package app.seal.affix;

import app.observer.ObserverBase;
import cn.valrera.model.run.SealAffix;
import cn.valrera.service.VideoService;

import java.util.List;

public class AffixMoveStateObserver extends ObserverBase<List<SealAffix>> {

    public final VideoService videoService;

    public AffixMoveStateObserver(VideoService videoService) {
        this.videoService = videoService;
    }

    @Override
    public void onSuccess(List<SealAffix> affixes) {
        for (final SealAffix affix : affixes) {
            // A null moved flag has no check result yet, so AffixTask runs the check on a new
            // thread without notifying the owner.
            if (affix.getMoved() == null) {
                new Thread(new AffixTask(affix, videoService, false)).start();
            } else if (affix.getMoved()) {
                // State 2 is skipped, state 1 uploads and any other state generates; a false flag
                // does nothing.
                if (affix.getVideoState() != 2) {
                    if (affix.getVideoState() == 1) {
                        VideoService.uploadVideo(videoService, affix.getSealAffixId(), false);
                    } else {
                        VideoService.generateVideo(videoService, affix.getSealAffixId(), false);
                    }
                }
            }
        }
    }
}
