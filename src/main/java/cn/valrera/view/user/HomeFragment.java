/*
 * Shows the seal terminal home screen and gates the actions it offers: stamping, authorizing,
 * checking and querying seals. onCreateView builds the view binding by hand once, wires the click
 * handlers and, on every call, observes battery state and registers with EventBus. Connection,
 * material, authorization and lock events then redraw the widgets from the static AppState fields
 * and from sessionState, which this class also writes back. Many handlers dereference
 * layoutBinding, so they depend on onCreateView having run first. Registration is undone only in
 * onDestroy, not when the view goes away.
 */
package cn.valrera.view.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Observer;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.api.ApiClient;
import app.api.SealService;
import app.api.SmsService;

import app.ui2.BaseFragment;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.WebActivity;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.basic.SealSetting;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.model.basic.TerminalMaterial;
import cn.valrera.model.msg.TemplateParam;
import cn.valrera.model.run.TerminalState;
import cn.valrera.proxy.base.RestResult;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import common.AppState;
import common.ToastUtils2;

import databinding.FragmentHomeBinding;

import app.seal.device.PrinterFrameBuilder;

import event.AuthorizedEvent;
import event.LockSwitchEvent;
import event.MaterialEvent;
import event.ConnectSuccessEvent;
import event.DisconnectEvent;

import feature.FeatureFlags;

import util.ErrorHandler;
import util.ViewBinder;

import net.RequestObserver;

import tools.ResourceUtils;

import app.ui.MaskGenerator;
import app.ui.PlayAffixVideoFragment;

import seal.JsonUtils;
import seal.PrefUtils;
import seal.StringUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

/**
 * Publishes itself through AppState.homeFragment and keeps its binding across view recreation. The
 * event handlers and onResume write to layoutBinding without a null check, so they rely on it
 * having been built.
 */
public class HomeFragment extends BaseFragment {
    /**
     * 印油是否提示过一次
     */
    public static boolean materialWarned;

    /**
     * Created only the first time onCreateView runs. Later calls find it non-null and return the
     * same root view without wiring the listeners again.
     */
    public FragmentHomeBinding layoutBinding;
    /**
     * Wall-clock time in milliseconds of the last counted tap on the seal image. It is compared
     * with the next tap to enforce the 300 ms spacing of the ten-tap lock gesture.
     */
    public long lastClickTime;
    /**
     * Used only to send the low-material notice from loadMaterial.
     */
    public SmsService printService;
    /**
     * Used for every terminal, seal, authorization, setting and material request made here.
     */
    public SealService sealApi;
    /**
     * App-wide state shared with other screens. This class reads user and location from it and
     * replaces sealSetting after each successful setting fetch.
     */
    public AppState sessionState;
    /**
     * Stays true until showSealInfo first runs. The refresh paths redraw the seal picture and name
     * only while it is still true.
     */
    public boolean firstLoad = true;
    /**
     * Number of consecutive qualifying taps on the seal image. Any tap that fails a check, or
     * comes more than 300 ms after the previous one, sets it back to 0.
     */
    public int clickCount;
    /**
     * Set once a low-battery warning has been shown, so each fragment instance warns at most once.
     * A reading of exactly 0 shows the low icon but does not set it.
     */
    public boolean batteryWarned = false;

    public HomeFragment() {
        // Runs at construction, so ApiClient and CloudSeal.instance must already be
        // initialised by then.
        printService = ApiClient.getInstance().getSmsService();
        sealApi = ApiClient.getInstance().getSealService();
        sessionState = CloudSeal.instance.getAppState();
        clickCount = 0;
        // The static reference is overwritten by each new instance, so it always points at the
        // most recently constructed fragment.
        AppState.homeFragment = this;
    }

    /**
     * The binding and listeners are set up only on the first call. The battery observer and the
     * EventBus check run on every call, because the observer is tied to the current view
     * lifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutBinding == null) {
            // Inflating with a null parent means the root's layout params are not resolved against
            // container.
            View rootView = inflater.inflate(R.layout.fragment_home, null, false);
            // Holds the id being looked up at each step. After a break, it names the first view
            // that was not found, for the exception below.
            int missingId;
            // Each lookup leaves this labelled block at the first null result, so layoutBinding
            // stays null unless every view is present.
            findViews:
            {
                // The lookups run in a fixed order, so when several views are absent only the
                // first one found missing is reported.
                missingId = R.id.bg_home_affix;
                ConstraintLayout bgHomeAffix = (ConstraintLayout) ViewBinder.findChildViewById(rootView, missingId);
                if (bgHomeAffix == null) break findViews;
                missingId = R.id.bg_home_authorize;
                ConstraintLayout bgHomeAuthorize = (ConstraintLayout) ViewBinder.findChildViewById(rootView, missingId);
                if (bgHomeAuthorize == null) break findViews;
                missingId = R.id.bg_home_check;
                ConstraintLayout bgHomeCheck = (ConstraintLayout) ViewBinder.findChildViewById(rootView, missingId);
                if (bgHomeCheck == null) break findViews;
                missingId = R.id.bg_home_query;
                ConstraintLayout bgHomeQuery = (ConstraintLayout) ViewBinder.findChildViewById(rootView, missingId);
                if (bgHomeQuery == null) break findViews;
                missingId = R.id.btn_home_affix;
                ImageButton btnHomeAffix = (ImageButton) ViewBinder.findChildViewById(rootView, missingId);
                if (btnHomeAffix == null) break findViews;
                missingId = R.id.btn_home_authorize;
                ImageButton btnHomeAuthorize = (ImageButton) ViewBinder.findChildViewById(rootView, missingId);
                if (btnHomeAuthorize == null) break findViews;
                missingId = R.id.btn_home_check;
                ImageButton btnHomeCheck = (ImageButton) ViewBinder.findChildViewById(rootView, missingId);
                if (btnHomeCheck == null) break findViews;
                missingId = R.id.btn_home_query;
                ImageButton btnHomeQuery = (ImageButton) ViewBinder.findChildViewById(rootView, missingId);
                if (btnHomeQuery == null) break findViews;
                missingId = R.id.guidelineh1;
                Guideline guidelineh1 = (Guideline) ViewBinder.findChildViewById(rootView, missingId);
                if (guidelineh1 == null) break findViews;
                missingId = R.id.guidelineh2;
                Guideline guidelineh2 = (Guideline) ViewBinder.findChildViewById(rootView, missingId);
                if (guidelineh2 == null) break findViews;
                missingId = R.id.guidelineh3;
                Guideline guidelineh3 = (Guideline) ViewBinder.findChildViewById(rootView, missingId);
                if (guidelineh3 == null) break findViews;
                missingId = R.id.guidelineh4;
                Guideline guidelineh4 = (Guideline) ViewBinder.findChildViewById(rootView, missingId);
                if (guidelineh4 == null) break findViews;
                missingId = R.id.guidelinev1;
                Guideline guidelinev1 = (Guideline) ViewBinder.findChildViewById(rootView, missingId);
                if (guidelinev1 == null) break findViews;
                missingId = R.id.guidelinev2;
                Guideline guidelinev2 = (Guideline) ViewBinder.findChildViewById(rootView, missingId);
                if (guidelinev2 == null) break findViews;
                missingId = R.id.home_contraint_top;
                ConstraintLayout homeContraintTop = (ConstraintLayout) ViewBinder.findChildViewById(rootView, missingId);
                if (homeContraintTop == null) break findViews;
                missingId = R.id.ibHelpAffix;
                ImageButton ibHelpAffix = (ImageButton) ViewBinder.findChildViewById(rootView, missingId);
                if (ibHelpAffix == null) break findViews;
                missingId = R.id.ibHelpAuthorize;
                ImageButton ibHelpAuthorize = (ImageButton) ViewBinder.findChildViewById(rootView, missingId);
                if (ibHelpAuthorize == null) break findViews;
                missingId = R.id.ibHelpCheck;
                ImageButton ibHelpCheck = (ImageButton) ViewBinder.findChildViewById(rootView, missingId);
                if (ibHelpCheck == null) break findViews;
                missingId = R.id.ibHelpQuery;
                ImageButton ibHelpQuery = (ImageButton) ViewBinder.findChildViewById(rootView, missingId);
                if (ibHelpQuery == null) break findViews;
                missingId = R.id.ib_home_user_type;
                ImageView ibHomeUserType = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ibHomeUserType == null) break findViews;
                missingId = R.id.iv_home_authorize_info;
                ImageView ivHomeAuthorizeInfo = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivHomeAuthorizeInfo == null) break findViews;
                missingId = R.id.iv_home_battery;
                ImageView ivHomeBattery = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivHomeBattery == null) break findViews;
                missingId = R.id.iv_home_material_remain;
                ImageView ivHomeMaterialRemain = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivHomeMaterialRemain == null) break findViews;
                missingId = R.id.iv_home_seal_image;
                ImageView ivHomeSealImage = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivHomeSealImage == null) break findViews;
                missingId = R.id.iv_home_unconnected_connect;
                ImageView ivHomeUnconnectedConnect = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivHomeUnconnectedConnect == null) break findViews;
                missingId = R.id.iv_home_unconnected_network;
                ImageView ivHomeUnconnectedNetwork = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivHomeUnconnectedNetwork == null) break findViews;
                missingId = R.id.iv_home_unconnected_shortcut;
                ImageView ivHomeUnconnectedShortcut = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivHomeUnconnectedShortcut == null) break findViews;
                missingId = R.id.iv_home_user_image;
                ImageView ivHomeUserImage = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivHomeUserImage == null) break findViews;
                missingId = R.id.iv_lock;
                ImageView ivLock = (ImageView) ViewBinder.findChildViewById(rootView, missingId);
                if (ivLock == null) break findViews;
                missingId = R.id.layout_home_authorize_info;
                ConstraintLayout layoutHomeAuthorizeInfo = (ConstraintLayout) ViewBinder.findChildViewById(rootView, missingId);
                if (layoutHomeAuthorizeInfo == null) break findViews;
                missingId = R.id.layout_home_battery_info;
                ConstraintLayout layoutHomeBatteryInfo = (ConstraintLayout) ViewBinder.findChildViewById(rootView, missingId);
                if (layoutHomeBatteryInfo == null) break findViews;
                missingId = R.id.layout_home_material_remain;
                ConstraintLayout layoutHomeMaterialRemain = (ConstraintLayout) ViewBinder.findChildViewById(rootView, missingId);
                if (layoutHomeMaterialRemain == null) break findViews;
                missingId = R.id.tv_home_authorize_info;
                TextView tvHomeAuthorizeInfo = (TextView) ViewBinder.findChildViewById(rootView, missingId);
                if (tvHomeAuthorizeInfo == null) break findViews;
                missingId = R.id.tv_home_battery;
                TextView tvHomeBattery = (TextView) ViewBinder.findChildViewById(rootView, missingId);
                if (tvHomeBattery == null) break findViews;
                missingId = R.id.tv_home_material_remain;
                TextView tvHomeMaterialRemain = (TextView) ViewBinder.findChildViewById(rootView, missingId);
                if (tvHomeMaterialRemain == null) break findViews;
                missingId = R.id.tv_home_seal_name;
                TextView tvHomeSealName = (TextView) ViewBinder.findChildViewById(rootView, missingId);
                if (tvHomeSealName == null) break findViews;
                missingId = R.id.tv_home_unconnected_connected;
                TextView tvHomeUnconnectedConnected = (TextView) ViewBinder.findChildViewById(rootView, missingId);
                if (tvHomeUnconnectedConnected == null) break findViews;
                missingId = R.id.tv_home_unconnected_info;
                TextView tvHomeUnconnectedInfo = (TextView) ViewBinder.findChildViewById(rootView, missingId);
                if (tvHomeUnconnectedInfo == null) break findViews;
                missingId = R.id.tv_home_user_name;
                TextView tvHomeUserName = (TextView) ViewBinder.findChildViewById(rootView, missingId);
                if (tvHomeUserName == null) break findViews;

                // Reached only when every lookup succeeded. The root is cast to ConstraintLayout,
                // so a layout with another root type fails here with a ClassCastException.
                layoutBinding = new FragmentHomeBinding((ConstraintLayout) rootView, bgHomeAffix,
                        bgHomeAuthorize, bgHomeCheck, bgHomeQuery, btnHomeAffix,
                        btnHomeAuthorize, btnHomeCheck, btnHomeQuery, guidelineh1,
                        guidelineh2, guidelineh3, guidelineh4,
                        guidelinev1, guidelinev2, homeContraintTop,
                        ibHelpAffix, ibHelpAuthorize, ibHelpCheck, ibHelpQuery,
                        ibHomeUserType, ivHomeAuthorizeInfo, ivHomeBattery, ivHomeMaterialRemain, ivHomeSealImage,
                        ivHomeUnconnectedConnect, ivHomeUnconnectedNetwork, ivHomeUnconnectedShortcut, ivHomeUserImage, ivLock,
                        layoutHomeAuthorizeInfo, layoutHomeBatteryInfo, layoutHomeMaterialRemain, tvHomeAuthorizeInfo,
                        tvHomeBattery, tvHomeMaterialRemain, tvHomeSealName, tvHomeUnconnectedConnected, tvHomeUnconnectedInfo,
                        tvHomeUserName);
            }
            if (layoutBinding == null) {
                // 布局中缺少必需的控件
                String resourceName = rootView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            // Hidden gesture: ten quick taps on the seal picture, made by the owner or manager of
            // the first seal, reveal the lock icon. For example, taps at 0, 250, 500 ms and so on
            // count up to ten. A tap 400 ms after the previous one resets the count without being
            // counted itself, so the following tap starts again at 1.
            layoutBinding.ivHomeSealImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the lock icon is visible, further taps do nothing except keep the
                    // counter at 0.
                    if (layoutBinding.ivLock.getVisibility() == View.VISIBLE) {
                        clickCount = 0;
                        return;
                    }
                    TerminalInfo terminalInfo = AppState.terminalInfo;
                    if (terminalInfo == null) {
                        clickCount = 0;
                        return;
                    }
                    SealInfo[] sealInfos = terminalInfo.getSealInfos();
                    if (sealInfos == null || sealInfos.length == 0) {
                        clickCount = 0;
                        return;
                    }
                    // Only the first seal of the terminal is considered, as elsewhere in this
                    // class.
                    Long sealOwnerUserId = sealInfos[0].getSealOwnerUserId();
                    Long manageUserId = sealInfos[0].getManageUserId();
                    // && binds tighter than ||, so matching either the owner id or the manager id
                    // is enough. Both comparisons need sessionState.user to be non-null.
                    if (sealOwnerUserId != null && sealOwnerUserId.equals(sessionState.user.getUserId())
                            || manageUserId != null && manageUserId.equals(sessionState.user.getUserId())) {
                        // The first tap has no earlier time to compare with, so it is always
                        // counted.
                        if (clickCount > 0) {
                            long newTime = System.currentTimeMillis();
                            // The gap must be at most 300 ms. A tap exactly 300 ms later still
                            // counts.
                            if (newTime - lastClickTime > 300) {
                                clickCount = 0;
                                return;
                            }
                        }
                        clickCount++;
                        lastClickTime = System.currentTimeMillis();
                        // This branch runs only once, because the lock icon becomes visible and
                        // the next tap returns early.
                        if (clickCount >= 10) {
                            layoutBinding.ivLock.setImageResource(R.drawable.ic_lock);
                            // Tag 1 marks locked and tag 0 marks unlocked. The tag is set before
                            // the listener is attached, so the int cast below always finds a
                            // value.
                            layoutBinding.ivLock.setTag(1); // 初始是锁定状态
                            layoutBinding.ivLock.setVisibility(View.VISIBLE);
                            layoutBinding.ivLock.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // From the locked state, the user must confirm the unlock
                                    // prompt before the frame is sent. The icon and tag change
                                    // only later, in switchResult, when the device reports the
                                    // outcome.
                                    if ((int) layoutBinding.ivLock.getTag() == 1) {
                                        AlertDialog.Builder builder = ToastUtils2.buildDialog(getContext(), getString(R.string.msg_unlock));
                                        builder.setPositiveButton(R.string.text_dialog_positive_btn, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Reads AppState.terminalInfo when the button is
                                                // pressed, so a terminal must still be connected at
                                                // that point.
                                                ToastUtils2.sendCommand(PrinterFrameBuilder.buildFrameF2(AppState.terminalInfo.getTerminalCode(), true));
                                            }
                                        });
                                        builder.setNegativeButton(R.string.text_dialog_negative_btn, null);
                                        builder.show();
                                    } else {
                                        // From the unlocked state, the false frame is sent at once
                                        // with no confirmation. Here too the icon changes only
                                        // when switchResult receives success.
                                        ToastUtils2.sendCommand(PrinterFrameBuilder.buildFrameF2(AppState.terminalInfo.getTerminalCode(), false));
                                    }
                                }
                            });
                        }
                    } else {
                        clickCount = 0;
                    }
                }
            });
            // Switches the main activity's bottom navigation to the terminals tab, so the user can
            // connect a device. This needs AppState.mainActivity and its binding to be set.
            layoutBinding.ivHomeUnconnectedShortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomNavigationView bottomNav = (BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav;
                    bottomNav.setSelectedItemId(R.id.navigation_terminals);
                }
            });

            // The four help buttons each open a fixed video address in WebActivity. They differ
            // only in the address.
            layoutBinding.ibHelpAffix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://video.example/help/affix.mp4";
                    WebActivity.open(getActivity(), url);
                }
            });
            layoutBinding.ibHelpCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://video.example/help/verification.mp4";
                    WebActivity.open(getActivity(), url);
                }
            });
            layoutBinding.ibHelpAuthorize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://video.example/help/authorize.mp4";
                    WebActivity.open(getActivity(), url);
                }
            });
            layoutBinding.ibHelpQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://video.example/help/query.mp4";
                    WebActivity.open(getActivity(), url);
                }
            });
            // Stamping is gated in a fixed order: location permission, then camera and storage
            // when the authorization demands them, then the asynchronous network check, then the
            // device and state checks inside its callback.
            layoutBinding.btnHomeAffix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the location permission is missing, the tap only requests it and
                    // returns. onGranted is empty, so the user must tap again after granting.
                    if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                        PermissionUtils permissionRequest = PermissionUtils.permission(permissions);
                        permissionRequest.callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onDenied() {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("该功能需要定位权限")
                                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PermissionUtils.launchAppDetailsSettings();
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            }

                            @Override
                            public void onGranted() {

                            }
                        });
                        // After a denial, the dialog offers the app settings screen as the way to
                        // grant the permission.
                        permissionRequest.request();
                        return;
                    }
                    // Camera and storage are required only when getIsFileShotBefore or
                    // getIsFileShotAfter is positive on the current authorization. With no
                    // authorization loaded, this step is skipped.
                    if (AppState.sealAuthorize != null && ((AppState.sealAuthorize.getIsFileShotBefore() != null && AppState.sealAuthorize.getIsFileShotBefore() > 0)
                            || (AppState.sealAuthorize.getIsFileShotAfter() != null && AppState.sealAuthorize.getIsFileShotAfter() > 0))) {
                        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            PermissionUtils permissionRequest = PermissionUtils.permission(permissions);
                            permissionRequest.callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onDenied() {
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage("该功能需要相机和存储权限")
                                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PermissionUtils.launchAppDetailsSettings();
                                                }
                                            })
                                            .setNegativeButton("取消", null)
                                            .show();
                                }

                                @Override
                                public void onGranted() {

                                }
                            });
                            permissionRequest.request();
                            return;
                        }
                    }
                    // Every check below runs only after the network probe reports back, so the
                    // state it reads is the state at that moment, not at the tap.
                    Utils.Consumer<Boolean> networkCallback = new Utils.Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            // The unboxing assumes the probe always delivers a non-null Boolean.
                            if (!aBoolean) {
                                ToastUtils2.showMessageRes(R.string.msg_network_is_not_available);
                                return;
                            }
                            if (AppState.terminalInfo == null) {
                                // isInSeal is cleared on the two failures that mean no stamping
                                // session can exist: no terminal and no bound seal.
                                AppState.isInSeal = false;
                                ToastUtils2.showMessage(getActivity(), "没有与设备建立连接或者终端没有备案!");
                                return;
                            }
                            // With the lock icon showing, tag 0 means unlocked. Stamping is
                            // refused until the user locks again, and the message asks for that.
                            if (layoutBinding.ivLock.getVisibility() == View.VISIBLE && (int) layoutBinding.ivLock.getTag() == 0) {
                                ToastUtils.showShort(ResourceUtils.getString(R.string.msg_please_lock));
                                return;
                            }
                            // A length of 0 and a null array are treated alike: both mean no seal
                            // is bound.
                            if (AppState.terminalInfo.getSealInfos() == null || AppState.terminalInfo.getSealInfos().length <= 0) {
                                AppState.isInSeal = false;
                                ToastUtils2.showMessage(getActivity(), "设备还没有绑定印章，无法盖章!");
                                return;
                            }
                            if (AppState.isInSeal) {
                                ToastUtils2.showMessage(getActivity(), "正在盖章过程中，无法继续盖章!");
                                return;
                            }
                            // An empty material code means no ink cartridge is known. loadMaterial
                            // sets it to "" whenever a lookup fails.
                            if (StringUtils.isEmpty(AppState.materialCode)) {
                                ToastUtils2.showMessage(getActivity(), getString(R.string.msg_material_not_detected));
                                return;
                            }
                            // The check reads back the label that updateMaterialCount wrote. With
                            // flag (4, 4) set, the label holds a status word; otherwise it holds
                            // the count as digits. For example, a count of -1 is shown as "-1",
                            // and parseInt gives -1, so stamping is refused. Both methods must see
                            // the same flag value.
                            if (FeatureFlags.checkFlag(4, 4)) {
                                //如果判断没有印油类型了
                                if (layoutBinding.tvHomeMaterialRemain.getText().toString().equals("印油无效")) {
                                    ToastUtils2.showMessage(getActivity(), "印油无效，无法盖章!");
                                    return;
                                }
                            } else {
                                //如果判断不了印油就用次数判断
                                if (Integer.parseInt(layoutBinding.tvHomeMaterialRemain.getText().toString()) <= 0) {
                                    ToastUtils2.showMessage(getActivity(), "印油无效，无法盖章!");
                                    return;
                                }
                            }
                            // These two flags are set elsewhere. Each one blocks a new stamp while
                            // its state is active.
                            if (AppState.affixSubmitting) {
                                ToastUtils2.showMessage(getActivity(), "正在提交盖章授权信息，无法继续盖章!");
                                return;
                            }
                            if (AppState.terminalNotReady) {
                                ToastUtils2.showMessage(getActivity(), "终端还未准备好，无法盖章！");
                                return;
                            }
                            // Without a first location fix, the user may still go ahead; the stamp
                            // is then recorded with no position.
                            if (sessionState.location == null) {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("首次定位还没有成功，无法记录盖章位置，是否继续?")
                                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startAffix();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .show();
                            } else {
                                startAffix();
                            }
                        }
                    };
                    // The tap handler returns at once, and the callback above decides whether
                    // stamping starts.
                    NetworkUtils.isAvailableByDnsAsync("", networkCallback);
                }
            });
            // Opens the seal picker with the authorize operation. Navigation errors, for example
            // when the current destination has no route to seal_select, are printed and ignored.
            layoutBinding.btnHomeAuthorize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 授权
                    Bundle args = new Bundle();
                    args.putString("title", "印章授权");
                    args.putString("nextOperation", "授权");
                    try {
                        Navigation.findNavController(layoutBinding.getRoot()).navigate(R.id.seal_select, args, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Checking uses the same location-permission gate as stamping, then requires a
            // connected terminal. It does not look at the lock, the material or the authorization.
            layoutBinding.btnHomeCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                        PermissionUtils permissionRequest = PermissionUtils.permission(permissions);
                        permissionRequest.callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onDenied() {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("该功能需要定位权限")
                                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PermissionUtils.launchAppDetailsSettings();
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            }

                            @Override
                            public void onGranted() {

                            }
                        });
                        permissionRequest.request();
                        return;
                    }
                    // A null terminal blocks the check before the location dialog can appear.
                    if (AppState.terminalInfo == null) {
                        ToastUtils2.showMessage(getActivity(), "无法核验，没有与终端建立连接或者终端没有备案!");
                        return;
                    }
                    if (sessionState.location == null) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("首次定位还没有成功，无法记录盖章位置，是否继续?")
                                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both branches perform the same navigation. The only
                                        // difference is the confirmation shown when location is
                                        // unknown.
                                        ActionOnlyNavDirections navAction = new ActionOnlyNavDirections(R.id.action_to_check_preview);
                                        NavHostFragment.findNavController(HomeFragment.this).navigate(navAction);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    } else {
                        ActionOnlyNavDirections navAction = new ActionOnlyNavDirections(R.id.action_to_check_preview);
                        NavHostFragment.findNavController(HomeFragment.this).navigate(navAction);
                    }
                }
            });
            // Fetches the seals related to the current user, then passes them to the picker as a
            // Serializable array under "sealInfos".
            layoutBinding.btnHomeQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sealApi.getSealInfoRelated(sessionState.user.getUserId())
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onSuccess(RestResult result) {
                                    // A result code of 1 is treated as success throughout this
                                    // class. Any other code shows the server message and does not
                                    // navigate.
                                    if (result.getResultCode() == 1) {
                                        SealInfo[] sealInfos = (SealInfo[]) JsonUtils.fromJson(result.getData(), SealInfo[].class);
                                        // 查询

                                        Bundle args = new Bundle();
                                        args.putString("title", "印章查询");
                                        args.putSerializable("sealInfos", sealInfos);
                                        args.putString("nextOperation", "查询");
                                        try {
                                            Navigation.findNavController(layoutBinding.getRoot()).navigate(R.id.seal_select, args, null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtils2.showMessage(getActivity(), "查询相关印章信息失败:" + result.getResultMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // super.onError runs first so the base observer's own handling
                                    // happens, then ErrorHandler reports the failure.
                                    super.onError(e);
                                    ErrorHandler.handle(e);
                                }
                            });
                }
            });

            // Set only when the binding is first built, so later changes to the user name are not
            // shown until the fragment is recreated.
            layoutBinding.tvHomeUserName.setText(sessionState.user.getUserName());
        }

        // Registered on every view creation with the view's lifecycle owner, so each observer is
        // dropped when its view is destroyed. Battery is a fraction between 0 and 1, and negative
        // values mean no reading, which leaves the widgets unchanged.
        AppState.mainActivity.viewModel.terminalState.observe(getViewLifecycleOwner(), new Observer<TerminalState>() {
            @Override
            public void onChanged(TerminalState terminalState) {
                if (terminalState.getBattery() >= 0.0) {
                    //更新电量
                    layoutBinding.ivHomeBattery.setImageResource(R.drawable.new_ic_home_battery_1);
                    // The percentage is truncated, not rounded. For example, 0.956 gives 95 and
                    // the full icon; 0.5 gives 50 and the middle icon; 0.30 gives 30, which is not
                    // above 30, so the low icon shows.
                    if ((int) (terminalState.getBattery() * 100.0) < 90
                            && (int) (terminalState.getBattery() * 100.0) > 30) {
                        layoutBinding.ivHomeBattery.setImageResource(R.drawable.new_ic_home_battery_2);
                    } else if ((int) (terminalState.getBattery() * 100.0) <= 30) {
                        layoutBinding.ivHomeBattery.setImageResource(R.drawable.new_ic_home_battery_3);
                        if (!batteryWarned) {
                            // A reading of 0 % gets the low icon with no warning, so a later low
                            // but non-zero reading can still trigger the warning once.
                            if (terminalState.getBattery() * 100.0 > 0.0) {
                                ToastUtils2.showWarning(getActivity(), getString(R.string.msg_low_power));
                                batteryWarned = true;
                            }
                        }
                    }

                    // The same truncated value is shown as text, so 0.956 reads "95%".
                    layoutBinding.tvHomeBattery.setText((int) (terminalState.getBattery() * 100.0) + "%");
                }

                Log.d("HomeFragment", "观察到MainViewModel变化，刷新视图窗体");
            }
        });

        // The guard stops a second registration when onCreateView runs again. Unregistering
        // happens in onDestroy, so events keep arriving while the view is gone, and the handlers
        // write to the retained binding.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return layoutBinding.getRoot();
    }

    /**
     * Pairs with the registration in onCreateView. This is the only place where the fragment stops
     * receiving EventBus events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replays the current connection and material state through the same handlers the events use,
     * because changes may have happened while this screen was not showing.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 检查当前连接状态
        if (AppState.terminalInfo == null) {
            // The disconnect handler ignores its argument, so passing null is enough here.
            disconnect(null);
        } else {
            // A fresh event wraps the stored terminal. When that terminal lacks a shade URL or
            // seal previews, this triggers a server fetch on every resume.
            connectSuccess(new ConnectSuccessEvent(AppState.terminalInfo));
        }

        // "" marks a failed or cleared lookup and shows the invalid material state. Any other code
        // that passes the emptiness check is fetched again from the server.
        if ("".equals(AppState.materialCode)) {
            updateMaterialCount(-1);
        } else if (!StringUtils.isEmpty(AppState.materialCode)) {
            loadMaterial(AppState.materialCode);
        }
    }

    /**
     * Sets up the screen for a newly connected terminal. If its shade URL, seal list or first
     * preview URL is missing, the full terminal record is fetched first. Otherwise the event's
     * data is used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectSuccess(ConnectSuccessEvent event) {
        // Clearing the previous terminal's authorization first means startAffix cannot accept it.
        // It stays null until updateAuthorize finds an authorization for the new seal.
        AppState.sealAuthorize = null;
        TerminalInfo terminalInfo = event.terminal;

        if (StringUtils.isEmpty(terminalInfo.getTerminalShadeUrl()) || terminalInfo.getSealInfos() == null || terminalInfo.getSealInfos().length == 0
                || StringUtils.isEmpty(terminalInfo.getSealInfos()[0].getPreviewUrl())) {
            sealApi.getTerminalInfoByTerminalCode(terminalInfo.getTerminalCode())
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<RestResult>() {
                        @Override
                        public void onSuccess(RestResult result) {
                            // The reply is dropped if AppState.terminalInfo has become null by the
                            // time it arrives. It is merged into that object, not into
                            // event.terminal.
                            if (result.getResultCode() == 1 && AppState.terminalInfo != null) {
                                TerminalInfo newTerminalInfo = (TerminalInfo) JsonUtils.fromJson(result.getData(), TerminalInfo.class);
                                if (newTerminalInfo != null) {
                                    // The shade URL must be stored before loadTerminalShade, which
                                    // reads it from AppState.terminalInfo. Each successful reply
                                    // starts another shade thread.
                                    AppState.terminalInfo.setTerminalShadeUrl(newTerminalInfo.getTerminalShadeUrl());
                                    loadTerminalShade(HomeFragment.this);
                                    AppState.terminalInfo.setSealInfos(newTerminalInfo.getSealInfos());

                                    // Only the first load draws the seal picture and name. Later
                                    // replies on an instance that already showed a seal keep the
                                    // current display.
                                    if (firstLoad) {
                                        if (AppState.terminalInfo.getSealInfos() != null &&
                                                AppState.terminalInfo.getSealInfos().length > 0) {
                                            SealInfo sealInfo = AppState.terminalInfo.getSealInfos()[0];

                                            showSealInfo(sealInfo);
                                        } else {
                                            layoutBinding.tvHomeSealName.setText(AppState.terminalInfo.getTerminalCode() + "(无印章)");
                                        }
                                    }

                                    // 下面不要判断firstLoad
                                    layoutBinding.tvHomeSealName.setVisibility(View.VISIBLE);
                                    // This is the same array just stored in AppState.terminalInfo.
                                    // When it is empty, the authorization label and the seal
                                    // setting keep their previous values.
                                    SealInfo[] newSealInfos = newTerminalInfo.getSealInfos();
                                    if (newSealInfos != null && newSealInfos.length > 0) {
                                        updateAuthorize(newSealInfos[0]);
                                        // 重写加载印章的设置
                                        sealApi.getSealSetting(newSealInfos[0].getSealId())
                                                .subscribeOn(IoScheduler.IO)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new RequestObserver<RestResult>() {
                                                    @Override
                                                    public void onSuccess(RestResult result) {
                                                        // The settings are replaced only when the result
                                                        // code is 1, so a failed reply keeps the stored
                                                        // setting.
                                                        if (result.getResultCode() == 1) {
                                                            // Replaces the shared seal setting that other
                                                            // screens read from sessionState.
                                                            sessionState.sealSetting = (SealSetting) JsonUtils.fromJson(result.getData(), SealSetting.class);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    });
        } else {
            // This path uses the event's terminal as it is. No server fetch is made, and
            // loadTerminalShade is not called here.
            if (terminalInfo.getSealInfos().length > 0) {
                SealInfo sealInfo = terminalInfo.getSealInfos()[0];
                showSealInfo(sealInfo);
                // The authorization and the setting are fetched for the first seal, matching the
                // fetch path.
                updateAuthorize(terminalInfo.getSealInfos()[0]);
                // 重写加载印章的设置
                sealApi.getSealSetting(terminalInfo.getSealInfos()[0].getSealId())
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onSuccess(RestResult result) {
                                if (result.getResultCode() == 1) {
                                    sessionState.sealSetting = (SealSetting) JsonUtils.fromJson(result.getData(), SealSetting.class);
                                }
                            }
                        });
            }
        }

        // Shows the connected-state widgets and hides the disconnected hints. The seal picture and
        // name are made visible by showSealInfo, and the lock icon is left as it is.
        layoutBinding.ibHomeUserType.setVisibility(View.VISIBLE);
        layoutBinding.tvHomeAuthorizeInfo.setVisibility(View.VISIBLE);
        layoutBinding.ivHomeBattery.setVisibility(View.VISIBLE);
        layoutBinding.tvHomeBattery.setVisibility(View.VISIBLE);
        layoutBinding.ivHomeMaterialRemain.setVisibility(View.VISIBLE);
        layoutBinding.tvHomeMaterialRemain.setVisibility(View.VISIBLE);
        layoutBinding.ivHomeUnconnectedShortcut.setVisibility(View.INVISIBLE);

        layoutBinding.ivHomeUnconnectedNetwork.setVisibility(View.INVISIBLE);
        layoutBinding.tvHomeUnconnectedConnected.setVisibility(View.INVISIBLE);
        layoutBinding.ivHomeUnconnectedConnect.setVisibility(View.INVISIBLE);
        layoutBinding.tvHomeUnconnectedInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * 断开连接
     *
     * @param event 事件实例
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disconnect(DisconnectEvent event) {
        // Reverses the connected layout. It hides the lock icon but keeps its tag, so a later
        // gesture rebuilds it in the locked state.
        layoutBinding.ivHomeUnconnectedShortcut.setVisibility(View.VISIBLE);

        layoutBinding.ivHomeUnconnectedNetwork.setVisibility(View.VISIBLE);
        layoutBinding.tvHomeUnconnectedConnected.setVisibility(View.VISIBLE);
        layoutBinding.ivHomeUnconnectedConnect.setVisibility(View.VISIBLE);
        layoutBinding.tvHomeUnconnectedInfo.setVisibility(View.VISIBLE);

        layoutBinding.ivHomeSealImage.setVisibility(View.INVISIBLE);
        layoutBinding.tvHomeSealName.setVisibility(View.INVISIBLE);
        layoutBinding.ibHomeUserType.setVisibility(View.INVISIBLE);
        layoutBinding.tvHomeAuthorizeInfo.setVisibility(View.INVISIBLE);
        layoutBinding.ivHomeBattery.setVisibility(View.INVISIBLE);
        layoutBinding.tvHomeBattery.setVisibility(View.INVISIBLE);
        layoutBinding.ivHomeMaterialRemain.setVisibility(View.INVISIBLE);
        layoutBinding.tvHomeMaterialRemain.setVisibility(View.INVISIBLE);
        layoutBinding.ivLock.setVisibility(View.INVISIBLE);
    }

    /**
     * Stamping is allowed when the label reads unlimited or when an authorization is loaded.
     * Owners and managers get the unlimited label with no authorization object, and other users
     * need one.
     */
    public void startAffix() {
        // The five cached stamping values are cleared so that the new stamping flow cannot reuse
        // values from a previous one.
        AppState.cachedSealInfo = null;
        AppState.cachedSealAuthorize = null;
        AppState.cachedAuthorizeType = null;
        AppState.cachedRemainTimes = null;
        AppState.cachedMaterial = null;

        // 重新按当前授权刷新显示
        if (AppState.sealAuthorize != null) {
            // Running the display again checks the date and time windows against the current
            // clock. A grant that lapsed since the last refresh is shown as no permission before
            // the label is read below.
            applyAuthorizeDisplay(AppState.sealAuthorize);
        }

        String authorizeInfo = layoutBinding.tvHomeAuthorizeInfo.getText().toString();
        // The no-permission check comes first. Its text does not contain the unlimited word, so
        // the two branches cannot both match.
        if (authorizeInfo.equals("无权限")) {
            ToastUtils2.showWarning(getActivity(), getString(R.string.msg_has_no_authorize));
        } else if (authorizeInfo.indexOf("无限") >= 0 || AppState.sealAuthorize != null) {
            // The playAffixVideo preference defaults to true, so the instruction video dialog
            // shows until the preference is turned off. After that, the stamping screen opens
            // directly.
            if (PrefUtils.getPreferences(getActivity()).getBoolean("playAffixVideo", true)) {
                Bundle args = new Bundle();
                PlayAffixVideoFragment playAffixVideoFragment = new PlayAffixVideoFragment();
                playAffixVideoFragment.setArguments(args);
                playAffixVideoFragment.show(getParentFragmentManager(), PlayAffixVideoFragment.class.getName());
            } else {
                ActionOnlyNavDirections navAction = new ActionOnlyNavDirections(R.id.action_to_affix_enter);
                NavHostFragment.findNavController(this).navigate(navAction);
            }
        }
    }

    /**
     * 加载印油
     *
     * @param materialCode 印油代码
     */
    public void loadMaterial(String materialCode) {
        // Replies are delivered on the main thread. Both the error path and a non-1 result set
        // materialCode to "" and show the invalid state, which later blocks stamping.
        sealApi.getTerminalMaterialByMaterialCode(materialCode).subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ErrorHandler.handle(e);
                        AppState.materialCode = "";
                        updateMaterialCount(-1);
                    }

                    @Override
                    public void onSuccess(RestResult result) {
                        if (result.getResultCode() == 1) {
                            TerminalMaterial terminalMaterial = (TerminalMaterial) JsonUtils.fromJson(result.getData(), TerminalMaterial.class);
                            // The code the server returns replaces the requested one.
                            // materialResult compares codes without regard to case, so a reply
                            // differing only in case does not cause a reload.
                            AppState.materialCode = terminalMaterial.getMaterialCode();
                            updateMaterialCount(terminalMaterial.getMaterialCount());

                            // The warning bands are 1 to 20 for low and exactly 0 for empty. For
                            // example, 35 passes silently, 12 warns low, and 0 warns empty.
                            // Anything above 20 still shows as low on the label while it is under
                            // 100.
                            if (terminalMaterial.getMaterialCount() <= 20 && terminalMaterial.getMaterialCount() > 0) {
                                // 少于20就表示印油快用不多
                                if (!materialWarned) {
                                    materialWarned = true;
                                    ToastUtils2.showWarning(getActivity(), getString(R.string.msg_low_material_count));

                                    // The primary template seal id wins over the fallback. With
                                    // neither set, the toast still shows but no message is sent.
                                    String templateSealId = null;
                                    if (AppState.primaryTemplateSealId != null) {
                                        templateSealId = AppState.primaryTemplateSealId.toString();
                                    } else if (AppState.fallbackTemplateSealId != null) {
                                        templateSealId = AppState.fallbackTemplateSealId.toString();
                                    }
                                    if (templateSealId != null) {
                                        TemplateParam param = new TemplateParam();
                                        // This uses the first seal of the current terminal, and
                                        // the seal name is left null without one. The
                                        // address is left null when no location is known.
                                        if (AppState.terminalInfo != null && AppState.terminalInfo.getSealInfos() != null
                                                && AppState.terminalInfo.getSealInfos().length > 0) {
                                            param.sealName = AppState.terminalInfo.getSealInfos()[0].getSealName();
                                        }
                                        param.userName = sessionState.user.getUserName();
                                        // The time is formatted with the device's current clock.
                                        // The location may be null, in which case the address is
                                        // left null as noted above.
                                        param.time = StringUtils.formatDate(new Date(), "yyyy年M月d日 HH:mm:ss");
                                        param.address = sessionState.location != null ? sessionState.location.getAddress() : null;

                                        // The reply is not used: onSuccess is empty.
                                        printService.sendAppMsg("T210926162203848", JsonUtils.toJson(param),
                                                null, templateSealId, 3, -1, 1,
                                                1, null)
                                                .subscribeOn(IoScheduler.IO)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new RequestObserver<RestResult>() {
                                                    @Override
                                                    public void onSuccess(RestResult result) {
                                                    }
                                                });
                                    }
                                }
                            } else if (terminalMaterial.getMaterialCount() == 0) {
                                if (!materialWarned) {
                                    materialWarned = true;
                                    ToastUtils2.showWarning(getActivity(), getString(R.string.msg_zero_material_count));
                                }
                            }
                        } else {
                            AppState.materialCode = "";
                            ToastUtils2.showError(result.getResultMessage());
                            updateMaterialCount(-1);
                        }
                    }
                });
    }

    /**
     * Sticky delivery means an event posted before this fragment registered still arrives when it
     * registers. Removing it afterwards stops it from being delivered again on the next
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void materialResult(MaterialEvent materialEvent) {
        // A reload is made only when the reported code differs from the stored one, ignoring case.
        // An identical code keeps the current count on screen.
        if (!materialEvent.materialCode.equalsIgnoreCase(AppState.materialCode)) {
            loadMaterial(materialEvent.materialCode);
        }
        EventBus.getDefault().removeStickyEvent(materialEvent);
    }

    /**
     * Sets the authorization label and icon for a seal. Owners and managers are shown as unlimited
     * with no authorization object. Other users take the first authorization attached to the seal,
     * or the one fetched from the server, which is also stored in AppState.sealAuthorize.
     */
    public void updateAuthorize(SealInfo sealInfo) {
        // 印章拥有者或管理者不受授权限制
        Long ownerUserId = sealInfo.getSealOwnerUserId();
        Long manageUserId = sealInfo.getManageUserId();
        // As in the tap gesture, matching either the owner id or the manager id is enough.
        if ((ownerUserId != null && ownerUserId.equals(sessionState.user.getUserId()))
                || (manageUserId != null && manageUserId.equals(sessionState.user.getUserId()))) {
            layoutBinding.tvHomeAuthorizeInfo.setText("无限");
            layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_1);
        } else {
            //赋值授权信息
            if (sealInfo.getSealAuthorizes() == null) {
                //印章没有附带授权信息时从服务端获取
                long sealId = sealInfo.getSealId();
                // getSealId is unboxed to a long, so the seal must carry an id for this request.
                sealApi.getSealAuthorizeForSealAffix(sealId, sessionState.user.getUserId())
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ErrorHandler.handle(e);
                            }

                            @Override
                            public void onSuccess(RestResult result) {
                                // A non-1 result code leaves the label and AppState.sealAuthorize
                                // unchanged, which is still null after a fresh connection.
                                if (result.getResultCode() == 1) {
                                    // A successful reply with no data means the user holds no
                                    // authorization for this seal.
                                    if (StringUtils.isEmpty(result.getData())) {
                                        layoutBinding.tvHomeAuthorizeInfo.setText("无权限");
                                        layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_2);
                                    } else {
                                        SealAuthorize authorize = (SealAuthorize) JsonUtils.fromJson(result.getData(), SealAuthorize.class);
                                        AppState.sealAuthorize = authorize;
                                        applyAuthorizeDisplay(authorize);
                                    }
                                }
                            }
                        });
            } else {
                // Only the first attached authorization is used. An empty array shows no
                // permission and leaves AppState.sealAuthorize as it was.
                if (sealInfo.getSealAuthorizes().length > 0) {
                    SealAuthorize authorize = sealInfo.getSealAuthorizes()[0];
                    AppState.sealAuthorize = authorize;
                    applyAuthorizeDisplay(authorize);
                } else {
                    layoutBinding.tvHomeAuthorizeInfo.setText("无权限");
                    layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_2);
                }
            }
        }
    }

    /**
     * 界面显示印章信息
     * @param sealInfo 印章信息
     */
    public final void showSealInfo(SealInfo sealInfo) {
        // With no preview URL, the picture keeps its previous content and visibility, for example
        // invisible after a disconnect.
        if (!StringUtils.isEmpty(sealInfo.getPreviewUrl())) {
            Glide.with(this)
                    .load(sealInfo.getPreviewUrl())
                    .into(layoutBinding.ivHomeSealImage);
            layoutBinding.ivHomeSealImage.setVisibility(View.VISIBLE);
        }

        // The label has the form name(type). A seal named A of type B reads "A(B)", and a null
        // part appears as the text "null".
        String sealName = sealInfo.getSealName() + "(" + sealInfo.getSealType() + ")";
        layoutBinding.tvHomeSealName.setText(sealName);
        layoutBinding.tvHomeSealName.setVisibility(View.VISIBLE);
        // Clearing this stops the terminal refresh paths from redrawing the seal display again.
        firstLoad = false;
    }

    public void updateMaterialCount(int materialCount) {
        // Returns early when the view has not been built yet.
        if (layoutBinding == null) {
            return;
        }
        // 100次为正常，区间为 大于0次小于100次 以及 100次大于100次，其中印油无效时为0次
        if (materialCount >= 100) {
            if (FeatureFlags.checkFlag(4, 4)) {
                layoutBinding.tvHomeMaterialRemain.setText("印油正常");
            } else {
                String materialCountStr = String.valueOf(materialCount);
                layoutBinding.tvHomeMaterialRemain.setText(materialCountStr);
            }
            layoutBinding.ivHomeMaterialRemain.setImageResource(R.drawable.new_ic_home_times_1);
        } else if (materialCount > 0) {
            if (FeatureFlags.checkFlag(4, 4)) {
                layoutBinding.tvHomeMaterialRemain.setText("印油不足");
            } else {
                String materialCountStr = String.valueOf(materialCount);
                layoutBinding.tvHomeMaterialRemain.setText(materialCountStr);
            }
            layoutBinding.ivHomeMaterialRemain.setImageResource(R.drawable.new_ic_home_times_2);
        } else {
            if (FeatureFlags.checkFlag(4, 4)) {
                layoutBinding.tvHomeMaterialRemain.setText("印油无效");
            } else {
                String materialCountStr = String.valueOf(materialCount);
                layoutBinding.tvHomeMaterialRemain.setText(materialCountStr);
            }
            layoutBinding.ivHomeMaterialRemain.setImageResource(R.drawable.new_ic_home_times_3);
        }
    }

    /**
     * Chooses the label and icon from the authorization type. The count types show the remaining
     * count, the time type shows unlimited, and any unrecognised type is shown as raw text with
     * the granted icon.
     */
    public void applyAuthorizeDisplay(SealAuthorize sealAuthorize) {
        // Plain count grants are also subject to any dates and times they carry, exactly like the
        // combined count-and-time type.
        if (sealAuthorize.getAuthorizeType().equals("次数") || sealAuthorize.getAuthorizeType().equals("次数,时间")) {
            boolean match = false;

            // 有可能有次数但是已用掉
            if (sealAuthorize.getRemainTimes() <= 0) {
                layoutBinding.tvHomeAuthorizeInfo.setText("无权限");
                layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_2);
            } else {
                Date now = new Date();
                //开始日期不为空并且当前日期在开始日期之前 还未生效
                if (sealAuthorize.getBeginDate() != null && now.before(sealAuthorize.getBeginDate())) {
                    match = false;
                } else {
                    match = true;
                }

                //结束日期不为空并且比较当前日期在结束日期之后 肯定过期了
                if (sealAuthorize.getEndDate() != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(sealAuthorize.getEndDate());
                    // The end date is extended by one day. An end date at midnight of a given day
                    // therefore stays valid until midnight at the start of the next day.
                    calendar.add(Calendar.DATE, 1);
                    // 结束日期顺延一天
                    if (now.after(calendar.getTime())) {
                        match = false;
                    }
                }

                if (sealAuthorize.getBeginTime() != null) {
                    // The time window compares minutes since midnight in the device's zone,
                    // ignoring seconds. For a begin of 08:30 (510) and an end of 17:45 (1065),
                    // 17:45:59 still passes and 17:46 (1066) fails.
                    int nowMin = now.getHours() * 60 + now.getMinutes();
                    int beginMin = sealAuthorize.getBeginTime().getHours() * 60 + sealAuthorize.getBeginTime().getMinutes();
                    if (nowMin < beginMin) {
                        match = false;
                    }
                }

                // The two time bounds are checked separately, so a window that crosses midnight,
                // such as 22:00 to 02:00, never matches.
                if (sealAuthorize.getEndTime() != null) {
                    int nowMin = now.getHours() * 60 + now.getMinutes();
                    int endMin = sealAuthorize.getEndTime().getHours() * 60 + sealAuthorize.getEndTime().getMinutes();
                    if (nowMin > endMin) {
                        match = false;
                    }
                }

                if (match) {
                    // The remaining count becomes the label, for example "3". The stamping gate
                    // reads the label only for the no-permission and unlimited words, so a number
                    // passes on AppState.sealAuthorize being set.
                    layoutBinding.tvHomeAuthorizeInfo.setText(sealAuthorize.getRemainTimes() + "");
                    layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_1);
                } else {
                    layoutBinding.tvHomeAuthorizeInfo.setText("无权限");
                    layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_2);
                }
            }
        } else if (sealAuthorize.getAuthorizeType().equals("时间")) {
            // The same date and time rules as the count types apply, but a match shows unlimited
            // instead of a count.
            Date now = new Date();
            boolean match = false;
            //开始日期不为空并且当前日期在开始日期之前 还未生效
            if (sealAuthorize.getBeginDate() != null && now.before(sealAuthorize.getBeginDate())) {
                match = false;
            } else {
                match = true;
            }

            //结束日期不为空并且比较当前日期在结束日期之后 肯定过期了
            if (sealAuthorize.getEndDate() != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sealAuthorize.getEndDate());
                calendar.add(Calendar.DATE, 1);
                // 结束日期顺延一天
                if (now.after(calendar.getTime())) {
                    match = false;
                }
            }

            if (sealAuthorize.getBeginTime() != null) {
                int nowMin = now.getHours() * 60 + now.getMinutes();
                int beginMin = sealAuthorize.getBeginTime().getHours() * 60 + sealAuthorize.getBeginTime().getMinutes();
                if (nowMin < beginMin) {
                    match = false;
                }
            }

            if (sealAuthorize.getEndTime() != null) {
                int nowMin = now.getHours() * 60 + now.getMinutes();
                int endMin = sealAuthorize.getEndTime().getHours() * 60 + sealAuthorize.getEndTime().getMinutes();
                if (nowMin > endMin) {
                    match = false;
                }
            }

            if (match) {
                layoutBinding.tvHomeAuthorizeInfo.setText("无限");
                layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_1);
            } else {
                layoutBinding.tvHomeAuthorizeInfo.setText("无权限");
                layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_2);
            }
        } else if (sealAuthorize.getAuthorizeType().equals("无限")) {
            layoutBinding.tvHomeAuthorizeInfo.setText("无限");
            layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_1);
        } else if (sealAuthorize.getAuthorizeType().equals("无权限")) {
            layoutBinding.tvHomeAuthorizeInfo.setText("无权限");
            layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_2);
        } else {
            // 其他类型
            layoutBinding.tvHomeAuthorizeInfo.setText(sealAuthorize.getAuthorizeType() + "");
            layoutBinding.ibHomeUserType.setImageResource(R.drawable.new_ic_home_authority_type_1);
        }
    }

    /**
     * Re-fetches the current terminal after an authorization change and repeats the refresh of the
     * connection path. Unlike connectSuccess, it does not clear AppState.sealAuthorize first, so
     * an empty seal list keeps the old authorization.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAuthorize(AuthorizedEvent event) {
        // With no connected terminal, the event is ignored.
        if (AppState.terminalInfo == null) {
            return;
        }

        // 直接把印章信息替换
        sealApi.getTerminalInfoByTerminalCode(AppState.terminalInfo.getTerminalCode())
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        // The reply is again dropped if the terminal was cleared while the request
                        // was running.
                        if (result.getResultCode() == 1 && AppState.terminalInfo != null) {
                            TerminalInfo newTerminalInfo = (TerminalInfo) JsonUtils.fromJson(result.getData(), TerminalInfo.class);
                            if (newTerminalInfo != null) {
                                AppState.terminalInfo.setTerminalShadeUrl(newTerminalInfo.getTerminalShadeUrl());
                                loadTerminalShade(HomeFragment.this);
                                AppState.terminalInfo.setSealInfos(newTerminalInfo.getSealInfos());

                                if (firstLoad) {
                                    if (AppState.terminalInfo.getSealInfos() != null &&
                                            AppState.terminalInfo.getSealInfos().length > 0) {
                                        SealInfo sealInfo = AppState.terminalInfo.getSealInfos()[0];

                                        showSealInfo(sealInfo);
                                    } else {
                                        layoutBinding.tvHomeSealName.setText(AppState.terminalInfo.getTerminalCode() + "(无印章)");
                                    }
                                }

                                // 下面不要判断firstLoad
                                layoutBinding.tvHomeSealName.setVisibility(View.VISIBLE);
                                SealInfo[] newSealInfos = newTerminalInfo.getSealInfos();
                                if (newSealInfos != null && newSealInfos.length > 0) {
                                    updateAuthorize(newSealInfos[0]);
                                    // 重写加载印章的设置
                                    sealApi.getSealSetting(newSealInfos[0].getSealId())
                                            .subscribeOn(IoScheduler.IO)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new RequestObserver<RestResult>() {
                                                @Override
                                                public void onSuccess(RestResult result) {
                                                    if (result.getResultCode() == 1) {
                                                        sessionState.sealSetting = (SealSetting) JsonUtils.fromJson(result.getData(), SealSetting.class);
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Starts a new plain thread running MaskGenerator for the given fragment, but only when the
     * current terminal has a non-empty shade URL. Every call that passes this check starts a
     * separate thread.
     */
    public static void loadTerminalShade(HomeFragment fragment) {
        TerminalInfo terminalInfo = AppState.terminalInfo;
        if (terminalInfo != null && !StringUtils.isEmpty(terminalInfo.getTerminalShadeUrl())) {
            Thread th = new Thread(new MaskGenerator(fragment));
            th.start();
        }
    }

    /**
     * Applies the device's reply to a lock or unlock frame. The current tag decides which
     * direction was requested, so it reads the tag set by the seal-image gesture. On failure, only
     * a message is shown and the tag and icon stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchResult(LockSwitchEvent lockSwitchEvent) {
        if ((int) layoutBinding.ivLock.getTag() == 1) {
            // Success from the locked state (tag 1) turns the icon to unlocked and the tag to 0.
            // The stamping check then refuses to stamp until the user locks again.
            if (lockSwitchEvent.success) {
                layoutBinding.ivLock.setImageResource(R.drawable.ic_unlock);
                layoutBinding.ivLock.setTag(0);

                ToastUtils2.showMessageRes(R.string.msg_unlock_success);
            } else {
                ToastUtils2.showMessageRes(R.string.msg_unlock_failure);
            }
        } else {
            // Success from the unlocked state restores the locked icon and tag 1, which lets
            // stamping pass the lock check again.
            if (lockSwitchEvent.success) {
                layoutBinding.ivLock.setImageResource(R.drawable.ic_lock);
                layoutBinding.ivLock.setTag(1);

                ToastUtils2.showMessageRes(R.string.msg_lock_success);
            } else {
                ToastUtils2.showMessageRes(R.string.msg_lock_failure);
            }
        }
    }
}
