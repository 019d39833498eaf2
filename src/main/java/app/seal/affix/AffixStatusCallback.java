/*
 * Handles the server's reply to an upload report from UploadCompletedCallback: only result code 1
 * writes video state 2 for the affix on the IO scheduler, then hands off to AffixCleanupObserver
 * on the main thread.
 */
package app.seal.affix;

import net.RequestObserver;
import rx.IoScheduler;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.service.VideoService;
import schedulers.AndroidSchedulers;

public class AffixStatusCallback extends RequestObserver<RestResult> {

    public final UploadCompletedCallback parent;

    public AffixStatusCallback(UploadCompletedCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onNext(RestResult restResult) {
        if (restResult.getResultCode() == 1) {
            VideoService.database.sealAffixDao().updateVideoState(parent.affixId, 2)
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AffixCleanupObserver(this));
        }
    }
}
