/*
 * Shows one seal authorization in read-only form. The seal authorization and seal info come from
 * the navigation arguments. onCreateView builds and fills the view binding only on its first call,
 * then returns the same root view each time. Two requests may run in the background: one fetches
 * the seal's preview image when the arguments carry no preview URL, and one turns the attachment
 * object names into URLs for the attachment viewer. Both observers are kept in fields so that
 * onDestroy can dispose of them.
 */
package cn.valrera.view.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import app.affix.nav.AuthorizeDetailFragmentArgs;

import app.api.ApiClient;
import app.api.SealService;

import app.ui.binding.SealAuthorizeManageRequest;

import app.ui2.BaseFragment;

import cn.valrera.R;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.view.authorize.AddAttachmentFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.RequestObserver;

import ui.ActionBarBinding;

import androidx.navigation.Navigation;

import seal.JsonUtils;
import seal.StringUtils;

import util.ViewBinder;

import schedulers.AndroidSchedulers;
import rx.IoScheduler;

/**
 * The state lives in public fields that onCreateView and its callbacks share. It is kept for the
 * life of the fragment instance, not only the life of the view.
 */
public class AuthorizeDetailFrament extends BaseFragment {

    /**
     * Stays null until every required view is found. After that it is never cleared, so returning
     * to this fragment reuses the views already built instead of setting them up again.
     */
    public SealAuthorizeManageRequest binding;

    /**
     * Read from the navigation arguments on the first onCreateView. The labels, count, dates,
     * times, photo flags and attachments all come from this value.
     */
    public SealAuthorize authorize;
    /**
     * Fetched from the ApiClient singleton when the fragment is constructed, before any view
     * exists.
     */
    public SealService sealProxy = ApiClient.getInstance().getSealService();

    /**
     * Starts as the navigation argument. A successful seal info answer replaces it with the parsed
     * server data.
     */
    public SealInfo sealInfo;
    /**
     * Parsed from the authorization's attachments JSON. The attachment callback reads it later to
     * get the bucket and the object names by index.
     */
    public SealAuthorize.Attach attach;

    /**
     * Built only when the attachment URL request returns result code 1. Until then it stays null,
     * and that is the value the attachment button passes on.
     */
    public List<AddAttachmentFragment.Attachment> attachmentFiles;

    /** The seal info and attachment URL requests, disposed when the fragment is destroyed. */
    public RequestObserver<RestResult> sealInfoRequest, attachmentRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check makes the whole setup, including both requests, run once per fragment
        // instance.
        if (binding == null) {
            // Each argument is read through its own fromBundle call on the same arguments bundle.
            authorize = AuthorizeDetailFragmentArgs.fromBundle(getArguments()).getSealAuthorize();
            sealInfo = AuthorizeDetailFragmentArgs.fromBundle(getArguments()).getSealInfo();
            //region  初始化
            View root = inflater.inflate(R.layout.fragment_authorize_detail, null, false);
            //逐个查找布局中的控件，缺少控件时抛出异常
            int missingId = R.id.actionbar;
            // Leaving this labelled block with break skips the binding assignment. missingId
            // always holds the ID of the view being looked up at that moment, so if
            // bg_authorize_detail_4 is absent, missingId is R.id.bg_authorize_detail_4 when the
            // block exits.
            lookup:
            {
                View actionBarView = ViewBinder.findChildViewById(root, R.id.actionbar);
                if (actionBarView == null) break lookup;
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                missingId = R.id.bg_authorize_detail_1;
                ImageView bgAuthorizeDetail1 = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_1);
                if (bgAuthorizeDetail1 == null) break lookup;
                missingId = R.id.bg_authorize_detail_2;
                ImageView bgAuthorizeDetail2 = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_2);
                if (bgAuthorizeDetail2 == null) break lookup;
                missingId = R.id.bg_authorize_detail_3;
                ImageView bgAuthorizeDetail3 = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_3);
                if (bgAuthorizeDetail3 == null) break lookup;
                missingId = R.id.bg_authorize_detail_4;
                ImageView bgAuthorizeDetail4 = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_4);
                if (bgAuthorizeDetail4 == null) break lookup;
                missingId = R.id.bg_authorize_detail_5;
                ImageView bgAuthorizeDetail5 = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_5);
                if (bgAuthorizeDetail5 == null) break lookup;
                missingId = R.id.bg_authorize_detail_7;
                ImageView bgAuthorizeDetail7 = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_7);
                if (bgAuthorizeDetail7 == null) break lookup;
                missingId = R.id.bg_authorize_detail_8;
                ImageView bgAuthorizeDetail8 = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_8);
                if (bgAuthorizeDetail8 == null) break lookup;
                missingId = R.id.bg_authorize_detail_seal;
                ImageView bgAuthorizeDetailSeal = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_seal);
                if (bgAuthorizeDetailSeal == null) break lookup;
                missingId = R.id.bg_authorize_detail_seal_username;
                TextView bgAuthorizeDetailSealUsername = (TextView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_seal_username);
                if (bgAuthorizeDetailSealUsername == null) break lookup;
                missingId = R.id.bg_authorize_detail_title;
                ImageView bgAuthorizeDetailTitle = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_authorize_detail_title);
                if (bgAuthorizeDetailTitle == null) break lookup;
                missingId = R.id.bg_authorize_stop_9;
                ConstraintLayout bgAuthorizeStop9 = (ConstraintLayout) ViewBinder.findChildViewById(root, R.id.bg_authorize_stop_9);
                if (bgAuthorizeStop9 == null) break lookup;
                missingId = R.id.btn_attachment;
                TextView btnAttachment = (TextView) ViewBinder.findChildViewById(root, R.id.btn_attachment);
                if (btnAttachment == null) break lookup;
                missingId = R.id.edit_authorize_detail_count;
                TextView editAuthorizeDetailCount = (TextView) ViewBinder.findChildViewById(root, R.id.edit_authorize_detail_count);
                if (editAuthorizeDetailCount == null) break lookup;
                missingId = R.id.ib_authorize_detail_add;
                ImageButton ibAuthorizeDetailAdd = (ImageButton) ViewBinder.findChildViewById(root, R.id.ib_authorize_detail_add);
                if (ibAuthorizeDetailAdd == null) break lookup;
                missingId = R.id.ib_authorize_detail_date_config;
                ImageButton ibAuthorizeDetailDateConfig = (ImageButton) ViewBinder.findChildViewById(root, R.id.ib_authorize_detail_date_config);
                if (ibAuthorizeDetailDateConfig == null) break lookup;
                missingId = R.id.ib_authorize_detail_sub;
                ImageButton ibAuthorizeDetailSub = (ImageButton) ViewBinder.findChildViewById(root, R.id.ib_authorize_detail_sub);
                if (ibAuthorizeDetailSub == null) break lookup;
                missingId = R.id.ib_authorize_detail_time_config;
                ImageButton ibAuthorizeDetailTimeConfig = (ImageButton) ViewBinder.findChildViewById(root, R.id.ib_authorize_detail_time_config);
                if (ibAuthorizeDetailTimeConfig == null) break lookup;
                missingId = R.id.ib_authorize_detail_user_query;
                ImageButton ibAuthorizeDetailUserQuery = (ImageButton) ViewBinder.findChildViewById(root, R.id.ib_authorize_detail_user_query);
                if (ibAuthorizeDetailUserQuery == null) break lookup;
                missingId = R.id.iv_authorize_detail_seal;
                ImageView ivAuthorizeDetailSeal = (ImageView) ViewBinder.findChildViewById(root, R.id.iv_authorize_detail_seal);
                if (ivAuthorizeDetailSeal == null) break lookup;
                missingId = R.id.iv_authorize_detail_seal_outer;
                ImageView ivAuthorizeDetailSealOuter = (ImageView) ViewBinder.findChildViewById(root, R.id.iv_authorize_detail_seal_outer);
                if (ivAuthorizeDetailSealOuter == null) break lookup;
                missingId = R.id.sh_authorize_detail_after_enable;
                Switch shAuthorizeDetailAfterEnable = (Switch) ViewBinder.findChildViewById(root, R.id.sh_authorize_detail_after_enable);
                if (shAuthorizeDetailAfterEnable == null) break lookup;
                missingId = R.id.sh_authorize_detail_before_enable;
                Switch shAuthorizeDetailBeforeEnable = (Switch) ViewBinder.findChildViewById(root, R.id.sh_authorize_detail_before_enable);
                if (shAuthorizeDetailBeforeEnable == null) break lookup;
                missingId = R.id.sh_authorize_detail_count_enable;
                Switch shAuthorizeDetailCountEnable = (Switch) ViewBinder.findChildViewById(root, R.id.sh_authorize_detail_count_enable);
                if (shAuthorizeDetailCountEnable == null) break lookup;
                missingId = R.id.sh_authorize_detail_date_enable;
                Switch shAuthorizeDetailDateEnable = (Switch) ViewBinder.findChildViewById(root, R.id.sh_authorize_detail_date_enable);
                if (shAuthorizeDetailDateEnable == null) break lookup;
                missingId = R.id.tv_authorize_detail_authorize_owner_user;
                TextView tvAuthorizeDetailAuthorizeOwnerUser = (TextView) ViewBinder.findChildViewById(root, R.id.tv_authorize_detail_authorize_owner_user);
                if (tvAuthorizeDetailAuthorizeOwnerUser == null) break lookup;
                missingId = R.id.tv_authorize_detail_date_span;
                TextView tvAuthorizeDetailDateSpan = (TextView) ViewBinder.findChildViewById(root, R.id.tv_authorize_detail_date_span);
                if (tvAuthorizeDetailDateSpan == null) break lookup;
                missingId = R.id.tv_authorize_detail_seal;
                TextView tvAuthorizeDetailSeal = (TextView) ViewBinder.findChildViewById(root, R.id.tv_authorize_detail_seal);
                if (tvAuthorizeDetailSeal == null) break lookup;
                missingId = R.id.tv_authorize_detail_time_span;
                TextView tvAuthorizeDetailTimeSpan = (TextView) ViewBinder.findChildViewById(root, R.id.tv_authorize_detail_time_span);
                if (tvAuthorizeDetailTimeSpan == null) break lookup;
                missingId = R.id.tv_authorize_stop_after;
                TextView tvAuthorizeStopAfter = (TextView) ViewBinder.findChildViewById(root, R.id.tv_authorize_stop_after);
                if (tvAuthorizeStopAfter == null) break lookup;
                missingId = R.id.tv_authorize_stop_before;
                TextView tvAuthorizeStopBefore = (TextView) ViewBinder.findChildViewById(root, R.id.tv_authorize_stop_before);
                if (tvAuthorizeStopBefore == null) break lookup;
                // Assigned only after all lookups succeed, so a non-null binding means the layout
                // is complete.
                binding = new SealAuthorizeManageRequest((ConstraintLayout) root, actionBar, bgAuthorizeDetail1,
                        bgAuthorizeDetail2, bgAuthorizeDetail3, bgAuthorizeDetail4, bgAuthorizeDetail5, bgAuthorizeDetail7,
                        bgAuthorizeDetail8, bgAuthorizeDetailSeal, bgAuthorizeDetailSealUsername, bgAuthorizeDetailTitle,
                        bgAuthorizeStop9, btnAttachment, editAuthorizeDetailCount, ibAuthorizeDetailAdd,
                        ibAuthorizeDetailDateConfig, ibAuthorizeDetailSub, ibAuthorizeDetailTimeConfig,
                        ibAuthorizeDetailUserQuery, ivAuthorizeDetailSeal, ivAuthorizeDetailSealOuter,
                        shAuthorizeDetailAfterEnable, shAuthorizeDetailBeforeEnable, shAuthorizeDetailCountEnable,
                        shAuthorizeDetailDateEnable, tvAuthorizeDetailAuthorizeOwnerUser, tvAuthorizeDetailDateSpan,
                        tvAuthorizeDetailSeal, tvAuthorizeDetailTimeSpan, tvAuthorizeStopAfter, tvAuthorizeStopBefore);
            }
            // Any early break leaves binding null here, and the fragment fails at once instead of
            // failing later on a null view.
            if (binding == null) {
                // getResourceName returns the full "package:type/entry" name, so the exception
                // names the missing view rather than a raw integer.
                String resourceName = root.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            //标题
            binding.actionBar.titleText.setText("授权信息");
            // Pops this destination off the navigation back stack.
            binding.actionBar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(v).navigateUp();
                }
            });


            //region 印章信息请求
            if (!StringUtils.isEmpty(sealInfo.getPreviewUrl())) {
                // A preview URL from the arguments is loaded directly, and no seal info request is
                // made.
                Glide.with(this).load(sealInfo.getPreviewUrl()).into(binding.sealImage);
            } else {
                // The request runs on the IO scheduler and delivers on the main thread, so Glide
                // and the views are touched only on the UI thread. The observer is stored in
                // sealInfoRequest so onDestroy can cancel it.
                sealProxy.getSimpleSealInfo(sealInfo.getSealId()).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(sealInfoRequest = new RequestObserver<RestResult>() {
                    @Override
                    public void onNext(RestResult restResult) {
                        // Only result code 1 is handled here. With any other code, sealInfo and
                        // the image stay as they were.
                        if (restResult.getResultCode() == 1) {
                            // Overwrites the field, so later reads of sealInfo see the server
                            // copy. The image is loaded only if that copy has a non-empty preview
                            // URL.
                            sealInfo = JsonUtils.fromJson(restResult.getData(),SealInfo.class);
                            if(!StringUtils.isEmpty(sealInfo.getPreviewUrl())){
                                Glide.with(AuthorizeDetailFrament.this).load(sealInfo.getPreviewUrl()).into(binding.sealImage);
                            }
                        }
                    }
                });
            }
            //endregion

            binding.sealName.setText(authorize.getSealName());
            // The owner and the authorized user names go straight into their text views without a
            // null check.
            binding.ownerUserName.setText(authorize.getOwnerUserName());
            binding.authorizeUserName.setText(authorize.getAuthorizeUserName());

            // These background views are hidden for every authorization, whatever its data.
            binding.bgAuthorizeDetail2.setVisibility(View.INVISIBLE);
            binding.bgAuthorizeStop9.setVisibility(View.INVISIBLE);
            binding.bgAuthorizeDetail4.setVisibility(View.INVISIBLE);
            binding.bgAuthorizeDetail5.setVisibility(View.INVISIBLE);

            //设置次数
            if(authorize.getAuthorizeCount() != null && authorize.getAuthorizeCount() > 0){
                // A count is shown only when it is non-null and positive. For example, 3 shows
                // "3", while null or 0 leaves the field empty.
                binding.countText.setText(new StringBuilder().append(authorize.getAuthorizeCount()).toString());
            }else{
                binding.countText.setText("");
            }
            //endregion

            //有效日期
            if(authorize.getBeginDate() == null){
                binding.dateSpan.setText("");
            }else{
                // Only the begin date decides whether the text is shown. The result is three lines
                // in the pattern "yyyy年MM月dd日": the begin date, then "到", then the end date.
                StringBuilder date = new StringBuilder().append(StringUtils.format(authorize.getBeginDate(), "yyyy年MM月dd日") + "\n").append("到\n").append(StringUtils.format(authorize.getEndDate(), "yyyy年MM月dd日"));
                binding.dateSpan.setText(date.toString());
            }
            binding.bgAuthorizeDetail3.setVisibility(View.INVISIBLE);
            binding.bgAuthorizeDetail7.setVisibility(View.INVISIBLE);

            //有效时段
            if(authorize.getBeginTime() == null){
                binding.timeSpan.setText("");
            }else{
                // Gives two lines: the begin time followed by "到", then the end time, both in
                // HH:mm:ss. A null begin time empties the field instead.
                StringBuilder time = new StringBuilder().append(StringUtils.format(authorize.getBeginTime(), "HH:mm:ss") + "到\n").append(StringUtils.format(authorize.getEndTime(), "HH:mm:ss"));
                binding.timeSpan.setText(time.toString());
            }
            //手机相片上传
            binding.bgAuthorizeDetail8.setVisibility(View.INVISIBLE);
            // Any positive value shows "是" and anything else, including null, shows "否". The
            // after-photo flag below follows the same rule.
            if(authorize.getIsFileShotBefore() != null && authorize.getIsFileShotBefore() > 0){
                binding.stopBefore.setText("是");
            }else{
                binding.stopBefore.setText("否");
            }

            if(authorize.getIsFileShotAfter() != null && authorize.getIsFileShotAfter() > 0){
                binding.stopAfter.setText("是");
            }else{
                binding.stopAfter.setText("否");
            }

            //附件
            if(StringUtils.isEmpty(authorize.getAttachments())){
                // With no attachments JSON, the button shows the R.string.unchecked text and is
                // disabled, so its click listener can't fire.
                binding.attachButton.setText(R.string.unchecked);
                binding.attachButton.setEnabled(false);
            }else {
                binding.attachButton.setText(R.string.look);
                // The button is labelled R.string.look before parsing. That label stays even if no
                // URLs ever arrive.
                attach = JsonUtils.fromJson(authorize.getAttachments(), SealAuthorize.Attach.class);
                StringBuilder sb = new StringBuilder();
                // Joins the object names with a trailing comma each. For example, names "a" and
                // "b" give "a,b,", and the substring below cuts the last comma to send "a,b".
                for (String objectName : attach.objectNames)
                    sb.append(objectName).append(",");

                // An empty objectNames array leaves the builder empty, so no request is made and
                // attachmentFiles stays null.
                if (sb.length() > 0) {
                    sealProxy.getOssUrlByObjectNames(attach.bucketName, sb.substring(0, sb.length() - 1)).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(attachmentRequest = new RequestObserver<RestResult>() {
                        @Override
                        public void onNext(RestResult data) {
                            if (data.getResultCode() == 1) {
                                // The answer is split on commas. The URL at index i is paired with
                                // objectNames[i] for its display name, so the order of the answer
                                // must match the order of the request.
                                String[] urls = data.getData().split(",");
                                attachmentFiles = new ArrayList<>();
                                // Each call of this callback replaces the list with a new one
                                // built from this answer.
                                for (int i = 0; i < urls.length; i++) {
                                    AddAttachmentFragment.Attachment file = new AddAttachmentFragment.Attachment();
                                    file.path = urls[i];
                                    String ext = MimeTypeMap.getFileExtensionFromUrl(urls[i]);
                                    // The extension comes from the URL path. One ending in "pdf"
                                    // marks the attachment as type 1, and any other extension,
                                    // including none, marks it as type 0.
                                    if (ext.endsWith("pdf"))
                                        file.type = 1;
                                    else
                                        file.type = 0;
                                    String bucket = attach.bucketName;
                                    file.name = attach.objectNames[i];
                                    attachmentFiles.add(file);
                                }
                            }
                        }
                    });
                }
            }

            // Opens the add_attachment screen in read-only mode through the "isEditable" flag. The
            // list passed is whatever attachmentFiles holds at the moment of the click.
            binding.attachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("attachments", (Serializable) attachmentFiles);
                    bundle.putBoolean("isEditable", false);
                    // A navigation failure, such as a destination missing from the current graph,
                    // is printed instead of crashing the click handler.
                    try {
                        Navigation.findNavController(v).navigate(R.id.add_attachment, bundle, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // Later calls skip the block above and hand back the root view built on the first call.
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer after this would load the seal image into a fragment that is gone.
        if (sealInfoRequest != null) sealInfoRequest.disposable.dispose();
        if (attachmentRequest != null) attachmentRequest.disposable.dispose();
    }
}
