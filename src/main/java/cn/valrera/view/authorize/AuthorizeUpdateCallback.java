package cn.valrera.view.authorize;

import cn.valrera.R;
import cn.valrera.proxy.base.RestResult;

import common.AppState;
import common.ToastUtils2;

import event.SealAuthorizeChangedEvent;

import navigation.Navigation;

import org.greenrobot.eventbus.EventBus;

import net.RequestObserver;

import util.ErrorHandler;

/**
 * Handles the reply to updating an authorization. It follows the same flow as
 * AuthorizeSaveCallback but shows a success message instead of a confirmation dialog.
 */
public class AuthorizeUpdateCallback extends RequestObserver<RestResult> {

    public final AuthorizeEditFragment.SubmitListener.UpdateHandler parent;

    public AuthorizeUpdateCallback(AuthorizeEditFragment.SubmitListener.UpdateHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object response) {
        RestResult restResult = (RestResult) response;
        AppState.current.loadingDialog.dismiss();

        if (restResult.getResultCode() == 1) {
            ToastUtils2.showRes(R.string.msg_update_authorize_success);

            EventBus.b().g(new SealAuthorizeChangedEvent());

            Navigation.b(parent.outer.fragment.binding.root).o();

        } else {
            ToastUtils2.show(parent.outer.fragment.j(), restResult.getResultMessage());
        }
    }
    @Override
    public void onError(Throwable e) {
        // Dismissed on the error path as well, so the loading dialog never stays open.
        AppState.current.loadingDialog.dismiss();

        super.onError(e);
        parent.outer.fragment.j();
        ErrorHandler.handle(e);
    }
}
