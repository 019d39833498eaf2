/*
 * Builds the About screen: it shows the app, firmware and system versions, opens the user
 * agreement and privacy policy in WebActivity, and offers app and firmware updates. On the first
 * onCreateView it looks up each required view into an AboutBinding, sets the version texts, wires
 * the click handlers and asks the server for the system configuration. When the reply reports a
 * newer app or firmware version, the matching version text is replaced by "new". That text is the
 * marker the two update buttons check before acting, so the buttons stay inert until the
 * asynchronous check succeeds. The firmware and system rows are hidden when no terminal info is
 * present.
 */
package cn.valrera.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import app.api.ApiClient;
import app.api.SealService;

import app.ui2.BaseFragment;

import cn.valrera.R;
import cn.valrera.WebActivity;
import cn.valrera.model.sys.SysConfig;
import cn.valrera.proxy.base.RestResult;

import common.AppState;
import common.AppVersion;
import common.ToastUtils2;

import app.ui.binding.AboutBinding;

import util.ErrorHandler;
import util.ViewBinder;

import net.RequestObserver;

import seal.AppDownloader;
import seal.JsonUtils;
import seal.StringUtils;

import androidx.navigation.Navigation;

import ui.ActionBarBinding;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class AboutFragment extends BaseFragment {

    /**
     * Kept across view recreations; once set, onCreateView returns its root without repeating the
     * setup, the listeners or the version check.
     */
    public AboutBinding binding;

    /**
     * Obtained when the fragment is constructed and used only for the system-config request below.
     */
    public SealService api = ApiClient.getInstance().getSealService();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            View view = inflater.inflate(R.layout.fragment_about, null, false);
            // Each lookup below first sets missingId to its ID and breaks out of the block on
            // null, so after a break missingId names the first missing view.
            int missingId;
            // Success returns from inside this block, which is why the throw after it is reached
            // only through a break.
            lookup:
            {
                missingId = R.id.actionbar;
                View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
                if (actionBarView == null) {
                    break lookup;
                }
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                missingId = R.id.bg_software_update_app;
                ImageView bgSoftwareUpdateApp = (ImageView) ViewBinder.findChildViewById(view,
                        R.id.bg_software_update_app);
                if (bgSoftwareUpdateApp == null) {
                    break lookup;
                }
                missingId = R.id.bg_software_update_bin;
                ImageView bgSoftwareUpdateBin = (ImageView) ViewBinder.findChildViewById(view,
                        R.id.bg_software_update_bin);
                if (bgSoftwareUpdateBin == null) {
                    break lookup;
                }
                missingId = R.id.bg_system_update_bin;
                ImageView bgSystemUpdateBin = (ImageView) ViewBinder.findChildViewById(view,
                        R.id.bg_system_update_bin);
                if (bgSystemUpdateBin == null) {
                    break lookup;
                }
                missingId = R.id.btn_software_update_app;
                ImageButton btnSoftwareUpdateApp = (ImageButton) ViewBinder.findChildViewById(view,
                        R.id.btn_software_update_app);
                if (btnSoftwareUpdateApp == null) {
                    break lookup;
                }
                missingId = R.id.btn_software_update_bin;
                ImageButton btnSoftwareUpdateBin = (ImageButton) ViewBinder.findChildViewById(view,
                        R.id.btn_software_update_bin);
                if (btnSoftwareUpdateBin == null) {
                    break lookup;
                }
                missingId = R.id.btn_system_update_bin;
                ImageButton btnSystemUpdateBin = (ImageButton) ViewBinder.findChildViewById(view,
                        R.id.btn_system_update_bin);
                if (btnSystemUpdateBin == null) {
                    break lookup;
                }
                missingId = R.id.group_software_update_bin;
                Group groupSoftwareUpdateBin = (Group) ViewBinder.findChildViewById(view,
                        R.id.group_software_update_bin);
                if (groupSoftwareUpdateBin == null) {
                    break lookup;
                }
                missingId = R.id.group_system_update_bin;
                Group groupSystemUpdateBin = (Group) ViewBinder.findChildViewById(view,
                        R.id.group_system_update_bin);
                if (groupSystemUpdateBin == null) {
                    break lookup;
                }
                missingId = R.id.guide_line_v50;
                Guideline guideLineV50 = (Guideline) ViewBinder.findChildViewById(view, R.id.guide_line_v50);
                if (guideLineV50 == null) {
                    break lookup;
                }
                missingId = R.id.iv_logo;
                ImageView ivLogo = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_logo);
                if (ivLogo == null) {
                    break lookup;
                }
                missingId = R.id.layout_about;
                ConstraintLayout layoutAbout = (ConstraintLayout) ViewBinder.findChildViewById(view,
                        R.id.layout_about);
                if (layoutAbout == null) {
                    break lookup;
                }
                missingId = R.id.tv_privacy_policy;
                TextView tvPrivacyPolicy = (TextView) ViewBinder.findChildViewById(view, R.id.tv_privacy_policy);
                if (tvPrivacyPolicy == null) {
                    break lookup;
                }
                missingId = R.id.tv_software_update_app;
                TextView tvSoftwareUpdateApp = (TextView) ViewBinder.findChildViewById(view,
                        R.id.tv_software_update_app);
                if (tvSoftwareUpdateApp == null) {
                    break lookup;
                }
                missingId = R.id.tv_software_update_bin;
                TextView tvSoftwareUpdateBin = (TextView) ViewBinder.findChildViewById(view,
                        R.id.tv_software_update_bin);
                if (tvSoftwareUpdateBin == null) {
                    break lookup;
                }
                missingId = R.id.tv_software_update_bin_left;
                TextView tvSoftwareUpdateBinLeft = (TextView) ViewBinder.findChildViewById(view,
                        R.id.tv_software_update_bin_left);
                if (tvSoftwareUpdateBinLeft == null) {
                    break lookup;
                }
                missingId = R.id.tv_system_update_bin;
                TextView tvSystemUpdateBin = (TextView) ViewBinder.findChildViewById(view,
                        R.id.tv_system_update_bin);
                if (tvSystemUpdateBin == null) {
                    break lookup;
                }
                missingId = R.id.tv_system_update_bin_left;
                TextView tvSystemUpdateBinLeft = (TextView) ViewBinder.findChildViewById(view,
                        R.id.tv_system_update_bin_left);
                if (tvSystemUpdateBinLeft == null) {
                    break lookup;
                }
                missingId = R.id.tv_user_term;
                TextView tvUserTerm = (TextView) ViewBinder.findChildViewById(view, R.id.tv_user_term);
                if (tvUserTerm == null) {
                    break lookup;
                }

                // Every required view was found; the inflated root becomes the binding's root.
                binding = new AboutBinding((ConstraintLayout) view, actionBar,
                        bgSoftwareUpdateApp, bgSoftwareUpdateBin, bgSystemUpdateBin, btnSoftwareUpdateApp,
                        btnSoftwareUpdateBin, btnSystemUpdateBin, groupSoftwareUpdateBin, groupSystemUpdateBin,
                        guideLineV50, ivLogo, layoutAbout, tvPrivacyPolicy, tvSoftwareUpdateApp,
                        tvSoftwareUpdateBin, tvSoftwareUpdateBinLeft, tvSystemUpdateBin, tvSystemUpdateBinLeft,
                        tvUserTerm);

                ((TextView) actionBar.titleView).setText("关于");
                ((ImageButton) binding.actionBar.backButton).setOnClickListener(v -> {
                    Navigation.findNavController(v).navigateUp();
                });

                // 更新APP
                binding.btnSoftwareUpdateApp.setOnClickListener(v -> {
                    // Acts only after the server check has set the text to "new"; until then it
                    // shows the local version, e.g. "1.0.3", and a tap does nothing.
                    if (binding.tvSoftwareUpdateApp.getText().toString().equals("new")) {
                        AppDownloader.downloadLatestApp(getActivity());
                    }
                });

                // 更新固件
                binding.btnSoftwareUpdateBin.setOnClickListener(v -> {
                    if (binding.tvSoftwareUpdateBin.getText().toString().equals("new")) {
                        // Firmware updating is delegated to the main activity held in AppState,
                        // which is dereferenced here and so must be set when the button is tapped.
                        AppState.mainActivity.updateFirmwareIfNeeded();
                    }
                });

                // Initial texts are the local versions; latestBinVersion is also the baseline for
                // the newer-firmware test in the reply handler.
                binding.tvSoftwareUpdateApp.setText(AppVersion.version);
                binding.tvSoftwareUpdateBin.setText(AppState.latestBinVersion);
                // AppState.mainActivity is dereferenced during setup, so it has to be non-null
                // whenever this screen is first built.
                binding.tvSystemUpdateBin.setText(AppState.mainActivity.localSystemVersion);

                // 检查APP和固件版本
                api.getSysConfig().subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // RequestObserver's own error handling runs before ErrorHandler; on
                        // failure the texts keep their local versions and both update buttons stay
                        // inactive.
                        super.onError(e);
                        ErrorHandler.handleError(e);
                    }

                    @Override
                    public void onNext(RestResult o) {
                        RestResult result = (RestResult) o;
                        // Result code 1 is the success branch; any other code shows the server's
                        // message in a toast and changes no text.
                        if (result.getResultCode() == 1) {
                            SysConfig sysConfig = (SysConfig) JsonUtils.fromJson(result.getData(), SysConfig.class);
                            // If the data does not yield a SysConfig both markers stay unset. The
                            // app marker is set when compareVersions returns a positive value for
                            // the server's app version against the local one. The firmware marker
                            // also needs a non-empty latestBinVersion, so with no known firmware
                            // version that comparison is skipped.
                            if (sysConfig != null) {
                                // APP有新版本
                                if (StringUtils.compareVersions(sysConfig.getCurrentAppVersion(), AppVersion.version) > 0) {
                                    // 更新标识
                                    binding.tvSoftwareUpdateApp.setText("new");
                                }

                                // 固件有新版本
                                if (!StringUtils.isEmpty(AppState.latestBinVersion) &&
                                        StringUtils.compareVersions(sysConfig.getCurrentBinVersion(), AppState.latestBinVersion) > 0) {
                                    // 更新标识
                                    binding.tvSoftwareUpdateBin.setText("new");
                                }
                            }
                        } else {
                            // Uses the outer fragment's activity, since this runs inside the
                            // anonymous observer.
                            ToastUtils2.show(AboutFragment.this.getActivity(), result.getResultMessage());
                        }
                    }
                });

                // 用户协议
                binding.tvUserTerm.setOnClickListener(v -> {
                    String url = "http://doc.vendor.example/agreement.htm";
                    // Opens the agreement page inside the app through WebActivity rather than an
                    // external browser.
                    WebActivity.start(getActivity(), url);
                });

                // 隐私政策
                binding.tvPrivacyPolicy.setOnClickListener(v -> {
                    String url = "http://doc.vendor.example/privice.htm";
                    // Same pattern as the agreement link, for the privacy policy page.
                    WebActivity.start(getActivity(), url);
                });

                // Without terminal info both firmware rows are hidden; the server check above
                // still runs and may still change the firmware text, which then stays out of
                // sight.
                if (AppState.terminalInfo == null) {
                    // 隐藏终端固件检查UI
                    binding.groupSoftwareUpdateBin.setVisibility(View.GONE);
                    binding.groupSystemUpdateBin.setVisibility(View.GONE);
                }
                // Returning here on success keeps control from reaching the throw after the block.
                return binding.root;
            }
            // Reached only through a break; the exception names the first view missing from the
            // layout.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Second and later calls return the existing view hierarchy unchanged, keeping any "new"
        // markers already set.
        return binding.root;
    }

}
