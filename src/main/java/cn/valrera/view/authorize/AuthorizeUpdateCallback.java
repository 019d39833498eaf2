/*
 * Handles the server reply to updating an existing authorization from AuthorizeEditFragment. The
 * waiting dialog is dismissed first on success and on error. A result code of 1 shows the
 * update-success message, posts SealAuthorizeChangedEvent and leaves the edit screen. Other codes
 * show the server's message and keep the user on the screen.
 */
package cn.valrera.view.authorize;

import cn.valrera.R;
import cn.valrera.proxy.base.RestResult;

import common.AppState;
import common.ToastUtils2;

import event.SealAuthorizeChangedEvent;

import androidx.navigation.Navigation;

import org.greenrobot.eventbus.EventBus;

import net.RequestObserver;

import util.ErrorHandler;

public class AuthorizeUpdateCallback extends RequestObserver<RestResult> {

    public final AuthorizeEditFragment fragment;

    public AuthorizeUpdateCallback(AuthorizeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RestResult response) {
        RestResult restResult = (RestResult) response;
        AppState.mainActivity.waitingDialog.dismiss();

        if (restResult.getResultCode() == 1) {
            ToastUtils2.showRes(R.string.msg_update_authorize_success);

            EventBus.getDefault().post(new SealAuthorizeChangedEvent());

            Navigation.findNavController(fragment.binding.rootView).navigateUp();

        } else {
            ToastUtils2.showToast(fragment.getActivity(), restResult.getResultMessage());
        }
    }
    @Override
    public void onError(Throwable e) {
        // The dialog is dismissed before the base error handling, so it does not stay up after a
        // failed request.
        AppState.mainActivity.waitingDialog.dismiss();

        super.onError(e);
        ErrorHandler.handle(e);
    }
}
