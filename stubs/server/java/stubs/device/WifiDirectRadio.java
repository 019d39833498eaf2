package stubs.device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * Stand-in for the phone's Wi-Fi Direct radio (a Robolectric shadow of WifiP2pManager; register
 * it with {@code @Config(shadows = WifiDirectRadio.class)}). Seals put "in range" with
 * {@link #inRange} are found by peer discovery; connecting to one forms a group whose owner is
 * the SealDevice stand-in on 127.0.0.1, announced to the app as the system does: a
 * WIFI_P2P_CONNECTION_CHANGED broadcast, then requestConnectionInfo answers with the owner. As on a
 * phone, the radio's state is one for the whole device: every channel (a reopened app's too) sees it.
 */
@Implements(WifiP2pManager.class)
public class WifiDirectRadio extends ShadowWifiP2pManager {
    /** MAC (lower case) → device name of the seals in range; value of connected ones below. */
    private static final Map<String, String> inRange = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> connected = new ConcurrentHashMap<>();
    /** The group formed with a seal, null while there is none. */
    private static volatile WifiP2pInfo group;

    /** A seal with this P2P MAC is in range (its SealDevice stand-in listens on 127.0.0.1). */
    public static void inRange(String mac, String name) {
        inRange.put(mac.toLowerCase(), name);
    }

    /** Forgets all seals and groups (call between tests). */
    public static void clear() {
        inRange.clear();
        connected.clear();
        group = null;
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        post(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        });
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        post(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        WifiP2pDeviceList peers = new WifiP2pDeviceList();
        for (Map.Entry<String, String> seal : inRange.entrySet()) {
            WifiP2pDevice device = new WifiP2pDevice();
            device.deviceAddress = seal.getKey();
            device.deviceName = seal.getValue();
            device.status = connected.containsKey(seal.getKey()) ? WifiP2pDevice.CONNECTED : WifiP2pDevice.AVAILABLE;
            peers.update(device);
        }
        post(() -> listener.onPeersAvailable(peers));
    }

    @Override
    @Implementation
    protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
        String mac = config.deviceAddress == null ? "" : config.deviceAddress.toLowerCase();
        if (!inRange.containsKey(mac)) {
            post(() -> listener.onFailure(WifiP2pManager.ERROR));
            return;
        }
        super.connect(channel, config, listener);
        connected.put(mac, true);
        post(() -> groupFormed(RuntimeEnvironment.getApplication()));
    }

    @Override
    @Implementation
    protected void requestConnectionInfo(WifiP2pManager.Channel channel, WifiP2pManager.ConnectionInfoListener listener) {
        WifiP2pInfo info = group;
        post(() -> listener.onConnectionInfoAvailable(info == null ? new WifiP2pInfo() : info));
    }

    /** The group with the seal formed: connection info (owner 127.0.0.1) and the broadcast. */
    private void groupFormed(Context context) {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = false;
        try {
            info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        group = info;
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED);
        Intent intent = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intent.putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, network);
        intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info);
        context.sendBroadcast(intent);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
