package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/**
 * Holds a titled list layout. Only four of the views passed in are kept.
 */
public final class RecyclerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView emptyText;

  /**
   * bgTitleList, layoutTitleList, lineTitleList and vgImgRight3 are dropped. iconView is an
   * ImageView that arrives as tvTitleList.
   */
  public RecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView bgTitleList, @NonNull ImageButton ivTitleList,
      @NonNull ConstraintLayout layoutTitleList, @NonNull Guideline lineTitleList,
      @NonNull ImageView tvTitleList, @NonNull ImageView vgImgRight3, @NonNull RecyclerView rvList,
      @NonNull TextView tvTitlePosList) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.backButton = ivTitleList;
    this.iconView = tvTitleList;
    this.listView = rvList;
    this.emptyText = tvTitlePosList;
  }
}
