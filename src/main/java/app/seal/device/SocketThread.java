/*
 * Owns one TCP connection to a terminal. run() connects to host on ServerConfig.devicePort, then
 * starts a reader thread, a writer thread and a 15-second heartbeat timer. The reader parses
 * incoming frames (0x68, a four-byte little-endian length, payload, checksum, 0x16) and posts each
 * valid one to AppState.dataHandler as message 1. The writer drains AppState.sendQueue through
 * doSend, which posts each written array as message 2. A broken pipe while writing, or a heartbeat
 * count that stops rising, calls disconnectTerminal(true) on the main activity.
 */
package app.seal.device;

import android.os.Message;
import android.util.Log;

import cn.valrera.R;
import cn.valrera.model.basic.TerminalInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import common.AppState;
import config.ServerConfig;
import common.ToastUtils2;
import event.ConnectFailureEvent;
import util.ErrorHandler;

public class SocketThread extends Thread {
    public String host;
    public Socket socket;
    public Timer timer = new Timer();
    /**
     * The 8 MiB (8388608-byte) buffer must hold a whole frame with its 7 framing bytes, so the
     * largest length accepted is 8388601.
     */
    public byte[] buffer = new byte[8388608];
    public DataInputStream input;
    public OutputStream output;
    /**
     * Loop flags: running is read by the reader thread and connected by the writer thread.
     */
    public boolean running = true;
    public boolean connected = true;

    /**
     * terminalInfo is not stored; only the host is kept.
     */
    public SocketThread(String host, TerminalInfo terminalInfo) {
        this.host = host;
    }

    /**
     * After a successful write, the array is posted to the data handler as message 2. A failure
     * whose text contains "Broken pipe" disconnects the terminal and shows a toast. Other failures
     * are only printed, so the caller never sees an exception.
     */
    public static void doSend(SocketThread thread, byte[] array) {
        try {
            thread.output.write(array);
            Message message = new Message();
            message.obj = array;
            message.what = 2;
            AppState.dataHandler.sendMessage(message);
        } catch (Exception e) {
            if (e.toString().indexOf("Broken pipe") >= 0) {
                AppState.mainActivity.disconnectTerminal(true);
                ToastUtils2.show(R.string.msg_disconnect_terminal);
            }
            e.printStackTrace();
        }
    }

    public void run() {
        // Empties the shared send queue so that leftover entries are not sent on this new
        // connection.
        AppState.sendQueue.clear();
        try {
            this.socket = new Socket();
            // bind(null) picks an ephemeral local address and port. connect waits at most 10
            // seconds, and a timeout reaches the catch below as SocketTimeoutException.
            this.socket.bind(null);
            InetSocketAddress socketAddress = new InetSocketAddress(this.host, ServerConfig.devicePort);
            this.socket.connect(socketAddress, 10000);
            Log.d("P2pGcThread.run", "建立socket连接成功!");
            this.output = this.socket.getOutputStream();
            this.input = new DataInputStream(this.socket.getInputStream());
            new Thread(new Runnable() {
                public void run() {
                    // Resetting the count starts the heartbeat comparison from zero for this
                    // connection.
                    AppState.heartbeatCount = 0;
                    // 套接字已关闭或输入流为空时结束接收
                    while (running) {
                        try {
                            if (socket == null || !socket.isClosed()) {
                                if (input != null) {
                                    // Scanning goes one byte at a time. Bytes other than 0x68
                                    // (104) are skipped, which lets the reader resynchronise after
                                    // stray data, and -1 means the stream ended.
                                    int first = input.read();
                                    if (first < 0) {
                                        break;
                                    }
                                    buffer[0] = (byte) first;
                                    if (buffer[0] == 104) {
                                        byte[] byteLen = new byte[4];
                                        input.readFully(byteLen);
                                        // The length counts the command plus the payload, and that
                                        // many bytes plus the checksum and end byte follow. An
                                        // out-of-range length is dropped, and scanning resumes
                                        // after the four length bytes already read.
                                        int dataLen = ErrorHandler.bytesToInt(byteLen, ByteOrder.LITTLE_ENDIAN);
                                        if (dataLen < 0 || dataLen > buffer.length - 5 - 2) {
                                            Log.d("错误数据", "长度：" + dataLen);
                                            continue;
                                        }
                                        System.arraycopy(byteLen, 0, buffer, 1, 4);
                                        // readFully blocks until all dataLen + 2 bytes arrive. If
                                        // the stream ends first it throws EOFException, an
                                        // IOException, which ends the loop.
                                        input.readFully(buffer, 5, dataLen + 2);
                                        byte[] bytes = new byte[dataLen + 5 + 2];
                                        System.arraycopy(buffer, 0, bytes, 0, dataLen + 5 + 2);
                                        byte[] sByte = new byte[dataLen];
                                        System.arraycopy(bytes, 5, sByte, 0, dataLen);
                                        // The checksum covers bytes 5 to 5+dataLen-1, the span the
                                        // frame builders sum. It sits at 5+dataLen, with the end
                                        // byte 22 (0x16) at 5+dataLen+1. For example, dataLen 29
                                        // gives a 36-byte frame with the checksum at 34 and the
                                        // end byte at 35.
                                        int checksum = ErrorHandler.checksum(sByte);
                                        if (bytes[5 + dataLen + 2 - 2] != checksum) {
                                            Log.d("错误数据", "错误校验：" + ErrorHandler.bytesToHex(bytes));
                                            Log.d("错误数据", "长度：" + dataLen);
                                            Log.d("错误数据", "校验位：" + (int) bytes[5 + dataLen]);
                                            Log.d("错误数据", "错误结尾：" + (int) bytes[5 + dataLen + 2 - 1]);
                                        } else if (bytes[5 + dataLen + 2 - 1] != 22) {
                                            Log.d("错误数据", "错误结尾：" + ErrorHandler.bytesToHex(bytes));
                                        } else {
                                            Message message = new Message();
                                            message.obj = bytes;
                                            message.what = 1;
                                            AppState.dataHandler.sendMessage(message);
                                        }
                                    }
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An IOException ends the reader; any other exception is printed and
                            // reading goes on.
                            if (e instanceof IOException) {
                                break;
                            }
                            continue;
                        }
                        // Reached when the socket is closed or input is null.
                        break;
                    }
                }
            }).start();
            new Thread(new Runnable() {
                public void run() {
                    byte[] array;
                    // 套接字可写时持续从发送队列取数据发送，否则结束
                    while (connected) {
                        try {
                            // The loop ends once the socket is closed or its output is shut down;
                            // doSend deals with its own write errors.
                            if (socket != null && !socket.isOutputShutdown() && !socket.isClosed()) {
                                array = AppState.sendQueue.poll();
                                if (array != null && array.length > 0) {
                                    doSend(SocketThread.this, array);
                                }
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }).start();
            // Every 15 seconds, after a first delay of 15 seconds, compares
            // AppState.heartbeatCount with the value seen at the previous tick (0 at the first
            // tick). If the count has not risen, the terminal is disconnected. For example, a
            // count of 4 at 15 s that is still 4 at 30 s triggers a disconnect.
            TimerTask heartbeatTask = new TimerTask() {
                long lastTime = 0;

                public void run() {
                    if (AppState.heartbeatCount <= this.lastTime) {
                        AppState.mainActivity.disconnectTerminal(true);
                        ToastUtils2.show(R.string.msg_disconnect_terminal);
                    }
                    this.lastTime = AppState.heartbeatCount;
                }
            };
            this.timer.schedule(heartbeatTask, 15000L, 15000L);
        } catch (IOException e) {
            e.printStackTrace();
            AppState.mainActivity.disconnectTerminal(true);
            if (e instanceof ConnectException || (e instanceof SocketTimeoutException)) {
                EventBus.getDefault().post(new ConnectFailureEvent(StringUtils.getString(R.string.msg_connect_terminal_failed)));
            }
        }
    }
}
