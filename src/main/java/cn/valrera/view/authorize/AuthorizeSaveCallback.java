package cn.valrera.view.authorize;

import cn.valrera.proxy.base.RestResult;

import common.AppState;
import common.ToastUtils2;

import event.SealAuthorizeChangedEvent;

import navigation.Navigation;

import org.greenrobot.eventbus.EventBus;

import app.navargs2.AuthorizeConfirmDialog;

import net.RequestObserver;

import util.ErrorHandler;

/**
 * Handles the reply to creating an authorization. The loading dialog is dismissed first on every
 * path, success or error.
 */
public class AuthorizeSaveCallback extends RequestObserver<RestResult> {

    public final AuthorizeEditFragment.SubmitListener.CreateHandler parent;

    public AuthorizeSaveCallback(AuthorizeEditFragment.SubmitListener.CreateHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object response) {
        RestResult restResult = (RestResult) response;
        AppState.current.loadingDialog.dismiss();
        if (restResult.getResultCode() == 1) {
            // If the authorization's state differs from this string, a confirmation dialog is
            // shown. The screen still posts the event and navigates afterwards.
            if (!parent.outer.fragment.authorize.getAuthorizeState().equals("\u6709\u6548")) {
                AuthorizeConfirmDialog confirm_dialog = new AuthorizeConfirmDialog(
                        parent.outer.fragment.j());
                confirm_dialog.show();
            }
            // Posted only on success, so listeners refresh only after a real change.
            EventBus.b().g(new SealAuthorizeChangedEvent());

            Navigation.b(parent.outer.fragment.binding.root).o();

        } else {
            ToastUtils2.show(parent.outer.fragment.j(), restResult.getResultMessage());
        }
    }
    @Override
    public void onError(Throwable e) {
        AppState.current.loadingDialog.dismiss();
        super.onError(e);
        parent.outer.fragment.j();
        ErrorHandler.handle(e);
    }
}
