/*
 * Hosts the app's main screen: a bottom-navigation shell over a navigation host, plus the Wi-Fi
 * Direct link to seal terminals and the work that runs over that link. Peer discovery fills
 * onlineTerminals, UDP device-list events then pick a terminal to auto-connect to, and
 * connectToSeal clears any old group before connectToDevice connects and connectionInfoListener
 * starts a SocketThread to the group owner. Most other results arrive as EventBus events handled
 * on the main thread: connect success or failure, notifications, affix failure and firmware chunk
 * acknowledgements. Seal checks, terminal runs and affix records go to the server and the local
 * database. State is shared through static AppState fields, and onCreate must finish before
 * onStart or any subscriber runs.
 */
package cn.valrera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.api.ApiClient;
import app.api.SealService;
import app.api.SmsService;
import app.ui2.ColoredActionBarActivity;
import common.AppState;
import common.AppVersion;
import common.ToastUtils2;
import config.ServerConfig;
import app.ui.binding.TextItemBinding;
import databinding.ActivityMainBinding;
import app.seal.device.DataHandler;
import app.seal.device.PrinterFrameBuilder;
import app.seal.device.SocketThread;
import dialog.GpsEnableListener;
import dialog.WifiEnableListener;
import util.ErrorHandler;
import event.AffixBackEvent;
import event.AffixFailureEvent;
import event.CheckSysFirmwareEvent;
import event.ConnectFailureEvent;
import event.ConnectSuccessEvent;
import event.DeviceListEvent;
import event.DisconnectEvent;
import event.FileSendResultEvent;
import event.NotificationClickedEvent;
import event.NotificationShowedEvent;
import event.PostAffixEvent;
import event.SealListEvent;
import event.TerminalStateEvent;
import log.LogUtils;
import app.observer.ObserverBase;
import net.RequestObserver;
import builders.CaptureBuilder;
import callbacks.ResultCallback;
import capture.CaptureTask;
import app.seal.affix.AffixTask;
import com.blankj.utilcode.util.FileUtils;
import tools.ResourceUtils;
import seal.AppDownloader;
import seal.JsonUtils;
import seal.FileDigest;
import seal.PrefUtils;
import seal.StringUtils;
import com.blankj.utilcode.util.NetworkUtils;
import viewmodel.SealListViewModel;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.android.tpush.XGPushManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.model.run.SealAffix;
import cn.valrera.model.run.SealCheck;
import cn.valrera.model.run.TerminalRun;
import cn.valrera.model.run.TerminalState;
import cn.valrera.model.sys.SysConfig;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.receiver.DownloadReceiver;
import cn.valrera.room.AppDatabase;
import cn.valrera.service.UdpService;
import cn.valrera.service.VideoService;
import cn.valrera.service.WiFiDirectBroadcastReceiver;
import cn.valrera.view.affix.AffixEnterFragment;
import cn.valrera.view.check.CheckPreviewFragment;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

/**
 * Implements WifiEventListener so the Wi-Fi Direct receiver registered in onCreate can call back
 * here, and AMapLocationListener so the location client delivers fixes to onLocationChanged.
 */
public class MainActivity extends ColoredActionBarActivity implements WiFiDirectBroadcastReceiver.WifiEventListener, AMapLocationListener {

    /**
     * Holds the terminalState LiveData that submitTerminalRun reads and disconnectTerminal resets.
     */
    public SealListViewModel viewModel;
    public NavController navController;
    public long lastBackPressTime;
    /**
     * Created once in the first onStart and cancelled in onDestroy; its task stops peer discovery
     * every 30 seconds.
     */
    public Timer discoveryTimer;


    //wifi direct
    public WifiP2pManager wifiP2pManager;
    /**
     * Replaced in connectToSeal when a group removal fails, so later discovery and connect calls
     * use the new channel.
     */
    public WifiP2pManager.Channel wifiP2pChannel;
    /**
     * Set from the peer list to the address of a matching peer whose status is CONNECTED, or null
     * when there is none, and also set when a connect request is accepted. connectToSeal compares
     * it with the seal's MAC to skip reconnecting, and connectionInfoListener uses it to find the
     * terminal.
     */
    public String connectedDeviceAddress;
    /**
     * A new thread is created each time a group forms with a known terminal; disconnectTerminal
     * stops it by clearing its flags and closing its socket, streams and timer.
     */
    public SocketThread socketThread;
    /**
     * Stays non-null until the user agrees, so onStart shows it again after onUserLeaveHint has
     * dismissed it.
     */
    public AlertDialog privacyDialog;

    /**
     * Created in onCreate, so showWaiting, the subscribers and the request callbacks that dismiss
     * it all need onCreate to have run first.
     */
    public ProgressDialog waitingDialog = null;

    /**
     * Read by the takePhoto callbacks to decide whether a capture is the before or the after
     * photo; each branch sets it back to "idle" when a photo arrives.
     */
    public static String photoState = "idle";    //"idle"：空闲；"takeBefore"：拍摄盖章前照片；"takeAfter"：拍摄盖章后照片
    /**
     * False while a capture is running and true once its result arrives; onCancel acts only while
     * it is false.
     */
    public static boolean photoCaptureIdle = true;
    /**
     * Copied from AppState.terminalInfo in disconnectTerminal, so udpResult can reconnect to the
     * same MAC once it is seen online again.
     */
    public TerminalInfo lastTerminal = null;
    /**
     * Compared with the server's system version in updateSystemIfNeeded to decide whether a system
     * file is downloaded.
     */
    public String localSystemVersion = "";

    /**
     * Shown once as a toast in onResume and then cleared, so a message set while the activity is
     * hidden still appears when it returns.
     */
    public String pendingMessage;

    /**
     * Set by saveAffixRecord to the record that was just uploaded.
     */
    public SealAffix currentAffix;
    public byte[][] chunkBuffers;
    public byte[][] backupChunkBuffers;
    /**
     * The white image of the last affix; in continuous mode handleAffixEnd hands it to
     * AffixEnterFragment as the preview frame for the next round.
     */
    public byte[] pendingAffixImage;


    /**
     * Publishes the instance in AppState.mainActivity at construction, before onCreate, so static
     * helpers and callbacks elsewhere can reach the activity.
     */
    public MainActivity() {
        AppState.mainActivity = this;
    }

    public NavHostFragment navHostFragment;
    public ActivityMainBinding mainBinding;

    /**
     * Returns the last fragment in the nav host's child manager, which is the one on screen; it
     * assumes at least one child fragment exists.
     */
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = navHostFragment.getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    public SealListViewModel getViewModel() {
        return viewModel;
    }


    //udp
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void udpResult(DeviceListEvent deviceList) {
        udpData.clear();
        udpData.putAll(deviceList.devices);

        if (AppState.terminalInfo != null) {
            return;
        }
        if (onlineTerminals.size() >= 2) {
            // autoSelectPending starts true and is cleared here, by a single online terminal, or
            // by a notification click, so the tab switch happens only on the first multi-terminal
            // event.
            if (autoSelectPending) {
                autoSelectPending = false;
                // Switches tabs only while the app is in the foreground and the terminals tab is
                // not already selected, so the toast does not repeat on that tab.
                if (com.blankj.utilcode.util.AppUtils.isAppForeground() && ((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).getSelectedItemId() != R.id.navigation_terminals) {
                    ((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).setSelectedItemId(R.id.navigation_terminals);
                    ToastUtils2.showLongToast(R.string.msg_please_select_seal);
                }
            } else {
                // readyForAutoConnect is false after a manual connect starts
                // (disconnectTerminal(false)) or after a state 18 event; a failed connect round or
                // an unknown group owner sets it back to true.
                if (!readyForAutoConnect) {
                    return;
                }
                if (lastTerminal != null) {
                    for (TerminalInfo terminal : onlineTerminals) {
                        if (lastTerminal.getMacCode().equals(terminal.getMacCode())) {
                            // Terminals whose codes are in ignoredTerminalCodes are never
                            // auto-connected; a successful connect removes that terminal's code.
                            if (ignoredTerminalCodes.contains(terminal.getTerminalCode())) {
                                return;
                            }
                            // The seal comes from findSealForTerminal, and true marks the attempt
                            // as automatic so connectFailure stays silent if it fails.
                            connectToSeal(findSealForTerminal(appState.user, terminal), true);
                            return;
                        }
                    }
                }
            }
        } else {
            if (onlineTerminals.size() == 1) {
                if (!readyForAutoConnect) {
                    return;
                }
                autoSelectPending = false;
                TerminalInfo terminal = onlineTerminals.get(0);
                // Connects when there is no remembered terminal, or when the single online
                // terminal is the remembered one.
                if (lastTerminal == null || lastTerminal.getMacCode().equals(terminal.getMacCode())) {
                    if (ignoredTerminalCodes.contains(terminal.getTerminalCode())) {
                        return;
                    }
                    connectToSeal(findSealForTerminal(appState.user, terminal), true);
                }
            }
        }
    }


    /**
     * Maps from the latest DeviceListEvent; cleared and refilled on every event rather than
     * merged.
     */
    public Map<String, String> udpData = new HashMap<>();
    /**
     * Codes skipped by the auto-connect paths in udpResult.
     */
    public Set<String> ignoredTerminalCodes = new HashSet<>();


    /**
     * Shows the waiting dialog and then checks preconditions. It returns false, after dismissing
     * the dialog, when no terminal is connected or the terminal has no bound seal. Otherwise it
     * posts a SealCheck built from the current seal and user, with the given bytes as the UV image
     * and AppState.whiteImage as the white one, and returns true. The result screen is chosen in
     * the response. The response is delivered on the main thread, so when this runs on the main
     * thread AppState.checking is set before onSuccess reads it.
     */
    public boolean submitSealCheck(byte[] sealImage) {
        showWaiting();

        if (AppState.terminalInfo == null) {
            waitingDialog.dismiss();
            return false;
        }

        if (AppState.terminalInfo.getSealInfos() == null || AppState.terminalInfo.getSealInfos().length <= 0) {
            ToastUtils2.showToast(this, getString(R.string.msg_not_bind_seal));
            waitingDialog.dismiss();
            return false;
        } else {
            SealCheck sealCheck = new SealCheck();
            sealCheck.setSealId(AppState.currentSeal.getSealId());
            // The same user ID is used for both the checking user and the operating user.
            sealCheck.setCheckUserId(appState.user.getUserId());
            sealCheck.setOpUserId(appState.user.getUserId());
            sealCheck.setCheckTerminalId(AppState.terminalInfo.getTerminalId());
            String imageBase64 = android.util.Base64.encodeToString(sealImage, Base64.DEFAULT);
            sealCheck.setImageUvBase64(imageBase64);
            sealCheck.setImageWhiteBase64(android.util.Base64.encodeToString(AppState.whiteImage, Base64.DEFAULT));

            apiService.insertSealCheck(StringUtils.formatDate(new Date()), sealCheck)
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<RestResult>() {

                        @Override
                        public void onSuccess(RestResult result) {
                            // If disconnectTerminal cleared AppState.checking before the reply
                            // came back, the reply is ignored and no result screen opens; only the
                            // dialog is dismissed.
                            if (AppState.checking) {
                                // A result code of 1 is the only success case; any other code only
                                // shows the server's message.
                                if (result.getResultCode() == 1) {
                                    SealCheck sealCheck2 = JsonUtils.fromJson(result.getData(), SealCheck.class);
                                    String checkError = sealCheck2.getCheckResult();
                                    // An empty check result goes to the failure screen with a
                                    // generic message. The exact text "正确" goes to the success
                                    // screen, and any other text is passed to the failure screen
                                    // as its message.
                                    if (StringUtils.isEmpty(checkError)) {
                                        SealDirections.ActionToCheckFail action = new SealDirections.ActionToCheckFail(sealCheck2, "核验失败!", null);
                                        Navigation.findNavController(MainActivity.this, R.id.main_fragment_navigation).navigate(action);
                                    } else if (checkError.equals("正确")) {
                                        SealDirections.ActionToCheckSuccess action = new SealDirections.ActionToCheckSuccess(sealCheck2, null);
                                        Navigation.findNavController(MainActivity.this, R.id.main_fragment_navigation).navigate(action);
                                    } else {
                                        SealDirections.ActionToCheckFail action = new SealDirections.ActionToCheckFail(sealCheck2, checkError, null);
                                        Navigation.findNavController(MainActivity.this, R.id.main_fragment_navigation).navigate(action);
                                    }
                                } else {
                                    ToastUtils2.showToast(AppState.mainActivity, result.getResultMessage());
                                }
                                AppState.checking = false;
                            }
                            // Dismissed on every reply, including replies ignored because checking
                            // was cleared.
                            AppState.mainActivity.waitingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ErrorHandler.handleError(e);
                            // A failed request clears the flag so the next check can start, and
                            // the dialog is closed.
                            AppState.checking = false;
                            AppState.mainActivity.waitingDialog.dismiss();
                        }

                    });
        }
        AppState.checking = true;
        return true;
    }

    /**
     * Reports the connected terminal's state and battery level to the server. It returns false
     * without sending when there is no terminal, no LiveData or no current state value. The reply
     * is not used; errors fall to RequestObserver's default handling.
     */
    public boolean submitTerminalRun() {
        if (AppState.terminalInfo == null) {
            return false;
        }
        LiveData stateData = viewModel.terminalState;
        if (stateData == null) {
            return false;
        }
        TerminalState state = (TerminalState) stateData.getValue();
        if (state == null) {
            return false;
        }
        TerminalRun run = new TerminalRun(AppState.terminalInfo.getTerminalId(), state.getTerminalState(), new Date(),
                Double.valueOf(state.getBattery()), appState.user.getUserId());
        apiService.saveTerminalRun(run)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                    }
                });
        return true;
    }

    /**
     * Set by connectToSeal. While true, connectFailure shows nothing, so automatic attempts fail
     * silently.
     */
    public boolean autoConnecting = false;
    public AppState appState = CloudSeal.instance.getAppState();
    public SealService apiService = ApiClient.getInstance().getSealService();
    public SmsService localDataService = ApiClient.getInstance().getSmsService();
    public AppDatabase database = CloudSeal.instance.getDatabase();
    /**
     * True until the first multi-terminal prompt or a notification click, after which udpResult no
     * longer forces the terminals tab.
     */
    public boolean autoSelectPending = true;
    public boolean readyForAutoConnect = true;
    /**
     * Rebuilt from scratch on every peer list, holding only peers that match a terminal of the
     * current user.
     */
    public List<TerminalInfo> onlineTerminals = new ArrayList<>();

    /**
     * Sticky, so a click posted before this activity registered is delivered during EventBus
     * registration in onCreate; removing the sticky event afterwards stops it from being delivered
     * again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void toNextPage(final NotificationClickedEvent event) {
        this.autoSelectPending = false;

        String customContent = event.message.getCustomContent();
        if (!TextUtils.isEmpty(customContent)) {
            Map customMap = JsonUtils.fromJson(customContent, Map.class);
            String code = (String) customMap.get("code");
            // A specific custom code opens the authorization prompt instead of the message screen;
            // confirming it selects the home tab and, 500 ms later, clicks the home affix button.
            if ("T210926130354854".equals(code)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.msg_new_authorize);
                builder.setPositiveButton(R.string.text_dialog_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).setSelectedItemId(R.id.navigation_home);

                        // The delay gives the home tab time to show, since AppState.homeFragment's
                        // binding is used directly.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppState.homeFragment.layoutBinding.btnHomeAffix.performClick();
                            }
                        }, 500);
                    }
                });
                builder.setNegativeButton(R.string.text_dialog_negative_btn, null);
                builder.show();
                EventBus.getDefault().removeStickyEvent(event);
                return;
            }
        }

        // Runs on the main thread because of ThreadMode.MAIN, so this Handler posts to the main
        // looper. The user tab is selected after 500 ms, and the message-type screen is opened 500
        // ms after that, single-top so repeated clicks don't stack copies.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).setSelectedItemId(R.id.navigation_user);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        NavOptions options = new NavOptions.Builder().setLaunchSingleTop(true).build();
                        Navigation.findNavController(MainActivity.this, R.id.main_fragment_navigation).navigate(R.id.action_to_msg_type, bundle, options);
                    }
                }, 500);
            }
        }, 500);

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Acts only when the app is in the foreground and the notification carries the same custom
     * code as in toNextPage. It logs in again with the stored credentials so appState.user, and
     * the saved userInfo, pick up the new authorization, then posts SealListEvent to refresh
     * lists. The prompt is shown at once, without waiting for the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationShowedResult(final NotificationShowedEvent event) {
        if (com.blankj.utilcode.util.AppUtils.isAppForeground()) {
            String customContent = event.message.getCustomContent();
            if (!TextUtils.isEmpty(customContent)) {
                Map customMap = JsonUtils.fromJson(customContent, Map.class);
                String code = (String) customMap.get("code");
                if ("T210926130354854".equals(code)) {
                    final SharedPreferences perferences = getSharedPreferences("maigoo", MODE_PRIVATE);
                    String mobile = perferences.getString("userCode", null);
                    String password = perferences.getString("userPassword", null);
                    apiService.login(mobile, password).subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onSuccess(RestResult result) {
                                    // Only a result code of 1 replaces the user; a failed login
                                    // keeps the old user and shows no message beyond the
                                    // observer's default handling.
                                    if (result.getResultCode() == 1) {
                                        appState.user = JsonUtils.fromJson(result.getData(), UserInfo.class);
                                        PrefUtils.put(perferences, "userInfo", result.getData());
                                        EventBus.getDefault().post(new SealListEvent());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }
                            });

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(R.string.msg_new_authorize);
                    builder.setPositiveButton(R.string.text_dialog_positive_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //清除通知
                            XGPushManager.cancelNotifaction(MainActivity.this, event.message.getNotifactionId());

                            ((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).setSelectedItemId(R.id.navigation_home);

                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppState.homeFragment.layoutBinding.btnHomeAffix.performClick();
                                }
                            }, 500);
                        }
                    });
                    builder.setNegativeButton(R.string.text_dialog_negative_btn, null);
                    builder.show();
                }
            }
        }
    }

    /**
     * Rebuilds AppState.macCodes and onlineTerminals on each peer list. A peer counts only if
     * ServerConfig.findTerminal maps its address to a terminal of the current user. If several
     * matching peers are CONNECTED, the last one seen wins. The resulting address, or null,
     * replaces connectedDeviceAddress.
     */
    public WifiP2pManager.PeerListListener peerListListener = new WifiP2pManager.PeerListListener() {
        @Override
        public void onPeersAvailable(WifiP2pDeviceList peers) {
            AppState.macCodes.clear();
            onlineTerminals.clear();

            Collection<WifiP2pDevice> list = peers.getDeviceList();
            Log.d("wifiP2p", "onPeersAvailable:" + list.size());

            String currentDeviceAddress = null;
            for (WifiP2pDevice device : list) {
                if (device.status == WifiP2pDevice.CONNECTED) {
                    Log.d("wifiP2p", "connected:" + device.deviceName);
                }

                TerminalInfo terminal = ServerConfig.findTerminal(appState.user, device.deviceAddress);
                if (terminal != null) {
                    AppState.macCodes.add(terminal.getMacCode());
                    onlineTerminals.add(terminal);

                    if (device.status == WifiP2pDevice.CONNECTED) {
                        currentDeviceAddress = device.deviceAddress;
                    }
                }
            }
            connectedDeviceAddress = currentDeviceAddress;

            // Posted even when nothing matched, so lists that depend on macCodes also redraw when
            // terminals go offline.
            EventBus.getDefault().post(new SealListEvent());
            Log.d("wifiP2p", "onlineTerminals.size():" + onlineTerminals.size());

            // The UDP service is started only when at least one terminal is online and the app is
            // in the foreground; udpResult then acts on its device lists.
            if (!onlineTerminals.isEmpty() && com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                startService(new Intent(MainActivity.this, UdpService.class));
            }
        }
    };

    /**
     * Counts failed connect requests in the current round; five retries are allowed before the
     * round is reported as failed.
     */
    public int connectRetryCount = 0;
    /**
     * Counts failed rounds; on the fourth round it switches to the repeated-failure message and
     * restarts from zero.
     */
    public int connectFailureCount = 0;
    /**
     * Used both for the 15-second connect timeout and for delayed navigation;
     * connectionInfoListener clears it with removeMessages(0).
     */
    public Handler mainHandler = new Handler();

    /**
     * Returns without trying when fine location has not been granted. Otherwise it asks the
     * framework to connect to the lower-cased address. Acceptance only means the request was
     * taken, so a 15-second timeout reports failure unless connectionInfoListener sees the group
     * form first and clears mainHandler.
     */
    public void connectToDevice(final String deviceAddress) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = deviceAddress.toLowerCase();
        wifiP2pManager.connect(wifiP2pChannel, config, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.d("wifiP2p", "connect success: " + deviceAddress);
                connectedDeviceAddress = deviceAddress;
                // Resetting here means a later round starts with five fresh retries.
                connectRetryCount = 0;
                // report a failure if no group is formed in time
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The report is dropped if autoConnecting is set, because connectFailure
                        // returns early then.
                        connectFailure(new ConnectFailureEvent(ResourceUtils.getString(R.string.msg_connect_terminal_failed)));
                    }
                }, 15000);
            }

            @Override
            public void onFailure(int reason) {
                Log.e("wifiP2p", "connect failure:" + reason);
                // Retries 2 seconds apart while fewer than five retries have run, so a round makes
                // at most six attempts; the first retry also stops peer discovery.
                if (connectRetryCount < 5) {
                    if(connectRetryCount == 0) {
                        stopPeerDiscovery();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectToDevice(deviceAddress);
                        }
                    }, 2000);
                    connectRetryCount++;
                } else {
                    String message;
                    // Trace: rounds one to three show the normal message and raise the count to 3.
                    // The fourth round resets it to 0, shows the repeated-failure message, then
                    // raises it to 1. Rounds five and six are normal again, and round seven
                    // repeats the longer message.
                    if(connectFailureCount < 3) {
                        message = ResourceUtils.getString(R.string.msg_connect_terminal_failed);
                    }else {
                        connectFailureCount = 0;
                        message = ResourceUtils.getString(R.string.msg_connect_terminal_failed_multi_times);
                    }
                    connectFailure(new ConnectFailureEvent(message));

                    connectFailureCount++;
                    connectRetryCount = 0;
                    // Re-enables auto-connect, which disconnectTerminal(false) turned off when
                    // this attempt began.
                    readyForAutoConnect = true;
                }
            }

        });
    }

    /**
     * Starts a connection to the seal's terminal. It first tears down any current link with
     * disconnectTerminal(false), which also pauses auto-connect. If the seal's MAC is already the
     * connected peer, it only asks for connection info, which leads to a new SocketThread.
     * Otherwise it removes any existing group before connecting. Removal is tried on the current
     * channel, then on a freshly initialised one, and finally by clearing persistent groups. The
     * connect is attempted in every branch.
     */
    public void connectToSeal(SealInfo seal, boolean autoConnect) {
        this.autoConnecting = autoConnect;

        disconnectTerminal(false);

        // Needs a non-null seal, since its MAC is read at once.
        if (seal.getMacCode().equals(connectedDeviceAddress)) {
            wifiP2pManager.requestConnectionInfo(wifiP2pChannel, connectionInfoListener);
        } else {
            if (wifiP2pManager != null) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Log.d("wifiP2p", "requestGroupInfo");
                wifiP2pManager.requestGroupInfo(wifiP2pChannel, new WifiP2pManager.GroupInfoListener() {
                    @Override
                    public void onGroupInfoAvailable(WifiP2pGroup group) {
                        Log.d("wifiP2p", "onGroupInfoAvailable:" + group);
                        // Without a group the connect can start directly; an existing group is
                        // removed first so the new connect does not meet it.
                        if (group == null) {
                            connectToDevice(seal.getMacCode());
                        } else {
                            wifiP2pManager.removeGroup(wifiP2pChannel, new WifiP2pManager.ActionListener() {

                                @Override
                                public void onSuccess() {
                                    Log.d("wifiP2p", "removeGroup success");
                                    connectToDevice(seal.getMacCode());
                                }

                                @Override
                                public void onFailure(int reason) {
                                    Log.e("wifiP2p", "removeGroup failure:" + reason);

                                    try {
                                        // Closing and re-initialising replaces the shared channel
                                        // field; later discovery and connect calls all use the new
                                        // one.
                                        wifiP2pChannel.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    wifiP2pChannel = wifiP2pManager.initialize(MainActivity.this, getMainLooper(), new WifiP2pManager.ChannelListener() {
                                        @Override
                                        public void onChannelDisconnected() {
                                            Log.d("wifiP2p", "onChannelDisconnected");
                                        }
                                    });

                                    wifiP2pManager.removeGroup(wifiP2pChannel, new WifiP2pManager.ActionListener() {

                                        @Override
                                        public void onSuccess() {
                                            Log.d("wifiP2p", "removeGroup success");
                                            connectToDevice(seal.getMacCode());
                                        }

                                        @Override
                                        public void onFailure(int reason) {
                                            Log.e("wifiP2p", "removeGroup failure:" + reason);

                                            try {
                                                // deletePersistentGroup is not public API, so it is
                                                // looked up by reflection. It is called for network
                                                // IDs 0 through 31, each with its own log-only
                                                // listener. Any lookup or invoke exception is
                                                // printed, and the finally block still starts the
                                                // connect.
                                                Method m = WifiP2pManager.class.getMethod(
                                                        "deletePersistentGroup",
                                                        new Class[]{WifiP2pManager.Channel.class, int.class,
                                                                WifiP2pManager.ActionListener.class});
                                                for (int netid = 0; netid < 32; netid++) {
                                                    m.invoke(wifiP2pManager, wifiP2pChannel, netid, new WifiP2pManager.ActionListener() {

                                                        @Override
                                                        public void onSuccess() {
                                                            Log.d("wifiP2p", "deletePersistentGroup onSuccess");
                                                        }

                                                        @Override
                                                        public void onFailure(int reason) {
                                                            LogUtils.logError("deletePersistentGroup onFailure:", reason, "wifiP2p");
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                connectToDevice(seal.getMacCode());
                                            }
                                        }

                                    });
                                }

                            });
                        }
                    }

                });
            }
        }
    }

    /**
     * Stops discovery and only logs the outcome. The discoveryTimer calls it every 30 seconds from
     * the timer's thread, and it also runs on the first connect retry and in onDestroy.
     */
    public void stopPeerDiscovery() {
        wifiP2pManager.stopPeerDiscovery(wifiP2pChannel, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.d("wifiP2p", "stopPeerDiscovery success");
            }

            @Override
            public void onFailure(int reason) {
                LogUtils.logError("stopPeerDiscovery failure:", reason, "wifiP2p");
            }
        });
    }

    /**
     * Acts only once a group has formed. It clears pending mainHandler work, which includes the
     * connect timeout, then opens a SocketThread to the group owner's address for the terminal
     * matching connectedDeviceAddress. If no terminal matches, it only re-enables auto-connect. A
     * blank owner address does nothing.
     */
    public WifiP2pManager.ConnectionInfoListener connectionInfoListener = new WifiP2pManager.ConnectionInfoListener() {
        @Override
        public void onConnectionInfoAvailable(WifiP2pInfo info) {
            if (info.groupFormed) {
                mainHandler.removeMessages(0);
                String ownerAddress = info.groupOwnerAddress.getHostAddress();
                if (!StringUtils.isEmpty(ownerAddress)) {
                    TerminalInfo terminal = ServerConfig.findTerminal(appState.user, connectedDeviceAddress);
                    if (terminal == null) {
                        readyForAutoConnect = true;
                    } else {
                        // The previous thread is not closed here; connectToSeal has already closed
                        // it through disconnectTerminal before a connect reaches this point.
                        socketThread = new SocketThread(ownerAddress, terminal);
                        socketThread.start();
                    }
                }
            }
        }
    };

    public Date affixTime = null;

    /**
     * Posts PostAffixEvent first, then loads the locally saved affix rows for AppState.sealId and
     * works on the first one. An empty result does nothing more. The record is stamped with the
     * client time and, when a fix exists, the location. It is then uploaded, saved locally and
     * handed to an AffixTask thread. These three steps run independently and none waits for
     * another.
     */
    public void saveAffixRecord(final byte[] imageWhite, final byte[] imageUv, final boolean copyForCustomer) {
        EventBus.getDefault().post(new PostAffixEvent());

        database.getSealAffixDao().findBySealId(AppState.sealId)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverBase<List<SealAffix>>() {
                    @Override
                    public void onSuccess(List<SealAffix> list) {
                        if (!list.isEmpty()) {
                            final SealAffix sealAffix = list.get(0);
                            affixTime = new Date();
                            sealAffix.setAffixTimeClient(affixTime);
                            if (appState.location != null) {
                                sealAffix.setAffixLatitude(appState.location.getLatitude());
                                sealAffix.setAffixLongitude(appState.location.getLongitude());
                                sealAffix.setAffixAddress(appState.location.getAddress());
                            }

                            // When copyForCustomer is true, both images are required. An empty
                            // white or UV image aborts before anything is uploaded, dismissing the
                            // dialog with a toast. The optional before and after photos are
                            // attached only when present. When it is false, needRecord is 0 and no
                            // images are attached.
                            if (copyForCustomer) {
                                sealAffix.setNeedRecord((short) 1);
                                if (imageWhite == null || imageWhite.length <= 0) {
                                    waitingDialog.dismiss();
                                    ToastUtils2.showToast(MainActivity.this, "盖章失败，白色印章照片为空!");
                                    return;
                                }
                                sealAffix.setImageWhiteBase64(Base64.encodeToString(imageWhite, Base64.DEFAULT));
                                if (imageUv == null || imageUv.length <= 0) {
                                    waitingDialog.dismiss();
                                    ToastUtils2.showToast(MainActivity.this, "盖章失败，紫色印章照片为空!");
                                    return;
                                }
                                sealAffix.setImageUvBase64(Base64.encodeToString(imageUv, Base64.DEFAULT));

                                if (AppState.sealImageBefore != null && AppState.sealImageBefore.length > 0) {
                                    sealAffix.setImageBeforeBase64(Base64.encodeToString(AppState.sealImageBefore, Base64.DEFAULT));
                                }
                                if (AppState.sealImageAfter != null && AppState.sealImageAfter.length > 0) {
                                    sealAffix.setImageAfterBase64(Base64.encodeToString(AppState.sealImageAfter, Base64.DEFAULT));
                                }
                            } else {
                                sealAffix.setNeedRecord((short) 0);
                            }

                            // Kept so handleAffixEnd can feed the same white image back as the
                            // next preview in continuous mode.
                            pendingAffixImage = imageWhite;
                            currentAffix = sealAffix;

                            apiService.saveSealAffix(sealAffix)
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SealInfoCallback(MainActivity.this));

                            Log.d("MainActivity", "发送盖章信息，大小:" + imageWhite.length + "-------------------------");
                            database.getSealAffixDao().saveSealAffix(sealAffix)
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new IntegerCallback(MainActivity.this));
                            // Arrays.equals compares contents, so colorMode is true when both
                            // images hold identical bytes, and also when both are null.
                            boolean colorMode = Arrays.equals(imageWhite, imageUv);
                            SealService videoApiService = VideoService.remoteService;
                            new Thread(new AffixTask(sealAffix, MainActivity.this, colorMode)).start();
                        }
                    }
                });
    }

    /**
     * Runs both as a subscriber and as a direct call from connectToDevice. It does nothing during
     * automatic attempts. Otherwise it closes the waiting dialog and, in the foreground, shows the
     * message and goes to the terminals tab. If that tab is already selected, it refreshes the
     * list instead, since reselecting would not reload it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectFailure(ConnectFailureEvent event) {
        if (autoConnecting) {
            return;
        }
        waitingDialog.dismiss();
        if (com.blankj.utilcode.util.AppUtils.isAppForeground()) {
            ToastUtils2.showToast(this, event.message);
            if (((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).getSelectedItemId() != R.id.navigation_terminals) {
                ((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).setSelectedItemId(R.id.navigation_terminals);
            } else {
                EventBus.getDefault().post(new SealListEvent());
            }
        }
    }

    /**
     * Firmware comes first; the system file is considered only when no firmware update was
     * started, so one event never starts both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkSysAndFirmwareVer(CheckSysFirmwareEvent event) {
        if (!updateFirmwareIfNeeded()) {
            updateSystemIfNeeded();
        }
    }

    /**
     * Returns true as soon as a firmware download has been requested, long before it completes,
     * and false when there is no config, no configured version or no terminal. The body is a
     * Base64 string. It is decoded and checked against the configured MD5. A mismatch shows the
     * download-error toast. A match is framed for the connected terminal and sent, with the
     * waiting dialog showing update progress. An empty body does nothing.
     */
    public boolean updateFirmwareIfNeeded() {
        if (appState.sysConfig == null || StringUtils.isEmpty(appState.sysConfig.getCurrentBinVersion())) {
            return false;
        }
        if (AppState.terminalInfo == null) {
            return false;
        }
        // Versions are compared part by part, so "1.10" counts as newer than "1.9".
        if (StringUtils.compareVersions(appState.sysConfig.getCurrentBinVersion(), AppState.latestBinVersion) > 0) {
            apiService.getSealImageBulk(ServerConfig.binDownloadUrl)
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<ResponseBody>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ErrorHandler.handleError(e);
                        }

                        @Override
                        public void onSuccess(ResponseBody body) {
                            try {
                                String base64String = body.string();
                                if (!StringUtils.isEmpty(base64String)) {
                                    byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                                    String md5 = FileDigest.compute(new ByteArrayInputStream(bytes));
                                    if (!md5.equals(appState.sysConfig.getCurrentBinMd5())) {
                                        ToastUtils2.showToast(MainActivity.this, getString(R.string.msg_download_file_error));
                                    } else {
                                        byte[] frame = PrinterFrameBuilder.buildFirmwareFrame(AppState.terminalInfo.getTerminalCode(), bytes);
                                        ToastUtils2.sendFrame(frame);
                                        showWaitingMessage(getString(R.string.msg_updating_firmware));
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtils2.showToast(MainActivity.this, getString(R.string.msg_download_file_error));
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Uses String.compareTo, so versions are ordered character by character; for example "1.3"
     * against "1.2" is positive and starts a download. The file goes through DownloadManager, with
     * the session token as a header, into the app's external "system" folder under the configured
     * file name. A non-cancellable progress dialog is polled once a second, and the method returns
     * true once the download is enqueued.
     */
    public boolean updateSystemIfNeeded() {
        if (appState.sysConfig == null || StringUtils.isEmpty(appState.sysConfig.currentSystemBinVersion)) {
            return false;
        }
        if (appState.sysConfig.currentSystemBinVersion.compareTo(localSystemVersion) > 0) {
            Uri uri = Uri.parse(ServerConfig.systemBinDownloadUrl);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri).addRequestHeader("token", appState.token);//设置请求头
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setMimeType("application/octet-stream");  //设置为.bin文件类型application/octet-stream
            FileUtils.createOrExistsDir(getExternalFilesDir("system"));
            Uri destUri2 = Uri.fromFile(new File(getExternalFilesDir("system"), appState.sysConfig.currentSystemBinFile));
            request.setDestinationUri(destUri2);

            long downloadId = downloadManager.enqueue(request);
            ProgressDialog progressDialog = new android.app.ProgressDialog(MainActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式为水平进度条样式
            progressDialog.setMessage(getString(R.string.msg_download_system_file));
            progressDialog.setMax(100);//设置最大值为100
            progressDialog.setCancelable(false);//设为不可手动取消
            progressDialog.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A result of -1 (failed or paused) ends with a toast. A result of -2 means
                    // the download record is gone, so it closes the dialog and calls this method
                    // again, which enqueues a fresh download while the versions still differ.
                    // Values from 0 to 99 update the bar and poll again. At 100 the dialog closes
                    // after a further 100 ms.
                    int progress = getDownloadProgress(MainActivity.this, downloadId);
                    if (progress == -1) {
                        ToastUtils2.showShortToast(R.string.msg_download_failed);
                        handler.removeMessages(0);
                        progressDialog.dismiss();
                    } else if (progress == -2) {
                        handler.removeMessages(0);
                        progressDialog.dismiss();
                        updateSystemIfNeeded();
                    } else {
                        progressDialog.setProgress(progress);
                        if (progress < 100) {
                            handler.postDelayed(this, 1000);
                        } else {
                            handler.removeMessages(0);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            }, 100);
                        }
                    }
                }
            }, 1000);
            return true;
        }
        return false;
    }

    /**
     * Returns a percentage from the DownloadManager row. It returns -1 for a failed or paused
     * download and -2 when no row exists; in both cases the download is removed. For example,
     * 512000 of 2048000 bytes gives 512000*100/2048000 = 25 with integer division. When the total
     * size is not yet known (zero or below), the result is 0.
     */
    public static int getDownloadProgress(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor.moveToFirst()) {
            int statusId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int reasonId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON);
            int currentId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int totalId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            long totalBytes = cursor.getLong(totalId);
            long currentBytes = cursor.getLong(currentId);
            int status = cursor.getInt(statusId);
            // The reason column is read but its value is not used.
            cursor.getInt(reasonId);
            cursor.close();
            if (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED) {
                downloadManager.remove(downloadId);
                return -1;
            }
            return totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
        }
        cursor.close();
        downloadManager.remove(downloadId);
        return -2;
    }

    /**
     * Resets the message to the default text, because showWaitingMessage may have left another
     * one.
     */
    public void showWaiting() {
        waitingDialog.setMessage("等待...");
        waitingDialog.show();
    }

    public void showWaitingMessage(String message) {
        waitingDialog.setMessage(message);
        waitingDialog.show();
    }

    public WiFiDirectBroadcastReceiver wifiDirectReceiver;


    /**
     * The order of steps matters. The nav host is found before the binding and listeners that use
     * it. The Wi-Fi Direct manager and channel exist before the receiver that is given them.
     * waitingDialog is created before EventBus registration, because sticky events such as
     * NotificationClickedEvent are delivered during register and subscribers dismiss that dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_navigation);
        navController = navHostFragment.getNavController();
        mainBinding = new ActivityMainBinding(findViewById(R.id.main_fragment_navigation), (BottomNavigationView) findViewById(R.id.bottom_nav));
        // Each tab opens its destination on top of the home tab; the checked tab follows the destination.
        mainBinding.bottomNav.setOnNavigationItemSelectedListener(item -> {
            // A tab already on the back stack (the home tab) is returned to, keeping its one fragment.
            if (!navController.popBackStack(item.getItemId(), false)) {
                navController.navigate(item.getItemId(), null, new NavOptions.Builder().setLaunchSingleTop(true)
                        .setPopUpTo(navController.getGraph().getStartDestination(), false).build());
            }
            return true;
        });
        // Keeps the checked tab in step with navigation that happens without a tab tap;
        // destinations that are not tabs leave the selection unchanged.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            android.view.MenuItem item = mainBinding.bottomNav.getMenu().findItem(destination.getId());
            if (item != null) {
                item.setChecked(true);
            }
        });
        viewModel = ViewModelProviders.of(this).get(SealListViewModel.class);

        //wifi p2p
        AppState.dataHandler = new DataHandler();
        wifiP2pManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        wifiP2pChannel = wifiP2pManager.initialize(this, getMainLooper(), new WifiP2pManager.ChannelListener() {
            @Override
            public void onChannelDisconnected() {
                Log.d("wifiP2p", "onChannelDisconnected");
            }
        });

        try {
            IntentFilter wifiP2pFilter = new IntentFilter();
            wifiP2pFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
            wifiP2pFilter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
            wifiP2pFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
            wifiP2pFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
            wifiP2pFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

            wifiDirectReceiver = new WiFiDirectBroadcastReceiver(wifiP2pManager, wifiP2pChannel, this);
            registerReceiver(wifiDirectReceiver, wifiP2pFilter);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MainActivity", e.toString());
        }

        SysConfig sysConfig = appState.sysConfig;
        // Offers an optional update only when the server's app version is newer and the mandatory
        // flag is not "是"; that flag's other case is not handled here.
        if (sysConfig != null
                && StringUtils.compareVersions(sysConfig.getCurrentAppVersion(), AppVersion.current) > 0
                && !appState.sysConfig.getIsAppUpdateNecessary().equals("是")) {
            AlertDialog.Builder builder = ToastUtils2.createAlertDialog(this, getString(R.string.msg_is_to_update_apk));
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppDownloader.downloadLatestApp(MainActivity.this);
                }
            });
            builder.show();
        }

        waitingDialog = new ProgressDialog(this);
        waitingDialog.setIndeterminate(false);
        waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (StringUtils.isEmpty(null)) {
            waitingDialog.setMessage("等待...");
        } else {
            waitingDialog.setMessage(null);
        }
        waitingDialog.setCancelable(false);

        // Started on every creation; the affix code reads VideoService.remoteService.
        startService(new Intent(this, VideoService.class));

        // Tries the notification channel settings screen first, with both the newer extras and the
        // app_package and app_uid extras. If starting it throws, it falls back to the app's
        // details screen.
        if (!androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            AlertDialog.Builder builder = ToastUtils2.createAlertDialog(this, getString(R.string.msg_enable_notification));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Activity activity = MainActivity.this;
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                        intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                        intent.putExtra("app_package", activity.getPackageName());
                        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }
            });
            builder.show();
        }

        EventBus.getDefault().register(this);

        try {
            //初始化定位
            if (locationClient == null) {
                // Privacy consent flags are set before the location client is constructed. The
                // option asks for a single high-accuracy fix with an address, and onStart starts
                // it.
                AMapLocationClient.updatePrivacyShow(this, true, true);
                AMapLocationClient.updatePrivacyAgree(this, true);

                locationClient = new AMapLocationClient(this);
                //设置定位回调监听
                locationClient.setLocationListener(this);

                //初始化AMapLocationClientOption对象
                locationOption = new AMapLocationClientOption();

                //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationOption.setNeedAddress(true);
                locationOption.setOnceLocation(true);
                //给定位客户端对象设置定位参数
                locationClient.setLocationOption(locationOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows a toast only when all four of the user's seal lists are null or empty;
        // appState.user must already be set here.
        if ((appState.user.getOwnedSeals() == null || appState.user.getOwnedSeals().length == 0)
                && (appState.user.getManageSeals() == null || appState.user.getManageSeals().length == 0)
                && (appState.user.getAuthorizedSeals() == null || appState.user.getAuthorizedSeals().length == 0)
                && (appState.user.getUserSeals() == null || appState.user.getUserSeals().length == 0)) {
            ToastUtils2.showLongToast(R.string.msg_you_do_not_have_seal);
        }

        final SharedPreferences perferences = getSharedPreferences("maigoo", MODE_PRIVATE);
        if (appState.sysConfig != null && !StringUtils.isEmpty(appState.sysConfig.userPrivacyVersion)) {
            // The agreed version defaults to 1. For example, a server version of 3 with a stored 1
            // shows the dialog. Agreeing stores 3 with a synchronous commit, so the dialog does
            // not return until the server moves to 4.
            int targetVersion = Integer.parseInt(appState.sysConfig.userPrivacyVersion);
            int agreeVersion = perferences.getInt("agreeVersion", 1);
            if (targetVersion - agreeVersion > 0) {
                SpannableString spanableInfo = new SpannableString("《隐私政策》和《用户协议》有重大更新，请仔细阅读并同意后才能使用示例应用");
                // The two spans cover characters 0 to 5 and 7 to 12, the two bracketed titles at
                // the start of the text, with the joining character at index 6 left plain.
                spanableInfo.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebActivity.open(MainActivity.this, "http://doc.example/privice.htm");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebActivity.open(MainActivity.this, "http://doc.example/agreement.htm");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                AlertDialog.Builder builder = ToastUtils2.createAlertDialog(this, "");
                builder.setTitle("隐私政策和用户协议");
                TextItemBinding itemBinding = TextItemBinding.inflate(LayoutInflater.from(this));
                itemBinding.textView.setText(spanableInfo);
                itemBinding.textView.setMovementMethod(LinkMovementMethod.getInstance());
                itemBinding.textView.setHighlightColor(Color.TRANSPARENT);
                builder.setView(itemBinding.getRoot());
                builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int targetVersion = Integer.parseInt(appState.sysConfig.userPrivacyVersion);
                        perferences.edit().putInt("agreeVersion", targetVersion).commit();
                        MainActivity.this.privacyDialog = null;
                    }
                });
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing closes the activity, so the app cannot be used without
                        // agreeing.
                        MainActivity.this.finish();
                    }
                });
                privacyDialog = builder.show();
            }
        }

        // Must add  permissions
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The system request is made only once, ever, because the flag is saved after it.
            // Later launches skip to checkWifiAndGps even if permission is still missing, and peer
            // discovery and connects then return early on their own permission checks.
            boolean isRequestPermission = perferences.getBoolean("isRequestPermission", false);
            if (isRequestPermission) {
                checkWifiAndGps();
            } else {
                PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION});
                permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        checkWifiAndGps();
                    }

                    @Override
                    public void onDenied() {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage("搜索印章需要定位权限")
                                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionUtils.launchAppDetailsSettings();
                                    }
                                }).setNegativeButton("取消", null)
                                .show();
                    }
                });
                permissionUtils.request();
                PrefUtils.put(perferences, "isRequestPermission", Boolean.TRUE);
            }
        } else {
            checkWifiAndGps();
        }
    }

    public boolean wifiEnabled = false;
    public boolean gpsEnabled = false;
    private final static int REQUEST_CODE_GPS = 3;
    private final static int REQUEST_CODE_WIFI = 2;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;

    /**
     * Checks Wi-Fi first and stops there if it is off, so the GPS prompt appears only once Wi-Fi
     * is on. Each disabled setting shows a prompt whose listener handles the next step, and
     * onActivityResult checks again with request codes 2 and 3. It returns true only when both are
     * enabled.
     */
    public final boolean checkWifiAndGps() {
        if (NetworkUtils.getWifiEnabled()) {
            wifiEnabled = true;
        } else {
            wifiEnabled = false;
            AlertDialog.Builder builder = ToastUtils2.createAlertDialog(this, getString(R.string.msg_enable_wifi));
            builder.setPositiveButton("确定", new WifiEnableListener(this));
            builder.show();
        }
        if (!wifiEnabled) {
            return false;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsEnabled = true;
        } else {
            gpsEnabled = false;
            AlertDialog.Builder builder = ToastUtils2.createAlertDialog(this, getString(R.string.msg_enable_gps));
            builder.setPositiveButton("确定", new GpsEnableListener(this));
            builder.show();
        }
        if (!gpsEnabled) {
            return false;
        }

        return true;
    }

    /**
     * On the affix screen, back is turned into AffixBackEvent so that screen decides what to do.
     * Elsewhere it pops while the back stack has more than two entries. At the root, two presses
     * within 2 seconds exit. For example, a press at 0 ms shows a toast and one at 1500 ms
     * finishes, but one at 2500 ms shows the toast again.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        if (!(currentFragment instanceof AffixEnterFragment)) {
            if (navController.getBackStack().size() > 2) {
                navController.popBackStack();
                return;
            }
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                finish();
                return;
            }
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils2.showShortToast(R.string.msg_press_back_again);
        } else {
            EventBus.getDefault().post(new AffixBackEvent());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Wi-Fi result always calls checkWifiAndGps, which either continues to the GPS check
        // or prompts again.
        if (requestCode == REQUEST_CODE_WIFI) {
            if (NetworkUtils.getWifiEnabled()) {
                wifiEnabled = true;
                checkWifiAndGps();
            } else {
                wifiEnabled = false;
                checkWifiAndGps();
            }
        } else if (requestCode == REQUEST_CODE_GPS) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // An enabled GPS only sets the flag; a disabled one runs the check again, which
            // prompts once more.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsEnabled = true;
            } else {
                gpsEnabled = false;
                checkWifiAndGps();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(pendingMessage)) {
            ToastUtils2.showToast(this, pendingMessage);
            pendingMessage = null;
        }
    }

    /**
     * Only a fix with error code 0 replaces appState.location, which saveAffixRecord reads, so a
     * failed fix keeps the previous location.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                appState.location = amapLocation;
                Log.d("location", "current address:" + amapLocation.getAddress());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void affixFailure(AffixFailureEvent event) {
        final long sealId = AppState.sealId;
        database.getSealAffixDao().countBySealId(sealId)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverBase<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        database.getSealAffixDao().updateStatus(sealId, 1)
                                .subscribeOn(IoScheduler.IO)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new AffixUpdateObserver(this));
                    }
                });
    }

    /**
     * Does nothing when AppState.sealId is 0 or less, which is the case after an affix session
     * ends and resets it to -1. On a result code of 1, the home screen shows the first returned
     * authorization and the material count, and the seal's local affix rows are then deleted. The
     * final log line runs at once, before any reply.
     */
    public void deleteSealAuthorize() {
        long sealId = AppState.sealId;
        if (sealId <= 0L) {
            return;
        }
        apiService.deleteSealAuthorize(sealId)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ErrorHandler.handleError(e);
                    }

                    @Override
                    public void onSuccess(RestResult result) {
                        if (result.getResultCode() == 1) {
                            SealInfo sealInfo = JsonUtils.fromJson(result.getData(), SealInfo.class);
                            if (sealInfo != null) {
                                if (sealInfo.getSealAuthorizes() != null && sealInfo.getSealAuthorizes().length > 0) {
                                    AppState.sealAuthorize = sealInfo.getSealAuthorizes()[0];
                                    AppState.homeFragment.applyAuthorizeDisplay(AppState.sealAuthorize);
                                }
                                AppState.homeFragment.updateMaterialCount(sealInfo.getMaterialCount());
                            }
                            Log.d("盖章7(APP)", "删除盖章授权成功 盖章标识:" + sealId);
                            database.getSealAffixDao().deleteBySealId(sealId)
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new AuthorizeDeleteObserver(this));
                        }
                    }
                });
        Log.d("MainActivity", "发送删除盖章授权信息 盖章标识:" + AppState.sealId);
    }

    /**
     * Clears the cached images and then ends or continues the affix session. In continuous mode a
     * finished record either starts the next affix or, when the home screen shows "无权限", ends the
     * session. An unfinished record replaces the affix screen with the end screen. Single mode
     * always shows the end screen and ends the session, unless the authorization asks for an after
     * photo.
     */
    public static void handleAffixEnd(MainActivity mainActivity, boolean affixRecordFinished) {
        AppState.uvImage = null;
        AppState.whiteImage = null;

        if (AppState.continuousAffix) {      //连续盖章
            if (affixRecordFinished) {
                TextView permissionView = AppState.homeFragment.layoutBinding.tvHomeAuthorizeInfo;
                String permissionText = permissionView.getText().toString();
                Log.d("MainActivity", "-------------------------------新的权限信息:" + permissionText);
                // The decision rests on the home fragment's authorization text, so that text must
                // be updated before this runs.
                if (permissionText.equals("无权限")) {
                    Log.d("MainActivity", "AppVar.isInSeal=false，连续盖章结束，用完允许的盖章次数。。。。。");
                    AppState.isInSeal = false;
                    AppState.sealId = -1L;
                    Navigation.findNavController(mainActivity, R.id.main_fragment_navigation).popBackStack();
                    ToastUtils2.showShortToast(R.string.msg_affix_continue_finished);
                } else {
                    Fragment fragment = mainActivity.getCurrentFragment();
                    if (fragment instanceof AffixEnterFragment) {
                        AffixEnterFragment enterFragment = (AffixEnterFragment) fragment;
                        // Reuses the last white image as the preview and submits the next affix
                        // straight away, keeping the same seal ID.
                        enterFragment.offerPreviewFrame(mainActivity.pendingAffixImage);
                        enterFragment.submitAffix();
                    }
                }
            } else {
                Fragment currentFragment = mainActivity.getCurrentFragment();
                if (currentFragment instanceof AffixEnterFragment) {
                    // Popping first keeps the affix screen off the back stack beneath the end
                    // screen.
                    Navigation.findNavController(mainActivity, R.id.main_fragment_navigation).popBackStack();
                    ActionOnlyNavDirections action = new ActionOnlyNavDirections(R.id.action_to_affix_end);
                    NavController navController = Navigation.findNavController(mainActivity, R.id.main_fragment_navigation);
                    navController.navigate(action);
                }
                Log.d("MainActivity", "AppVar.isInSeal=false，连续盖章结束。。。。。");
                AppState.isInSeal = false;
                AppState.sealId = -1L;
            }
        } else {      //单次盖章
            if (mainActivity.getCurrentFragment() instanceof AffixEnterFragment) {
                Navigation.findNavController(mainActivity, R.id.main_fragment_navigation).popBackStack();
                ActionOnlyNavDirections action = new ActionOnlyNavDirections(R.id.action_to_affix_end);
                NavController navController = Navigation.findNavController(mainActivity, R.id.main_fragment_navigation);
                navController.navigate(action);
            }

            Log.d("MainActivity", "AppVar.isInSeal=false，单次盖章结束。。。。。");
            // When an after photo is required, isInSeal and sealId stay set, and takePhoto's
            // "takeAfter" branch clears them once that photo arrives.
            if (AppState.sealAuthorize == null || AppState.sealAuthorize.getIsFileShotAfter() == null || AppState.sealAuthorize.getIsFileShotAfter() <= 0) {       //盖章完成后照片为false
                AppState.isInSeal = false;
                AppState.sealId = -1L;
            }
        }
    }

    /**
     * Location and discovery restart on every start. The timer is created only once and stops
     * discovery every 30 seconds, starting 30 seconds from now. It never restarts discovery, so a
     * new round begins only on the next onStart or a failed discovery retry.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (locationClient != null) {
            locationClient.startLocation();
        }
        startPeerDiscovery();
        if (discoveryTimer == null) {
            discoveryTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    stopPeerDiscovery();
                }
            };
            discoveryTimer.schedule(task, 30 * 1000, 30 * 1000);
        }
        if (privacyDialog != null) {
            privacyDialog.show();
        }
    }

    /**
     * Does nothing without fine location permission. A failure retries every 2 seconds with no
     * limit until discovery starts.
     */
    public void startPeerDiscovery() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        wifiP2pManager.discoverPeers(wifiP2pChannel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.d("wifiP2p", "discoverPeers success");
            }

            @Override
            public void onFailure(int reason) {
                Log.e("wifiP2p", "discoverPeers failure:" + reason);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPeerDiscovery();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Returns the first seal bound to the terminal if it has any. Otherwise it searches the union
     * of the user's four seal lists for a seal with the same terminal ID. The HashSet removes
     * duplicates using SealInfo's equality, and its order is unspecified, so with several matches
     * any one may be returned. It returns null for a null terminal, a null user or no match.
     */
    public static SealInfo findSealForTerminal(UserInfo user, TerminalInfo terminal) {
        if (terminal == null) {
            return null;
        }
        if (terminal.getSealInfos() != null && terminal.getSealInfos().length > 0) {
            return terminal.getSealInfos()[0];
        }

        if (user == null) {
            return null;
        }
        Set<SealInfo> sealInfos = new HashSet<>();
        if (user.getOwnedSeals() != null) {
            sealInfos.addAll(Arrays.asList(user.getOwnedSeals()));
        }
        if (user.getManageSeals() != null) {
            sealInfos.addAll(Arrays.asList(user.getManageSeals()));
        }
        if (user.getAuthorizedSeals() != null) {
            sealInfos.addAll(Arrays.asList(user.getAuthorizedSeals()));
        }
        if (user.getUserSeals() != null) {
            sealInfos.addAll(Arrays.asList(user.getUserSeals()));
        }
        for (SealInfo sealInfo : sealInfos) {
            if (sealInfo.getTerminalId().equals(terminal.getTerminalId())) {
                return sealInfo;
            }
        }
        return null;
    }

    /**
     * Opens the authorization screen for AppState.currentSeal with the given authorization and a
     * fixed title; it always returns true.
     */
    public static boolean navigateToAuthorize(ColoredActionBarActivity activity, SealAuthorize authorize) {
        SealDirections.ActionToAuthorize action = SealDirections.actionToAuthorize(AppState.currentSeal, authorize, "新增授权");
        Navigation.findNavController(activity, R.id.main_fragment_navigation).navigate(action);
        return true;
    }

    /**
     * Closes the terminal link before stopping discovery, and unregisters from EventBus last so
     * events raised by the teardown still reach this instance. discoveryTimer must exist, which
     * holds once onStart has run.
     */
    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        disconnectTerminal(false);
        stopPeerDiscovery();
        discoveryTimer.cancel();
        if (wifiDirectReceiver != null) {
            try {
                unregisterReceiver(wifiDirectReceiver);
            } catch (Exception e) {
                Log.d("disconnect", "wifiP2pBroadcastReceiver unregister失败");
                e.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Closes the waiting dialog and makes sure the home tab is shown. It takes the terminal off
     * the ignore list so auto-connect can pick it again, and keeps the screen on until
     * disconnectTerminal clears the flag. A time-sync frame is then sent to the terminal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectSuccess(ConnectSuccessEvent event) {
        waitingDialog.dismiss();
        if (((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).getSelectedItemId() != R.id.navigation_home) {
            ((BottomNavigationView) AppState.mainActivity.mainBinding.bottomNav).setSelectedItemId(R.id.navigation_home);
        }
        ToastUtils2.showShortToast(R.string.msg_connect_terminal_success);
        ignoredTerminalCodes.remove(event.terminal.getTerminalCode());
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ToastUtils2.sendFrame(PrinterFrameBuilder.buildTimeSyncFrame(event.terminal.getTerminalCode()));
        EventBus.getDefault().post(new SealListEvent());
    }

    /**
     * Dismissing here does not clear privacyDialog, so onStart shows it again when the user comes
     * back.
     */
    @Override
    public void onUserLeaveHint() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        super.onUserLeaveHint();
    }

    /**
     * Captures a photo to the app's external "photo" folder as outImage.jpg. photoState, set by
     * the caller, decides whether it becomes the before or the after image.
     */
    public void takePhoto() {
        photoCaptureIdle = false;
        CaptureTask config = (CaptureTask) new CaptureBuilder(this, 0).build();

        String saveFilePath = getExternalFilesDir("photo") + File.separator + "outImage.jpg";
        config.outputPath = saveFilePath;

        config.onSuccess = new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                String photoPath = (String) obj;
                photoCaptureIdle = true;

                Bitmap outBitmap = null;
                byte[] image = null;
                if (!com.blankj.utilcode.util.StringUtils.isSpace(photoPath)) {
                    // Reads only the image size first, then halves until the height is at most
                    // 1920 and the width at most 1080. For example, 3000x4000 gives 1500x2000 with
                    // sample size 2, then 750x1000 with sample size 4. The image is decoded at
                    // that sample size and re-encoded as JPEG at quality 100.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoPath, options);
                    int height = options.outHeight;
                    int width = options.outWidth;
                    int inSampleSize = 1;
                    while (height > 1920 || width > 1080) {
                        height >>= 1;
                        width >>= 1;
                        inSampleSize <<= 1;
                    }
                    //设置缩放比
                    options.inSampleSize = inSampleSize;
                    //解码文件
                    options.inJustDecodeBounds = false;
                    outBitmap = BitmapFactory.decodeFile(photoPath, options);
                }
                if (outBitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    image = stream.toByteArray();
                }

                // A failed decode stores null for the chosen photo.
                if (photoState.equals("takeBefore")) {
                    photoState = "idle";
                    AppState.sealImageBefore = image;
                } else if (photoState.equals("takeAfter")) {
                    photoState = "idle";
                    AppState.sealImageAfter = image;

                    // The after photo completes the affix, so the saved affix row is handed to
                    // UserMobileCodeSubscriber and the session ends here instead of in
                    // handleAffixEnd.
                    database.getSealAffixDao().findBySealId(AppState.sealId)
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new UserMobileCodeSubscriber(this));
                    AppState.isInSeal = false;
                    AppState.sealId = -1L;
                }
            }
        };

        config.onCancel = new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                // Acts only while the capture is still marked busy. Cancelling the before photo
                // leaves the affix screen, and cancelling the after photo ends the session.
                if (photoState.equals("takeBefore") && !photoCaptureIdle) {
                    photoState = "idle";
                    if (getCurrentFragment() instanceof AffixEnterFragment) {
                        Navigation.findNavController(MainActivity.this, R.id.main_fragment_navigation).popBackStack();
                    }
                } else if (photoState.equals("takeAfter") && !photoCaptureIdle) {
                    AppState.isInSeal = false;
                    AppState.sealId = -1L;
                }
            }
        };
        config.start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void terminalState(TerminalStateEvent event) {
        // A state value of 18 turns auto-connect off until a failed connect round or an unknown
        // group owner turns it back on.
        if (event.state == 18) {
            readyForAutoConnect = false;
        }
    }

    /**
     * Drops the current terminal and resets all connection-bound state. It leaves the affix or
     * check screen for home, remembers the terminal in lastTerminal, clears session flags and the
     * stored firmware version, and posts an empty TerminalState and a DisconnectEvent. It also
     * closes any upgrade stream and dialog and stops the SocketThread. UI work goes through
     * runOnUiThread so the method can also be called off the main thread.
     */
    public void disconnectTerminal(boolean autoReconnect) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof AffixEnterFragment || currentFragment instanceof CheckPreviewFragment) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Navigation.findNavController(MainActivity.this, R.id.main_fragment_navigation).popBackStack(R.id.navigation_home, false);
                }
            });
        }

        Log.d("disconnect", "disconnect is invoked...............:AppVar.connectedTerminal=null;");
        if (AppState.terminalInfo != null) {
            lastTerminal = AppState.terminalInfo;
        }
        AppState.terminalInfo = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getWindow() != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

        AppState.latestBinVersion = "";
        AppState.pendingTerminal = null;
        AppState.checking = false;
        AppState.isInSeal = false;

        viewModel.postTerminalState(new TerminalState());
        EventBus.getDefault().post(new DisconnectEvent());

        if (updateFileStream != null) {
            try {
                updateFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (updateProgressDialog != null) {
            if (updateProgressDialog.isShowing()) {
                updateProgressDialog.dismiss();
            }
        }

        if (socketThread != null) {
            try {
                // Pending frames are dropped before the thread is stopped, so nothing queued for
                // this terminal goes to the next one. Exceptions from closing are printed and
                // ignored.
                AppState.sendQueue.clear();
                socketThread.running = false;
                socketThread.connected = false;
                Socket socket = socketThread.socket;
                if (socket != null && !socket.isClosed()) {
                    socketThread.socket.close();
                }
                DataInputStream inputStream = socketThread.input;
                if (inputStream != null) {
                    inputStream.close();
                }
                OutputStream outputStream = socketThread.output;
                if (outputStream != null) {
                    outputStream.close();
                }
                socketThread.timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set last. connectToSeal passes false so no automatic connect races a manual one.
        readyForAutoConnect = autoReconnect;
    }

    public FileInputStream updateFileStream;
    public byte[] updateBuffer;
    /**
     * Chunk count and index are bytes, so they are signed and cover at most 127 chunks before
     * wrapping negative.
     */
    public byte updateTotalChunks;
    public byte updateChunkIndex;
    public ProgressDialog updateProgressDialog;

    /**
     * Handles acknowledgements for the chunk most recently sent, ignoring any for another index.
     * It expects the stream, buffer, chunk count and progress dialog to be set up before the first
     * acknowledgement. Success moves the bar up to at most 90 and sends the next chunk from a
     * background thread. Any other status closes the stream, shows the failure toast and reports
     * the terminal code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sysFileSendResult(FileSendResultEvent event) {
        if (event.chunkIndex == updateChunkIndex) {
            if (event.status == 1) {
                // Integer arithmetic after widening: chunk 5 of 20 gives 90*5/20 = 22.
                int progress = 90 * updateChunkIndex / updateTotalChunks;
                updateProgressDialog.setProgress(progress);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int remaining = 0;
                            try {
                                // Reads up to one buffer of the file. A read error or end of file
                                // returns without sending, which leaves the index unchanged for
                                // the finally block.
                                remaining = updateFileStream.read(updateBuffer);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            if (remaining == -1) {
                                return;
                            }
                            byte[] content = new byte[remaining];
                            System.arraycopy(updateBuffer, 0, content, 0, remaining);

                            updateChunkIndex++;
                            byte[] frame = PrinterFrameBuilder.buildUpgradeFrame(AppState.terminalInfo.getTerminalCode(), (byte) 0x03, content, updateTotalChunks, updateChunkIndex);
                            ToastUtils2.sendFrame(frame);
                        } finally {
                            // An unchanged index means no chunk was sent. The stream is closed,
                            // and if fewer than the expected chunks went out, the update is
                            // reported as failed. For example, end of file after chunk 20 of 20
                            // only closes, but end of file after chunk 12 reports failure.
                            if (updateChunkIndex == event.chunkIndex && updateFileStream != null) {
                                try {
                                    updateFileStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (updateChunkIndex < updateTotalChunks) {
                                    updateProgressDialog.dismiss();
                                    ToastUtils2.showLongToast(R.string.msg_update_system_failure);
                                    DownloadReceiver.reportTerminalCode();
                                }
                            }
                        }
                    }
                }).start();
            } else {
                if (updateFileStream != null) {
                    try {
                        updateFileStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                updateProgressDialog.dismiss();
                ToastUtils2.showLongToast(R.string.msg_update_system_failure);
                DownloadReceiver.reportTerminalCode();
            }
        }
    }
}
