/*
 * Builds and drives the screen that creates, copies, edits, reviews or deletes one seal
 * authorization, reading the seal, the authorization and the screen title from navigation
 * arguments. onCreateView builds the view and every listener once, fills the controls from the
 * authorization, and switches controls by the title, the seal's user privilege and the
 * authorization state. Save actions first run validateAndFillAuthorize to copy the switches and
 * texts into authorize. They then upload local attachments to OSS on an IO thread, write the
 * object keys into the attachments JSON and call the seal service to save or update. The chosen
 * user returns through the back stack entry's SavedStateHandle and the attachment list through an
 * EventBus event, and both are written into the fields the save actions read.
 */
package cn.valrera.view.authorize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import app.api.ApiClient;
import app.api.SealService;
import app.navargs2.ActionToSealUserQuery;
import app.navargs2.AuthorizeEditFragmentArgs;
import app.navargs2.AuthorizeConfirmDialog;
import app.ui.binding.CheckFinishBinding;
import app.ui2.BaseFragment;
import app.ui2.ColoredActionBarActivity;
import app.ui2.DateSpanSelectDialog;
import app.ui2.TimeSpanSelectDialog;

import cn.valrera.CloudSeal;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.authorize.SealUser;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.proxy.base.RestResult;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;

import com.blankj.utilcode.util.FileUtils;

import util.ErrorHandler;
import util.ViewBinder;

import event.AttachmentsChangedEvent;
import event.SealAuthorizeChangedEvent;

import common.AppState;
import common.ToastUtils2;

import net.RequestObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import seal.JsonUtils;
import seal.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ui.ActionBarBinding;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;
import app.rx.Observable;
import app.rx.functions.Consumer;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

/**
 * Holds the editing state across view recreation in the fields below. validateAndFillAuthorize is
 * static and reaches them through the fragment passed to it, while the anonymous listeners read
 * and write them directly.
 */
public class AuthorizeEditFragment extends BaseFragment {
    /**
     * Set by the first onCreateView; while it is non-null, later calls skip building and return
     * the same root view.
     */
    public CheckFinishBinding binding;

    /**
     * Source of the save, update, delete and attachment-URL calls; each returned observable is
     * subscribed on the IO scheduler and observed on the main thread.
     */
    public SealService authorizeService = ApiClient.getInstance().getSealService();

    /**
     * Supplies session.user, whose id becomes the owner when a non-"用户" caller saves or reviews,
     * and whose name fills the owner and user texts.
     */
    public AppState session = CloudSeal.instance.getAppState();

    /**
     * Seal from the navigation arguments; its getUserPriv value decides whether the caller submits
     * as "用户", in state "待审", or saves authorizations as "有效" directly.
     */
    public SealInfo seal;

    /**
     * Authorization being edited: the argument object itself, a clone with id and state cleared
     * for a copy, or a new one bound to AppState.currentSeal.
     */
    public SealAuthorize authorize;

    /**
     * Parsed attachments JSON of the loaded authorization, null when it had none; the update path
     * compares its objectNames with the kept names to find files to delete and uses its bucketName
     * for those deletes.
     */
    public SealAuthorize.Attach attachInfo;

    /**
     * True only when a passed authorization is cloned as a copy; it keeps a copy without a count
     * from getting the default count of 1.
     */
    public boolean isNewAuthorize = false;

    /**
     * User the authorization is granted to; it stays null for a new authorization by a non-"用户"
     * caller until one is picked on the user query screen, and validation refuses to save while it
     * is null.
     */
    public SealUser selectedUser;

    /**
     * Current attachment list: filled by the URL lookup, replaced by AttachmentsChangedEvent and
     * set to null when attachments are closed. On save, entries whose isLocal() is true are
     * uploaded and the others keep their stored name.
     */
    public List<AddAttachmentFragment.Attachment> attachments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and all listeners are built only on the first call and reused afterwards. The
        // result observer below is added for each new view and removed with it.
        if(binding == null) {
            // Each of the three arguments is read through its own
            // AuthorizeEditFragmentArgs.fromBundle call on the same bundle.
            seal = AuthorizeEditFragmentArgs.fromBundle(getArguments()).getSealInfo();
            SealAuthorize authorizeInfo = AuthorizeEditFragmentArgs.fromBundle(getArguments()).getSealAuthorize();
            String title = AuthorizeEditFragmentArgs.fromBundle(getArguments()).getFragmentTitle();
            if(authorizeInfo != null)
            {
                authorize = authorizeInfo;
                // Title "新增授权" together with a passed authorization means a copy: the clone gets
                // no id and no state, so the add button saves it as a new record instead of
                // updating the source.
                if(title.equals("新增授权"))
                {
                    try {
                        isNewAuthorize = true;
                        authorize = (SealAuthorize)authorizeInfo.clone();
                        authorize.setSealAuthorizeId(null);
                        authorize.setAuthorizeState(null);
                    } catch (CloneNotSupportedException e) {
                        // isNewAuthorize was set before the clone, so if cloning throws it stays
                        // true while authorize remains the passed object.
                        e.printStackTrace();
                    }
                }
            }
            else {
                // Without an authorization argument a blank one is created for the seal held in
                // AppState.currentSeal.
                authorize = new SealAuthorize();
                authorize.setSealId(AppState.currentSeal.getSealId());
            }
            // Inflated without a parent; each requireView call below throws with the missing
            // resource name if the layout lacks that id.
            View view = inflater.inflate(R.layout.fragment_authorize_edit, null, false);
            View actionBarView = requireView(view, R.id.actionbar);
            ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
            ImageView bgDetail1 = requireView(view, R.id.bg_authorize_detail_1);
            ImageView bgDetail2 = requireView(view, R.id.bg_authorize_detail_2);
            ImageView bgDetail3 = requireView(view, R.id.bg_authorize_detail_3);
            ImageView bgDetail4 = requireView(view, R.id.bg_authorize_detail_4);
            ImageView bgDetail5 = requireView(view, R.id.bg_authorize_detail_5);
            ImageView bgDetail7 = requireView(view, R.id.bg_authorize_detail_7);
            ImageView bgDetail8 = requireView(view, R.id.bg_authorize_detail_8);
            ConstraintLayout bgDetail9 = requireView(view, R.id.bg_authorize_detail_9);
            ImageView bgDetailSeal = requireView(view, R.id.bg_authorize_detail_seal);
            TextView bgDetailSealUsername = requireView(view, R.id.bg_authorize_detail_seal_username);
            ImageView bgDetailTitle = requireView(view, R.id.bg_authorize_detail_title);
            TextView attachmentButton = requireView(view, R.id.btn_attachment);
            TextView closeAttachmentButton = requireView(view, R.id.btn_close);
            ConstraintLayout downLayout = requireView(view, R.id.constraint_authorize_detail_down2);
            EditText countEdit = requireView(view, R.id.edit_authorize_detail_count);
            ImageButton addCountButton = requireView(view, R.id.ib_authorize_detail_add);
            ImageButton agreeButton = requireView(view, R.id.ib_authorize_detail_agree2);
            ImageButton cancelButton = requireView(view, R.id.ib_authorize_detail_cancel2);
            ImageButton copyButton = requireView(view, R.id.ib_authorize_detail_copy);
            ImageButton dateConfigButton = requireView(view, R.id.ib_authorize_detail_date_config);
            ImageButton deleteAuthorizeButton = requireView(view, R.id.ib_authorize_detail_delete);
            ImageButton okButton = requireView(view, R.id.ib_authorize_detail_ok1);
            ImageButton rejectButton = requireView(view, R.id.ib_authorize_detail_reject2);
            ImageButton subCountButton = requireView(view, R.id.ib_authorize_detail_sub);
            ImageButton timeConfigButton = requireView(view, R.id.ib_authorize_detail_time_config);
            ImageButton userQueryButton = requireView(view, R.id.ib_authorize_detail_user_query);
            ImageView titleIcon = requireView(view, R.id.ic_authorize_detail_title);
            ImageView sealImage = requireView(view, R.id.iv_authorize_detail_seal);
            ImageView sealOuterImage = requireView(view, R.id.iv_authorize_detail_seal_outer);
            Switch afterSwitch = requireView(view, R.id.sh_authorize_detail_after_enable);
            Switch beforeSwitch = requireView(view, R.id.sh_authorize_detail_before_enable);
            Switch countSwitch = requireView(view, R.id.sh_authorize_detail_count_enable);
            Switch dateSwitch = requireView(view, R.id.sh_authorize_detail_date_enable);
            TextView attachmentText = requireView(view, R.id.tv_attachment);
            TextView ownerUserText = requireView(view, R.id.tv_authorize_detail_authorize_owner_user);
            TextView cancelText = requireView(view, R.id.tv_authorize_detail_cancel2);
            TextView dateSpanText = requireView(view, R.id.tv_authorize_detail_date_span);
            TextView sealText = requireView(view, R.id.tv_authorize_detail_seal);
            TextView timeSpanText = requireView(view, R.id.tv_authorize_detail_time_span);
            TextView detailTitleText = requireView(view, R.id.tv_authorize_detail_title);
            // The binding receives the views by constructor position, and its field names differ
            // from the id names, so a view added here must be placed at the matching parameter.
            binding = new CheckFinishBinding((ConstraintLayout) view, actionBar, bgDetail1,
                    bgDetail2, bgDetail3, bgDetail4, bgDetail5, bgDetail7,
                    bgDetail8, bgDetail9, bgDetailSeal, bgDetailSealUsername, bgDetailTitle,
                    attachmentButton, closeAttachmentButton, downLayout, countEdit, addCountButton,
                    agreeButton, cancelButton, copyButton, dateConfigButton,
                    deleteAuthorizeButton, okButton, rejectButton, subCountButton,
                    timeConfigButton, userQueryButton, titleIcon, sealImage,
                    sealOuterImage, afterSwitch, beforeSwitch, countSwitch, dateSwitch, attachmentText, ownerUserText,
                    cancelText, dateSpanText, sealText, timeSpanText, detailTitleText);
            ((TextView) binding.actionBar.titleText).setText(title);
            ((ImageButton) binding.actionBar.backButton).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Back pops this screen without saving anything.
                            Navigation.findNavController(v).navigateUp();
                        }
                    }
            );
            // The title picks the icon, the heading and whether the help button shows; only "审核授权"
            // shows it, and any other title leaves the layout defaults in place.
            if(title.equals("新增授权")) {
                Drawable drawable = getContext().getDrawable(R.drawable.ic_authorize_add);
                binding.logoImage.setBackground(drawable);
                binding.totalText.setText("新增 授权策略");
                binding.helpButton.setVisibility(View.INVISIBLE);
            }
            else if(title.equals("修改授权")){
                Drawable drawable = getContext().getDrawable(R.drawable.ic_authorize_apply);
                binding.logoImage.setBackground(drawable);
                binding.totalText.setText("修改 授权策略");
                binding.helpButton.setVisibility(View.INVISIBLE);
            }
            else if(title.equals("审核授权")){
                Drawable drawable = getContext().getDrawable(R.drawable.ic_authorize_apply);
                binding.logoImage.setBackground(drawable);
                binding.totalText.setText("待审 授权策略");
                binding.helpButton.setVisibility(View.VISIBLE);
            } else if(title.equals("重新申请")){
                Drawable drawable = getContext().getDrawable(R.drawable.ic_authorize_apply);
                binding.logoImage.setBackground(drawable);
                binding.totalText.setText("重申 授权策略");
                binding.helpButton.setVisibility(View.INVISIBLE);
            }

            binding.helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The help action runs only when getActivity() returns a ColoredActionBarActivity.
                    if(getActivity() instanceof ColoredActionBarActivity)
                    {
                        // Pops this screen first, then MainActivity.navigateToAuthorize opens the
                        // authorization flow with the current authorize object.
                        Navigation.findNavController(binding.rootView).navigateUp();
                        MainActivity.navigateToAuthorize((ColoredActionBarActivity)getActivity(), authorize);
                    }
                }
            });

            // Shows the seal's name and, when its preview URL is not empty, loads the preview
            // image with Glide.
            binding.dateText.setText(seal.getSealName());
            if(!StringUtils.isEmpty(seal.getPreviewUrl()))
            {
                Glide.with(this).load(seal.getPreviewUrl()).into(binding.iconImage);
            }

            // Both branches behave the same: for "用户" privilege the owner text is hidden,
            // otherwise it shows the session user's name.
            if (authorize.getSealAuthorizeId() == null) {
                if(seal.getUserPriv().equals("用户")) {
                    binding.statusText.setVisibility(View.INVISIBLE);
                } else {
                    binding.statusText.setText(session.user.getUserName());
                }
            } else {
                if(seal.getUserPriv().equals("用户")) {
                    binding.statusText.setVisibility(View.INVISIBLE);
                } else {
                    binding.statusText.setText(session.user.getUserName());
                }
            }
            // Preselects the grantee: a "用户" caller creating an authorization is set as
            // selectedUser with the search button hidden, a non-"用户" caller starts with an empty
            // name, and an existing authorization keeps its stored user.
            if(authorize.getSealAuthorizeId() == null) {
                if (seal.getUserPriv().equals("用户")) {
                    selectedUser = new SealUser();
                    selectedUser.setSealId(seal.getSealId());
                    selectedUser.setUserId(session.user.getUserId());
                    selectedUser.setUserName(session.user.getUserName());
                    binding.titleText.setText(session.user.getUserName());
                    binding.searchButton.setVisibility(View.INVISIBLE);
                } else {
                    binding.titleText.setText("");
                }
            } else {
                selectedUser = new SealUser();
                selectedUser.setSealId(seal.getSealId());
                selectedUser.setUserId(authorize.getAuthorizeUserId());
                selectedUser.setUserName(authorize.getAuthorizeUserName());
                binding.titleText.setText(authorize.getAuthorizeUserName());
            }
            binding.searchButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the user query screen with the seal id and this class name; a
                            // failing navigation is only printed. The pick comes back through the
                            // "sealUser" observer registered at the end of onCreateView.
                            long sealId = authorize.getSealId();
                            String name = AuthorizeEditFragment.class.getName();
                            ActionToSealUserQuery actionToSealUserQuery = new ActionToSealUserQuery(sealId, name);
                            try {
                                Navigation.findNavController(binding.rootView).navigate(actionToSealUserQuery);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

            // Count mode: a stored positive count turns it on with that number; a fresh
            // authorization (no id, not a copy) starts on with "1"; copies and stored ones without
            // a count start off with an empty, disabled field.
            if(authorize.getAuthorizeCount() != null && authorize.getAuthorizeCount() > 0) {
                binding.printSwitch.setChecked(true);
                binding.shareButton.setEnabled(true);
                binding.refreshButton.setEnabled(true);
                binding.inputField.setText("" + authorize.getAuthorizeCount());
            } else {
                if (authorize.getSealAuthorizeId() == null &&! isNewAuthorize) {
                    binding.printSwitch.setChecked(true);
                    binding.inputField.setEnabled(true);
                    binding.shareButton.setEnabled(true);
                    binding.refreshButton.setEnabled(true);
                    binding.inputField.setText("1");
                }else{
                    binding.printSwitch.setChecked(false);
                    binding.inputField.setEnabled(false);
                    binding.shareButton.setEnabled(false);
                    binding.refreshButton.setEnabled(false);
                    binding.inputField.setText("");
                }
            }

            binding.printSwitch.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Toggling the count switch also enables or disables the field and
                            // both step buttons; turning it off empties the field, so
                            // validateAndFillAuthorize then stores a null count.
                            binding.inputField.setEnabled(isChecked);
                            binding.shareButton.setEnabled(isChecked);
                            binding.refreshButton.setEnabled(isChecked);
                            if (! isChecked) {
                                binding.inputField.setText("");
                            }
                        }
                    }
            );

            binding.shareButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Minus button: empty text becomes "1", otherwise the number drops by
                            // one but never below 1, e.g. "3" gives "2" and "1" stays "1".
                            if (StringUtils.isEmptyText(binding.inputField.getText())) {
                                binding.inputField.setText("1");
                                return;
                            }
                            int folio = Integer.parseInt("" + binding.inputField.getText());
                            if (folio > 1) {
                                binding.inputField.setText("" + (folio - 1));
                            } else {
                                binding.inputField.setText("1");
                            }
                        }
                    }
            );
            binding.refreshButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plus button: empty text becomes "1", otherwise one is added, e.g.
                            // "3" gives "4"; no upper bound is applied here.
                            if (StringUtils.isEmptyText(binding.inputField.getText())) {
                                binding.inputField.setText("1");
                                return;
                            }
                            int folio = Integer.parseInt("" + binding.inputField.getText());
                            binding.inputField.setText("" + (folio + 1));
                        }
                    }
            );
            // The date switch starts on when a begin date is stored. Turning it off clears both
            // the date span and the time span texts, which validateAndFillAuthorize reads back as
            // the stored values.
            binding.debugSwitch.setChecked(authorize.getBeginDate() != null);
            binding.debugSwitch.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(!isChecked){
                                binding.timeText.setText("");
                                binding.priceText.setText("");
                            }
                        }
                    }
            );
            binding.constraintLayoutPlaceholder.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The date span picker opens only while the date switch is on;
                            // otherwise a toast points to the switch.
                            if(!binding.debugSwitch.isChecked()){
                                ToastUtils2.showText("请先打开右边的开关按钮");
                            } else {
                                final DateSpanSelectDialog dialog = new DateSpanSelectDialog(getActivity(), "盖章期限");
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        DateSpanSelectDialog thisDialog = (DateSpanSelectDialog) dialogInterface;
                                        // Only a dialog result of 1 rewrites the text, as begin
                                        // date, newline, "到", newline, end date;
                                        // validateAndFillAuthorize later splits this text on "到\n"
                                        // to parse both dates.
                                        if (thisDialog.result == 1) {
                                            String date = StringUtils.formatDate(thisDialog.startDate, "yyyy年MM月dd日") + "\n"
                                                    + "到"
                                                    + "\n" + StringUtils.formatDate(thisDialog.endDate, "yyyy年MM月dd日");
                                            binding.timeText.setText(date);
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
            );
            //设置时间信息
            if(authorize.getBeginDate() != null) {
                // Stored dates are shown in the same pattern the picker writes, so an unchanged
                // authorization is parsed back with the same pattern on save.
                binding.debugSwitch.setChecked(true);
                String date = StringUtils.formatDate(authorize.getBeginDate(), "yyyy年MM月dd日") + "\n"
                        + "到"
                        + "\n" + StringUtils.formatDate(authorize.getEndDate(), "yyyy年MM月dd日");
                binding.timeText.setText(date);
            } else {
                binding.timeText.setText("");
            }
            // Stored begin and end times are shown as "HH:mm:ss到\nHH:mm:ss", the form that is
            // split again on save.
            if(authorize.getBeginTime() != null) {
                //设置时间
                String time = StringUtils.formatDate(authorize.getBeginTime(), "HH:mm:ss") + "到"
                        + "\n" + StringUtils.formatDate(authorize.getEndTime(), "HH:mm:ss");
                binding.priceText.setText(time);
            } else {
                binding.priceText.setText("");
            }
            binding.timeSpanButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The time span picker also requires the date switch, because
                            // validateAndFillAuthorize reads the time text only inside its date
                            // branch, so a time span is saved only together with dates.
                            if(!binding.debugSwitch.isChecked()){
                                ToastUtils2.showText("请先打开右上的开关按钮");
                            } else {
                                final TimeSpanSelectDialog dialog = new TimeSpanSelectDialog(
                                        getActivity(), "使用时段");
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        TimeSpanSelectDialog thisDialog = (TimeSpanSelectDialog) dialogInterface;
                                        // A result of 1 joins the dialog's start and end texts in
                                        // the same "到\n" form; any other result keeps the previous
                                        // text.
                                        if (thisDialog.result == 1) {
                                            String date = thisDialog.startText.getText().toString()
                                                    + "到"
                                                    + "\n" + thisDialog.endText.getText().toString();
                                            binding.priceText.setText(date);
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
            );

            // The user-only panel is set only for new authorizations: visible for "用户" privilege,
            // gone otherwise; for existing ones its visibility is not set here.
            if (authorize.getSealAuthorizeId() == null) {
                if(seal.getUserPriv().equals("用户")) {
                    binding.userOnlyPanel.setVisibility(View.VISIBLE);
                } else {
                    binding.userOnlyPanel.setVisibility(View.GONE);
                }
            }
            // The before and after switches are on when their stored flag is above 0, and null
            // counts as off; the attachment block further down may override both.
            binding.autoSwitch.setChecked(authorize.getIsFileShotBefore()!= null && authorize.getIsFileShotBefore()>0);
            binding.enableSwitch.setChecked(authorize.getIsFileShotAfter() != null && authorize.getIsFileShotAfter() > 0);

            String authorizeState = authorize.getAuthorizeState();
            // Review mode applies when a state exists and either the caller is not "用户" or the
            // state is neither "待审" nor "驳回". E.g. a non-"用户" opening a "待审" one reviews it, a
            // "用户" opening their own "驳回" one edits and resubmits, and a new or copied one (null
            // state) is always editable.
            if(authorizeState != null && (!seal.getUserPriv().equals("用户") || !(authorizeState.equals("待审") || authorizeState.equals("驳回")))) {
                binding.searchButton.setVisibility(View.INVISIBLE);
                binding.menuButton.setVisibility(View.VISIBLE);
                binding.countText.setVisibility(View.VISIBLE);
                binding.addButton.setVisibility(View.INVISIBLE);
                binding.deleteButton.setVisibility(View.INVISIBLE);
                // In review mode editButton and closeButton take the place of add and delete;
                // their handlers save the authorization with state "驳回" and "有效" respectively.
                binding.editButton.setVisibility(View.VISIBLE);
                binding.closeButton.setVisibility(View.VISIBLE);
            } else {
                if(seal.getUserPriv().equals("用户")) {
                    binding.searchButton.setVisibility(View.INVISIBLE);
                } else {
                    binding.searchButton.setVisibility(View.VISIBLE);
                }
                binding.menuButton.setVisibility(View.VISIBLE);
                binding.countText.setVisibility(View.VISIBLE);
                binding.addButton.setVisibility(View.VISIBLE);
                // Delete is offered only for a stored authorization with a positive id, so new and
                // copied ones never show it.
                if(authorize != null && authorize.getSealAuthorizeId() != null && authorize.getSealAuthorizeId() > 0) {
                    binding.deleteButton.setVisibility(View.VISIBLE);
                }else{
                    binding.deleteButton.setVisibility(View.INVISIBLE);
                }
                binding.editButton.setVisibility(View.INVISIBLE);
                binding.closeButton.setVisibility(View.INVISIBLE);
            }

            binding.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation copies the form into authorize and stops the save on the first
                    // missing or invalid value.
                    if(! validateAndFillAuthorize(AuthorizeEditFragment.this)) {
                        return;
                    }
                    // "用户" privilege submits as "待审"; any other privilege becomes the owner and
                    // saves as "有效" directly.
                    if(seal.getUserPriv().equals("用户")) {
                        authorize.setAuthorizeState("待审");
                    } else {
                        authorize.setOwnerUserId(session.user.getUserId());
                        authorize.setAuthorizeState("有效");
                    }

                    // No id means a new or copied authorization, which goes to saveSealAuthorize;
                    // with an id the record is updated instead.
                    if(authorize.getSealAuthorizeId() == null){
                        if (attachments != null && !attachments.isEmpty()) {
                            List<OSSRequest> uploadRequests = new ArrayList<>();
                            // A copy keeps the stored files of its source under their names.
                            final List<String> keptNames = new ArrayList<>();
                            for (AddAttachmentFragment.Attachment attachment : attachments) {
                                if (!attachment.isLocal()) { keptNames.add(attachment.name); continue; }
                                // Local files take their extension from the path; when it is empty
                                // and the type is 1, "pdf" is used.
                                String extName = FileUtils.getFileExtension(attachment.path);
                                if(StringUtils.isEmpty(extName) && attachment.type == 1) {
                                    extName = "pdf";
                                }
                                // The object key is "seal-authorize/" followed by the date as
                                // yyyyMMdd, the current epoch milliseconds, "_", the index of the upload in
                                // this save, "." and the extension.
                                String objectName = StringUtils.formatDate(new Date(), "yyyyMMdd") + System.currentTimeMillis() + "_" + uploadRequests.size() + "." + extName;
                                Uri uri = Uri.fromFile(new File(attachment.path));
                                // Each PutObjectRequest uploads the local file by its file URI
                                // into CloudSeal.bucketName under the "seal-authorize/" prefix;
                                // the progress callback only logs the byte counts.
                                PutObjectRequest putObjectRequest = new PutObjectRequest(CloudSeal.bucketName,
                                        "seal-authorize/" + objectName, uri);
                                putObjectRequest.setProgressCallback(new OSSProgressCallback() {
                                    @Override
                                    public void onProgress(Object request, long currentSize, long totalSize) {
                                        PutObjectRequest putObjectRequest = (PutObjectRequest) request;
                                        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                                    }
                                });
                                uploadRequests.add(putObjectRequest);
                            }
                            // The waiting dialog is shown before the uploads start; the error path
                            // below dismisses it, while on success the flow passes to
                            // AuthorizeSaveCallback.
                            AppState.mainActivity.showWaiting();
                            // 在后台线程上传附件
                            Observable.fromArray(new Object[]{uploadRequests}).doOnNext(
                                    new Consumer<Object>() {
                                        @Override
                                        public void accept(Object object) throws Exception {
                                            // The whole list arrives as the single item of a
                                            // one-element array, so the uploads run one after
                                            // another on the IO thread inside doOnNext; the first
                                            // putObject that throws stops the rest and sends the
                                            // error to onError.
                                            List<PutObjectRequest> requestList = (List<PutObjectRequest>)object;
                                            for (PutObjectRequest request : requestList) {
                                                CloudSeal.instance.getOssClient().putObject(request);
                                            }
                                        }
                                    }
                            ).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new RequestObserver<Object>() {
                                                @Override
                                                public void onError(Throwable t) {
                                                    super.onError(t);
                                                    // On upload failure the error goes through
                                                    // RequestObserver's handling, the waiting dialog
                                                    // closes, and authorize is not saved.
                                                    AppState.mainActivity.waitingDialog.dismiss();
                                                }

                                                @Override
                                                public void onNext(Object value) {
                                                    List<PutObjectRequest> requestList = (List<PutObjectRequest>)value;
                                                    SealAuthorize.Attach att = new SealAuthorize.Attach();
                                                    // toArray copies the kept names to the front of an
                                                    // array sized for kept plus uploaded names, then the
                                                    // loop fills the rest. E.g. 2 kept and 3 uploaded
                                                    // give length 5: indices 0–1 hold the kept names and
                                                    // 2–4 the new object keys.
                                                    String[] names = keptNames.toArray(new String[keptNames.size() + requestList.size()]);
                                                    for (int i = 0; i < requestList.size(); i++) {
                                                        names[keptNames.size() + i] = requestList.get(i).getObjectKey();
                                                    }
                                                    // The stored attachments JSON holds the kept names and
                                                    // the keys uploaded here; the new Attach keeps its
                                                    // default bucketName.
                                                    att.objectNames = names;
                                                    authorize.setAttachments(JsonUtils.toJson(att));
                                                    // The save runs only after every upload succeeded,
                                                    // so the stored JSON lists only keys whose upload
                                                    // completed.
                                                    authorizeService.saveSealAuthorize(authorize)
                                                            .subscribeOn(IoScheduler.IO)
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new AuthorizeSaveCallback(AuthorizeEditFragment.this));
                                                }
                                            }
                                    );
                        } else {
                            // Without attachments the authorization is saved at once, with no
                            // waiting dialog.
                            authorizeService.saveSealAuthorize(authorize)
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new RequestObserver<RestResult>(){
                                                @Override
                                                public void onError(Throwable t) {
                                                    super.onError(t);
                                                    ErrorHandler.handle(t);
                                                }

                                                @Override
                                                public void onNext(RestResult value) {
                                                    RestResult result = (RestResult)value;
                                                    // On result code 1, a state other than "有效" (a "用户"
                                                    // submission in "待审") shows the confirm dialog, then
                                                    // the change event is posted and the screen pops;
                                                    // any other code shows the server's message and the
                                                    // screen stays.
                                                    if(result.getResultCode() == 1) {
                                                        if(! authorize.getAuthorizeState().equals("有效")) {
                                                            (new AuthorizeConfirmDialog(AuthorizeEditFragment.this.getActivity())).show();
                                                        }
                                                        EventBus.getDefault().post(new SealAuthorizeChangedEvent());
                                                        Navigation.findNavController(binding.rootView).navigateUp();
                                                    } else {
                                                        ToastUtils2.showMessage(AuthorizeEditFragment.this.getActivity(), result.getResultMessage());
                                                    }
                                                }
                                            }
                                    );
                        }
                    }
                    else
                    {
                        // Update path: stored entries go by name into leftImagesObjectName, and
                        // each local file gets an upload request.
                        if (attachments != null && !attachments.isEmpty()) {
                            List<OSSRequest> updateRequests = new ArrayList<>();
                            List<String> leftImagesObjectName = new ArrayList<>();
                            for (AddAttachmentFragment.Attachment attachment : attachments) {
                                if(! attachment.isLocal())
                                {
                                    leftImagesObjectName.add(attachment.name);
                                }
                                else {
                                    String extName = FileUtils.getFileExtension(attachment.path);
                                    // Same extension rule and key format as the save path;
                                    // updateRequests.size() counts only earlier uploads at this
                                    // point, because the delete requests are appended after this
                                    // loop.
                                    if(StringUtils.isEmpty(extName) && attachment.type == 1) {
                                        extName = "pdf";
                                    }
                                    String objectName = StringUtils.formatDate(new Date(), "yyyyMMdd") + System.currentTimeMillis() + "_" + updateRequests.size() + "." + extName;
                                    Uri uri = Uri.fromFile(new File(attachment.path));
                                    PutObjectRequest putObjectRequest = new PutObjectRequest(CloudSeal.bucketName,
                                            "seal-authorize/" + objectName, uri);
                                    putObjectRequest.setProgressCallback(new OSSProgressCallback() {
                                        @Override
                                        public void onProgress(Object request, long currentSize, long totalSize) {
                                            PutObjectRequest putObjectRequest = (PutObjectRequest) request;
                                            Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                                        }
                                    });
                                    updateRequests.add(putObjectRequest);
                                }
                            }
                            //查找已经删除的图片
                            if(attachInfo != null) {
                                // Every name in the loaded attachments JSON that is no longer in
                                // the list becomes a DeleteObjectRequest in the old bucket, queued
                                // in the same list as the uploads.
                                for (String name : attachInfo.objectNames) {
                                    if (!leftImagesObjectName.contains(name)) {
                                        DeleteObjectRequest delRequest = new DeleteObjectRequest(attachInfo.bucketName, name);
                                        updateRequests.add(delRequest);
                                    }
                                }
                            }
                            // The waiting dialog opens before the background work; the error path
                            // below closes it, and on success the flow passes to
                            // AuthorizeUpdateCallback.
                            AppState.mainActivity.showWaiting();
                            // 在后台线程上传新附件并删除已移除的附件
                            Observable.fromArray(new Object[]{updateRequests}).doOnNext(
                                    new Consumer<Object>() {
                                        @Override
                                        public void accept(Object object) throws Exception {
                                            List<OSSRequest> requestList = (List<OSSRequest>)object;
                                            for (OSSRequest request : requestList) {
                                                // Removed files are deleted only after the update succeeds.
                                                if(request instanceof PutObjectRequest) {
                                                    CloudSeal.instance.getOssClient().putObject((PutObjectRequest) request);
                                                }
                                            }
                                        }
                                    }
                            ).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new RequestObserver<Object>() {
                                            @Override
                                            public void onError(Throwable t) {
                                                super.onError(t);
                                                // On failure the loading dialog is dismissed here.
                                                // The authorization is not updated, but any uploads
                                                // that already ran are not rolled back.
                                                AppState.mainActivity.waitingDialog.dismiss();
                                            }

                                            @Override
                                            public void onNext(Object value) {
                                                final List<OSSRequest> requestList = (List<OSSRequest>)value;
                                                // The array size equals attachments.size() because
                                                // each attachment yields either one kept name or one
                                                // upload. E.g. 3 attachments with 1 kept and 2
                                                // local: index 0 holds the kept name and 1–2 the new
                                                // keys, while delete requests are skipped.
                                                String[] names = new String[attachments.size()];
                                                for (int i = 0; i < leftImagesObjectName.size(); i++) {
                                                    names[i] = leftImagesObjectName.get(i);
                                                }
                                                int nameIndex = leftImagesObjectName.size();
                                                for (OSSRequest request : requestList) {
                                                    if(request instanceof PutObjectRequest) {
                                                        names[nameIndex] = ((PutObjectRequest)request).getObjectKey();
                                                        nameIndex ++;
                                                    }
                                                }
                                                // An authorization without earlier attachments gets
                                                // a new Attach, which keeps its default bucketName.
                                                if (attachInfo == null) {
                                                    attachInfo = new SealAuthorize.Attach();
                                                }
                                                attachInfo.objectNames = names;
                                                authorize.setAttachments(JsonUtils.toJson(attachInfo));
                                                // doOnNext runs on the IO thread before the result
                                                // reaches the callback; deletes run only when the
                                                // result code is 1, and a failing delete is printed
                                                // and skipped so the remaining deletes and the
                                                // callback still run.
                                                authorizeService.updateSealAuthorize(authorize)
                                                        .doOnNext(new Consumer<RestResult>() {
                                                            @Override
                                                            public void accept(RestResult result) throws Exception {
                                                                if (result.getResultCode() != 1) {
                                                                    return;
                                                                }
                                                                for (OSSRequest request : requestList) {
                                                                    if (request instanceof DeleteObjectRequest) {
                                                                        try {
                                                                            CloudSeal.instance.getOssClient().deleteObject((DeleteObjectRequest) request);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        })
                                                        .subscribeOn(IoScheduler.IO)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new AuthorizeUpdateCallback(AuthorizeEditFragment.this));
                                            }
                                        }
                                );
                        } else {
                            // When there are no attachments now but there were before, the update
                            // is refused with a dialog, so this path cannot drop every attachment
                            // from a stored authorization. attachments also stays null until the
                            // URL lookup started in onCreateView answers.
                            if(attachInfo != null) {
                                AlertDialog.Builder builder = ToastUtils2.buildDialog(getActivity(), getString(R.string.msg_please_add_attachment));
                                builder.setPositiveButton(R.string.text_dialog_positive_btn, null);
                                builder.setCancelable(true);
                                builder.show();
                                return;
                            }
                            //没有attachment的情况下可以直接编辑更新
                            authorizeService.updateSealAuthorize(authorize)
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new RequestObserver<RestResult>(){
                                                @Override
                                                public void onError(Throwable t) {
                                                    super.onError(t);
                                                    ErrorHandler.handle(t);
                                                }

                                                @Override
                                                public void onNext(RestResult value) {
                                                    RestResult result = (RestResult)value;
                                                    // Success shows a toast, posts the change event and
                                                    // pops the screen; any other code shows the server
                                                    // message and keeps the screen open.
                                                    if(result.getResultCode() == 1) {
                                                        ToastUtils2.showToast(R.string.msg_update_authorize_success);
                                                        EventBus.getDefault().post(new SealAuthorizeChangedEvent());
                                                        Navigation.findNavController(binding.rootView).navigateUp();
                                                    } else {
                                                        ToastUtils2.showMessage(AuthorizeEditFragment.this.getActivity(), result.getResultMessage());
                                                    }
                                                }
                                            }
                                    );
                        }
                    }
                }
            });
            binding.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(binding.rootView).navigateUp();
                }
            });
            binding.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete sends the id; once a result arrives the screen pops whether or not
                    // the code is 1, while a network error only goes to ErrorHandler and the
                    // screen stays.
                    authorizeService.deleteSealAuthorize(authorize.getSealAuthorizeId())
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new RequestObserver<RestResult>(){
                                        @Override
                                        public void onError(Throwable t) {
                                            super.onError(t);
                                            ErrorHandler.handle(t);
                                        }

                                        @Override
                                        public void onNext(RestResult value) {
                                            RestResult result = (RestResult)value;
                                            if(result.getResultCode() == 1) {
                                                ToastUtils2.showToast(R.string.msg_delete_authorize_success);
                                                EventBus.getDefault().post(new SealAuthorizeChangedEvent());
                                            } else {
                                                ToastUtils2.showMessage(AuthorizeEditFragment.this.getActivity(), result.getResultMessage());
                                            }
                                            Navigation.findNavController(binding.rootView).navigateUp();
                                        }
                                    }
                            );
                }
            });
            binding.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(! validateAndFillAuthorize(AuthorizeEditFragment.this)) {
                        return;
                    }
                    // Reject: the reviewer becomes the owner and the state is set to "驳回" before
                    // the update.
                    authorize.setOwnerUserId(session.user.getUserId());
                    authorize.setAuthorizeState("驳回");

                    authorizeService.updateSealAuthorize(authorize)
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new RequestObserver<RestResult>(){
                                        @Override
                                        public void onError(Throwable t) {
                                            super.onError(t);
                                            ErrorHandler.handle(t);
                                        }

                                        @Override
                                        public void onNext(RestResult value) {
                                            RestResult result = (RestResult)value;
                                            if(result.getResultCode() == 1) {
                                                ToastUtils2.showToast(R.string.msg_update_authorize_success);
                                                EventBus.getDefault().post(new SealAuthorizeChangedEvent());
                                            } else {
                                                ToastUtils2.showMessage(AuthorizeEditFragment.this.getActivity(), result.getResultMessage());
                                            }
                                        }
                                    }
                            );

                    // The screen pops right after subscribing, without waiting; the toast and
                    // event come later from the callback.
                    Navigation.findNavController(binding.rootView).navigateUp();
                }
            });
            binding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(! validateAndFillAuthorize(AuthorizeEditFragment.this)) {
                        return;
                    }
                    authorize.setOwnerUserId(session.user.getUserId());
                    // Approve: the reviewer becomes the owner and the state is "有效"; like reject,
                    // it pops without waiting for the result.
                    authorize.setAuthorizeState("有效");

                    authorizeService.updateSealAuthorize(authorize)
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new RequestObserver<RestResult>(){
                                        @Override
                                        public void onError(Throwable t) {
                                            super.onError(t);
                                            ErrorHandler.handle(t);
                                        }

                                        @Override
                                        public void onNext(RestResult value) {
                                            RestResult result = (RestResult)value;
                                            if(result.getResultCode() == 1) {
                                                ToastUtils2.showToast(R.string.msg_update_authorize_success);
                                                EventBus.getDefault().post(new SealAuthorizeChangedEvent());
                                            } else {
                                                ToastUtils2.showMessage(AuthorizeEditFragment.this.getActivity(), result.getResultMessage());
                                            }
                                        }
                                    }
                            );

                    Navigation.findNavController(binding.rootView).navigateUp();
                }
            });

            // The attachment label's text also serves as state: R.string.open when there are none,
            // add after opening, look when a list exists; the click handler below branches on it.
            if(StringUtils.isEmpty(authorize.getAttachments())) {
                binding.messageText.setText(R.string.open);
            }else {
                binding.messageText.setText(R.string.look);
                // Stored attachments force the before switch off and the after switch on and lock
                // both, overriding the stored flags read earlier.
                binding.autoSwitch.setChecked(false);
                binding.enableSwitch.setChecked(true);
                binding.autoSwitch.setEnabled(false);
                binding.enableSwitch.setEnabled(false);
                binding.autoSwitch.setAlpha(0.5f);
                binding.enableSwitch.setAlpha(0.5f);
                // The JSON is parsed into attachInfo, then its object names are joined with commas
                // for getOssUrlByObjectNames, e.g. names a and b are sent as "a,b".
                attachInfo = (SealAuthorize.Attach) JsonUtils.fromJson(authorize.getAttachments(), SealAuthorize.Attach.class);
                StringBuilder builder = new StringBuilder();
                for (String name : attachInfo.objectNames) {
                    builder.append(name);
                    builder.append(",");
                }
                authorizeService.getOssUrlByObjectNames(attachInfo.bucketName,
                        builder.substring(0, builder.length() - 1) ) //去掉最后一个逗号
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            new RequestObserver<RestResult>(){
                                @Override
                                public void onNext(RestResult value) {
                                    RestResult result = (RestResult)value;
                                    if(result.getResultCode() == 1) {
                                        String data = result.getData();
                                        // The reply is comma-separated; the path at index i is
                                        // paired with attachInfo.objectNames[i], so the service
                                        // must answer in the same order and count. That name is
                                        // what a later save keeps or compares.
                                        String[] pathArray = data.split(",");
                                        attachments = new ArrayList<>();
                                        for (int i = 0; i < pathArray.length; i++) {
                                            AddAttachmentFragment.Attachment attachment = new AddAttachmentFragment.Attachment();
                                            attachment.path = pathArray[i];
                                            String file = pathArray[i];
                                            String ext = MimeTypeMap.getFileExtensionFromUrl(file);
                                            // A URL whose extension ends in "pdf" becomes type 1,
                                            // anything else type 0; type 1 is also what gives an
                                            // extension-less local file a "pdf" key on upload.
                                            if (ext.endsWith("pdf")) {
                                                attachment.type = 1;
                                            } else {
                                                attachment.type = 0;
                                            }
                                            String bucketName = attachInfo.bucketName;
                                            attachment.name = attachInfo.objectNames[i];
                                            attachments.add(attachment);
                                        }
                                    }
                                }
                            }
                    );
            }

            binding.messageText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Open: after confirmation the label becomes add, the switches are
                            // forced and locked as for stored attachments, and the close hint
                            // appears; nothing is uploaded at this step.
                            if(binding.messageText.getText().equals(getString(R.string.open))) {
                                final AlertDialog.Builder builder = ToastUtils2.buildDialog(getActivity(),
                                        getString(R.string.msg_sure_to_open_attachment));
                                builder.setPositiveButton(R.string.text_dialog_positive_btn,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                binding.messageText.setText(R.string.add);
                                                binding.autoSwitch.setChecked(false);
                                                binding.enableSwitch.setChecked(true);
                                                binding.autoSwitch.setEnabled(false);
                                                binding.enableSwitch.setEnabled(false);
                                                binding.autoSwitch.setAlpha(0.5f);
                                                binding.enableSwitch.setAlpha(0.5f);
                                                binding.hintText.setVisibility(View.VISIBLE);
                                            }
                                        });
                                builder.setNegativeButton(R.string.text_dialog_negative_btn, null);
                                builder.setCancelable(true);
                                builder.show();
                            } else if (binding.messageText.getText().equals(getString(R.string.add)) ||
                                    binding.messageText.getText().equals(getString(R.string.look))){
                                // Add or look: the current list, possibly null, goes to the
                                // attachment screen as "attachments"; under the "审核授权" title it is
                                // marked not editable. Changes come back through onBusEvent.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("attachments", (Serializable)attachments);
                                if (title.equals("审核授权")) {
                                    bundle.putBoolean("isEditable", false);
                                }
                                try{
                                    Navigation.findNavController(v).navigate(
                                        R.id.add_attachment,
                                        bundle, null);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
            binding.hintText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final AlertDialog.Builder builder = ToastUtils2.buildDialog(getActivity(),
                                    getString(R.string.msg_sure_to_close_attachment));
                            builder.setPositiveButton(R.string.text_dialog_positive_btn,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Closing drops the list and unlocks the switches but
                                            // leaves their forced values; a stored authorization
                                            // that had attachments then meets the refusal dialog
                                            // on save.
                                            attachments = null;
                                            binding.messageText.setText(R.string.open);
                                            binding.autoSwitch.setEnabled(true);
                                            binding.enableSwitch.setEnabled(true);
                                            binding.autoSwitch.setAlpha(1f);
                                            binding.enableSwitch.setAlpha(1f);
                                            binding.hintText.setVisibility(View.GONE);
                                        }
                                    });
                            builder.setNegativeButton(R.string.text_dialog_negative_btn, null);
                            builder.setCancelable(true);
                            builder.show();
                        }
                    }
            );
        }

        // 注册附件变更事件
        if(! EventBus.getDefault().isRegistered(this)) {
            // onCreateView runs again when the view is rebuilt after returning from another
            // screen, so registration is guarded to happen only once; onDestroy unregisters.
            EventBus.getDefault().register(this);
        }

        // Watches "sealUser" on this screen's back stack entry; each value is cast to SealUser,
        // replaces selectedUser and shows its name.
        NavBackStackEntry entryBack = NavHostFragment.findNavController(this).getCurrentBackStackEntry();
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                selectedUser = (SealUser)result;
                binding.titleText.setText(selectedUser.getUserName());
            }
        };
        entryBack.getSavedStateHandle().getLiveData("sealUser").observe(getViewLifecycleOwner(), observer);
        return binding.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered while the fragment lives, also while its view is on the back stack, so the
        // list chosen on the attachment screen arrives here.
        EventBus.getDefault().unregister(this);
    }

    // 查找子视图，找不到时抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends View> T requireView(View root, int id) {
        View child = ViewBinder.findChildViewById(root, id);
        // A missing view stops creation with a NullPointerException whose message ends with the
        // id's resource name from getResourceName.
        if (child == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Unchecked cast: the caller's variable type decides T, so a mismatched view type fails
        // with a ClassCastException at the call site.
        return (T) child;
    }

    /**
     * Copies the form into fragment.authorize in order: user, type, count, dates and times, then
     * the before and after flags. A false return leaves earlier steps applied, e.g. the user id is
     * set even when the count is missing.
     */
    public static boolean validateAndFillAuthorize(AuthorizeEditFragment fragment) {
        if(fragment.selectedUser == null){
            ToastUtils2.showToast(R.string.msg_seal_user_can_not_empty);
            fragment.binding.titleText.requestFocus();
            return false;
        }
        fragment.authorize.setAuthorizeUserId(fragment.selectedUser.getUserId());

        // At least one of count and date modes is required; both give type "次数,时间", and one alone
        // gives "次数" or "时间".
        if(! fragment.binding.printSwitch.isChecked() && ! fragment.binding.debugSwitch.isChecked())
        {
            ToastUtils2.showToast(R.string.msg_please_set_times_or_date);
            return false;
        }
        if(fragment.binding.printSwitch.isChecked() && fragment.binding.debugSwitch.isChecked()) {
            fragment.authorize.setAuthorizeType("次数,时间");
        } else if(fragment.binding.printSwitch.isChecked()) {
            fragment.authorize.setAuthorizeType("次数");
        } else if(fragment.binding.debugSwitch.isChecked()){
            fragment.authorize.setAuthorizeType("时间");
        }

        if(fragment.binding.printSwitch.isChecked()) {
            if(StringUtils.isEmpty(fragment.binding.inputField.getText().toString())) {
                ToastUtils2.showToast(R.string.msg_times_is_empty);
                return false;
            }
            // The text is parsed twice; a value of 0 or below is refused with focus on the field.
            // E.g. "5" stores 5, while "0" returns false.
            Integer inputNum = Integer.valueOf(Integer.parseInt(fragment.binding.inputField.getText().toString()));
            if(inputNum <= 0) {
                ToastUtils2.showToast(R.string.msg_times_must_more_than1);
                fragment.binding.inputField.requestFocus();
                return false;
            } else {
                int inputValue = Integer.parseInt(fragment.binding.inputField.getText().toString());
                fragment.authorize.setAuthorizeCount(inputValue);
            }
        } else {
            // Count mode off stores a null count.
            fragment.authorize.setAuthorizeCount(null);
        }

        if(fragment.binding.debugSwitch.isChecked()) {
            // An empty date span returns false; otherwise the text is split on "到\n" into begin
            // and end parts, each parsed with the pattern the display uses.
            if(StringUtils.isEmptyText(fragment.binding.timeText.getText())) {
                ToastUtils2.showToast(R.string.msg_date_can_not_empty);
                fragment.binding.titleText.requestFocus();
                return false;
            }

            String[] dataSpan = fragment.binding.timeText.getText().toString().split("到\n");
            Date date1 = StringUtils.parseDate(dataSpan[0], "yyyy年MM月dd日");
            fragment.authorize.setBeginDate(date1);
            Date date2 = StringUtils.parseDate(dataSpan[1], "yyyy年MM月dd日");
            fragment.authorize.setEndDate(date2);

            if(! StringUtils.isEmptyText(fragment.binding.priceText.getText())) {
                // The time text is built as "<time>到\n<time>", so this split gives two clean
                // "HH:mm:ss" parts. If this text is empty, the begin and end times in authorize
                // are cleared.
                String[] timeSt = fragment.binding.priceText.getText().toString().split("到\n");
                Date date3 = StringUtils.parseDate(timeSt[0], "HH:mm:ss");
                fragment.authorize.setBeginTime(date3);
                Date date4 = StringUtils.parseDate(timeSt[1], "HH:mm:ss");
                fragment.authorize.setEndTime(date4);
            } else {
                fragment.authorize.setBeginTime(null);
                fragment.authorize.setEndTime(null);
            }

        } else {
            // Date mode off clears all four date and time values, since times are only kept
            // together with dates.
            fragment.authorize.setBeginDate(null);
            fragment.authorize.setEndDate(null);
            fragment.authorize.setBeginTime(null);
            fragment.authorize.setEndTime(null);
        }

        if (fragment.binding.autoSwitch.isChecked()) {
            // Switch states are stored as 1 or 0, the same flags read back with a greater-than-0
            // test when the screen opens.
            fragment.authorize.setIsFileShotBefore(1);
        } else {
            fragment.authorize.setIsFileShotBefore(0);
        }
        if (fragment.binding.enableSwitch.isChecked()) {
            fragment.authorize.setIsFileShotAfter(1);
        } else {
            fragment.authorize.setIsFileShotAfter(0);
        }
        return true;
    }

    // 接收附件列表变更
    @Subscribe
    public void onBusEvent(AttachmentsChangedEvent event) {
        // Called by EventBus on the posting thread; the new list replaces attachments, and the
        // label becomes look when it has entries and add when it is empty.
        attachments = event.attachments;
        if(attachments.isEmpty()) {
            binding.messageText.setText(R.string.add);
        } else {
            binding.messageText.setText(R.string.look);
        }
    }

}
