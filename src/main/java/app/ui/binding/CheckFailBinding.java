/*
 * Holds the views of the check-failure screen in one object, in one of two layouts marked by the
 * variant field. inflate inflates fragment_check_fail and looks up each required view by id in a
 * fixed order. It hands the views to the variant 0 constructor, and the first lookup that comes
 * back null stops the chain with a NullPointerException naming that id. Other callers that already
 * hold their views use the variant 1 constructor. Several fields are typed Object because the two
 * layouts put different classes in the same slot, so readers must check variant before casting.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.valrera.R;
import ui.ActionBarBinding;
import util.ViewBinder;

public final class CheckFailBinding {
  // Tells which of the two layouts this binding holds: 0 or 1.
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * A TextView when variant is 0. When variant is 1 it holds a TextItemBinding, which is a
   * binding object and not a view.
   */
  @NonNull
  public final Object titleText;

  /**
   * An ImageView when variant is 0 and a RecyclerView when variant is 1.
   */
  @NonNull
  public final Object sealView;

  /**
   * Has the same type in both layouts; inflate fills it from iv_check_fail_exit.
   */
  @NonNull
  public final ImageButton exitButton;

  /**
   * Holds an ImageView in variant 0, which inflate takes from iv_check_fail_seal1, and an
   * ImageButton in variant 1.
   */
  @NonNull
  public final Object headerView;

  /**
   * Holds an ImageView in variant 0, which inflate takes from iv_check_fail_seal2, and an
   * ImageButton in variant 1.
   */
  @NonNull
  public final Object checkIcon;

  /**
   * An ImageView when variant is 0. When variant is 1 it holds the LoadingBinding argument.
   */
  @NonNull
  public final Object checkSeal;

  /**
   * Holds a TextView in variant 0 and an AutoCompleteTextView in variant 1. AutoCompleteTextView
   * is a TextView subclass, so a cast to TextView works in both.
   */
  @NonNull
  public final Object messageText;

  /**
   * Variant 0 constructor, called by inflate with its arguments in this exact order. bgCheckFail1,
   * bgCheckFail2 and constraintCheckFailUp are not stored. titleText takes bgCheckFailMsg and
   * sealView takes bgCheckFailTitle.
   */
  public CheckFailBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView bgCheckFail1, @NonNull ImageView bgCheckFail2,
      @NonNull TextView bgCheckFailMsg, @NonNull ImageView bgCheckFailTitle,
      @NonNull ImageView constraintCheckFailUp, @NonNull ImageButton exitButton,
      @NonNull ImageView headerView, @NonNull ImageView checkIcon, @NonNull ImageView checkSeal,
      @NonNull TextView messageText) {
    this.variant = 0;
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.titleText = bgCheckFailMsg;
    this.sealView = bgCheckFailTitle;
    this.exitButton = exitButton;
    this.headerView = headerView;
    this.checkIcon = checkIcon;
    this.checkSeal = checkSeal;
    this.messageText = messageText;
  }

  /**
   * Variant 1 constructor. contentLayout, frameLayout and imageView are received but not stored.
   * titleText and checkSeal receive binding objects rather than views.
   */
  public CheckFailBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageButton exitButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextItemBinding titleText, @NonNull FrameLayout frameLayout,
      @NonNull ImageButton headerView, @NonNull ImageButton checkIcon, @NonNull ImageView imageView,
      @NonNull LoadingBinding checkSeal, @NonNull RecyclerView sealView,
      @NonNull AutoCompleteTextView messageText) {
    // Setting variant to 1 tells readers of the Object fields to expect the variant 1 types.
    this.variant = 1;
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.exitButton = exitButton;
    this.titleText = titleText;
    this.headerView = headerView;
    this.checkIcon = checkIcon;
    this.checkSeal = checkSeal;
    this.sealView = sealView;
    this.messageText = messageText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Both cases return the same field, so the root does not depend on variant.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  @NonNull
  public static CheckFailBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated with no parent and is not attached, so whoever takes getRoot must add
    // it to a container. The root is later cast to ConstraintLayout, which throws
    // ClassCastException if the layout's top element is of another type.
    View rootView = inflater.inflate(R.layout.fragment_check_fail, null, false);
    // id is reassigned before each lookup, so after a failed lookup it still holds the id that was
    // not found, and the exception below names exactly that view.
    int id;
    // Nothing breaks out of this labeled block. Control leaves it either by returning the finished
    // binding or by falling out of the first if whose lookup was null.
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBinder.findOptionalView(rootView, id);
      if (actionbar != null) {
        // The action bar becomes its own nested binding, built from the found view before the
        // remaining lookups run.
        ActionBarBinding actionBar = ActionBarBinding.bind(actionbar);
        id = R.id.bg_check_fail_1;
        ImageView bgCheckFail1 = (ImageView) ViewBinder.findOptionalView(rootView, id);
        if (bgCheckFail1 != null) {
          id = R.id.bg_check_fail_2;
          ImageView bgCheckFail2 = (ImageView) ViewBinder.findOptionalView(rootView, id);
          if (bgCheckFail2 != null) {
            id = R.id.bg_check_fail_msg;
            TextView bgCheckFailMsg = (TextView) ViewBinder.findOptionalView(rootView, id);
            if (bgCheckFailMsg != null) {
              id = R.id.bg_check_fail_title;
              ImageView bgCheckFailTitle = (ImageView) ViewBinder.findOptionalView(rootView, id);
              if (bgCheckFailTitle != null) {
                id = R.id.constraint_check_fail_up;
                ImageView constraintCheckFailUp = (ImageView) ViewBinder.findOptionalView(rootView, id);
                if (constraintCheckFailUp != null) {
                  id = R.id.iv_check_fail_exit;
                  ImageButton ivCheckFailExit = (ImageButton) ViewBinder.findOptionalView(rootView, id);
                  if (ivCheckFailExit != null) {
                    id = R.id.iv_check_fail_seal1;
                    ImageView ivCheckFailSeal1 = (ImageView) ViewBinder.findOptionalView(rootView, id);
                    if (ivCheckFailSeal1 != null) {
                      id = R.id.iv_check_fail_seal2;
                      ImageView ivCheckFailSeal2 = (ImageView) ViewBinder.findOptionalView(rootView, id);
                      if (ivCheckFailSeal2 != null) {
                        id = R.id.iv_heyanchenggong;
                        ImageView ivHeyanchenggong = (ImageView) ViewBinder.findOptionalView(rootView, id);
                        if (ivHeyanchenggong != null) {
                          id = R.id.tv_check_fail_checkinfo;
                          TextView tvCheckFailCheckinfo = (TextView) ViewBinder.findOptionalView(rootView, id);
                          if (tvCheckFailCheckinfo != null) {
                            // The views go in the variant 0 parameter order. The last five fill
                            // exitButton, headerView, checkIcon, checkSeal and messageText in
                            // turn; for example, iv_check_fail_seal1 lands in headerView.
                            return new CheckFailBinding((ConstraintLayout) rootView, actionBar, bgCheckFail1, bgCheckFail2, bgCheckFailMsg, bgCheckFailTitle, constraintCheckFailUp, ivCheckFailExit, ivCheckFailSeal1, ivCheckFailSeal2, ivHeyanchenggong, tvCheckFailCheckinfo);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // This runs only after a failed lookup. getResourceName turns the saved id into its
    // package:type/entry name; for example, a missing exit button gives a name ending in
    // iv_check_fail_exit.
    String missingId = rootView.getResources().getResourceName(id);
    // inflate never returns null: it either returns a binding with every view present or throws
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
