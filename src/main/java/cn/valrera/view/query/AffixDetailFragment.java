/*
 * Shows the details of one stamping record (a SealAffix taken from the navigation arguments) and
 * routes the user on to related screens. onCreateView builds the view once, fills it from the
 * record and wires click handlers that go to the authorization detail, the before and after photos
 * and the video, or open a handling dialog. The binding and the record are kept in fields, so
 * later onCreateView calls return the same view and the EventBus handler can update it. The
 * fragment subscribes to EventBus while it is alive and applies AffixChangedEvent updates to the
 * handling-state badge.
 */
package cn.valrera.view.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import androidx.navigation.Navigation;

import ui.ActionBarBinding;

import app.api.ApiClient;
import app.api.SealService;

import cn.valrera.CloudSeal;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.SealDirections;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;

import common.AppState;
import common.ToastUtils2;

import config.ServerConfig;

import databinding.FragmentAffixDetailBinding;

import util.ErrorHandler;

import event.AffixChangedEvent;

import app.affix.nav.ActionToPhotoView;
import app.affix.nav.ActionToVideo;
import app.affix.nav.AffixDetailFragmentArgs;
import app.affix.nav.AffixHandleFragment;

import net.RequestObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui2.BaseFragment;

import seal.JsonUtils;
import seal.StringUtils;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import util.ViewBinder;

/**
 * Detail screen for one stamp record; its view is built only once per fragment instance and then
 * reused.
 */
public class AffixDetailFragment extends BaseFragment {

    /**
     * Stays non-null after the first onCreateView; it is the guard that stops the view being
     * inflated and filled twice.
     */
    public FragmentAffixDetailBinding binding;

    /**
     * The record being shown, read from the arguments on first creation; click handlers and the
     * event handler change and read this same object.
     */
    public SealAffix affix;
    public SealService api = ApiClient.getInstance().getSealService();
    public AppState session = CloudSeal.instance.getAppState();


    /**
     * Unregisters here rather than in onDestroyView, so the fragment keeps receiving
     * AffixChangedEvent while its retained view is off screen; this pairs with the isRegistered
     * guard in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Looks up a child view of the layout and fails with the resource name when it is missing
    private static View findRequiredView(View root, int id) {
        // When the ID is missing from the layout, the error names the resource instead of failing
        // later on a null cast.
        View child = ViewBinder.findChildViewById(root, id);
        if (child == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole build runs only on the first call; on return from a child screen the existing
        // root is reused with its listeners and state.
        if (binding == null) {
            AffixDetailFragmentArgs args = AffixDetailFragmentArgs.fromBundle(getArguments());
            affix = args.getSealAffix();
            // Inflated without a parent; the fragment framework attaches the returned root itself.
            View root = inflater.inflate(R.layout.fragment_affix_detail_1, null, false);
            ActionBarBinding actionbar = ActionBarBinding.bind(findRequiredView(root, R.id.actionbar));
            ImageView bgAffixDetailPrephoto = (ImageView) findRequiredView(root, R.id.bg_affix_detail_prephoto);
            ImageView bgCheckComplete3 = (ImageView) findRequiredView(root, R.id.bg_check_complete_3);
            ImageView bgCheckComplete4 = (ImageView) findRequiredView(root, R.id.bg_check_complete_4);
            ImageView bgCheckComplete5 = (ImageView) findRequiredView(root, R.id.bg_check_complete_5);
            ImageView bgCheckFail1 = (ImageView) findRequiredView(root, R.id.bg_check_fail_1);
            ImageView bgCheckFail2 = (ImageView) findRequiredView(root, R.id.bg_check_fail_2);
            ImageButton btnCheckCompleteAuthorize = (ImageButton) findRequiredView(root, R.id.btn_check_complete_authorize);
            Button btnVideo = (Button) findRequiredView(root, R.id.btn_video);
            ImageView constraintCheckFailUp = (ImageView) findRequiredView(root, R.id.constraint_check_fail_up);
            Button ibAffixDetailAfterphoto = (Button) findRequiredView(root, R.id.ib_affix_detail_afterphoto);
            Button ibAffixDetailPrephoto = (Button) findRequiredView(root, R.id.ib_affix_detail_prephoto);
            ImageView ivCheckEndComplete1 = (ImageView) findRequiredView(root, R.id.iv_check_end_complete1);
            ImageButton ivCheckSuccessExit = (ImageButton) findRequiredView(root, R.id.iv_check_success_exit);
            LinearLayout llVideo = (LinearLayout) findRequiredView(root, R.id.ll_video);
            TextView tvAffixAffixResult = (TextView) findRequiredView(root, R.id.tv_affix_affix_result);
            TextView tvAffixUser = (TextView) findRequiredView(root, R.id.tv_affix_user);
            TextView tvCheckCompleteAddress = (TextView) findRequiredView(root, R.id.tv_check_complete_address);
            TextView tvCheckCompleteAffix = (TextView) findRequiredView(root, R.id.tv_check_complete_affix);
            TextView tvCheckCompleteAuthorize = (TextView) findRequiredView(root, R.id.tv_check_complete_authorize);
            TextView tvCheckCompleteCheck = (TextView) findRequiredView(root, R.id.tv_check_complete_check);
            TextView tvResovle = (TextView) findRequiredView(root, R.id.tvResovle);
            TextView tvRisk = (TextView) findRequiredView(root, R.id.tv_risk);
            binding = new FragmentAffixDetailBinding((ConstraintLayout) root, actionbar,
                    bgAffixDetailPrephoto, bgCheckComplete3, bgCheckComplete4, bgCheckComplete5,
                    bgCheckFail1, bgCheckFail2, btnCheckCompleteAuthorize, btnVideo,
                    constraintCheckFailUp, ibAffixDetailAfterphoto, ibAffixDetailPrephoto,
                    ivCheckEndComplete1, ivCheckSuccessExit, llVideo, tvAffixAffixResult,
                    tvAffixUser, tvCheckCompleteAddress, tvCheckCompleteAffix,
                    tvCheckCompleteAuthorize, tvCheckCompleteCheck, tvResovle, tvRisk);

            ((TextView) actionbar.title).setText("盖章详情");
            ((ImageButton) binding.actionbar.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(v).navigateUp();
                }
            });

            // The seal image is loaded only when a white-background image URL is present;
            // otherwise the image view keeps its layout default.
            if(!StringUtils.isEmpty(affix.getImageWhiteUrl())) {
                Glide.with(this).load(affix.getImageWhiteUrl()).into(binding.ivSealImage);
            }
            binding.tvAffixUser.setText(affix.getAffixUserName());
            binding.tvAffixTime.setText(StringUtils.formatDate(affix.getAffixTime(), "yyyy-MM-dd HH:mm:ss"));

            // Treats both null and empty owner names as blank text.
            if(StringUtils.isEmpty(affix.getOwnerUserName()))
                binding.tvOwnerUser.setText("");
            else
                binding.tvOwnerUser.setText(affix.getOwnerUserName());

            // A record with no authorization ID was stamped without an authorization, so the
            // authorization button is hidden but still takes up space (INVISIBLE, not GONE).
            if(affix.getSealAuthorizeId() == null) { //非授权盖章
                binding.btnAuthorize.setVisibility(View.INVISIBLE);
            } else { //授权盖章
                binding.btnAuthorize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the authorization on the IO scheduler and handles the reply on
                        // the main thread, because the reply changes views and navigates.
                        api.getSealAuthorize(affix.getSealAuthorizeId())
                                .subscribeOn(IoScheduler.IO)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RequestObserver<RestResult>(){
                                    @Override
                                    public void onError(Throwable e) {
                                        // The base observer's error handling runs first, then the
                                        // shared ErrorHandler reports the failure.
                                        super.onError(e);
                                        ErrorHandler.handle(e);
                                    }
                                    @Override
                                    public void onNext(RestResult data) {
                                        RestResult result1 = (RestResult) data;
                                        // A result code of 1 is treated as success; any other code
                                        // shows the server's message as a toast, and the screen
                                        // stays put.
                                        if(result1.getResultCode() == 1) {
                                            SealAuthorize sealAuthorize = (SealAuthorize) JsonUtils.fromJson(result1.getData(), SealAuthorize.class);
                                            // The owner name is refreshed from the authorization
                                            // before leaving, so it is already correct when the
                                            // user navigates back to this retained view.
                                            binding.tvOwnerUser.setText(sealAuthorize.getOwnerUserName());
                                            // The destination receives a SealInfo that holds only
                                            // the seal ID, along with the full authorization.
                                            SealInfo sealInfo = new SealInfo();
                                            sealInfo.setSealId(sealAuthorize.getSealId());
                                            SealDirections.ActionToAuthorizeDetail action = SealDirections.actionToAuthorizeDetail(sealInfo, sealAuthorize);
                                            // A failed navigation, for example after the screen
                                            // has already moved on, is only logged, so a late
                                            // reply cannot crash the app.
                                            try {
                                                Navigation.findNavController(binding.root)
                                                        .navigate(action);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        } else {
                                            ToastUtils2.show(getActivity(), result1.getResultMessage());
                                        }
                                    }
                                });
                    }
                });
            }

            String affixState = affix.getAffixState();
            String affixAbnormal = affix.getAffixAbnormal();

            // Derives the result text from the state and abnormal fields. Since && binds tighter
            // than ||, the result is failure when the state is not "备案成功" and either the state is
            // set or the abnormal text contains "备案失败". Examples: state "已授权" with no abnormal
            // text gives "备案失败:授权后未盖章或盖章失败!"; state "备案成功" with abnormal text X gives "备案成功:X";
            // empty state with abnormal "备案失败..." gives "备案失败:" plus that text; both empty gives
            // "备案成功".
            String state = "备案成功";
            if((!StringUtils.isEmpty(affixState) || !StringUtils.isEmpty(affixAbnormal) && affixAbnormal.contains("备案失败"))
                    && (StringUtils.isEmpty(affixState) || !affixState.equals("备案成功"))) {
                state = "备案失败";
            }
            // Abnormal text takes priority as the suffix; the authorized-but-not-stamped note is
            // added only when there is no abnormal text.
            if(!StringUtils.isEmpty(affixAbnormal)) {
                state = state + ":" + affix.getAffixAbnormal();
            } else {
                if(!StringUtils.isEmpty(affixState) && affixState.equals("已授权")) {
                    state = state + ":授权后未盖章或盖章失败!";
                }
            }
            binding.tvAffixResult.setText(state);


            if(StringUtils.isEmpty(affix.getAffixAddress())) {
                binding.tvAddress.setText("");
            } else {
                binding.tvAddress.setText(affix.getAffixAddress());
            }


            // Exit and the action bar back button both navigate up; this one finds the controller
            // from the root view rather than from the clicked view.
            binding.btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(binding.root)
                            .navigateUp();
                }
            });

            binding.btnPrePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read at click time, so the photo screen gets whatever the record
                    // holds then.
                    String imageUrl = affix.getImageBeforeUrl();
                    ActionToPhotoView action = new ActionToPhotoView(imageUrl);
                    try {
                        Navigation.findNavController(binding.root)
                                .navigate(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            binding.btnAfterPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imageUrl = affix.getImageAfterUrl();
                    ActionToPhotoView action = new ActionToPhotoView(imageUrl);
                    try {
                        Navigation.findNavController(binding.root)
                                .navigate(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The photo buttons are made visible only when their URL is non-empty; otherwise they
            // keep the visibility set in the layout. Their listeners are attached in every case.
            if (!StringUtils.isEmpty(affix.getImageBeforeUrl())) {
                binding.btnPrePhoto.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(affix.getImageAfterUrl())) {
                binding.btnAfterPhoto.setVisibility(View.VISIBLE);
            }
            // The video row, the video button and the handling badge are all set up only when the
            // record has a movement video; without one, tvResolve keeps its layout default.
            if (!StringUtils.isEmpty(affix.getMoveVideo())) {
                binding.llVideo.setVisibility(View.VISIBLE);
                binding.btnVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video screen receives the whole record, not just the video field.
                        ActionToVideo action = new ActionToVideo(affix);
                        try {
                            Navigation.findNavController(binding.root)
                                    .navigate(action);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // 处理结果展示
                TerminalInfo terminalInfo = ServerConfig.findTerminal(session.user, affix.getSealId());
                // When no terminal matches the record's seal for the current user, the handling
                // badge is hidden.
                if (terminalInfo == null) {
                    binding.tvResolve.setVisibility(View.GONE);
                } else {
                    SealInfo sealInfo = MainActivity.findSealForTerminal(session.user, terminalInfo);
                    // Only the seal's owner or its manager sees the handling badge and can open
                    // the handling dialog; other users get it hidden. The user ID is the receiver
                    // of equals, so a null owner or manager ID simply fails the match.
                    if(session.user.getUserId().equals(sealInfo.getSealOwnerUserId()) || session.user.getUserId().equals(sealInfo.getManageUserId())) {
                        binding.tvResolve.setVisibility(View.VISIBLE);
                        // Move state 1 means pending (yellow), 2 means illegal stamping (red), 3
                        // means normal stamping (black). Any other value leaves the badge text and
                        // style from the layout.
                        if (affix.getMoveState() == 1) {
                            binding.tvResolve.setText("待处理");
                            binding.tvResolve.setBackgroundResource(R.drawable.bg_resolve);
                            binding.tvResolve.setTextColor(getResources().getColor(R.color.yellow));
                        } else if (affix.getMoveState() == 2) {
                            binding.tvResolve.setText("非法盖章");
                            binding.tvResolve.setBackgroundResource(R.drawable.bg_resolve_illegal);
                            binding.tvResolve.setTextColor(getResources().getColor(R.color.red));
                        } else if (affix.getMoveState() == 3) {
                            binding.tvResolve.setText("正常盖章");
                            binding.tvResolve.setBackgroundResource(R.drawable.bg_resolve_legal);
                            binding.tvResolve.setTextColor(getResources().getColor(R.color.black_text));
                        }
                        binding.tvResolve.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog receives the record under the key "sealAffix" and is
                                // shown through the parent fragment manager, tagged with the
                                // dialog class name.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("sealAffix", affix);
                                AffixHandleFragment f2 = new AffixHandleFragment();
                                f2.setArguments(bundle);
                                f2.show(getParentFragmentManager(), AffixHandleFragment.class.getName());
                            }
                        });
                    } else {
                        binding.tvResolve.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The guard stops a second registration, which EventBus rejects, when the view is
        // requested again while the fragment is still registered.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return binding.root;
    }

    /**
     * Runs on the main thread because it changes views. It copies only the move state from the
     * event into the shown record, so later clicks pass on the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAffixDetail(AffixChangedEvent e) {
        affix.setMoveState(e.affix.getMoveState());

        // Only states 2 and 3 restyle the badge; an event carrying state 1 updates the record but
        // leaves the badge as it was.
        if (affix.getMoveState() == 2) {
            binding.tvResolve.setText("非法盖章");
            binding.tvResolve.setBackgroundResource(R.drawable.bg_resolve_illegal);
            binding.tvResolve.setTextColor(getResources().getColor(R.color.red));
        } else if (affix.getMoveState() == 3) {
            binding.tvResolve.setText("正常盖章");
            binding.tvResolve.setBackgroundResource(R.drawable.bg_resolve_legal);
            binding.tvResolve.setTextColor(getResources().getColor(R.color.black_text));
        }

    }
}
