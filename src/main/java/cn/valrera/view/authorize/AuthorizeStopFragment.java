/*
 * Shows the details of one seal authorization and lets the user end it. onCreateView builds the
 * view binding only on its first call: it reads the seal and the authorization from the navigation
 * arguments, fills the labels and wires the buttons, and later calls return the same root view.
 * Confirming sends a stop request on the IO scheduler and handles the reply on the main thread; on
 * success it navigates up and posts a change event. When the authorization carries attachment
 * JSON, a second request turns its object names into URLs, and the attachment button opens them
 * read-only.
 */
package cn.valrera.view.authorize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

import app.api.ApiClient;
import app.api.SealService;

import app.navargs2.AuthorizeStopFragmentArgs;

import app.ui2.BaseFragment;
import app.ui2.ColoredActionBarActivity;

import cn.valrera.CloudSeal;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.proxy.base.RestResult;

import com.bumptech.glide.Glide;

import common.AppState;
import common.ToastUtils2;

import app.ui.binding.FragmentAuthorizeStopBinding;

import event.SealAuthorizeChangedEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.RequestObserver;

import org.greenrobot.eventbus.EventBus;

import seal.JsonUtils;
import seal.StringUtils;

import androidx.navigation.Navigation;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import util.ViewBinder;

public class AuthorizeStopFragment extends BaseFragment {

    /**
     * Stays null until the first onCreateView, and serves as the flag that stops the view from
     * being rebuilt on later calls.
     */
    public FragmentAuthorizeStopBinding binding;
    public SealInfo sealInfo;
    /**
     * Both this service and the session below are taken from singletons when the fragment is
     * constructed; the session's user is only read when the stop button is clicked.
     */
    public SealService authorizeApi = ApiClient.getInstance().getSealService();
    public SealAuthorize authorize;
    public AppState session = CloudSeal.instance.getAppState();
    /**
     * Parsed from the authorization's attachment JSON; holds the bucket and the object names that
     * the URL lookup and the attachment names rely on.
     */
    public SealAuthorize.Attach attach;
    /**
     * Filled by the URL lookup callback and read by the attachment button, which passes it on in a
     * bundle.
     */
    public List<AddAttachmentFragment.Attachment> attachments;

    // Looks up a child view the layout must contain, failing with the resource name if it is absent
    private static View findRequiredView(View root, int id) {
        View view = ViewBinder.findChildViewById(root, id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == binding) {
            // Later lines call methods on both values without a null check, so the navigation
            // arguments must supply a seal and an authorization.
            sealInfo= AuthorizeStopFragmentArgs.fromBundle(getArguments()).getSealInfo();
            authorize = AuthorizeStopFragmentArgs.fromBundle(getArguments()).getSealAuthorize();
            // Inflated without a parent; the root is cast to ConstraintLayout when the binding is
            // built, so the layout's top element must be one.
            View root = inflater.inflate(R.layout.fragment_authorize_stop, null, false);
            ActionBarBinding actionbar = ActionBarBinding.bind(findRequiredView(root, R.id.actionbar));
            // Each lookup throws with the resource name if the view is absent, and each cast must
            // match the view's type in the layout.
            ImageView bgAuthorizeStop1 = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_1);
            ImageView bgAuthorizeStop2 = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_2);
            ImageView bgAuthorizeStop3 = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_3);
            ImageView bgAuthorizeStop4 = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_4);
            ImageView bgAuthorizeStop5 = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_5);
            ImageView bgAuthorizeStop6 = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_6);
            ImageView bgAuthorizeStop7 = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_7);
            ImageView bgAuthorizeStop8 = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_8);
            ConstraintLayout bgAuthorizeStop9 = (ConstraintLayout) findRequiredView(root, R.id.bg_authorize_stop_9);
            ImageView bgAuthorizeStopSeal = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_seal);
            TextView bgAuthorizeStopSealUsername = (TextView) findRequiredView(root, R.id.bg_authorize_stop_seal_username);
            ImageView bgAuthorizeStopTitle = (ImageView) findRequiredView(root, R.id.bg_authorize_stop_title);
            TextView btnAttachment = (TextView) findRequiredView(root, R.id.btn_attachment);
            ConstraintLayout constraintAuthorizeStopBelow = (ConstraintLayout) findRequiredView(root, R.id.constraint_authorize_stop_below);
            ImageButton ibAuthorizeStopCancel = (ImageButton) findRequiredView(root, R.id.ib_authorize_stop_cancel);
            ImageButton ibAuthorizeStopCopy = (ImageButton) findRequiredView(root, R.id.ib_authorize_stop_copy);
            ImageButton ibAuthorizeStopOk = (ImageButton) findRequiredView(root, R.id.ib_authorize_stop_ok);
            ImageView ivAuthorizeStopSeal = (ImageView) findRequiredView(root, R.id.iv_authorize_stop_seal);
            ImageView ivAuthorizeStopSealOuter = (ImageView) findRequiredView(root, R.id.iv_authorize_stop_seal_outer);
            TextView tvAuthorizeStopAfter = (TextView) findRequiredView(root, R.id.tv_authorize_stop_after);
            TextView tvAuthorizeStopAuthorizeOwnerUser = (TextView) findRequiredView(root, R.id.tv_authorize_stop_authorize_owner_user);
            TextView tvAuthorizeStopBefore = (TextView) findRequiredView(root, R.id.tv_authorize_stop_before);
            TextView tvAuthorizeStopCancel = (TextView) findRequiredView(root, R.id.tv_authorize_stop_cancel);
            TextView tvAuthorizeStopCount = (TextView) findRequiredView(root, R.id.tv_authorize_stop_count);
            TextView tvAuthorizeStopDateSpan = (TextView) findRequiredView(root, R.id.tv_authorize_stop_date_span);
            TextView tvAuthorizeStopFilename = (TextView) findRequiredView(root, R.id.tv_authorize_stop_filename);
            TextView tvAuthorizeStopSeal = (TextView) findRequiredView(root, R.id.tv_authorize_stop_seal);
            TextView tvAuthorizeStopTimeSpan = (TextView) findRequiredView(root, R.id.tv_authorize_stop_time_span);
            binding = new FragmentAuthorizeStopBinding((ConstraintLayout) root, actionbar, bgAuthorizeStop1,
                    bgAuthorizeStop2, bgAuthorizeStop3, bgAuthorizeStop4, bgAuthorizeStop5, bgAuthorizeStop6,
                    bgAuthorizeStop7, bgAuthorizeStop8, bgAuthorizeStop9, bgAuthorizeStopSeal,
                    bgAuthorizeStopSealUsername, bgAuthorizeStopTitle, btnAttachment, constraintAuthorizeStopBelow,
                    ibAuthorizeStopCancel, ibAuthorizeStopCopy, ibAuthorizeStopOk, ivAuthorizeStopSeal,
                    ivAuthorizeStopSealOuter, tvAuthorizeStopAfter, tvAuthorizeStopAuthorizeOwnerUser,
                    tvAuthorizeStopBefore, tvAuthorizeStopCancel, tvAuthorizeStopCount, tvAuthorizeStopDateSpan,
                    tvAuthorizeStopFilename, tvAuthorizeStopSeal, tvAuthorizeStopTimeSpan);
            ((TextView) actionbar.tvTitle).setText("终止授权");
            // The back arrow pops this destination using the clicked view's navigation controller.
            binding.actionbar.ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(v).navigateUp();
                }
            });
            binding.ibAuthorizeStopCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copy runs only when getActivity() returns a ColoredActionBarActivity, which
                    // navigateToAuthorize takes. Navigation runs before the copy.
                    if (getActivity() instanceof ColoredActionBarActivity) {
                        Navigation.findNavController(binding.rootView).navigateUp();
                        MainActivity.navigateToAuthorize(((ColoredActionBarActivity) getActivity()), authorize);
                    }
                }
            });
            binding.tvAuthorizeStopSeal.setText(sealInfo.getSealName());
            // The preview is loaded only for a non-empty URL; otherwise the image view keeps
            // whatever the layout gives it.
            if(!StringUtils.isEmpty(sealInfo.getPreviewUrl()))
                Glide.with(this).load(sealInfo.getPreviewUrl()).into(binding.ivAuthorizeStopSeal);
            binding.tvAuthorizeStopAuthorizeOwnerUser.setText(authorize.getOwnerUserName());
            binding.bgAuthorizeStopSealUsername.setText(authorize.getAuthorizeUserName());
            // A null or non-positive count shows an empty label; for example, a count of 3 shows
            // "3".
            if(null==authorize.getAuthorizeCount()||0>=authorize.getAuthorizeCount())
                binding.tvAuthorizeStopCount.setText("");
            else
                binding.tvAuthorizeStopCount.setText(""+authorize.getAuthorizeCount());
            // Only the begin date is null-checked; when present, the end date is formatted too and
            // the result spans three lines: begin date, separator, end date.
            if(null==authorize.getBeginDate())
                binding.tvAuthorizeStopDateSpan.setText("");
            else {
                String str = StringUtils.formatDate(authorize.getBeginDate(), "yyyy年MM月dd日") + "\n";
                str += "到\n";
                str += StringUtils.formatDate(authorize.getEndDate(), "yyyy年MM月dd日");
                binding.tvAuthorizeStopDateSpan.setText(str);
            }
            // Same rule for times, but the separator is appended to the first line, giving two
            // lines.
            if(null==authorize.getBeginTime())
                binding.tvAuthorizeStopTimeSpan.setText("");
            else{
                String str=StringUtils.formatDate(authorize.getBeginTime(),"HH:mm:ss")+"到\n";
                str+=StringUtils.formatDate(authorize.getEndTime(),"HH:mm:ss");
                binding.tvAuthorizeStopTimeSpan.setText(str);
            }
            // Both a null authorization and an empty file name clear the label.
            if (null == authorize || StringUtils.isEmpty(authorize.getAuthorizeFileName()))
                binding.tvAuthorizeStopFilename.setText("");
            else binding.tvAuthorizeStopFilename.setText(authorize.getAuthorizeFileName());
            // A null or non-positive flag shows the first label and any positive value the second;
            // the same mapping is used for the after-shot flag below.
            if (null == authorize.getIsFileShotBefore() || 0 >= authorize.getIsFileShotBefore()) binding.tvAuthorizeStopBefore.setText("否");
            else binding.tvAuthorizeStopBefore.setText("是");
            if (null == authorize.getIsFileShotAfter() || 0 >= authorize.getIsFileShotAfter()) binding.tvAuthorizeStopAfter.setText("否");
            else binding.tvAuthorizeStopAfter.setText("是");
            // Cancel leaves without sending anything, using the root view's navigation controller.
            binding.ibAuthorizeStopCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(binding.rootView).navigateUp();
                }
            });
            binding.ibAuthorizeStopOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request carries the authorization id and the current session user's id;
                    // subscribing on IO and observing on the main thread lets the callbacks touch
                    // views.
                    authorizeApi.stopSealAuthorize(authorize.getSealAuthorizeId(), session.user.getUserId())
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onError(Throwable e) {
                                    // The base observer's handling runs first, then the shared
                                    // error handler.
                                    super.onError(e);
                                    util.ErrorHandler.handle(e);
                                }

                                @Override
                                public void onNext(RestResult o) {
                                    RestResult data = (RestResult) o;
                                    // Result code 1 marks success: a toast, navigation back, and
                                    // then an event so subscribers elsewhere can refresh their
                                    // authorization data.
                                    if (data.getResultCode() == 1) {
                                        ToastUtils2.showToast(R.string.msg_stop_authorize_success);
                                        Navigation.findNavController(binding.rootView).navigateUp();
                                        EventBus.getDefault().post(new SealAuthorizeChangedEvent());
                                    } else {
                                        // Any other code shows the message returned by the server.
                                        ToastUtils2.showMessage(AuthorizeStopFragment.this.getActivity(), data.getResultMessage());
                                    }
                                }
                            });
                }
            });
            // With no attachment string, the button shows the unchecked text and is disabled, and
            // no URL request is made.
            if (StringUtils.isEmpty(authorize.getAttachments())) {
                binding.btnAttachment.setText(R.string.unchecked);
                binding.btnAttachment.setEnabled(false);
            } else {
                binding.btnAttachment.setText(R.string.look);
                // The JSON must contain objectNames, since the loop below iterates it directly.
                attach = (SealAuthorize.Attach) JsonUtils.fromJson(authorize.getAttachments(), SealAuthorize.Attach.class);
                StringBuilder sequence = new StringBuilder();
                // Joins the names with a trailing comma; for example, names a.pdf and b.jpg give
                // "a.pdf,b.jpg,".
                for (String objectName : attach.objectNames) {
                    sequence.append(objectName).append(",");
                }
                // An empty name array yields an empty builder, so the button is disabled just as
                // for a missing attachment string.
                if (sequence.length() == 0) {
                    binding.btnAttachment.setText(R.string.unchecked);
                    binding.btnAttachment.setEnabled(false);
                } else
                authorizeApi.getOssUrlByObjectNames(attach.bucketName, sequence.substring(0, sequence.length() - 1))
                        .subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult o) {
                                RestResult result = (RestResult) o;
                                // Only result code 1 builds the list; any other reply leaves the
                                // attachments field as it was.
                                if (result.getResultCode() == 1) {
                                    // The returned data is split on commas, and each URL is paired
                                    // by position with the object name at the same index.
                                    String[] split = result.getData().split(",");
                                    attachments = new ArrayList<>();
                                    for (int i = 0; i < split.length; i++) {
                                        AddAttachmentFragment.Attachment attachment = new AddAttachmentFragment.Attachment();
                                        attachment.path = split[i];
                                        // A URL whose extension ends in "pdf" gets type 1, and
                                        // anything else gets type 0; for example, ".../a.pdf"
                                        // becomes 1 and ".../b.jpg" becomes 0.
                                        if (MimeTypeMap.getFileExtensionFromUrl(split[i]).endsWith("pdf")) {
                                            attachment.type = 1;
                                        } else {
                                            attachment.type = 0;
                                        }
                                        String bucketName = attach.bucketName;
                                        attachment.name = attach.objectNames[i];
                                        attachments.add(attachment);
                                    }
                                }
                            }
                        });
            }
            // The bundle passes the current attachments list with isEditable set to false, so the
            // attachment screen opens in view-only mode; any navigation exception is caught and
            // only printed.
            binding.btnAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("attachments", (Serializable) attachments);
                    bundle.putBoolean("isEditable", false);
                    try {
                        Navigation.findNavController(v).navigate(R.id.add_attachment, bundle, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // The same root is returned on every call, because the binding is built only once.
        return binding.rootView;
    }
}
