/*
 * Finds devices on the local network by UDP broadcast each time the service gets a start command.
 * A new DiscoveryThread picks the local and broadcast IPv4 addresses with findAddresses and stores
 * them in AppState. It sends one discovery frame to port 6000, then keeps receiving replies while
 * each one arrives within 500 ms. Each reply is turned into a terminal code mapped to the sender's
 * host name. The loop ends only by exception: a timeout is the normal end and is the only path
 * that posts the DeviceListEvent, and any other IOException posts nothing.
 */
package cn.valrera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import util.ErrorHandler;

import app.seal.device.DataHandler;
import app.seal.device.PrinterFrameBuilder;

import event.DeviceListEvent;

import org.greenrobot.eventbus.EventBus;

import common.AppState;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;

public class UdpService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command starts its own scan, and each scan posts its own result.
        new DiscoveryThread().start();
        return super.onStartCommand(intent, flags, startId);
    }

    public static class DiscoveryThread extends Thread {
        @Override
        public void run() {
            // Keyed by terminal code, so a later reply with the same code replaces the host name.
            HashMap<String, String> map = new HashMap<>();
            DatagramSocket socket = null;
            try {
                socket = new DatagramSocket();
                // Must run before the frame is built and sent, because the packet reads
                // AppState.broadcastAddress.
                findAddresses();

                byte[] bytes = PrinterFrameBuilder.buildFrame13("00000000000000000000");
                Log.d("udp", ErrorHandler.bytesToString(bytes));
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length, AppState.broadcastAddress, 6000);
                socket.send(packet);
                // The timeout is set after sending. Each receive waits up to 500 ms, so a scan
                // lasts about 500 ms longer than the last reply.
                socket.setSoTimeout(500);

                // collects answers until no more arrive within the timeout
                while (true) {
                    // A fresh 1024-byte buffer for each reply; a longer datagram is cut to 1024
                    // bytes.
                    byte[] buffer = new byte[1024];
                    packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);

                    InetAddress inetAddress = packet.getAddress();
                    Log.d("udp", "ip:" + inetAddress.getHostName());

                    // Drops the phone's own broadcast, which comes back from its own address.
                    if (AppState.localAddress.equals(inetAddress)) {
                        continue;
                    }

                    // Copies only the bytes received, not the whole 1024-byte buffer.
                    int length = packet.getLength();
                    byte[] payload = new byte[length];
                    System.arraycopy(buffer, 0, payload, 0, length);

                    String terminalCode = DataHandler.parseTerminalCode(payload);
                    map.put(terminalCode, inetAddress.getHostName());
                }

            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    DeviceListEvent event = new DeviceListEvent(map);
                    EventBus.getDefault().post(event);
                } else {
                    e.printStackTrace();
                }
            } finally {
                // Runs after the timeout too, so the port is released on every path.
                if (socket != null) {
                    socket.close();
                }
            }
        }

        /**
         * Sets AppState.localAddress and AppState.broadcastAddress from the phone's IPv4 network
         * interfaces, preferring the Wi-Fi Direct group interface (p2p*).
         */
        public static void findAddresses() throws IOException {
            InetAddress local = null;
            InetAddress broadcast = null;
            // Down and loopback interfaces are skipped. IPv6 addresses have no broadcast address,
            // so only IPv4 ones are chosen.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    // The first address with a broadcast address is taken, and later ones replace
                    // it only on an interface named p2p*. For example, wlan0 then p2p-wlan0-0
                    // gives the p2p address; with p2p first, wlan0 is ignored.
                    if (ia.getBroadcast() != null && (broadcast == null || ni.getName().startsWith("p2p"))) {
                        local = ia.getAddress();
                        broadcast = ia.getBroadcast();
                    }
                }
            }
            // If nothing qualified, AppState keeps its earlier addresses.
            if (broadcast != null) {
                AppState.localAddress = local;
                AppState.broadcastAddress = broadcast;
            }
        }
    }
}
