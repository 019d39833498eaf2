/*
 * Shows one image, loaded from a URL passed as a navigation argument, in a zoomable PhotoView. The
 * layout is inflated by hand and checked for its one required child. It is then kept in the
 * binding field, so later calls reuse it without loading the image again.
 */
package cn.valrera.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.R;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import app.ui2.BaseFragment;
import app.ui2.PhotoViewFragmentArgs;
import app.ui.binding.FragmentPhotoViewBinding;

import util.ViewBinder;

public class PhotoViewFragment extends BaseFragment {

  public FragmentPhotoViewBinding binding;
  public String imageUrl;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The URL is read on every call, but it is only used for loading when the binding is first
    // built.
    imageUrl = PhotoViewFragmentArgs.fromBundle(getArguments()).getUrl();
    if (binding == null) {
      View root = inflater.inflate(R.layout.fragment_photo_view, null, false);
      PhotoView photoView = (PhotoView) ViewBinder.findChildView(root, R.id.photo_view);
      if (photoView == null) {
        String resourceName = root.getResources().getResourceName(R.id.photo_view);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
      binding = new FragmentPhotoViewBinding((ConstraintLayout) root, photoView);
      Glide.with(this).load(imageUrl).into(binding.photoView);
    }
    return binding.getRoot();
  }
}
