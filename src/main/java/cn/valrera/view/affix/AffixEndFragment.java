/*
 * Shows the final stamping screen. The captured image in MainActivity.pendingAffixImage is decoded
 * into the preview, and the terminal's mask PNG is loaded over it with Glide. The back button and
 * the complete button both navigate up. The views are bound once and cached in binding, so later
 * onCreateView calls return the same root.
 */
package cn.valrera.view.affix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.AffixEndBinding;
import app.ui2.BaseFragment;

import ui.ActionBarBinding;

import cn.valrera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import common.AppState;

import java.io.File;

import androidx.navigation.Navigation;

import util.ViewBinder;

public class AffixEndFragment extends  BaseFragment {

    /**
     * Null until the first successful bind; once set, onCreateView skips inflation and reuses
     * these views.
     */
    public AffixEndBinding binding;
    /**
     * Read from MainActivity only on the first bind, so a pending image set later is not shown
     * while binding is cached.
     */
    public byte[] imageBytes;  // 缓存盖章图片

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (binding == null) {
            // 取出图片content
            imageBytes = AppState.mainActivity.pendingAffixImage;

            // Inflated without a parent; the fragment machinery attaches the returned root.
            View view = inflater.inflate(R.layout.fragment_affix_end, null, false);
            // 记录当前查找的控件ID, 缺失时用于报错
            int missingId = R.id.actionbar;
            View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
            if (actionBarView != null) {
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                // Each lookup first stores its ID in missingId, so an absent view makes the nested
                // ifs fall through to the throw with that ID. For example, a layout lacking
                // tv_affix_end_hint reports that name.
                missingId = R.id.bg_affix_end_preview;
                ImageView previewBackground = (ImageView) ViewBinder.findChildViewById(view, R.id.bg_affix_end_preview);
                if (previewBackground != null) {
                    missingId = R.id.ib_affix_end_complete;
                    ImageButton completeButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.ib_affix_end_complete);
                    if (completeButton != null) {
                        missingId = R.id.iv_affix_end_preview;
                        ImageView previewImage = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_affix_end_preview);
                        if (previewImage != null) {
                            missingId = R.id.iv_affix_end_preview1;
                            ImageView maskImage = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_affix_end_preview1);
                            if (maskImage != null) {
                                missingId = R.id.tv_affix_end_hint;
                                TextView hintText = (TextView) ViewBinder.findChildViewById(view, R.id.tv_affix_end_hint);
                                if (hintText != null) {
                                    binding = new AffixEndBinding((ConstraintLayout) view, actionBar, previewBackground,
                                            completeButton, previewImage, maskImage, hintText);

                                    ((TextView) actionBar.title).setText("盖章");
                                    ((ImageButton) ((ActionBarBinding) binding.actionBar).backButton).setOnClickListener(v ->
                                            Navigation.findNavController(v).navigateUp());

                                    // Null or empty bytes leave the preview as the layout defines
                                    // it; decodeByteArray returns null for undecodable data, which
                                    // clears the image.
                                    if (imageBytes != null && imageBytes.length > 0) {
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        ((ImageView) binding.previewImage).setImageBitmap(bitmap);
                                        ((ImageView) binding.previewImage).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                    if(AppState.terminalInfo != null) {
                                        // The mask is read from <filesDir>/mask/<terminalId>.png;
                                        // with no connected terminal no mask is loaded.
                                        File maskFile = new File(getActivity().getFilesDir(), "mask" + File.separator + AppState.terminalInfo.getTerminalId() + ".png");
                                        Glide.with(this).load(maskFile).into(((ImageView) binding.maskImage));
                                    }

                                    ((ImageButton) binding.completeButton).setOnClickListener(v -> {
                                        // Completing only returns to the previous destination;
                                        // nothing is sent or saved here.
                                        Navigation.findNavController(binding.getRoot()).navigateUp();
                                    });
                                    return binding.getRoot();
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; getResourceName turns the stored ID into
            // its full resource name for the message.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Reuse path: the views, listeners and decoded image from the first call are returned
        // unchanged.
        return binding.getRoot();
    }

}
