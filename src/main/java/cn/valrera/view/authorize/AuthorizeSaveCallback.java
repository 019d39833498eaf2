/*
 * Handles the server reply to saving an authorization made in AuthorizeEditFragment. Both outcomes
 * first dismiss the main activity's waiting dialog. A result code of 1 may show a confirmation
 * dialog, then posts SealAuthorizeChangedEvent so other screens can refresh, and navigates up from
 * the edit screen. Any other code shows the server's message as a toast.
 */
package cn.valrera.view.authorize;

import cn.valrera.proxy.base.RestResult;

import common.AppState;
import common.ToastUtils2;

import event.SealAuthorizeChangedEvent;

import androidx.navigation.Navigation;

import org.greenrobot.eventbus.EventBus;

import app.navargs2.AuthorizeConfirmDialog;

import net.RequestObserver;

import util.ErrorHandler;

public class AuthorizeSaveCallback extends RequestObserver<RestResult> {

    public final AuthorizeEditFragment fragment;

    public AuthorizeSaveCallback(AuthorizeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RestResult response) {
        RestResult restResult = (RestResult) response;
        AppState.mainActivity.waitingDialog.dismiss();
        if (restResult.getResultCode() == 1) {
            // The confirmation dialog appears only when the edited authorization's state differs
            // from the fixed state string. Navigation up still follows in either case.
            if (!fragment.authorize.getAuthorizeState().equals("\u6709\u6548")) {
                AuthorizeConfirmDialog confirm_dialog = new AuthorizeConfirmDialog(
                        fragment.getActivity());
                confirm_dialog.show();
            }
            EventBus.getDefault().post(new SealAuthorizeChangedEvent());

            Navigation.findNavController(fragment.binding.rootView).navigateUp();

        } else {
            ToastUtils2.showToast(fragment.getActivity(), restResult.getResultMessage());
        }
    }
    @Override
    public void onError(Throwable e) {
        AppState.mainActivity.waitingDialog.dismiss();
        super.onError(e);
        ErrorHandler.handle(e);
    }
}
