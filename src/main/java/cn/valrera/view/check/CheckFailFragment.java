/*
 * Shows the screen for a failed seal check: a title, the failure message, and the checker's name
 * and check time, all taken from navigation arguments, plus an optional composite image. All views
 * and both back handlers are set up once, when the binding is first created. Later calls return
 * the cached root.
 */
package cn.valrera.view.check;

import app.navargs.CheckFailFragmentArgs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.seal.device.BitmapUtils;
import app.ui.binding.CheckFailBinding;

import cn.valrera.model.run.SealCheck;

import java.io.File;

import common.AppState;
import seal.StringUtils;
import app.ui2.BaseFragment;
import androidx.navigation.Navigation;

public class CheckFailFragment extends BaseFragment {

  public CheckFailBinding binding;
  public String failMessage;
  public SealCheck sealCheck;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Reusing the binding means the arguments are read and the listeners attached only on the
    // first call.
    if (binding == null) {
      sealCheck = CheckFailFragmentArgs.fromBundle(getArguments()).getSealCheck();
      failMessage = CheckFailFragmentArgs.fromBundle(getArguments()).getFailMsg();
      binding = CheckFailBinding.inflate(inflater);
      ((TextView) binding.actionBar.titleText).setText("核验失败");
      ((ImageButton) binding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Navigation.findNavController(view).navigateUp();
        }
      });

      // The composite needs both the shared white image and AppState.terminalInfo. The mask path
      // is files/mask/<terminalId>.png, so a terminal id of 7 gives mask/7.png under the app files
      // directory.
      byte[] imageBytes = AppState.whiteImage;
      if (imageBytes != null && imageBytes.length > 0) {
        Bitmap photoBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        String filePath = new File(getActivity().getFilesDir(), "mask" + File.separator + AppState.terminalInfo.getTerminalId() + ".png").getAbsolutePath();
        Bitmap maskBitmap = BitmapFactory.decodeFile(filePath);
        Bitmap composeBitmap = BitmapUtils.cropAndOverlay(photoBitmap, maskBitmap);
        ((ImageView) binding.headerView).setImageBitmap(composeBitmap);
      }

      ((TextView) binding.titleText).setText(failMessage);

      // Two lines: the checker's name, then the check time formatted as yyyy-MM-dd HH:mm:ss.
      String authorize = String.format("%s\n%s",
          sealCheck.getCheckUserName(),
          StringUtils.formatDate(sealCheck.getCheckTime(), "yyyy-MM-dd HH:mm:ss")
      );
      ((TextView) binding.messageText).setText(authorize);

      binding.exitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Navigation.findNavController(binding.getRoot()).navigateUp();
        }
      });
    }
    return binding.getRoot();
  }

}
