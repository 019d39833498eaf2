/*
 * Groups the views of one screen under typed fields. The class has no inflate or getRoot, so the
 * caller must pass every view to the constructor in the declared order. The constructor keeps only
 * a subset of its arguments and stores a few of them in two fields at once, so two fields can
 * point to the same view. Many parameters share the ImageButton or ImageView type, so swapping two
 * at the call site still compiles and moves a view into another field.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

public final class CheckFinishBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * This is the same object as userOnlyPanel, so a visibility or layout change made through either
   * field affects one panel.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final EditText inputField;

  /**
   * Holds the backButton argument, which is also stored in refreshButton.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageButton helpButton;

  /**
   * Holds the saveButton argument, which is also stored in constraintLayoutPlaceholder, so both
   * fields reference the same view.
   */
  @NonNull
  public final ImageButton saveButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ImageButton shareButton;

  /**
   * Does not hold the refreshButton argument; it reuses the backButton argument.
   */
  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageButton searchButton;

  /** The date-span button (ib_authorize_detail_date_config). */
  @NonNull
  public final ImageButton constraintLayoutPlaceholder;

  /** The time-span button (ib_authorize_detail_time_config). */
  @NonNull
  public final ImageButton timeSpanButton;

  /** The attachment panel (bg_authorize_detail_9), shown to a seal user applying. */
  @NonNull
  public final ConstraintLayout userOnlyPanel;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Switch enableSwitch;

  @NonNull
  public final Switch autoSwitch;

  @NonNull
  public final Switch printSwitch;

  @NonNull
  public final Switch debugSwitch;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView totalText;

  /**
   * decorImage, the three bgCheckComplete images, bgCheckFail1, bgCheckFail2, bgCheckFailTitle,
   * constraintCheckFailUp, both ivCheckEndComplete images, layoutManualInput and titleApp are
   * received but not kept in any field.
   */
  public CheckFinishBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView decorImage, @NonNull ImageView bgCheckComplete3,
      @NonNull ImageView bgCheckComplete4, @NonNull ImageView bgCheckComplete5,
      @NonNull ImageView bgCheckFail1, @NonNull ImageView bgCheckFail2,
      @NonNull ImageView bgCheckFailTitle,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView constraintCheckFailUp,
      @NonNull TextView titleText, @NonNull ImageView ivCheckEndComplete1,
      @NonNull TextView messageText, @NonNull TextView hintText,
      @NonNull ConstraintLayout layoutManualInput, @NonNull EditText inputField,
      @NonNull ImageButton backButton, @NonNull ImageButton closeButton,
      @NonNull ImageButton menuButton, @NonNull ImageButton helpButton,
      @NonNull ImageButton saveButton, @NonNull ImageButton deleteButton,
      @NonNull ImageButton addButton, @NonNull ImageButton editButton,
      @NonNull ImageButton shareButton, @NonNull ImageButton refreshButton,
      @NonNull ImageButton searchButton, @NonNull ImageView logoImage, @NonNull ImageView iconImage,
      @NonNull ImageView ivCheckEndComplete2, @NonNull Switch enableSwitch,
      @NonNull Switch autoSwitch, @NonNull Switch printSwitch, @NonNull Switch debugSwitch,
      @NonNull TextView titleApp, @NonNull TextView statusText, @NonNull TextView countText,
      @NonNull TextView timeText, @NonNull TextView dateText, @NonNull TextView priceText,
      @NonNull TextView totalText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.messageText = messageText;
    this.hintText = hintText;
    this.inputField = inputField;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.menuButton = menuButton;
    this.helpButton = helpButton;
    this.saveButton = saveButton;
    this.deleteButton = deleteButton;
    this.addButton = addButton;
    this.editButton = editButton;
    this.shareButton = shareButton;
    // The edit screen passes its buttons in id order: "+" (ib_authorize_detail_add) comes in the
    // backButton slot, the date button in saveButton and the time button in refreshButton.
    this.refreshButton = backButton;
    this.constraintLayoutPlaceholder = saveButton;
    // The refreshButton argument ends up only in this field, because the refreshButton field was
    // already given a different argument above.
    this.timeSpanButton = refreshButton;
    // userOnlyPanel and contentLayout share the contentLayout argument.
    this.userOnlyPanel = contentLayout;
    this.searchButton = searchButton;
    this.logoImage = logoImage;
    this.iconImage = iconImage;
    this.enableSwitch = enableSwitch;
    this.autoSwitch = autoSwitch;
    this.printSwitch = printSwitch;
    this.debugSwitch = debugSwitch;
    this.statusText = statusText;
    this.countText = countText;
    this.timeText = timeText;
    this.dateText = dateText;
    this.priceText = priceText;
    this.totalText = totalText;
  }
}
