/*
 * Handles the server reply to a seal request, then closes the affix step on the host activity
 * through MainActivity.handleAffixEnd. On failure it reports false and passes the error on. On
 * success it queues a database insert of the current affix, reads the result code, updates the
 * shared AppState seal or reports the message, and reports true only when the code is 1.
 */
package cn.valrera;

import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import common.ToastUtils2;
import util.ErrorHandler;
import net.RequestObserver;
import seal.JsonUtils;
import seal.StringUtils;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class SealInfoCallback extends RequestObserver<RestResult> {
    public final MainActivity host;

    public SealInfoCallback(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        // The base handler runs first, then the affix step is closed as failed, and only then is
        // the error passed to ErrorHandler.
        MainActivity.handleAffixEnd(host, false);
        ErrorHandler.handle(e);
    }

    @Override
    public void onSuccess(RestResult restResult) {
        boolean result = false;

        // The insert is queued whatever the result code turns out to be. It runs on the IO
        // scheduler and delivers its result on the main thread.
        host.database.getSealAffixDao().insertAffix(AppState.mainActivity.currentAffix)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SealAuthorizeAddCallback(this));

        int resultCode = restResult.getResultCode();
        if (resultCode == 1) {
            String data = restResult.getData();
            SealInfo sealInfo = (SealInfo) JsonUtils.fromJson(data, SealInfo.class);
            if (sealInfo != null) {
                AppState.currentSeal = sealInfo;
                AppState.currentSeal.setMaterialCount(sealInfo.getMaterialCount());
            }
            if (!StringUtils.isEmpty(restResult.getResultMessage())) {
                ToastUtils2.showSuccess(host, restResult.getResultMessage());
            }
            result = true;
        } else {
            SealAuthorize authorize = AppState.sealAuthorize;
            // When the shared authorization has isFileShotAfter above zero, the message is held in
            // host.pendingMessage instead of being shown as an error toast. The null checks come
            // first because comparing a null Integer with > would throw.
            if (authorize != null && authorize.getIsFileShotAfter() != null && AppState.sealAuthorize.getIsFileShotAfter() > 0) {
                host.pendingMessage = restResult.getResultMessage();
            } else {
                ToastUtils2.showError(host, restResult.getResultMessage());
            }
        }
        MainActivity.handleAffixEnd(host, result);
    }
}
