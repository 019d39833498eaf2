/*
 * Receives the stored affix records found for the latest after-photo. It adds that photo as Base64
 * to the first record and sends the record to the server. Only a refusal from the server is shown
 * to the user.
 */
package cn.valrera;

import android.util.Base64;

import java.util.List;

import app.observer.ObserverBase;
import callbacks.ResultCallback;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;
import app.api.ApiClient;
import common.AppState;
import common.ToastUtils2;
import net.RequestObserver;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

/**
 * Takes the stored record of the affix whose after-photo MainActivity.takePhoto just received, and
 * sends that photo to the server (sealaffix/affixImgAfter).
 */
public class UserMobileCodeSubscriber extends ObserverBase<List<SealAffix>> {
    public final ResultCallback parent;

    public UserMobileCodeSubscriber(ResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(List<SealAffix> list) {
        // Nothing is sent when no record matched or when AppState.sealImageAfter holds no photo
        // bytes.
        if (list.isEmpty() || AppState.sealImageAfter == null || AppState.sealImageAfter.length == 0) {
            return;
        }
        SealAffix sealAffix = list.get(0);
        // Base64.DEFAULT breaks the encoded text into lines, so the server receives line breaks
        // inside the encoded image.
        sealAffix.setImageAfterBase64(Base64.encodeToString(AppState.sealImageAfter, Base64.DEFAULT));
        ApiClient.getInstance().getSealService().saveSealAffixForAfter(sealAffix)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        if (result.getResultCode() != RestResult.RESULTCODE_SUCESS) {
                            ToastUtils2.showError(result.getResultMessage());
                        }
                    }
                });
    }
}
