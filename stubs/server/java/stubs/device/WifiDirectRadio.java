package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Stand-in for the phone's Wi-Fi Direct radio (under Robolectric): when the group with the seal
 * has formed, the system tells the app through a WIFI_P2P_CONNECTION_CHANGED broadcast and answers
 * requestConnectionInfo with the group owner's address. Here the group owner is the SealDevice
 * stand-in on 127.0.0.1.
 */
public final class WifiDirectRadio {

    private WifiDirectRadio() {
    }

    /** The group with the seal formed: connection info (owner 127.0.0.1) + the broadcast. */
    public static void groupFormed(Context context, WifiP2pManager.Channel channel) {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = false;
        try {
            info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        WifiP2pManager manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        shadowOf(manager).setConnectionInfo(channel, info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED);
        Intent intent = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intent.putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, network);
        intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info);
        context.sendBroadcast(intent);
    }
}
