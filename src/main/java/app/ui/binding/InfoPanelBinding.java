/*
 * Exposes selected views of a log detail panel. The constructor takes the panel's views in a fixed
 * order and keeps only the buttons and a few of the texts.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

public final class InfoPanelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, so either name reaches the panel root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ImageButton deleteButton;

  /**
   * vgDis, vgDis2, the three vgImgDis images, the three vgText images and textDisLogs4 are
   * dropped. Of the vgDis texts, only vgDis1 and vgDis3 are kept.
   */
  public InfoPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageButton ivDelBtnDisLogs, @NonNull TextView contentDate, @NonNull TextView vgDis,
      @NonNull TextView vgDis1, @NonNull TextView vgDis2, @NonNull TextView vgDis3,
      @NonNull ImageView vgImgDis1, @NonNull ImageView vgImgDis2,
      @NonNull ImageView vgImgDis3, @NonNull TextView vgName, @NonNull ImageView vgText1,
      @NonNull ImageView vgText2, @NonNull ImageView vgText3, @NonNull ImageButton ivEditBtnDisLogs,
      @NonNull ImageButton ivReduceBtnDisLogs, @NonNull TextView textDisLogs4) {
    this.rootView = rootView;
    this.root = rootView;
    this.actionBar = actionBar;
    // backButton comes from ivDelBtnDisLogs, and deleteButton comes from ivReduceBtnDisLogs.
    this.backButton = ivDelBtnDisLogs;
    // nameText takes contentDate, and dateText takes vgName.
    this.nameText = contentDate;
    this.codeText = vgDis1;
    this.typeText = vgDis3;
    this.dateText = vgName;
    this.editButton = ivEditBtnDisLogs;
    this.deleteButton = ivReduceBtnDisLogs;
  }
}
