/*
 * Turns Wi-Fi Direct broadcasts into calls on the MainActivity held as listener. State and
 * discovery changes are logged. Discovery is restarted when it stops or when this device becomes
 * available. The peer list is requested when peers change and location permission is granted, and
 * connection info is requested when the group connects. Requests use the activity's own
 * wifiP2pManager and wifiP2pChannel, and their results go to its listeners.
 */
package cn.valrera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.valrera.MainActivity;

public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {

    /**
     * With a null listener every branch only logs. A branch that acts casts it to MainActivity, so
     * it must be one.
     */
    public WifiEventListener listener;

    public WiFiDirectBroadcastReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, WifiEventListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)) {
            Log.d("wifiP2p","WIFI_P2P_STATE_CHANGED_ACTION");

            if (listener != null) {
                // A missing extra counts as DISABLED.
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
                if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                    Log.d("wifiP2p","WIFI_P2P_STATE_ENABLED");
                } else if (state == WifiP2pManager.WIFI_P2P_STATE_DISABLED) {
                    Log.d("wifiP2p","WIFI_P2P_STATE_DISABLED");
                }
            }
        } else if (action.equals(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION)) {
            Log.d("wifiP2p","WIFI_P2P_DISCOVERY_CHANGED_ACTION");

            if (listener != null) {
                // A missing extra counts as STOPPED, which takes the restart branch below.
                int discoveryState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED);
                if (discoveryState == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED) {
                    Log.d("wifiP2p","WIFI_P2P_DISCOVERY_STARTED");
                } else if (discoveryState == WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED) {
                    // Discovery is restarted every time it stops.
                    Log.d("wifiP2p","WIFI_P2P_DISCOVERY_STOPPED");

                    ((MainActivity) listener).startPeerDiscovery();
                }
            }
        } else if (action.equals(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)) {
            Log.d("wifiP2p","WIFI_P2P_PEERS_CHANGED_ACTION");

            MainActivity activity;

            if (listener != null) {
                activity = (MainActivity) this.listener;

                // Peers are requested only when fine location permission is granted; otherwise the
                // change is only logged.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("wifiP2p", "requestPeers");
                    // The list comes back through the activity's peerListListener.
                    activity.wifiP2pManager.requestPeers(activity.wifiP2pChannel, activity.peerListListener);
                }
            }
        } else if (action.equals(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)) {
            Log.d("wifiP2p","WIFI_P2P_CONNECTION_CHANGED_ACTION");

            if (listener != null) {
                MainActivity activity = (MainActivity) this.listener;

                NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

                Log.d("wifiP2p", networkInfo.toString());

                // Only a connect is acted on; a disconnect is only logged.
                if(networkInfo.isConnected()) {
                    // The group details come back through the activity's connectionInfoListener.
                    activity.wifiP2pManager.requestConnectionInfo(activity.wifiP2pChannel, activity.connectionInfoListener);
                }
            }
        } else if (action.equals(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)) {
            Log.d("wifiP2p","WIFI_P2P_THIS_DEVICE_CHANGED_ACTION");

            if (listener != null) {
                MainActivity activity = (MainActivity) listener;

                WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
                Log.d("wifiP2p", device.toString());

                // AVAILABLE means this device is not connected or invited, so it starts looking
                // for peers again.
                if(device.status == WifiP2pDevice.AVAILABLE) {
                    activity.startPeerDiscovery();
                }
            }
        }
    }

    /**
     * Declares no methods. Implementers must be MainActivity for the casts in onReceive.
     */
    public interface WifiEventListener {

    }
    
}
