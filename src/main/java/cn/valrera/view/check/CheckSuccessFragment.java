/*
 * Shows the result of a successful seal check from a SealCheck navigation argument: checker and
 * affixer with their times, the result text, the affix address and an optional composite image.
 * Two server calls subscribe on the IO scheduler and observe on the main thread. One starts at
 * once when an authorize id exists and fills addressText with the authorization's owner name. The
 * other starts from the close button, loads the seal affix record and navigates to its detail
 * screen.
 */
package cn.valrera.view.check;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrera.CloudSeal;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.run.SealAffix;
import cn.valrera.model.run.SealCheck;
import cn.valrera.proxy.base.RestResult;

import java.io.File;

import app.api.ApiClient;
import app.api.SealService;
import cn.valrera.SealDirections;
import app.navargs.CheckSuccessFragmentArgs;
import app.seal.device.BitmapUtils;
import app.ui.binding.CheckSuccessBinding;

import net.RequestObserver;

import app.ui2.BaseFragment;

import androidx.navigation.Navigation;

import seal.JsonUtils;
import seal.StringUtils;

import util.ErrorHandler;
import common.AppState;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class CheckSuccessFragment extends BaseFragment {

  public CheckSuccessBinding binding;
  public SealAuthorize sealAuthorize;
  public SealService api;

  public SealCheck sealCheck;

  /**
   * The service lookup and CloudSeal setup run in the constructor, so every new fragment instance
   * does both before any view exists.
   */
  public CheckSuccessFragment() {
    api = ApiClient.getInstance().getSealService();
    CloudSeal.instance.setup();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The arguments are read, the views filled and the authorize request started only on the first
    // call; later calls return the cached root.
    if (binding == null) {
      sealCheck = CheckSuccessFragmentArgs.fromBundle(getArguments()).getSealCheck();
      binding = CheckSuccessBinding.inflate(inflater);

      ((TextView) binding.actionBar.titleText).setText("核验完成");
      ((ImageButton) binding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Navigation.findNavController(view).navigateUp();
        }
      });

      // Same composite as the failure screen: the white image is cropped and overlaid with
      // files/mask/<terminalId>.png. This needs AppState.terminalInfo whenever the image is
      // non-empty.
      byte[] imageBytes = AppState.whiteImage;
      if (imageBytes != null && imageBytes.length > 0) {
        Bitmap photoBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        String filePath = new File(getActivity().getFilesDir(), "mask" + File.separator + AppState.terminalInfo.getTerminalId() + ".png").getAbsolutePath();
        Bitmap maskBitmap = BitmapFactory.decodeFile(filePath);
        Bitmap composeBitmap = BitmapUtils.cropAndOverlay(photoBitmap, maskBitmap);
        ((ImageView) binding.emblemView).setImageBitmap(composeBitmap);
      }

      String authorize = String.format("%s\n%s",
          sealCheck.getCheckUserName(),
          StringUtils.formatDate(sealCheck.getCheckTime(), "yyyy-MM-dd HH:mm:ss")
      );
      binding.authorizeText.setText(authorize);

      // With no affixer name the line is left blank; otherwise it shows two lines, the affixer
      // name and the affix time.
      if(StringUtils.isEmpty(sealCheck.getAffixUserName())) {
        ((TextView) binding.messageText).setText("");
      }else {
        String affixStr = String.format("%s\n%s",
            sealCheck.getAffixUserName(),
            StringUtils.formatDate(sealCheck.getAffixTime(), "yyyy-MM-dd HH:mm:ss")
        );
        ((TextView) binding.messageText).setText(affixStr);
      }
      ((TextView) binding.resultView).setText(sealCheck.getCheckResult());

      binding.closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Every click issues a new request. Navigation happens only when resultCode is 1; other
          // codes change nothing on screen.
          api.getSealAffix(sealCheck.getSealAffixId())
              .subscribeOn(IoScheduler.IO)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new RequestObserver<RestResult>() {

                @Override
                public void onError(Throwable e) {
                  super.onError(e);
                  ErrorHandler.handle(e);
                }

                @Override
                public void onNext(RestResult r) {
                  if (r.getResultCode() == 1) {
                    SealAffix sealAffix = (SealAffix) JsonUtils.parse(r.getData(), SealAffix.class);
                    SealDirections.ActionToAffixDetail toDetail = SealDirections.actionToAffixDetail(sealAffix);
                    try {
                      // navigate can throw if the current destination has no such action. The
                      // exception is printed and the screen stays as it is.
                      Navigation.findNavController(binding.getRoot()).navigate(toDetail);
                    } catch (Exception e){
                      e.printStackTrace();
                    }
                  }
                }
              });
        }
      });

      // With no authorize id the field is cleared. Otherwise it is filled asynchronously, cleared
      // on error, and left unchanged when resultCode is not 1.
      if(sealCheck.getSealAuthorizeId() == null){
        binding.addressText.setText("");
      }else {
        api.getSealAuthorize(sealCheck.getSealAuthorizeId())
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>(){
                  @Override
                  public void onError(Throwable e) {
                    super.onError(e);
                    ErrorHandler.handle(e);
                    binding.addressText.setText("");
                  }

                  @Override
                  public void onNext(RestResult r) {
                    if (r.getResultCode() == 1) {
                      // The parsed authorization is kept in the sealAuthorize field, and its owner
                      // name, not an address, goes into addressText.
                      sealAuthorize = (SealAuthorize) JsonUtils.parse(r.getData(), SealAuthorize.class);
                      binding.addressText.setText(sealAuthorize.getOwnerUserName());
                    }
                  }
                });
      }


      // titleText shows the affix address, or stays blank when the address is empty.
      if(StringUtils.isEmpty(sealCheck.getAffixAddress())) {
        ((TextView) binding.titleText).setText("");
      }else {
        ((TextView) binding.titleText).setText(sealCheck.getAffixAddress());
      }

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
