/*
 * Holds the views of the check-success screen in one of two layouts marked by variant. inflate
 * inflates fragment_check_success, looks up each required view by id in a fixed order and passes
 * them to the variant 1 constructor. The first null lookup ends the chain with a
 * NullPointerException naming that id. Callers of the variant 0 constructor pass a list screen's
 * views, which are mapped onto the same fields. Object-typed fields therefore hold different
 * classes in each variant and must be cast according to variant.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import cn.valrera.R;
import ui.ActionBarBinding;
import util.ViewBinder;

public final class CheckSuccessBinding {
  // Tells which of the two layouts this binding holds: 0 or 1.
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * Holds btn_check_complete_authorize in variant 1 and the closeButton argument in variant 0.
   */
  @NonNull
  public final ImageButton closeButton;

  /**
   * Holds iv_check_success_exit in variant 1 and the exitButton argument in variant 0.
   */
  @NonNull
  public final ImageButton exitButton;

  /**
   * Holds an ImageView (bg_check_fail_title) in variant 1 and an ImageButton in variant 0.
   */
  @NonNull
  public final Object footerView;

  /**
   * Holds an ImageView (iv_check_end_complete2) in variant 1; in variant 0 it holds the Switch
   * passed as titleText.
   */
  @NonNull
  public final Object sealView;

  /**
   * The seal image: an ImageView when variant is 1 and the Guideline argument when variant is 0.
   */
  @NonNull
  public final Object emblemView;

  /**
   * Holds bg_check_complete_4 in variant 1; in variant 0 it takes the argument named checkSeal,
   * not the one named checkIcon.
   */
  @NonNull
  public final ImageView checkIcon;

  /**
   * Holds bg_check_fail_1 in variant 1; in variant 0 it takes the argument named checkIcon.
   */
  @NonNull
  public final ImageView checkSeal;

  /**
   * A TextView when variant is 1 and a RecyclerView when variant is 0.
   */
  @NonNull
  public final Object resultView;

  /**
   * A TextView when variant is 1 and a Switch when variant is 0.
   */
  @NonNull
  public final Object titleText;

  /**
   * Holds tv_check_complete_affix in variant 1; in variant 0 it holds the TextView passed as
   * authorizeText, not the SearchView passed as messageText.
   */
  @NonNull
  public final Object messageText;

  /**
   * In variant 1 this is tv_check_complete_authorize, the same object as statusText. In variant 0
   * it is the statusText argument, which is again shared with statusText.
   */
  @NonNull
  public final TextView addressText;

  /**
   * Shares its view with checkText in both variants: tv_check_complete_check in variant 1 and the
   * checkText argument in variant 0.
   */
  @NonNull
  public final TextView authorizeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView checkText;

  /** Variant 0 only: the add button (ib_authorize_detail_add); null in variant 1. */
  public final Object headerView;

  /**
   * Variant 1 constructor, called by inflate with its arguments in this exact order.
   * bgCheckComplete3, bgCheckComplete5, bgCheckFail2, constraintCheckFailUp and ivCheckEndComplete
   * are not stored. Fields take their values from differently named sources. For example,
   * closeButton comes from btnCheckCompleteAuthorize and titleText (the address) from
   * tvCheckCompleteAddress.
   */
  public CheckSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView bgCheckComplete3, @NonNull ImageView bgCheckComplete4,
      @NonNull ImageView bgCheckComplete5, @NonNull ImageView bgCheckFail1,
      @NonNull ImageView bgCheckFail2, @NonNull ImageView bgCheckFailTitle,
      @NonNull ImageButton btnCheckCompleteAuthorize, @NonNull ImageView constraintCheckFailUp,
      @NonNull ImageView ivCheckEndComplete, @NonNull ImageView ivCheckEndComplete1,
      @NonNull ImageView ivCheckEndComplete2, @NonNull ImageButton ivCheckSuccessExit,
      @NonNull TextView tvCheckCompleteAddress, @NonNull TextView tvCheckCompleteAffix,
      @NonNull TextView tvCheckCompleteAuthorize, @NonNull TextView tvCheckCompleteCheck,
      @NonNull TextView tvCheckCompleteResult) {
    // inflate always calls this constructor, so every binding that inflate returns has variant 1.
    this.variant = 1;
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.checkIcon = bgCheckComplete4;
    this.checkSeal = bgCheckFail1;
    this.footerView = bgCheckFailTitle;
    this.closeButton = btnCheckCompleteAuthorize;
    this.emblemView = ivCheckEndComplete1;
    this.sealView = ivCheckEndComplete2;
    this.resultView = tvCheckCompleteResult;
    this.titleText = tvCheckCompleteAddress;
    this.exitButton = ivCheckSuccessExit;
    // tvCheckCompleteAuthorize is stored both here and in statusText, and tvCheckCompleteCheck is
    // stored in authorizeText and in checkText. Setting text through one field of a pair changes
    // what the other shows.
    this.addressText = tvCheckCompleteAuthorize;
    this.authorizeText = tvCheckCompleteCheck;
    this.statusText = tvCheckCompleteAuthorize;
    this.checkText = tvCheckCompleteCheck;
    this.messageText = tvCheckCompleteAffix;
    // headerView has no counterpart in this layout and is left null. It is the only object field
    // not marked @NonNull, so callers must null-check it when variant is 1.
    this.headerView = null;
  }

  /**
   * Variant 0 constructor (fragment_authorize_list, views passed in id order). Each field gets the
   * view of the role the list screen gives it: exitButton filters, closeButton/messageText open the
   * manager, footerView/authorizeText the user group, headerView/titleText add, sealView is the
   * switch, resultView the search, emblemView the list, addressText the seal name, checkSeal the
   * preview and checkIcon the hidden setting icon. bgCheckComplete2 and dividerImage are not kept.
   */
  public CheckSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull ImageView bgCheckComplete2, @NonNull ImageButton closeButton,
      @NonNull ImageButton exitButton, @NonNull ImageButton footerView,
      @NonNull ConstraintLayout headerView, @NonNull Guideline emblemView,
      @NonNull ImageButton sealView, @NonNull ImageView checkIcon, @NonNull ImageView dividerImage,
      @NonNull ImageView checkSeal,
      @NonNull RecyclerView resultView, @NonNull Switch titleText, @NonNull SearchView messageText,
      @NonNull TextView addressText, @NonNull TextView authorizeText,
      @NonNull TextView statusText, @NonNull TextView checkText) {
    // Setting variant to 0 tells readers that the Object fields hold the list-screen types.
    this.variant = 0;
    this.rootView = rootView;
    this.actionBar = actionBar;
    // emblemView gets the RecyclerView argument. The Guideline passed as emblemView and the
    // ConstraintLayout passed as headerView are not stored anywhere.
    this.emblemView = resultView;
    this.closeButton = closeButton;
    this.exitButton = exitButton;
    this.footerView = footerView;
    // headerView takes the ImageButton passed as sealView, so it is non-null in this variant.
    this.headerView = sealView;
    // sealView takes the Switch argument named titleText.
    this.sealView = titleText;
    // checkIcon and checkSeal take each other's arguments: checkIcon gets the view passed as
    // checkSeal, and checkSeal gets the view passed as checkIcon.
    this.checkIcon = checkSeal;
    this.checkSeal = checkIcon;
    // resultView gets the SearchView passed as messageText.
    this.resultView = messageText;
    // titleText and messageText are filled from the addressText and authorizeText arguments, both
    // TextViews.
    this.titleText = addressText;
    this.messageText = authorizeText;
    // addressText and statusText both point to the statusText argument, and authorizeText and
    // checkText both point to the checkText argument. The addressText and authorizeText arguments
    // go only to titleText and messageText.
    this.addressText = statusText;
    this.authorizeText = checkText;
    this.statusText = statusText;
    this.checkText = checkText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Both cases return the same field, so the root is the same whatever the variant.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  @NonNull
  public static CheckSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated with no parent and is not attached. Its root is cast to
    // ConstraintLayout only when the binding is built, so a different top element throws
    // ClassCastException at that point.
    View rootView = inflater.inflate(R.layout.fragment_check_success, null, false);
    // id always holds the id of the latest lookup, so the exception below names the first view
    // that was not found.
    int id;
    // Nothing breaks out of this block. It ends either in the return inside the innermost if or by
    // falling out after a null lookup.
    missingId: {
      id = R.id.actionbar;
      View actionbar = ViewBinder.findOptionalView(rootView, id);
      if (actionbar != null) {
        // The action bar is bound as its own nested binding before any other view is looked up.
        ActionBarBinding actionBar = ActionBarBinding.bind(actionbar);
        id = R.id.bg_check_complete_3;
        ImageView bgCheckComplete3 = (ImageView) ViewBinder.findOptionalView(rootView, id);
        if (bgCheckComplete3 != null) {
          id = R.id.bg_check_complete_4;
          ImageView bgCheckComplete4 = (ImageView) ViewBinder.findOptionalView(rootView, id);
          if (bgCheckComplete4 != null) {
            id = R.id.bg_check_complete_5;
            ImageView bgCheckComplete5 = (ImageView) ViewBinder.findOptionalView(rootView, id);
            if (bgCheckComplete5 != null) {
              id = R.id.bg_check_fail_1;
              ImageView bgCheckFail1 = (ImageView) ViewBinder.findOptionalView(rootView, id);
              if (bgCheckFail1 != null) {
                id = R.id.bg_check_fail_2;
                ImageView bgCheckFail2 = (ImageView) ViewBinder.findOptionalView(rootView, id);
                if (bgCheckFail2 != null) {
                  id = R.id.bg_check_fail_title;
                  ImageView bgCheckFailTitle = (ImageView) ViewBinder.findOptionalView(rootView, id);
                  if (bgCheckFailTitle != null) {
                    id = R.id.btn_check_complete_authorize;
                    ImageButton btnCheckCompleteAuthorize = (ImageButton) ViewBinder.findOptionalView(rootView, id);
                    if (btnCheckCompleteAuthorize != null) {
                      id = R.id.constraint_check_fail_up;
                      ImageView constraintCheckFailUp = (ImageView) ViewBinder.findOptionalView(rootView, id);
                      if (constraintCheckFailUp != null) {
                        id = R.id.iv_check_end_complete;
                        ImageView ivCheckEndComplete = (ImageView) ViewBinder.findOptionalView(rootView, id);
                        if (ivCheckEndComplete != null) {
                          id = R.id.iv_check_end_complete1;
                          ImageView ivCheckEndComplete1 = (ImageView) ViewBinder.findOptionalView(rootView, id);
                          if (ivCheckEndComplete1 != null) {
                            id = R.id.iv_check_end_complete2;
                            ImageView ivCheckEndComplete2 = (ImageView) ViewBinder.findOptionalView(rootView, id);
                            if (ivCheckEndComplete2 != null) {
                              id = R.id.iv_check_success_exit;
                              ImageButton ivCheckSuccessExit = (ImageButton) ViewBinder.findOptionalView(rootView, id);
                              if (ivCheckSuccessExit != null) {
                                id = R.id.tv_check_complete_address;
                                TextView tvCheckCompleteAddress = (TextView) ViewBinder.findOptionalView(rootView, id);
                                if (tvCheckCompleteAddress != null) {
                                  id = R.id.tv_check_complete_affix;
                                  TextView tvCheckCompleteAffix = (TextView) ViewBinder.findOptionalView(rootView, id);
                                  if (tvCheckCompleteAffix != null) {
                                    id = R.id.tv_check_complete_authorize;
                                    TextView tvCheckCompleteAuthorize = (TextView) ViewBinder.findOptionalView(rootView, id);
                                    if (tvCheckCompleteAuthorize != null) {
                                      id = R.id.tv_check_complete_check;
                                      TextView tvCheckCompleteCheck = (TextView) ViewBinder.findOptionalView(rootView, id);
                                      if (tvCheckCompleteCheck != null) {
                                        id = R.id.tv_check_complete_result;
                                        TextView tvCheckCompleteResult = (TextView) ViewBinder.findOptionalView(rootView, id);
                                        if (tvCheckCompleteResult != null) {
                                          // The views go in the order of the variant 1
                                          // constructor's parameters. Most share the ImageView or
                                          // TextView type, so only position decides the field each
                                          // one reaches.
                                          return new CheckSuccessBinding((ConstraintLayout) rootView, actionBar, bgCheckComplete3, bgCheckComplete4, bgCheckComplete5, bgCheckFail1, bgCheckFail2, bgCheckFailTitle, btnCheckCompleteAuthorize, constraintCheckFailUp, ivCheckEndComplete, ivCheckEndComplete1, ivCheckEndComplete2, ivCheckSuccessExit, tvCheckCompleteAddress, tvCheckCompleteAffix, tvCheckCompleteAuthorize, tvCheckCompleteCheck, tvCheckCompleteResult);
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
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a failed lookup; the saved id is turned into its package:type/entry
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // inflate never returns null: it either returns a complete binding or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
