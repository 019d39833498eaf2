/*
 * Checks the frames PrinterFrameBuilder produces against the layout in the class comment. It then
 * feeds a good copy and a corrupted copy through a live SocketThread, and only the intact frame
 * may reach the app's handler. assertFrame is the shared checker: it rebuilds LEN, checks the size
 * and the end byte, and recomputes the checksum, comparing it both unsigned and as the signed byte
 * ErrorHandler.checksum returns.
 */
package app.seal.device;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import common.AppState;
import config.ServerConfig;
import util.ErrorHandler;

/** Frames to the seal: 68, LEN (u32 LE), payload, CS = low byte of the payload sum, 16. */
@RunWith(RobolectricTestRunner.class)
public class PrinterFrameBuilderTest {

    private static final String CODE = "SEAL0000000000000001";

    private static void assertFrame(byte[] frame, int cmd) {
        // LEN is little-endian: bytes 1 to 4 are OR-ed in with shifts of 0, 8, 16 and 24. Masking
        // each byte with 0xFF first stops sign extension from setting high bits.
        int len = (frame[1] & 0xFF) | (frame[2] & 0xFF) << 8 | (frame[3] & 0xFF) << 16 | (frame[4] & 0xFF) << 24;
        assertEquals(0x68, frame[0] & 0xFF);
        // Seven bytes are framing: the start byte, four LEN bytes, CS and the end byte. The
        // payload starts at index 5, and its first byte is the command.
        assertEquals(len + 7, frame.length);
        assertEquals(cmd, frame[5] & 0xFF);
        int sum = 0;
        for (int i = 5; i < 5 + len; i++) {
            sum += frame[i] & 0xFF;
        }
        assertEquals(sum & 0xFF, frame[5 + len] & 0xFF);
        assertEquals(0x16, frame[6 + len]);
        // The socket reader's check: the signed CS byte equals checksum(payload).
        byte[] payload = new byte[len];
        System.arraycopy(frame, 5, payload, 0, len);
        assertEquals(frame[5 + len], ErrorHandler.checksum(payload));
    }

    @Test
    public void heartbeatReplyHasLengthChecksumAndEnd() {
        byte[] frame = PrinterFrameBuilder.buildFrame1d00(CODE);
        assertEquals(36, frame.length);
        // 36 - 7 leaves a 29-byte payload at indexes 5 to 33, so the CS sits at 34 and the end
        // byte at 35.
        assertEquals(0x26, frame[34] & 0xFF);
        assertFrame(frame, 0x00);
    }

    @Test
    public void firmwareFrameWithHighChecksumIsAccepted() {
        byte[] firmware = new byte[80];
        java.util.Arrays.fill(firmware, (byte) 0xF0);
        byte[] frame = PrinterFrameBuilder.buildFirmwareFrame(CODE, firmware);
        assertEquals(23 + 80 + 7, frame.length);
        // The 80 bytes of 0xF0 sum to 19200 = 0x4B00, which adds nothing to the low byte, so the
        // CS comes only from the 23 leading payload bytes. 0xB2 is -78 as a signed byte, and the
        // signed comparison in assertFrame must still match it.
        assertEquals(0xB2, frame[frame.length - 2] & 0xFF);
        assertFrame(frame, 0x40);
    }

    @Test
    public void socketReaderPassesTheBuiltFrameAndDropsACorruptOne() throws Exception {
        byte[] firmware = new byte[80];
        java.util.Arrays.fill(firmware, (byte) 0xF0);
        byte[] good = PrinterFrameBuilder.buildFirmwareFrame(CODE, firmware);
        byte[] bad = good.clone();
        // Raising the CS by one makes the reader's checksum test fail for this copy only.
        bad[bad.length - 2]++;
        final List<byte[]> received = new CopyOnWriteArrayList<>();
        Handler appHandler = AppState.dataHandler;
        int appPort = ServerConfig.devicePort;
        // Intercepts what the reader posts: messages with what == 1 carry a frame's bytes, which
        // are collected instead of dispatched.
        AppState.dataHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == 1) {
                    received.add((byte[]) msg.obj);
                }
                return true;
            }
        };
        try (ServerSocket device = new ServerSocket(0)) {
            // The reader connects to ServerConfig.devicePort, so the free port picked by
            // ServerSocket(0) must be set before the reader starts.
            ServerConfig.devicePort = device.getLocalPort();
            SocketThread reader = new SocketThread("127.0.0.1", null);
            reader.start();
            try (Socket peer = device.accept()) {
                OutputStream out = peer.getOutputStream();
                // A stray byte goes ahead of the frames, then the corrupt copy, then the good one.
                out.write(0x00);
                out.write(bad);
                out.write(good);
                out.flush();
                // Waits up to 200 × 10 ms for the first frame, then 100 ms more, so that a second,
                // unwanted delivery would still be counted.
                for (int i = 0; i < 200 && received.isEmpty(); i++) {
                    Thread.sleep(10);
                }
                Thread.sleep(100);
            } finally {
                // Stops the reader and restores the shared statics, so later tests see the app's
                // own handler and port.
                reader.running = false;
                reader.connected = false;
                reader.timer.cancel();
                AppState.dataHandler = appHandler;
                ServerConfig.devicePort = appPort;
            }
        }
        assertEquals(1, received.size());
        assertEquals(ErrorHandler.bytesToHex(good), ErrorHandler.bytesToHex(received.get(0)));
    }
}
