package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/**
 * Holds a list panel with add, edit and delete buttons.
 */
public final class ListPanelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  /**
   * bgTitleList and vgImgLeft are not kept. iconView comes from vgImgRight3. The three ImageButton
   * arguments share a type, so their order alone decides which field each one fills.
   */
  public ListPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView bgTitleList, @NonNull ImageButton ivAddBtnFind,
      @NonNull ImageButton ivDelBtnFind, @NonNull ImageButton ivEditBtnFind,
      @NonNull ImageView vgImgLeft, @NonNull ImageView vgImgRight3,
      @NonNull RecyclerView rvList, @NonNull TextView tvTitleList,
      @NonNull TextView tvTitlePosList) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.addButton = ivAddBtnFind;
    this.editButton = ivDelBtnFind;
    this.deleteButton = ivEditBtnFind;
    this.iconView = vgImgRight3;
    this.listView = rvList;
    this.titleText = tvTitleList;
    this.countText = tvTitlePosList;
  }
}
