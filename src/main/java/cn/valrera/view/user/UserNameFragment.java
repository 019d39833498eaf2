/*
 * Lets the user change the name stored on the shared session user. onCreateView inflates the
 * layout once and binds the toolbar, the confirm button and the input, or throws with the id of
 * the first missing view; initListeners then fills the input with the current name and wires up
 * the buttons. On confirm, the new name is written into the session user before the whole user
 * object is sent to updateUser. originalUserName is used to put the previous name back if the
 * request fails.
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

import app.api.ApiClient;
import app.api.SealService;
import app.ui2.BaseFragment;
import app.ui.binding.ToolbarInputBinding;
import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import common.ToastUtils2;
import net.RequestObserver;
import rx.IoScheduler;
import seal.StringUtils;
import ui.ActionBarBinding;
import util.ErrorHandler;
import util.ViewBinder;
import androidx.navigation.Navigation;
import schedulers.AndroidSchedulers;

public class UserNameFragment extends BaseFragment {

    public ToolbarInputBinding uiBinding;
    public SealService userRepository = ApiClient.getInstance().getSealService();
    public AppState userSession = CloudSeal.instance.getAppState();
    /**
     * The last name known to be stored on the server, used for rollback; it stays null until the
     * first confirm tap, and after that it changes only on a successful update.
     */
    public String originalUserName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (uiBinding == null) {
            // 显式内联视图绑定
            View rootView = inflater.inflate(R.layout.fragment_user_name, null, false);
            // rootViewId tracks the id being looked up next, so the exception names the first view
            // that was not found; for example, it is edit_user_name when the toolbar and the
            // button exist but the input does not.
            int rootViewId = R.id.actionbar;
            View toolbarView = ViewBinder.findChildViewById(rootView, R.id.actionbar);
            if (toolbarView != null) {
                ActionBarBinding toolbarBinding = ActionBarBinding.bind(toolbarView);
                rootViewId = R.id.btn_user_name_ok;
                ImageButton okButton = (ImageButton) ViewBinder.findChildViewById(rootView, R.id.btn_user_name_ok);
                if (okButton != null) {
                    rootViewId = R.id.edit_user_name;
                    EditText nameEditText = (EditText) ViewBinder.findChildViewById(rootView, R.id.edit_user_name);
                    if (nameEditText != null) {
                        uiBinding = new ToolbarInputBinding(
                                (ConstraintLayout) rootView,
                                toolbarBinding,
                                okButton,
                                nameEditText,
                                0x1 * 0x1
                        );
                        // 初始化，设置按钮的监听器
                        return initListeners();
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
        // 设置真实姓名修改页面的标题
        TextView titleView = (TextView) uiBinding.actionBar.titleText;
        titleView.setText("身份信息修改");

        // 设置返回上级页面的监听器
        ((ImageButton) uiBinding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigateUp();
            }
        });

        // 名称输入框填充原有真实姓名
        EditText userNameEditText = (EditText) uiBinding.inputField;
        // The field starts with the session's current name; an unchanged name is not rejected and
        // is still sent to the server.
        userNameEditText.setText(userSession.user.getUserName());

        // 设置确认修改按钮的监听器
        uiBinding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查新名称是否为空
                String newName = uiBinding.inputField.getText().toString();
                if (StringUtils.isEmpty(newName)) {
                    ToastUtils2.showToastRes(R.string.msg_name_can_not_empty);
                    return;
                }

                // 保存请求之前原始的用户名称
                if (originalUserName == null) {
                    originalUserName = userSession.user.getUserName();
                }
                // 设置为新的名称
                userSession.user.setUserName(newName);

                // 调用后台修改用户姓名
                userRepository.updateUser(userSession.user)
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ErrorHandler.handleError(e);
                                // 修改失败，设置为原来的用户名称
                                userSession.user.setUserName(originalUserName);
                            }

                            @Override
                            public void onNext(RestResult resource) {
                                if (resource.getResultCode() == 1) {
                                    // After a success the new name becomes the rollback value, so
                                    // a later failed change returns to it rather than to the name
                                    // shown when the screen opened.
                                    originalUserName = newName;
                                    // 返回上级页面
                                    ToastUtils2.showToastRes(R.string.msg_update_name_success);
                                    Navigation.findNavController(uiBinding.getRoot()).navigateUp();
                                } else {
                                    ToastUtils2.showToast(getActivity(), resource.getResultMessage());
                                    // 修改失败，设置为原来的用户名称
                                    userSession.user.setUserName(originalUserName);
                                }
                            }
                        });
            }
        });
        return uiBinding.getRoot();
    }
}
