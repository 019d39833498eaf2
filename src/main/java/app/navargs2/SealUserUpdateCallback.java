/*
 * Handles the result of a request that changes a seal's manager user. On success it updates the
 * fragment's SealInfo and shows a confirmation toast. On a non-success code it shows the server's
 * message. In both cases it then asks the fragment to refresh its manager display.
 */
package app.navargs2;

import cn.valrera.R;
import cn.valrera.model.authorize.SealUser;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.view.authorize.SealManagerFragment;

import util.ErrorHandler;
import common.ToastUtils2;
import net.RequestObserver;

public class SealUserUpdateCallback extends RequestObserver<RestResult> {
    public final SealManagerFragment fragment;
    public final SealUser user;

    public SealUserUpdateCallback(SealManagerFragment fragment, SealUser user) {
        super();
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onError(Throwable e) {
        // Runs the base observer's error handling first, then the app-wide handler.
        super.onError(e);
        ErrorHandler.handle(e);
    }

    @Override
    public void onSuccess(RestResult o) {
        RestResult t = (RestResult) o;
        // Only result code 1 counts as success; any other code shows the server's message instead.
        if (t.getResultCode() == 1) {
            ToastUtils2.show(R.string.msg_update_manager_success);
            // Changes the fragment's own SealInfo, so later code reading fragment.sealInfo sees
            // the new manager id.
            this.fragment.sealInfo.setManageUserId(this.user.getUserId());
        }
        else {
            ToastUtils2.showMessage(this.fragment.getActivity(), t.getResultMessage());
        }

        // Runs after the optional update, so the refresh uses the changed sealInfo on success and
        // the unchanged one otherwise.
        this.fragment.refreshManager();
    }
}
