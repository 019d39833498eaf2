/*
 * Drives the check screen. Two buttons start a check in one of two modes, a live preview is drawn
 * onto a SurfaceView from a bitmap queue, and the connected terminal's mask image is shown beside
 * it. Starting a check hides both buttons and sends device frames through ToastUtils2.send;
 * onResume shows the buttons again and sends its own frames. The preview runs on a background
 * thread that lives between surfaceCreated and surfaceDestroyed, coordinated by previewRunning.
 */
package cn.valrera.view.check;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.R;
import cn.valrera.model.basic.TerminalInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import util.ErrorHandler;
import util.ViewBinder;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import app.seal.device.PrinterFrameBuilder;

import app.ui.binding.SealManagerBinding;

import ui.ActionBarBinding;

import app.ui2.BaseFragment;

import androidx.navigation.Navigation;

import common.AppState;
import common.ToastUtils2;

public class CheckPreviewFragment extends BaseFragment implements SurfaceHolder.Callback {

  public SealManagerBinding binding;
  /**
   * The UI thread writes this in the surface callbacks and the drawing thread reads it. Being
   * volatile, the false set in surfaceDestroyed becomes visible to the loop, so the loop exits.
   */
  public volatile boolean previewRunning;

  /**
   * 队列
   */
  public LinkedBlockingQueue<Bitmap> frameQueue = new LinkedBlockingQueue<>(10);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (binding == null) {
      View root = inflater.inflate(R.layout.fragment_check_preview, null, false);
      // Id of the first required view that is missing from the layout
      int missingId = R.id.actionbar;
      // Each lookup first stores its id in missingId. If a view is absent, control falls out of
      // the nested ifs to the throw below, carrying the id of the first missing view. When every
      // view is found, the method returns from inside.
      View actionBarView = ViewBinder.findChildView(root, R.id.actionbar);
      if (actionBarView != null) {
        ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
        missingId = R.id.ib_seal_check_heyan;
        ImageButton heyanButton = (ImageButton) ViewBinder.findChildView(root, R.id.ib_seal_check_heyan);
        if (heyanButton != null) {
          missingId = R.id.ib_seal_check_heyan_current;
          ImageButton heyanCurrentButton = (ImageButton) ViewBinder.findChildView(root, R.id.ib_seal_check_heyan_current);
          if (heyanCurrentButton != null) {
            missingId = R.id.ib_seal_check_yuanjiao;
            ImageView yuanjiaoView = (ImageView) ViewBinder.findChildView(root, R.id.ib_seal_check_yuanjiao);
            if (yuanjiaoView != null) {
              missingId = R.id.iv_check_preview_preview2;
              ImageView previewView = (ImageView) ViewBinder.findChildView(root, R.id.iv_check_preview_preview2);
              if (previewView != null) {
                missingId = R.id.surface_view;
                SurfaceView surfaceView = (SurfaceView) ViewBinder.findChildView(root, R.id.surface_view);
                if (surfaceView != null) {
                  missingId = R.id.tv_seal_check_heyan;
                  TextView heyanText = (TextView) ViewBinder.findChildView(root, R.id.tv_seal_check_heyan);
                  if (heyanText != null) {
                    missingId = R.id.tv_seal_check_heyan_current;
                    TextView heyanCurrentText = (TextView) ViewBinder.findChildView(root, R.id.tv_seal_check_heyan_current);
                    if (heyanCurrentText != null) {
                      binding = new SealManagerBinding((ConstraintLayout) root, actionBar, heyanButton, heyanCurrentButton,
                          yuanjiaoView, previewView, surfaceView, heyanText, heyanCurrentText);

                      ((TextView) actionBar.titleText).setText("核验");
                      ((ImageButton) ((ActionBarBinding) binding.actionBar).backButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          Navigation.findNavController(v).navigateUp();
                        }
                      });
                      // Both start buttons show a toast and stop when no terminal is set, because
                      // startCheck dereferences AppState.terminalInfo without checking. The two
                      // handlers differ only in the string they store in AppState.checkMode.
                      binding.heyanButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                          if(AppState.terminalInfo == null) {
                            ToastUtils2.show(CheckPreviewFragment.this.getActivity(), CheckPreviewFragment.this.getString(R.string.msg_disconnect_terminal));
                            return;
                          }
                          AppState.checkMode = "所有";
                          startCheck(CheckPreviewFragment.this);
                        }
                      });
                      ((ImageButton) binding.heyanCurrentButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                          if(AppState.terminalInfo == null) {
                            ToastUtils2.show(CheckPreviewFragment.this.getActivity(), CheckPreviewFragment.this.getString(R.string.msg_disconnect_terminal));
                            return;
                          }
                          AppState.checkMode = "当前";
                          startCheck(CheckPreviewFragment.this);
                        }
                      });

                      // Like the button handlers, this checks AppState.terminal first; the mask is
                      // loaded only when a terminal is set.
                      if (AppState.terminalInfo != null) {
                        // Mask file for this terminal, files/mask/<terminalId>.png, which Glide
                        // loads into previewView.
                        File file = new File(getActivity().getFilesDir(), "mask" + File.separator + AppState.terminalInfo.getTerminalId() + ".png");
                        ((RequestBuilder) Glide.with(this).asBitmap().load(file)).into((ImageView) binding.previewView);
                      }

                      ((SurfaceView) binding.surfaceView).getHolder().addCallback(this);
                      return binding.getRoot();
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Reached only when a required view was missing; missingId names the first one.
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // If a terminal is connected, sends the frame built by buildFrame23 with "02" before the view
    // is torn down.
    TerminalInfo terminal = AppState.terminalInfo;
    if (terminal != null) {
      byte[] result = PrinterFrameBuilder.buildFrame23(terminal.getTerminalCode(), "02");
      ToastUtils2.send(result);
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reverses what startCheck did: re-enables and shows both start buttons and their labels, so a
    // new check can begin after returning here.
    binding.heyanButton.setEnabled(true);
    binding.heyanButton.setVisibility(View.VISIBLE);
    ((TextView) binding.heyanText).setVisibility(View.VISIBLE);
    ((ImageButton) binding.heyanCurrentButton).setEnabled(true);
    ((ImageButton) binding.heyanCurrentButton).setVisibility(View.VISIBLE);
    ((TextView) binding.heyanCurrentText).setVisibility(View.VISIBLE);

    // Sends the "02" frame, then resets AppState.checkCount to 0 and sends the "01" frame. Each
    // step checks for a terminal separately.
    TerminalInfo terminal = AppState.terminalInfo;
    if (terminal != null) {
      byte[] result = PrinterFrameBuilder.buildFrame23(terminal.getTerminalCode(), "02");
      ToastUtils2.send(result);
    }
    if (AppState.terminalInfo != null) {
      AppState.checkCount = 0;
      byte[] result = PrinterFrameBuilder.buildFrame23(AppState.terminalInfo.getTerminalCode(), "01");
      ToastUtils2.send(result);
    }
  }

  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    previewRunning = true;
    new Thread(new Runnable() {
      @Override
      public void run() {
        while (previewRunning) {
          // poll returns null at once on an empty queue, so the loop keeps spinning until a frame
          // arrives or previewRunning turns false.
          Bitmap bitmap = frameQueue.poll();
          if (bitmap == null)
            continue;
          Canvas canvas = holder.lockCanvas();
          // When lockCanvas gives null, the frame already taken from the queue is dropped.
          if (canvas == null)
            continue;
          // The source is the centered square of the bitmap, as wide as it is tall. For 640x480:
          // left = (640-480)/2 = 80 and right = (640+480)/2 = 560, giving 80..560 by 0..480. That
          // square is then stretched over the whole SurfaceView.
          Rect from = new Rect((bitmap.getWidth() - bitmap.getHeight()) / 2,
              0,
              (bitmap.getWidth() + bitmap.getHeight()) / 2,
              bitmap.getHeight());
          int viewWidth = ((SurfaceView) binding.surfaceView).getWidth();
          int viewHeight = ((SurfaceView) binding.surfaceView).getHeight();
          Rect to = new Rect(0, 0, viewWidth, viewHeight);
          canvas.drawBitmap(bitmap, from, to, null);
          holder.unlockCanvasAndPost(canvas);
        }
      }
    }).start();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // The drawing thread sees this and leaves its loop after its current iteration.
    previewRunning = false;
  }

  /**
   * Precondition: AppState.terminalInfo is non-null, which both button handlers ensure. Hides and
   * disables both start buttons and their labels until onResume restores them, sends the "02"
   * frame, then builds and sends the frame for control code 21.
   */
  public static void startCheck(CheckPreviewFragment f){
    f.binding.heyanButton.setEnabled(false);
    f.binding.heyanButton.setVisibility(View.INVISIBLE);
    ((TextView) f.binding.heyanText).setVisibility(View.INVISIBLE);
    ((ImageButton) f.binding.heyanCurrentButton).setEnabled(false);
    ((ImageButton) f.binding.heyanCurrentButton).setVisibility(View.INVISIBLE);
    ((TextView) f.binding.heyanCurrentText).setVisibility(View.INVISIBLE);

    TerminalInfo terminal = AppState.terminalInfo;
    byte[] result = PrinterFrameBuilder.buildFrame23(terminal.getTerminalCode(), "02");
    ToastUtils2.send(result);

    // Frame layout: header, control code, payload, checksum, trailer
    byte[] frame21 = null;
    String deviceCode, Content, CRCValue;
    String matchHead = "68";
    String matchEnd = "16";
    int controlCode = 21;
    try {
      // Builds one hex string and converts it to bytes. The payload is "24" followed by the hex of
      // the terminal code's UTF-8 bytes, and ErrorHandler.checksum of that text is appended to it.
      // The hex of controlCode from intToBytes sits between matchHead and the payload, and
      // matchEnd closes the string.
      deviceCode = ErrorHandler.bytesToHex(AppState.terminalInfo.getTerminalCode().getBytes("utf-8"));
      CRCValue = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(controlCode));
      Content = "24" + deviceCode;
      Content += ErrorHandler.checksum(Content);
      frame21 = ErrorHandler.hexToBytes(matchHead + CRCValue + Content + matchEnd);
    } catch (Exception te) {
      // Any failure while encoding or converting leaves frame21 null, and that null is still
      // passed to send.
      frame21 = null;
    }
    ToastUtils2.send(frame21);
  }
}
