/*
 * Opens a TCP connection to the given host on port 5000 when a client binds, sends one time-sync
 * frame, and reads incoming frames until the link drops. onBind connects on a new thread; only
 * after both streams are open does it set connected, start ReceiveThread and queue a SendThread on
 * the executor. The socket, streams, connected flag and 8 MiB buffer are instance fields shared by
 * the connect thread, the reader and the senders. onUnbind clears the flag and closes the socket,
 * which also ends a read that is blocked. onDestroy shuts down the executor.
 */
package cn.valrera.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import util.ErrorHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.seal.device.PrinterFrameBuilder;

public class P2pService extends Service {
    /**
     * Returned to every binding client; BinderStub declares no methods of its own.
     */
    public final Binder binder = new BinderStub();
    /**
     * Runs SendThread objects as plain Runnables: 5 core threads, up to 10, extra threads end
     * after 1 idle minute. With 10 busy threads and 10 queued sends, execute throws
     * RejectedExecutionException.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<>(10));

    /**
     * Holds one frame at a time: 1 start byte, 4 length bytes, the data, then 2 trailing bytes.
     * Only ReceiveThread writes it.
     */
    public final byte[] buffer = new byte[8 * 1024 * 1024];
    public Socket socket;
    public InputStream inputStream;
    public OutputStream outputStream;

    /**
     * Set only after the streams exist. Cleared on end of stream, on a read error or on unbind,
     * and ReceiveThread loops only while it is true.
     */
    public boolean connected = false;

    @Override
    public IBinder onBind(Intent intent) {
        final String hostAddress = intent.getStringExtra("hostAddress");
        final String terminalCode = intent.getStringExtra("terminalCode");
        // Connecting blocks, and onBind runs on the main thread, where Android rejects network
        // calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket();
                    InetSocketAddress socketAddress = new InetSocketAddress(hostAddress, 5000);
                    socket.connect(socketAddress);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    // Must be set before ReceiveThread starts, or its loop exits at once.
                    connected = true;
                    new ReceiveThread().start();
                    // The time-sync frame for this terminal code is the first outgoing message and
                    // goes through the executor.
                    executor.execute(new SendThread(PrinterFrameBuilder.buildTimeSyncFrame(terminalCode)));
                } catch (IOException e) {
                    connected = false;
                    e.printStackTrace();
                }
            }
        }).start();

        // The binder is returned before connecting finishes; if connecting fails, connected stays
        // false and no reader runs.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clear the flag first, so the reader stops instead of looping once its pending read
        // fails.
        connected = false;

        // Closing the socket also closes its streams, so closing them again below has no further
        // effect.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // shutdown accepts no new sends, but queued ones still run. Their writes can fail with an
        // IOException if onUnbind has already closed the stream.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Loops until len bytes are read or the stream ends. It returns the count read. Example: len 4
     * with reads of 2 and then -1 returns 2.
     */
    private int readFully(byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = inputStream.read(b, off + total, len - total);
            if (n < 0) break;
            total += n;
        }
        return total;
    }

    public class ReceiveThread extends Thread {
        @Override
        public void run() {
            while (connected) {
                try {
                    // frame: 0x68, 4-byte little-endian length, then that many bytes plus 2 trailing bytes
                    int first = inputStream.read();
                    if (first < 0) {
                        connected = false;
                        continue;
                    }
                    buffer[0] = (byte) first;
                    // Any byte other than 0x68 is skipped one at a time, which resynchronises on
                    // the next start byte.
                    if (buffer[0] != (byte) 0x68) continue;

                    byte[] bytes = new byte[4];
                    // A short count means the stream ended; the next read() returns -1 and stops
                    // the loop.
                    if(readFully(bytes, 0, 4) != 4) continue;
                    // Example: bytes 0A 00 00 00 give dataLength 10.
                    int dataLength = ErrorHandler.bytesToInt(bytes, ByteOrder.LITTLE_ENDIAN);
                    // The limit leaves room for 5 header and 2 trailing bytes, so the frame fits
                    // in buffer: at most 8,388,601 data bytes. A length with the top bit set reads
                    // as negative and is skipped.
                    if (dataLength < 0 || dataLength > buffer.length - 7) continue;
                    // Puts the length bytes at offsets 1 to 4, so buffer holds the whole frame
                    // from offset 0.
                    System.arraycopy(bytes, 0, buffer, 1, 4);
                    // If the stream ends before the whole frame arrives, the frame is dropped.
                    if(readFully(buffer, 5, dataLength + 2) != dataLength + 2) continue;

                    // Whole frame size: for dataLength 10 it is 5 + 10 + 2 = 17 bytes, copied out
                    // so the shared buffer can take the next frame.
                    byte[] payload = new byte[5 + dataLength + 2];
                    System.arraycopy(buffer, 0, payload, 0, payload.length);

                } catch (IOException e) {
                    // Any read error ends the loop.
                    connected = false;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one frame and flushes it; a write error is only printed.
     */
    public class SendThread extends Thread {
        public final byte[] data;

        public SendThread(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            try {
                outputStream.write(data);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public class BinderStub extends Binder {

    }
}
