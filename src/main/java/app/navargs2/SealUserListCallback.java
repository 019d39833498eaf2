/*
 * Handles the response to a request made for SealUserListFragment: result code 1 makes the
 * fragment reload its seal users, any other code shows the result message as a toast, and a
 * failure goes to the base observer and then to ErrorHandler.
 */
package app.navargs2;

import cn.valrera.proxy.base.RestResult;
import cn.valrera.view.authorize.SealUserListFragment;
import common.ToastUtils2;
import util.ErrorHandler;
import net.RequestObserver;

public class SealUserListCallback extends RequestObserver<RestResult> {

    public final SealUserListFragment fragment;

    public SealUserListCallback(SealUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The base handling runs first, then ErrorHandler gets the same throwable.
        super.onFailure(throwable);
        ErrorHandler.handle(throwable);
    }

    @Override
    public void onSuccess(RestResult restResult) {
        if (restResult.getResultCode() == 1) {
            this.fragment.loadSealUsers();
        } else {
            ToastUtils2.show(this.fragment.getActivity(), restResult.getResultMessage());
        }
    }
}
