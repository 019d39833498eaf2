package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/**
 * Holds a searchable list layout.
 */
public final class SearchListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton clearButton;

  /**
   * A nested binding, not a view. Its root is reached through textItem.getRoot().
   */
  @NonNull
  public final TextItemBinding textItem;

  @NonNull
  public final ImageButton scanButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final LoadingBinding innerBinding;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView emptyText;

  /**
   * lineMedSelect and vgImgRight3 are accepted but not stored. The four ImageButton arguments
   * share a type, so their position alone decides which field each fills.
   */
  public SearchListBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageButton ivDelBtnBaseSelect, @NonNull ImageButton ivEditClearBaseSelect,
      @NonNull TextItemBinding medSearch, @NonNull FrameLayout lineMedSelect,
      @NonNull ImageButton tvSearchMedBtnSelect, @NonNull ImageButton tvScanMedBtnSelect,
      @NonNull ImageView vgImgRight3, @NonNull LoadingBinding innerBinding,
      @NonNull RecyclerView rvList,
      @NonNull SearchView searchView, @NonNull TextView tvTitlePosList) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.backButton = ivDelBtnBaseSelect;
    this.clearButton = ivEditClearBaseSelect;
    this.textItem = medSearch;
    this.scanButton = tvSearchMedBtnSelect;
    this.menuButton = tvScanMedBtnSelect;
    this.innerBinding = innerBinding;
    this.listView = rvList;
    this.searchView = searchView;
    this.emptyText = tvTitlePosList;
  }
}
