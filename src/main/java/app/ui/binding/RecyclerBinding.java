/*
 * Wraps a query-list screen: an action bar, a select button, a seal image, a list and a seal text,
 * each set once by the constructor and read through public fields.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

public final class RecyclerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field is spelled actionbar here, while the other bindings use actionBar.
   */
  @NonNull
  public final ActionBarBinding actionbar;

  @NonNull
  public final ImageButton btnQueryListSelect;

  @NonNull
  public final ImageView ivQueryListSeal;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView tvQueryListSeal;

  /**
   * bgTitleList, layoutTitleList, lineTitleList and vgImgRight3 are dropped. ivQueryListSeal is an
   * ImageView that arrives as tvTitleList.
   */
  public RecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView bgTitleList, @NonNull ImageButton ivTitleList,
      @NonNull ConstraintLayout layoutTitleList, @NonNull Guideline lineTitleList,
      @NonNull ImageView tvTitleList, @NonNull ImageView vgImgRight3, @NonNull RecyclerView rvList,
      @NonNull TextView tvTitlePosList) {
    this.rootView = rootView;
    this.actionbar = actionBar;
    // btnQueryListSelect is the ImageButton ivTitleList, and tvQueryListSeal is the TextView
    // tvTitlePosList.
    this.btnQueryListSelect = ivTitleList;
    this.ivQueryListSeal = tvTitleList;
    this.listView = rvList;
    this.tvQueryListSeal = tvTitlePosList;
  }
}
