package app.seal.affix;

import net.RequestObserver;
import rx.IoScheduler;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.service.VideoService;
import schedulers.AndroidSchedulers;

public class AffixMoveCallback extends RequestObserver<RestResult> {

    public final SealAffix affix;

    public AffixMoveCallback(PendingAffixObserver pendingAffixObserver, SealAffix affix) {
        this.affix = affix;
    }

    @Override
    public void onNext(RestResult restResult) {
        // Only result code 1 marks the affix uploaded in the local database; after any other the
        // affix stays pending and is sent again on a later pass.
        if (restResult.getResultCode() == 1) {
            VideoService.database.sealAffixDao().markUploaded(affix.getSealAffixId()).subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AffixStateObserver(this));
        }
    }
}
