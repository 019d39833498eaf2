/*
 * Shows the logged-in user's details and links to the screens that edit them, plus an account
 * cancellation flow. onCreateView inflates and binds seventeen required views once, wires three
 * navigation buttons and an underlined label that opens a confirmation dialog. On confirmation the
 * account is cancelled through SealService; on success the stored login preferences are emptied
 * and LoginActivity replaces the current activity. onResume refills the name, mobile and id card
 * texts from the shared AppState user each time the screen is shown, so edits made on the other
 * screens (which change that object in place) appear after navigating back.
 */
package cn.valrera.view.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.CloudSeal;
import cn.valrera.LoginActivity;
import cn.valrera.R;
import cn.valrera.proxy.base.RestResult;

import app.ui.binding.InfoPanelBinding;

import ui.ActionBarBinding;

import util.ViewBinder;

import app.api.ApiClient;
import app.api.SealService;

import app.ui2.BaseFragment;

import common.AppState;
import common.ToastUtils2;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.Navigation;

import seal.PrefUtils;
import seal.StringUtils;

import net.RequestObserver;

import rx.IoScheduler;

import schedulers.AndroidSchedulers;

import util.ErrorHandler;

public class UserInfoFragment extends BaseFragment {

    /**
     * Kept across view re-creation; onResume reads it, so it is set before any resume because
     * onCreateView runs first.
     */
    public InfoPanelBinding binding;
    public SealService userService = ApiClient.getInstance().getSealService();
    public AppState appData = CloudSeal.instance.getAppState();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires listeners; later calls return the same root.
        if (null == binding) {
            View view = inflater.inflate(R.layout.fragment_user_info, null, false);

            // Look up the required child views; the id of a missing one is reported below.
            int id = R.id.actionbar;
            // Each failed lookup leaves the block with binding still null; id then holds the id of
            // the view that was not found.
            lookup: {
                View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
                if (actionBarView == null) {
                    break lookup;
                }
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                id = R.id.bg_my_detail_btnId;
                ImageButton detailIdButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.bg_my_detail_btnId);
                if (detailIdButton == null) {
                    break lookup;
                }
                id = R.id.bg_my_detail_id;
                TextView detailIdText = (TextView) ViewBinder.findChildViewById(view, R.id.bg_my_detail_id);
                if (detailIdText == null) {
                    break lookup;
                }
                id = R.id.bg_my_detail_name;
                TextView detailNameText = (TextView) ViewBinder.findChildViewById(view, R.id.bg_my_detail_name);
                if (detailNameText == null) {
                    break lookup;
                }
                id = R.id.bg_my_detail_phone;
                TextView detailPhoneText = (TextView) ViewBinder.findChildViewById(view, R.id.bg_my_detail_phone);
                if (detailPhoneText == null) {
                    break lookup;
                }
                id = R.id.bg_my_detail_safetext;
                TextView detailSafeText = (TextView) ViewBinder.findChildViewById(view, R.id.bg_my_detail_safetext);
                if (detailSafeText == null) {
                    break lookup;
                }
                id = R.id.bg_my_detail_zhangsan;
                TextView detailZhangsanText = (TextView) ViewBinder.findChildViewById(view, R.id.bg_my_detail_zhangsan);
                if (detailZhangsanText == null) {
                    break lookup;
                }
                id = R.id.bg_user_info;
                ImageView userInfoBackground = (ImageView) ViewBinder.findChildViewById(view, R.id.bg_user_info);
                if (userInfoBackground == null) {
                    break lookup;
                }
                id = R.id.bg_user_info_title;
                ImageView userInfoTitle = (ImageView) ViewBinder.findChildViewById(view, R.id.bg_user_info_title);
                if (userInfoTitle == null) {
                    break lookup;
                }
                id = R.id.bg_user_my_title2;
                ImageView userMyTitle2 = (ImageView) ViewBinder.findChildViewById(view, R.id.bg_user_my_title2);
                if (userMyTitle2 == null) {
                    break lookup;
                }
                id = R.id.btn_delete_account;
                TextView deleteAccountText = (TextView) ViewBinder.findChildViewById(view, R.id.btn_delete_account);
                if (deleteAccountText == null) {
                    break lookup;
                }
                id = R.id.btn_my_message;
                ImageView myMessageImage = (ImageView) ViewBinder.findChildViewById(view, R.id.btn_my_message);
                if (myMessageImage == null) {
                    break lookup;
                }
                id = R.id.btn_my_seal;
                ImageView mySealImage = (ImageView) ViewBinder.findChildViewById(view, R.id.btn_my_seal);
                if (mySealImage == null) {
                    break lookup;
                }
                id = R.id.btn_uer_info_enter3;
                ImageView enterImage3 = (ImageView) ViewBinder.findChildViewById(view, R.id.btn_uer_info_enter3);
                if (enterImage3 == null) {
                    break lookup;
                }
                id = R.id.btn_user_info_mobile;
                ImageButton mobileButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_user_info_mobile);
                if (mobileButton == null) {
                    break lookup;
                }
                id = R.id.btn_user_info_username;
                ImageButton usernameButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_user_info_username);
                if (usernameButton == null) {
                    break lookup;
                }
                id = R.id.text_my_detail_seal;
                TextView detailSealText = (TextView) ViewBinder.findChildViewById(view, R.id.text_my_detail_seal);
                if (detailSealText == null) {
                    break lookup;
                }
                // Reached only when all seventeen views were found; the order of arguments decides
                // which view each binding field refers to.
                binding = new InfoPanelBinding((ConstraintLayout) view, actionBar, detailIdButton,
                        detailIdText, detailNameText, detailPhoneText, detailSafeText, detailZhangsanText,
                        userInfoBackground, userInfoTitle, userMyTitle2, deleteAccountText, myMessageImage,
                        mySealImage, enterImage3, mobileButton, usernameButton,
                        detailSealText);
            }
            // Thrown for any missing view, so the screen never works with a partly bound layout.
            if (null == binding) {
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            ((TextView) binding.actionBar.titleText).setText("身份信息维护");
            ((ImageButton) binding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.findNavController(view).navigateUp();
                }
            });

            // The field names of InfoPanelBinding are used as they stand; this one leads to the
            // action_to_user_name destination.
            binding.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionOnlyNavDirections navAction = new ActionOnlyNavDirections(R.id.action_to_user_name);
                    try {
                        // Navigation.navigate throws when the action is not reachable from the
                        // current destination, for example after a fast second tap; the error is
                        // printed and the tap ignored.
                        Navigation.findNavController(binding.root).navigate(navAction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            binding.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the mobile editing destination, with the same guard against a failing
                    // navigate.
                    ActionOnlyNavDirections navAction = new ActionOnlyNavDirections(R.id.action_to_user_mobile);
                    try {
                        Navigation.findNavController(binding.root).navigate(navAction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            binding.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the id card screen, whose change to the shared user is shown by
                    // onResume on return.
                    ActionOnlyNavDirections navAction = new ActionOnlyNavDirections(R.id.action_to_user_idcard);
                    try {
                        Navigation.findNavController(binding.root).navigate(navAction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            SpannableString spannableString = new SpannableString("注销账号");
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The span covers the whole label, from 0 to its length, so every character is
            // underlined.
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // This label opens the cancellation dialog; its text is set here once, not in
            // onResume.
            binding.dateText.setText(spannableString);
            binding.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog message comes from a string resource; the request is sent only
                    // from the positive button.
                    AlertDialog.Builder delDialog =  ToastUtils2.createDialog(getActivity(), getString(R.string.msg_delete_account));
                    delDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The account is identified only by the user code from the shared user
                            // object.
                            userService.cancelUser(appData.user.getUserCode())
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RequestObserver<RestResult>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // On error the problem is only reported; the user
                                            // stays logged in and on this screen.
                                            ErrorHandler.report(e);
                                        }

                                        @Override
                                        public void onNext(RestResult o) {
                                            // Only result code 1 counts as success; any other code
                                            // shows the server's message and changes nothing.
                                            if (o.getResultCode() == 1) {
                                                ToastUtils2.showToast(R.string.msg_delete_account_success);

                                                SharedPreferences sp = PrefUtils.getPreferences(getActivity());
                                                // The three stored login values are set to empty
                                                // strings, not removed.
                                                PrefUtils.putString(sp, "userInfo", "");
                                                PrefUtils.putString(sp, "userCode", "");
                                                PrefUtils.putString(sp, "userPassword", "");

                                                // LoginActivity is started before finish is called
                                                // on getActivity(), so the app moves straight to login.
                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                // LoginActivity is started before finish is called
                                                // on getActivity(), so the app moves straight to
                                                // login.
                                                startActivity(intent);
                                                getActivity().finish();
                                            } else {
                                                ToastUtils2.showMessage(getActivity(), o.getResultMessage());
                                            }
                                        }
                                    });
                        }
                    });
                    // A null listener means the negative button just closes the dialog, and no
                    // request is made.
                    delDialog.setNegativeButton("取消", null);
                    delDialog.show();
                }
            });
        }
        // Returns the same root on every call, so its views keep the listeners set above.
        return binding.root;
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the three texts follow the latest values in
        // appData.user.
        super.onResume();
        binding.typeText.setText(appData.user.getUserName());
        binding.codeText.setText(appData.user.getUserMobile());
        // When isEmpty reports the id card as empty, the text is cleared instead of showing the
        // stored value.
        if(StringUtils.isEmpty(appData.user.getUserIdCard())){
            binding.nameText.setText("");
        }else {
            binding.nameText.setText(appData.user.getUserIdCard());
        }
    }

}
