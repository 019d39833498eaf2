/*
 * Lets the signed-in user change the phone number stored on the shared session user. onCreateView
 * inflates the layout once and binds each required view, or throws an exception naming the first
 * view it cannot find. initListeners then fills the field with the current number and wires up the
 * buttons. Requesting a code first asks the service whether the number is already taken, and only
 * after that answer asks for a code. The confirm button sends the code and number to resetMobile
 * and, on success, writes the new number into the session; the pending availability check is kept
 * in mobileCheck so that onDestroy can dispose it.
 */
package cn.valrera.view.user;

import android.os.Bundle;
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
import app.ui.binding.FragmentUserMobileBinding;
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

public class UserMobileFragment extends BaseFragment {
    /**
     * The service and the session are fetched once, when the fragment instance is constructed;
     * every request and every comparison with the stored number goes through these two fields.
     */
    public SealService userRepository = ApiClient.getInstance().getSealService();
    public AppState userSession = CloudSeal.instance.getAppState();
    /**
     * Built on the first onCreateView call and kept afterwards, so recreating the view returns the
     * same root with the same listeners instead of inflating again.
     */
    public FragmentUserMobileBinding uiBinding;
    /** The latest check of a new number, disposed when the fragment is destroyed. */
    public RequestObserver<RestResult> mobileCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (uiBinding == null) {
            // 显式内联视图绑定
            View rootView = inflater.inflate(R.layout.fragment_user_mobile, null, false);
            // rootViewId always holds the id of the view being looked up next, so when a lookup
            // returns null the exception below names exactly that view; for example, if the
            // toolbar is found but the ok button is missing, it is btn_user_mobile_ok.
            int rootViewId = R.id.actionbar;
            View toolbarView = ViewBinder.findChildViewById(rootView, R.id.actionbar);
            if (toolbarView != null) {
                ActionBarBinding toolbarBinding = ActionBarBinding.bind(toolbarView);
                rootViewId = R.id.btn_user_mobile_identifyingcode;
                ImageButton identifyingCodeButton = (ImageButton) ViewBinder.findChildViewById(rootView, R.id.btn_user_mobile_identifyingcode);
                if (identifyingCodeButton != null) {
                    rootViewId = R.id.btn_user_mobile_ok;
                    ImageButton okButton = (ImageButton) ViewBinder.findChildViewById(rootView, R.id.btn_user_mobile_ok);
                    if (okButton != null) {
                        rootViewId = R.id.edit_user_mobile;
                        EditText mobileEditText = (EditText) ViewBinder.findChildViewById(rootView, R.id.edit_user_mobile);
                        if (mobileEditText != null) {
                            rootViewId = R.id.edit_user_mobile_identifyingcode;
                            EditText identifyingCodeEditText = (EditText) ViewBinder.findChildViewById(rootView, R.id.edit_user_mobile_identifyingcode);
                            if (identifyingCodeEditText != null) {
                                rootViewId = R.id.iv_user_mobile_identifyingcode;
                                ImageView identifyingCodeImage = (ImageView) ViewBinder.findChildViewById(rootView, R.id.iv_user_mobile_identifyingcode);
                                if (identifyingCodeImage != null) {
                                    // Reached only when all six lookups succeed; the root is cast
                                    // to ConstraintLayout, so the layout's top element has to be
                                    // one or the cast throws.
                                    uiBinding = new FragmentUserMobileBinding(
                                            (ConstraintLayout) rootView,
                                            toolbarBinding,
                                            identifyingCodeButton,
                                            okButton,
                                            mobileEditText,
                                            identifyingCodeEditText,
                                            identifyingCodeImage
                                    );
                                    // 初始化，设置按钮的监听器
                                    return initListeners();
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup returned null; getResourceName turns the remembered id into
            // its resource name for the message.
            String missingId = rootView.getResources().getResourceName(rootViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // 视图已经存在，直接返回
            return uiBinding.getRoot();
        }
    }

    // 将监听器设置放到单独的方法中
    private View initListeners() {
        // 设置页面标题
        TextView titleView = (TextView) ((ActionBarBinding) uiBinding.actionBar).titleText;
        titleView.setText("身份信息修改");

        // 设置返回上级页面的监听器
        ((ImageButton) ((ActionBarBinding) uiBinding.actionBar).backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigateUp();
            }
        });

        // PhoneInput填充原手机号码
        EditText phoneInputField = (EditText) uiBinding.mobileInput;
        // Shows the current number as the starting text; the code handler and the confirm handler
        // both compare the field against this same stored value to detect an unchanged number.
        phoneInputField.setText(userSession.user.getUserMobile());

        // 设置生成验证码的按钮
        ((ImageButton) uiBinding.identifyingCodeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ((EditText) uiBinding.mobileInput).getText().toString();
                // The checks run in order: empty input, then an unchanged number, then the network
                // check. The comparison is an exact String.equals with no trimming, so the stored
                // number with a leading space counts as a new number.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils2.showToastRes(R.string.msg_mobile_can_not_empty);
                } else {
                    if (phone.equals(userSession.user.getUserMobile())) {
                        ToastUtils2.showToast(getActivity(), "你没有修改手机号码!");
                    } else {
                        // 1. 先检测输入的手机号码是否被用过
                        userRepository.getUserByMobile(phone)
                                .subscribeOn(IoScheduler.IO)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(mobileCheck = new RequestObserver<RestResult>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // super.onError runs before ErrorHandler reports the
                                        // failure; no code request is made on this path.
                                        ErrorHandler.handleError(e);
                                    }

                                    @Override
                                    public void onNext(RestResult resource) {
                                        // A result code of 1 from getUserByMobile means the number
                                        // already belongs to a user, so the flow stops with a
                                        // prompt; any other code is treated as a free number and
                                        // leads to the code request.
                                        if (resource.getResultCode() == 1) {
                                            // 提示使用另外一个未使用的手机号
                                            ToastUtils2.showToast(getActivity(),
                                                    getString(R.string.msg_unused_mobile));
                                        } else {
                                            // 2. 给这个号码发送验证码
                                            String mobile = ((EditText) uiBinding.mobileInput).getText().toString();
                                            // This runs only inside the check's result path, so a
                                            // code is never requested before the availability
                                            // check answers. The callback receives the fragment.
                                            userRepository.getVerifyingCode(mobile)
                                            .subscribeOn(IoScheduler.IO)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new VerifyCodeCallback(UserMobileFragment.this));
                                        }
                                    }
                                });
                    }
                }
            }
        });

        // 设置确认修改按钮
        ((ImageButton) uiBinding.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1. Verify the phone
                String mobile = ((EditText) uiBinding.mobileInput).getText().toString();
                // The confirm handler repeats the empty-input and unchanged-number checks itself,
                // because the field can still be edited after a code was requested.
                if (StringUtils.isEmpty(mobile)) {
                    ToastUtils2.showToast(getActivity(), "用户手机不能为空!");
                    return;
                }

                if (mobile.equals(userSession.user.getUserMobile())) {
                    ToastUtils2.showToast(getActivity(), "你没有修改手机号码!");
                    return;
                }

                // 2. Verify the code is not empty
                String identifyingCode = ((EditText) uiBinding.identifyingCodeInput).getText().toString();
                // The code is only checked for being non-empty; nothing here requires that the
                // code button was pressed, and whether the code fits the number is decided by the
                // resetMobile answer.
                if (StringUtils.isEmpty(identifyingCode)) {
                    ToastUtils2.showToast(getActivity(), "你还没有输入验证码!");
                } else {
                    userRepository.resetMobile(identifyingCode, mobile)
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ErrorHandler.handleError(e);
                                }

                                @Override
                                public void onNext(RestResult resource) {
                                    // For resetMobile, a result code of 1 means success; any other
                                    // code shows the server's resultMessage and leaves the session
                                    // number unchanged.
                                    if (resource.getResultCode() == 1) {
                                        ToastUtils2.showToastRes(R.string.msg_update_mobile_success);
                                        // The session is updated only after the server confirms,
                                        // so from then on the unchanged-number checks in both
                                        // handlers compare against the new number.
                                        userSession.user.setUserMobile(mobile);
                                        // The user may have left the screen already.
                                        if (isAdded()) {
                                            Navigation.findNavController(uiBinding.getRoot()).navigateUp();
                                        }
                                    } else {
                                        ToastUtils2.showToast(getActivity(), resource.getResultMessage());
                                    }
                                }
                            });
                }
            }
        });
        return uiBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Its answer would look up the screen's strings on a fragment that is gone.
        if (mobileCheck != null) {
            // Only the availability check is disposed here; code requests and resetMobile requests
            // are not held in any field and are not disposed by this method.
            mobileCheck.disposable.dispose();
        }
    }
}
