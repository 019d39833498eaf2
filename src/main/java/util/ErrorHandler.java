package util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import retrofit2.HttpException;

/**
 * Shows errors to the user, and the byte/hex helpers of the seal-device frames
 * (frame: 68, length u32 LE, payload, checksum, 16).
 */
public final class ErrorHandler {

    private static final String TAG = "ErrorHandler";

    private ErrorHandler() {
    }

    private static Throwable lastShown;

    /** Logs the error and shows a short message for it (once per error object). */
    public static synchronized void handle(Throwable e) {
        if (e != null && e == lastShown) {
            return;
        }
        lastShown = e;
        Log.e(TAG, "error", e);
        final String text = messageOf(e);
        Runnable show = () -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void handleError(Throwable e) {
        handle(e);
    }

    public static void report(Throwable e) {
        handle(e);
    }

    /** The text shown for an error. */
    public static String messageOf(Throwable e) {
        if (e instanceof HttpException) {
            return "服务器错误(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        }
        if (e instanceof IOException) {
            return "网络错误";
        }
        return e == null || e.getMessage() == null ? "操作失败" : e.getMessage();
    }

    // ---- byte helpers ----

    /** Lowercase hex, two chars per byte. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    public static String toHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** Two lowercase hex chars, zero-padded. */
    public static String byteToHex(byte b) {
        return String.format(Locale.ROOT, "%02x", b & 0xFF);
    }

    public static String byteToHexString(byte b) {
        return byteToHex(b);
    }

    public static byte[] hexToBytes(String hex) {
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] fromHex(String hex) {
        return hexToBytes(hex);
    }

    /** 4 bytes, little-endian (the frame length field). */
    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /** The length field of a frame of the given payload length. */
    public static byte[] newPayload(int length) {
        return intToBytes(length);
    }

    public static int bytesToInt(byte[] bytes, ByteOrder order) {
        byte[] four = new byte[4];
        if (order == ByteOrder.LITTLE_ENDIAN) {
            System.arraycopy(bytes, 0, four, 0, Math.min(4, bytes.length));
        } else {
            int n = Math.min(4, bytes.length);
            System.arraycopy(bytes, bytes.length - n, four, 4 - n, n);
        }
        return ByteBuffer.wrap(four).order(order).getInt();
    }

    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    public static String bytesToString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** Low byte of the byte sum, as a signed byte value (compared with the frame's CS byte). */
    public static int checksum(byte[] payload) {
        int sum = 0;
        for (byte b : payload) {
            sum += b & 0xFF;
        }
        return (byte) sum;
    }

    /** Checksum of a hex payload, as two hex chars. */
    public static String checksum(String hexPayload) {
        return checksumHex(hexPayload);
    }

    public static String checksumHex(String hexPayload) {
        return byteToHex((byte) checksum(hexToBytes(hexPayload)));
    }

}
