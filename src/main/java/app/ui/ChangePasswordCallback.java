/*
 * Handles the reply to a password change request: a result code of 1 pops the password screen off
 * the navigation stack and shows a success toast, and any other code toasts the server's message.
 * Errors go to the base observer first, then to ErrorHandler.
 */
package app.ui;

import cn.valrera.R;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.view.user.UserPasswordFragment;
import util.ErrorHandler;
import net.RequestObserver;
import common.ToastUtils2;
import androidx.navigation.Navigation;

/**
 * 修改密码回调
 */
public class ChangePasswordCallback extends RequestObserver<RestResult> {

    public final UserPasswordFragment fragment;

    public ChangePasswordCallback(UserPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        // Base error handling runs before ErrorHandler is called.
        super.onError(e);
        ErrorHandler.handle(e);
    }

    @Override
    public void onSuccess(RestResult o) {
        RestResult r = (RestResult) o;
        if (r.getResultCode() == 1) {
            // The nav controller is found from the fragment's root view, so the fragment's
            // uiBinding must still be set when the reply arrives.
            Navigation.findNavController(fragment.uiBinding.getRoot()).navigateUp();
            ToastUtils2.showMessageRes(R.string.msg_change_password_success);
        } else {
            // 使用Toast提示
            ToastUtils2.showMessage(fragment.getActivity(), r.getResultMessage());
        }
    }
}
