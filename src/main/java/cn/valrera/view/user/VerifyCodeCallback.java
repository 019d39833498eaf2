/*
 * Shows the outcome of a request sent from UserMobileFragment. Result code 1 gives a success toast
 * for the sent verification code; any other code shows the server's message as an error on the
 * owner's activity.
 */
package cn.valrera.view.user;

import cn.valrera.R;
import cn.valrera.proxy.base.RestResult;
import common.ToastUtils2;
import util.ErrorHandler;
import net.RequestObserver;

public class VerifyCodeCallback extends RequestObserver<RestResult> {
    public final UserMobileFragment owner;

    public VerifyCodeCallback(UserMobileFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(Throwable e) {
        // A failure first goes through the base observer's handling, then is passed to
        // ErrorHandler.
        super.onFailure(e);
        ErrorHandler.handle(e);
    }

    @Override
    public void onSuccess(RestResult data) {
        if (data.getResultCode() == 1) {
            ToastUtils2.showSuccess(R.string.msg_send_verify_code_success);
        } else {
            ToastUtils2.showError(owner.getActivity(), data.getResultMessage());
        }
    }
}
