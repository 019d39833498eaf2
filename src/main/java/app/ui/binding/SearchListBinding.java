/*
 * Holds a searchable list screen: four buttons, a search view, a list, an add text and two nested
 * bindings, an empty-state text item and a loading binding. Values come only through the
 * constructor and stay fixed afterwards.
 */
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

public final class SearchListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton queryButton;

  /**
   * A nested binding, not a view. Its root is reached through emptyItem.getRoot().
   */
  @NonNull
  public final TextItemBinding emptyItem;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageButton okButton;

  /**
   * This is a nested LoadingBinding, not a view; its views are reached through its own fields.
   */
  @NonNull
  public final LoadingBinding innerBinding;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView addText;

  /**
   * frameLayout and topImage are accepted but not stored. The four ImageButton arguments
   * share a type, so their position alone decides which field each fills.
   */
  public SearchListBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageButton addButton, @NonNull ImageButton queryButton,
      @NonNull TextItemBinding emptyItem, @NonNull FrameLayout frameLayout,
      @NonNull ImageButton cancelButton, @NonNull ImageButton okButton,
      @NonNull ImageView topImage, @NonNull LoadingBinding innerBinding,
      @NonNull RecyclerView listView,
      @NonNull SearchView searchView, @NonNull TextView addText) {
    // Each stored argument goes to the field of the same name. No argument is checked here, so
    // @NonNull only informs tools and does not reject a null at runtime.
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.addButton = addButton;
    this.queryButton = queryButton;
    this.emptyItem = emptyItem;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.innerBinding = innerBinding;
    this.listView = listView;
    this.searchView = searchView;
    this.addText = addText;
  }
}
