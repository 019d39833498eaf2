/*
 * Handles the server's reply to adding a manager. Result code 1 shows a success toast and records
 * the user's id as the manager of the current seal in the shared AppState. Any other code shows
 * the server's message in the fragment's activity. Errors go to the base observer and then to
 * ErrorHandler.
 */
package app.navargs2;

import common.AppState;
import common.ToastUtils2;
import net.RequestObserver;
import util.ErrorHandler;

import cn.valrera.R;
import cn.valrera.model.authorize.SealUser;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.view.authorize.AuthorizeListFragment;

public class InsertManagerCallback extends RequestObserver<RestResult> {

    public final AuthorizeListFragment fragment;
    public final SealUser user;

    public InsertManagerCallback(AuthorizeListFragment fragment, SealUser user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onNext(RestResult response) {
        if (response.getResultCode() == 1) {
            ToastUtils2.showMessageRes(R.string.msg_insert_manager_success);
            // AppState.currentSeal must already be set when a successful reply arrives.
            AppState.currentSeal.setManageUserId(user.getUserId());
        } else {
            ToastUtils2
                .showMessage(fragment.getActivity(), response.getResultMessage());
        }
    }

    @Override
    public void onError(Throwable t) {
        // The base observer handles the error before it is reported.
        super.onError(t);
        ErrorHandler.report(t);
    }

}
