/*
 * Lets the user set a new password. onCreateView inflates the layout once and binds the toolbar,
 * two visibility buttons, the submit button, two inputs and two images, or throws with the id of
 * the first missing view. initListeners then wires up back navigation, a show/hide toggle for each
 * input and the submit handler. Submit requires both inputs to be at least six characters long and
 * equal. It then sends a UserInfo carrying the session user's id and the new password to
 * updateUserPassword, and ChangePasswordCallback receives the answer.
 */
package cn.valrera.view.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ApiClient;
import app.api.SealService;
import app.ui2.BaseFragment;
import app.ui.binding.FragmentUserPasswordBinding;
import app.ui.ChangePasswordCallback;
import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.user.UserInfo;
import common.AppState;
import common.ToastUtils2;
import rx.IoScheduler;
import seal.StringUtils;
import ui.ActionBarBinding;
import util.ViewBinder;
import androidx.navigation.Navigation;

import java.util.Date;
import schedulers.AndroidSchedulers;

public class UserPasswordFragment extends BaseFragment {

    public FragmentUserPasswordBinding uiBinding;

    public SealService userRepository = ApiClient.getInstance().getSealService();

    public AppState userSession = CloudSeal.instance.getAppState();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (uiBinding == null) {
            // 显式内联视图绑定
            View rootView = inflater.inflate(R.layout.fragment_user_password, null, false);
            // Each lookup first stores its id here, so if that lookup fails the exception names
            // that view; for example, it is edit_changepassword_password2 when every earlier view
            // was found.
            int rootViewId = R.id.actionbar;
            View toolbarView = ViewBinder.findChildViewById(rootView, R.id.actionbar);
            if (toolbarView != null) {
                ActionBarBinding toolbarBinding = ActionBarBinding.bind(toolbarView);
                rootViewId = R.id.btn_changepassword_password1_hide;
                ImageButton hidePasswordButton = (ImageButton) ViewBinder.findChildViewById(rootView, R.id.btn_changepassword_password1_hide);
                if (hidePasswordButton != null) {
                    rootViewId = R.id.btn_changepassword_password2_hide;
                    ImageButton hidePasswordAgainButton = (ImageButton) ViewBinder.findChildViewById(rootView, R.id.btn_changepassword_password2_hide);
                    if (hidePasswordAgainButton != null) {
                        rootViewId = R.id.btn_changepassword_register;
                        ImageButton changePasswordButton = (ImageButton) ViewBinder.findChildViewById(rootView, R.id.btn_changepassword_register);
                        if (changePasswordButton != null) {
                            rootViewId = R.id.edit_changepassword_password1;
                            EditText passwordEditText = (EditText) ViewBinder.findChildViewById(rootView, R.id.edit_changepassword_password1);
                            if (passwordEditText != null) {
                                rootViewId = R.id.edit_changepassword_password2;
                                EditText passwordAgainEditText = (EditText) ViewBinder.findChildViewById(rootView, R.id.edit_changepassword_password2);
                                if (passwordAgainEditText != null) {
                                    rootViewId = R.id.iv_changepassword_password1;
                                    ImageView showPasswordImage = (ImageView) ViewBinder.findChildViewById(rootView, R.id.iv_changepassword_password1);
                                    if (showPasswordImage != null) {
                                        rootViewId = R.id.iv_changepassword_password2;
                                        ImageView showPasswordAgainImage = (ImageView) ViewBinder.findChildViewById(rootView, R.id.iv_changepassword_password2);
                                        if (showPasswordAgainImage != null) {
                                            // Built only when all eight lookups succeed and kept
                                            // in uiBinding, so later onCreateView calls return the
                                            // same root with its listeners already attached.
                                            uiBinding = new FragmentUserPasswordBinding(
                                                    (ConstraintLayout) rootView,
                                                    toolbarBinding,
                                                    hidePasswordButton,
                                                    hidePasswordAgainButton,
                                                    changePasswordButton,
                                                    passwordEditText,
                                                    passwordAgainEditText,
                                                    showPasswordImage,
                                                    showPasswordAgainImage
                                            );
                                            // 初始化，设置按钮的监听器
                                            return initListeners();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String missingId = rootView.getResources().getResourceName(rootViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // 视图已经存在，直接返回
            return uiBinding.getRoot();
        }
    }

    // 将监听器设置放到单独的方法中
    private View initListeners() {
        // 设置修改密码页面的标题
        TextView titleView = (TextView) ((ActionBarBinding) uiBinding.actionBar).titleText;
        titleView.setText("修改密码");

        // 设置返回上级页面的监听器
        ((ImageButton) ((ActionBarBinding) uiBinding.actionBar).backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigateUp();
            }
        });

        // 设置新密码的第一次输入框的可见控制按钮的监听器
        uiBinding.password1HideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = ((EditText) uiBinding.password1Input).getInputType();
                // The toggle compares the whole input type with the hidden text-password value.
                // Only that exact value switches to visible; any other value, including the
                // visible one or a type with extra flags, switches to hidden. Taps therefore
                // alternate between hidden and visible once the field holds one of the two values.
                if (type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    ((EditText) uiBinding.password1Input).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ((EditText) uiBinding.password1Input).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // 设置新密码的第二次输入框的可见控制按钮的监听器
        ((ImageButton) uiBinding.password2HideButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle as for the first field, applied to the second input on its own;
                // showing one field does not change the other.
                int type = ((EditText) uiBinding.password2Input).getInputType();
                if (type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    ((EditText) uiBinding.password2Input).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ((EditText) uiBinding.password2Input).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // 确认修改密码按钮的监听器
        ((ImageButton) uiBinding.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date now = new Date();

                // 密码输入校验逻辑
                String password1 = ((EditText) uiBinding.password1Input).getText().toString();
                // The checks run in order and stop at the first failure: the first field empty or
                // shorter than six, then the second field the same way, then equality, and the
                // failing field gets focus. For example, "12345" fails the length check and
                // "123456" passes. Length counts UTF-16 chars, so a character outside the basic
                // plane counts as two.
                if (!StringUtils.isEmpty(password1) && password1.length() >= 6) {

                    // 判断编辑框2的密码是否为空,小于6位
                    String password2 = ((EditText) uiBinding.password2Input).getText().toString();
                    if (!StringUtils.isEmpty(password2) && password2.length() >= 6) {

                        // 判断编辑框1的密码与编辑框2的密码是否一致
                        if (!password1.equals(password2)) {
                            ToastUtils2.showToastRes(R.string.msg_not_same);
                            ((EditText) uiBinding.password2Input).requestFocus();
                        } else {
                            // The same text as password1, read again from the first field within
                            // the same click.
                            String userNewPassword = ((EditText) uiBinding.password1Input).getText().toString();

                            // A fresh UserInfo is built, so only the id and the new password are
                            // set on the request object by this code; the session user is not
                            // modified here.
                            UserInfo user = new UserInfo();
                            user.setUserId(userSession.user.getUserId());
                            user.setUserPassword(userNewPassword);
                            userRepository.updateUserPassword(user)
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ChangePasswordCallback(UserPasswordFragment.this));
                        }
                    } else {
                        ToastUtils2.showToastRes(R.string.msg_length_more_than6);
                        ((EditText) uiBinding.password2Input).requestFocus();
                    }

                } else {
                    // An empty or too-short first field is reported with the same
                    // msg_length_more_than6 message as the second field, with focus moved to the
                    // first field.
                    ToastUtils2.showToastRes(R.string.msg_length_more_than6);
                    ((EditText) uiBinding.password1Input).requestFocus();
                }
            }
        });
        return uiBinding.getRoot();
    }
}
