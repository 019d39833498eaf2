/*
 * Sends one SMS template through dataHandler.messageSender to the seal owner's and the managing
 * user's numbers in AppState. Each request runs on the IO scheduler, and its result is observed on
 * the Android main thread and ignored.
 */
package app.seal.device;

import cn.valrera.proxy.base.RestResult;
import common.AppState;
import net.RequestObserver;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class SmsSendTask implements Runnable {
    public final DataHandler dataHandler;

    public SmsSendTask(DataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    public void run() {
        // Skipped when no owner number is set.
        if (AppState.sealOwnerMobile != null) {
            this.dataHandler.messageSender.sendSms("SMS_234422946", "{}", null, AppState.sealOwnerMobile, 1, 2)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult restResult) {
                    }
                });
        }
        // The manager is texted only when a number exists and differs from the owner's, so one
        // number does not get two messages. A null owner number never equals a non-null manager
        // number, so the manager still gets one in that case.
        if (!(AppState.manageUserMobile == null || AppState.manageUserMobile.equals(AppState.sealOwnerMobile))) {
            this.dataHandler.messageSender.sendSms("SMS_234422946", "{}", null, AppState.manageUserMobile, 1, 2)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult restResult) {
                    }
                });
        }
    }
}
