/*
 * Lets the user change the id card number kept on the shared AppState user and saves it to the
 * server through SealService. The view and its listener are built once. The submit handler rejects
 * an empty value or one that is not exactly 18 characters long. It then writes the new value into
 * the user object, sends the whole user, and puts the old value back if the call fails or the
 * server does not answer with result code 1.
 */
package cn.valrera.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.proxy.base.RestResult;

import app.ui.binding.ToolbarInputBinding;

import ui.ActionBarBinding;

import util.ViewBinder;

import app.api.ApiClient;
import app.api.SealService;

import app.ui2.BaseFragment;

import common.AppState;
import common.ToastUtils2;

import androidx.navigation.Navigation;

import seal.StringUtils;

import net.RequestObserver;

import rx.IoScheduler;

import schedulers.AndroidSchedulers;

import util.ErrorHandler;

public class UserIdcardFragment extends BaseFragment {

    /**
     * Its clearButton is used here as the submit button, and its inputField holds the id card
     * text.
     */
    public ToolbarInputBinding binding;
    /**
     * Holds the value from before the last submit, so that it can be put back when the update
     * fails.
     */
    public String oldUserIdCard = null;
    public SealService userService = ApiClient.getInstance().getSealService();
    /**
     * The same user object is read by the other user screens, so a change here shows there too.
     */
    public AppState appData = CloudSeal.instance.getAppState();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; when it runs again the binding is reused, and the field keeps its text
        // instead of being refilled from the user.
        if (null == binding) {
            View view = inflater.inflate(R.layout.fragment_user_idcard, null, false);

            // Look up the required child views; the id of a missing one is reported below.
            int id = R.id.actionbar;
            // As in the other screens, id follows the lookup being attempted, so the exception
            // below names the first missing view.
            View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
            if (actionBarView != null) {
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                id = R.id.btn_user_idcard_ok;
                ImageButton okButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_user_idcard_ok);
                if (okButton != null) {
                    id = R.id.edit_user_idcard;
                    EditText idCardInput = (EditText) ViewBinder.findChildViewById(view, R.id.edit_user_idcard);
                    if (idCardInput != null) {
                        binding = new ToolbarInputBinding((ConstraintLayout) view, actionBar, okButton, idCardInput, 0);
                    }
                }
            }
            if (null == binding) {
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            ((TextView) binding.actionBar.titleText).setText("身份信息修改");
            ((ImageButton) binding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.findNavController(view).navigateUp();
                }
            });

            // The field starts with the user's current id card number.
            binding.inputField.setText(appData.user.getUserIdCard());
            binding.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String idCard = binding.inputField.getText().toString();
                    if (StringUtils.isEmpty(idCard)) {
                        ToastUtils2.showToast(R.string.msg_id_card_can_not_empty);
                    } else {
                        // The length is counted in chars, with no other check: 17 or 19 characters
                        // are rejected, and any 18 characters are accepted.
                        boolean correctCard = idCard.length() == 18;
                        if (!correctCard){
                            ToastUtils2.showToast(R.string.msg_id_card_length18);
                        } else {
                            // The current value must be captured before the next line overwrites
                            // it, or the rollbacks below would restore the new value.
                            oldUserIdCard = appData.user.getUserIdCard();
                            // The change is made on the shared user before the request, because
                            // updateUser sends this same object.
                            appData.user.setUserIdCard(idCard);

                            // The request runs on the IO scheduler, and its callbacks come back on
                            // the main thread, where toasts and navigation run.
                            userService.updateUser(appData.user)
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RequestObserver<RestResult>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            ErrorHandler.report(e);
                                            // A failed request puts the old number back, so the
                                            // shared user matches what the server still holds.
                                            appData.user.setUserIdCard(oldUserIdCard);
                                        }

                                        @Override
                                        public void onNext(RestResult o) {
                                            // Only result code 1 counts as success; any other code
                                            // shows the server's message and undoes the change.
                                            if (o.getResultCode() == 1) {
                                                ToastUtils2.showToast(R.string.msg_update_id_card_success);
                                                Navigation.findNavController(binding.getRoot()).navigateUp();
                                            } else {
                                                ToastUtils2.showMessage(getActivity(), o.getResultMessage());
                                                appData.user.setUserIdCard(oldUserIdCard);
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
        }
        return binding.getRoot();
    }

}
