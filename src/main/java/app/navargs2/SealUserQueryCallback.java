/*
 * Handles the reply to a seal-user change on behalf of its fragment. Result code 1 makes the
 * fragment reload its users. Any other code shows the server's message. Errors are passed to the
 * base observer and then reported.
 */
package app.navargs2;

import common.ToastUtils2;
import net.RequestObserver;
import util.ErrorHandler;

import cn.valrera.proxy.base.RestResult;
import cn.valrera.view.authorize.SealUserQueryFragment;

public class SealUserQueryCallback extends RequestObserver<RestResult> {

    public final SealUserQueryFragment fragment;

    public SealUserQueryCallback(SealUserQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(RestResult response) {
        if (response.getResultCode() == 1) {
            // On success the whole user list is fetched again through the fragment, not updated in
            // place.
            fragment.loadUsers();
        } else {
            ToastUtils2
                .showMessage(fragment.getActivity(), response.getResultMessage());
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        ErrorHandler.report(t);
    }

}
