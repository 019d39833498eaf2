/*
 * Sends each loaded affix that has both its UV and white images to the server, one request per
 * affix. Each reply goes to an AffixMoveCallback holding that affix, so the right record can be
 * marked uploaded.
 */
package app.seal.affix;

import app.observer.ObserverBase;
import rx.IoScheduler;
import cn.valrera.model.run.SealAffix;
import cn.valrera.service.VideoService;
import schedulers.AndroidSchedulers;
import seal.StringUtils;

import java.util.List;

public class PendingAffixObserver extends ObserverBase<List<SealAffix>> {
    public PendingAffixObserver(VideoService videoService) {
    }

    @Override
    public void onSuccess(List<SealAffix> affixes) {
        for (final SealAffix affix : affixes) {
            // Only affixes with both captured images are sent to the server.
            if (StringUtils.isEmpty(affix.getImageUvBase64()) || StringUtils.isEmpty(affix.getImageWhiteBase64())) {
                continue;
            }
            // The move state is cleared before the save request is built.
            affix.setMoveState(null);
            VideoService.remoteService.saveSealAffix(affix).subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AffixMoveCallback(this, affix));
        }
    }
}
