package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/**
 * Holds a list panel with add, cancel and delete buttons.
 */
public final class ListPanelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageView sealImage;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView sealNameText;

  /**
   * sealBackground and sealOuter are not kept. The three ImageButton
   * arguments share a type, so their order alone decides which field each one fills.
   */
  public ListPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView sealBackground, @NonNull ImageButton addButton,
      @NonNull ImageButton cancelButton, @NonNull ImageButton deleteButton,
      @NonNull ImageView sealOuter, @NonNull ImageView sealImage,
      @NonNull RecyclerView listView, @NonNull TextView addText,
      @NonNull TextView sealNameText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.addButton = addButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.sealImage = sealImage;
    this.listView = listView;
    this.addText = addText;
    this.sealNameText = sealNameText;
  }
}
