package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import app.ui2.ErrorDialog;
import app.ui2.WarnDialog;

/**
 * Messages to the user (toasts, the error and warning dialogs, plain alert dialogs) and the queue
 * of frames for the seal socket.
 */
public class ToastUtils2 {

    /** Holder of the error dialog on screen; null when none is shown (ErrorDialog clears it). */
    public static ToastUtils2 current;

    public ErrorDialog dialog;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    private static void toast(final Context context, final CharSequence text, final int duration) {
        if (text == null) {
            return;
        }
        final Context appContext = (context != null ? context : Utils.getApp()).getApplicationContext();
        onMain(() -> Toast.makeText(appContext, text, duration).show());
    }

    public static void showToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        toast(null, Utils.getApp().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(int resId) {
        toast(null, Utils.getApp().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showSuccess(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(String text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(int resId) {
        showSuccess(Utils.getApp().getString(resId));
    }

    private static Context dialogContext(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        Activity top = ActivityUtils.getTopActivity();
        return top != null ? top : context;
    }

    /**
     * The error dialog (app.ui2.ErrorDialog) over the given or the top activity; while one is on
     * screen, further errors are added to its messages instead of opening another. A toast when no
     * activity is there.
     */
    public static void showError(Context context, final String text) {
        final Context owner = dialogContext(context);
        if (!(owner instanceof Activity)) {
            toast(owner, text, Toast.LENGTH_LONG);
            return;
        }
        onMain(() -> {
            if (current != null && current.dialog != null) {
                current.dialog.messages.add(text);
                return;
            }
            current = new ToastUtils2();
            current.dialog = new ErrorDialog(owner, text);
            current.dialog.show();
        });
    }

    public static void showError(String text) {
        showError(null, text);
    }

    /** The warning dialog (app.ui2.WarnDialog) over the given or the top activity; a toast without one. */
    public static void showWarning(Context context, final String text) {
        final Context owner = dialogContext(context);
        if (!(owner instanceof Activity)) {
            toast(owner, text, Toast.LENGTH_LONG);
            return;
        }
        onMain(() -> new WarnDialog(owner, text).show());
    }

    public static void showWarning(int resId) {
        showWarning(null, Utils.getApp().getString(resId));
    }

    /** A non-cancelable alert dialog builder with the message; the caller adds its buttons. */
    public static AlertDialog.Builder createAlertDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
    }

    // Other names callers use for the same calls.
    public static void show(Context context, String text) { showToast(context, text); }
    public static void show(int resId) { showToast(resId); }
    public static void show(String text) { showToast(text); }
    public static void showMessage(Context context, String text) { showToast(context, text); }
    public static void showMessage(String text) { showToast(text); }
    public static void showMessage(int resId) { showToast(resId); }
    public static void showRes(int resId) { showToast(resId); }
    public static void showMessageRes(int resId) { showToast(resId); }
    public static void showToastRes(int resId) { showToast(resId); }
    public static void showInfo(int resId) { showToast(resId); }
    public static void showShortToast(int resId) { showToast(resId); }
    public static void showText(String text) { showToast(text); }
    public static void toast(String text) { showToast(text); }
    public static void error(String text) { showError(text); }
    public static AlertDialog.Builder createDialog(Context context, String message) { return createAlertDialog(context, message); }
    public static AlertDialog.Builder buildDialog(Context context, String message) { return createAlertDialog(context, message); }
    public static void send(byte[] frame) { sendFrame(frame); }
    public static void sendCommand(byte[] frame) { sendFrame(frame); }

    /** Queues a frame; the seal socket's writer thread sends the queue in order. */
    public static void sendFrame(byte[] frame) {
        if (frame != null) {
            AppState.sendQueue.add(frame);
        }
    }
}
