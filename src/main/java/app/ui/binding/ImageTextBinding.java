/*
 * Pairs an image and a text inside a ConstraintLayout, tagged with a variant chosen by the caller;
 * the constructor and getRoot store and return the same references whatever the variant.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTextBinding {
  // Tells which of the two layouts this binding holds: 0 or 1.
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  public ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView, int variant) {
    this.variant = variant;
    // Both branches make the same three assignments, so variant changes only its own field. The
    // constructor accepts any int, not just 0 or 1.
    if (variant != 1) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.textView = textView;
      return;
    }
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Every case returns rootView.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
