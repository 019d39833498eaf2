/*
 * Shows and saves the wireless network name and password for the terminal, then sends them to the
 * terminal as a hex-framed byte message. The view and its listeners are built once in
 * onCreateView, and the fields are filled from shared preferences. The confirm button checks both
 * inputs, stores them, frames them with the terminal code from AppState and passes the frame to
 * ToastUtils2.send while a waiting dialog is shown. The reply comes back as a ConnectApEvent on
 * the EventBus: connectAPResult closes the dialog and, on success, leaves the screen and starts
 * UdpService. Registration happens in onCreateView and is undone in onDestroyView, so results
 * reach this fragment only while its view exists.
 */
package cn.valrera.view.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.service.UdpService;

import app.ui.binding.FragmentUserCommonBinding;

import ui.ActionBarBinding;

import util.ErrorHandler;
import util.ViewBinder;

import app.ui2.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ConnectApEvent;

import common.AppState;
import common.ToastUtils2;

import androidx.navigation.Navigation;

import seal.PrefUtils;
import seal.StringUtils;

public class UserCommonFragment extends BaseFragment {

    /**
     * Kept across view re-creation: once set, later onCreateView calls skip inflation and reuse
     * the same root, listeners and field text.
     */
    public FragmentUserCommonBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires listeners and reads preferences; a returning user
        // sees whatever the fields last held, not a fresh read.
        if (null == binding) {
            View view = inflater.inflate(R.layout.fragment_user_common, null, false);

            // Look up the required child views; the id of a missing one is reported below.
            int id = R.id.actionbar;
            // The lookups are nested, and id is updated before each one, so when a lookup fails id
            // still names the view that was missing.
            View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
            if (actionBarView != null) {
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                id = R.id.btn_user_common_ok;
                ImageButton confirmButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_user_common_ok);
                if (confirmButton != null) {
                    id = R.id.edit_my_common_wireless_id;
                    EditText wirelessIdInput = (EditText) ViewBinder.findChildViewById(view,
                            R.id.edit_my_common_wireless_id);
                    if (wirelessIdInput != null) {
                        id = R.id.edit_my_common_wireless_password;
                        EditText wirelessPasswordInput = (EditText) ViewBinder.findChildViewById(view,
                                R.id.edit_my_common_wireless_password);
                        if (wirelessPasswordInput != null) {
                            binding = new FragmentUserCommonBinding((ConstraintLayout) view, actionBar, confirmButton,
                                    wirelessIdInput, wirelessPasswordInput);
                        }
                    }
                }
            }
            if (null == binding) {
                // Reached only when a lookup failed; getResourceName turns the numeric id into its
                // resource name for the message.
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            ((TextView) ((ActionBarBinding) binding.actionBar).titleText).setText("通用设置");
            ((ImageButton) ((ActionBarBinding) binding.actionBar).backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.findNavController(view).navigateUp();
                }
            });

            // Also captured by the confirm listener below, which writes the new values back into
            // the same preferences.
            SharedPreferences preferences = PrefUtils.getPreferences(getContext());
            String wirelessId = preferences.getString("wireless_id", "");
            // Both branches set the field, so a missing or empty stored value still leaves an
            // empty field rather than any layout default.
            if (StringUtils.isEmpty(wirelessId)) {
                ((EditText) binding.wirelessIdInput).setText("");
            } else {
                ((EditText) binding.wirelessIdInput).setText(wirelessId);
            }
            String wirelessPassword = preferences.getString("wireless_password", "");
            if (StringUtils.isEmpty(wirelessPassword)) {
                ((EditText) binding.wirelessPasswordInput).setText("");
            } else {
                ((EditText) binding.wirelessPasswordInput).setText(wirelessPassword);
            }

            ((ImageButton) binding.confirmButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is checked before the password; the first empty one shows its toast
                    // and returns, so nothing is saved or sent.
                    String ssid = ((EditText) binding.wirelessIdInput).getText().toString();
                    if (StringUtils.isEmpty(ssid)) {
                        ToastUtils2.showToast(R.string.msg_ssid_can_not_empty);
                        return;
                    }

                    String password = ((EditText) binding.wirelessPasswordInput).getText().toString();
                    if (StringUtils.isEmpty(password)) {
                        ToastUtils2.showToast(R.string.msg_wifi_password_can_not_empty);
                        return;
                    }

                    // Both values are stored before the terminal check, so they persist even when
                    // no terminal is connected and nothing is sent.
                    PrefUtils.putString(preferences, "wireless_id", ssid);
                    PrefUtils.putString(preferences, "wireless_password", password);

                    // A null terminalInfo means no terminal is known; then only the disconnect
                    // toast is shown.
                    TerminalInfo terminalInfo = AppState.terminalInfo;
                    if (terminalInfo != null) {
                        String terminal = terminalInfo.getTerminalCode();
                        byte[] data = null;
                        try {
                            // The terminal code is sent as the hex text of its UTF-8 bytes, and
                            // that hex goes into the frame after "12".
                            terminal = ErrorHandler.toHex(terminal.getBytes("UTF-8"));

                            byte[] ssid2 = ssid.getBytes("UTF-8");
                            byte[] password2 = password.getBytes("UTF-8");

                            // ssid and password, each followed by a 0 byte
                            int length = ssid2.length + 1 + password2.length + 1;
                            // Example: name "ab" and password "1234" give 2 + 1 + 4 + 1 = 8 bytes:
                            // a, b, 0, 1, 2, 3, 4, 0. The bytes are plain copies of the UTF-8
                            // text.
                            byte[] encrypt = new byte[length];

                            System.arraycopy(ssid2, 0, encrypt, 0, ssid2.length);
                            encrypt[ssid2.length] = (byte) 0;
                            System.arraycopy(password2, 0, encrypt, ssid2.length + 1, password2.length);
                            // Index length - 1 is the byte after the password, the second
                            // terminator.
                            encrypt[length - 1] = (byte) 0;

                            String encryptHex = ErrorHandler.toHex(encrypt);

                            // newPayload receives the body length plus 21 (29 for the 8-byte
                            // example), and its bytes in hex become the length field right after
                            // "68".
                            data = ErrorHandler.newPayload(length + 21);
                            String payload = ErrorHandler.toHex(data);

                            // frame: "68", length, "12", terminal code, body, checksum, "16"
                            String encode = "12" + terminal + encryptHex;
                            // The checksum covers only encode ("12", terminal hex and body hex),
                            // not "68" or the length field; the whole hex string is then turned
                            // back into bytes.
                            data = ErrorHandler.fromHex(new StringBuffer("68" + payload + encode + ErrorHandler.checksum(encode) + "16").toString());
                        } catch (Exception e) {
                            // getBytes("UTF-8") declares a checked exception, and any failure in
                            // the helper calls lands here too; data is then null and is still
                            // passed to send.
                            data = null;
                        }
                        ToastUtils2.send(data);
                        // The waiting dialog is shown only when getActivity() is a MainActivity;
                        // connectAPResult dismisses it.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).showWaiting();
                        }
                    } else {
                        // Nothing is sent and no waiting dialog appears, but the new name and
                        // password were already saved above.
                        ToastUtils2.showToast(R.string.msg_terminal_disconnect);
                    }
                }
            });
        }

        // The check avoids a second registration when onCreateView runs again while still
        // registered; after onDestroyView it registers anew.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so connectAPResult is not called while the
        // fragment has no view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the UI thread, where the dialog, toasts and navigation below must
     * run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectAPResult(ConnectApEvent event) {
        // The dialog is dismissed for both outcomes, so a failed reply also ends the waiting
        // state.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).waitingDialog.dismiss();
        }
        // Only a successful result leaves the screen; on failure the user stays here with the
        // entered values still in the fields.
        if (event.success) {
            ToastUtils2.showToast(R.string.msg_modify_wifi_success);
            if (getActivity() instanceof MainActivity) {
                // Leaving the screen and starting UdpService happen only on success and only when
                // getActivity() is a MainActivity.
                Navigation.findNavController(binding.getRoot()).navigateUp();
                getActivity().startService(new Intent(getActivity(), UdpService.class));
            }
        } else {
            ToastUtils2.showToast(R.string.msg_connect_ap_failure);
        }
    }

}
