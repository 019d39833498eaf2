/*
 * Collects the views of a filter panel: five period toggles, time and criteria texts, action
 * buttons, a search box and two result texts. The constructor is the only member besides the
 * fields, so there is no inflate, bind or getRoot. Callers read the panel's root straight from the
 * root field.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

public final class FilterBinding {
  /**
   * The root is named root here, where the sibling bindings use rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ToggleButton allToggle;

  @NonNull
  public final ToggleButton dayToggle;

  @NonNull
  public final ToggleButton weekToggle;

  @NonNull
  public final ToggleButton monthToggle;

  @NonNull
  public final ToggleButton yearToggle;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView rangeText;

  @NonNull
  public final ToggleButton sortToggle;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final ToggleButton okToggle;

  @NonNull
  public final ToggleButton cancelToggle;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView countText;

  /**
   * bgBarPointer, bgLinePointer, main and textPatient are taken but not stored. Most parameters
   * share the ToggleButton or TextView type, so only their order decides which field each one
   * fills.
   */
  public FilterBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView bgBarPointer, @NonNull ImageView bgLinePointer,
      @NonNull ToggleButton btnAll, @NonNull ToggleButton btnDay, @NonNull ToggleButton btnWeek,
      @NonNull ToggleButton btnMonth, @NonNull ToggleButton btnYear, @NonNull TextView contentTime1,
      @NonNull TextView contentTime2, @NonNull TextView contentWhat, @NonNull TextView contentWho,
      @NonNull TextView contentWho1, @NonNull ToggleButton ivClearBtnFilterDispose,
      @NonNull ImageButton ivDelBtnFilterDispose, @NonNull ToggleButton ivOkBtnFilterDispose,
      @NonNull ToggleButton ivReduceBtnFilterDispose, @NonNull ConstraintLayout main,
      @NonNull SearchView searchView, @NonNull TextView textPatient,
      @NonNull TextView textPatient1, @NonNull TextView textPatient2) {
    this.root = rootView;
    this.actionBar = actionBar;
    this.allToggle = btnAll;
    this.dayToggle = btnDay;
    this.weekToggle = btnWeek;
    this.monthToggle = btnMonth;
    this.yearToggle = btnYear;
    this.startText = contentTime1;
    this.endText = contentTime2;
    this.typeText = contentWhat;
    this.statusText = contentWho;
    this.rangeText = contentWho1;
    // sortToggle holds ivClearBtnFilterDispose, while clearButton holds the ImageButton
    // ivDelBtnFilterDispose.
    this.sortToggle = ivClearBtnFilterDispose;
    this.clearButton = ivDelBtnFilterDispose;
    this.okToggle = ivOkBtnFilterDispose;
    // cancelToggle comes from ivReduceBtnFilterDispose.
    this.cancelToggle = ivReduceBtnFilterDispose;
    this.searchView = searchView;
    // textPatient is skipped, and the result and count texts come from textPatient1 and
    // textPatient2.
    this.resultText = textPatient1;
    this.countText = textPatient2;
  }
}
