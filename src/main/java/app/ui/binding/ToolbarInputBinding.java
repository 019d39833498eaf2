/*
 * Holds an input toolbar's root, action bar, clear button and text field, tagged with a variant
 * chosen by the caller.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

public final class ToolbarInputBinding {
  // Tells which of the two layouts this binding holds: 0 or 1.
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final EditText inputField;

  public ToolbarInputBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageButton ivClearBtnInput, @NonNull EditText edtInput, int variant) {
    this.variant = variant;
    // Both branches make the same four assignments, so the variant sets only its own field and
    // does not change what getRoot returns.
    if (variant != 1) {
      this.rootView = rootView;
      this.actionBar = actionBar;
      this.clearButton = ivClearBtnInput;
      this.inputField = edtInput;
      return;
    }
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.clearButton = ivClearBtnInput;
    this.inputField = edtInput;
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
