/*
 * Binds the single TextView of item_text. bind wraps an existing view tree and tags it variant 0,
 * and inflate creates a new tree and tags it variant 1. Both throw a NullPointerException naming
 * R.id.tv when the text view is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.R;
import util.ViewBinder;

public final class TextItemBinding {
  // Tells how this binding was made: 0 by bind, 1 by inflate.
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  public TextItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvPrompt, int variant) {
    this.variant = variant;
    // Both branches store the same two references, so variant affects only its own field.
    if (variant != 1) {
      this.rootView = rootView;
      this.textView = tvPrompt;
      return;
    }
    this.rootView = rootView;
    this.textView = tvPrompt;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  @NonNull
  public static TextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup; on failure id still holds R.id.tv for the message below.
      id = R.id.tv;
      TextView tv = (TextView) ViewBinder.findOptionalView(rootView, id);
      if (tv != null) {
        // rootView must be a ConstraintLayout; the cast throws ClassCastException otherwise.
        return new TextItemBinding((ConstraintLayout) rootView, tv, 0);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot set to false, the new tree is detached, and its root is
    // handed out only through getRoot.
    View root = inflater.inflate(R.layout.item_text, null, false);
    TextView tv = (TextView) ViewBinder.findOptionalView(root, R.id.tv);
    if (tv == null) {
      String missingId = root.getResources().getResourceName(R.id.tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TextItemBinding((ConstraintLayout) root, tv, 1);
  }
}
