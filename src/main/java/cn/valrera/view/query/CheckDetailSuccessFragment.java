/*
 * Shows the details of one successful seal check passed in through navigation arguments: its
 * images, the checker and the affixer with their times, the result text and the affix address. The
 * views are built on the first onCreateView and cached in binding, so later calls reuse them
 * without re-reading arguments or repeating requests. When the check has an authorize id, a
 * background request fills in the authorizing owner's name. The close button fetches the related
 * affix record and navigates to its detail screen, and the back and exit buttons navigate up.
 * Requests run on the IO scheduler and deliver their results on the main thread.
 */
package cn.valrera.view.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ApiClient;
import app.api.SealService;

import app.ui.binding.CheckSuccessBinding;

import cn.valrera.CloudSeal;
import cn.valrera.SealDirections;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.run.SealAffix;
import cn.valrera.model.run.SealCheck;
import cn.valrera.proxy.base.RestResult;

import util.ErrorHandler;

import app.affix.nav.CheckDetailSuccessFragmentArgs;

import net.RequestObserver;

import app.ui2.BaseFragment;

import seal.JsonUtils;
import seal.StringUtils;

import androidx.navigation.Navigation;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class CheckDetailSuccessFragment extends BaseFragment {
    /**
     * Null until the first onCreateView; it is the guard that keeps the views from being rebuilt.
     */
    public CheckSuccessBinding binding;
    public SealService service = ApiClient.getInstance().getSealService();
    public SealCheck check;
    /**
     * Set only when the authorize request succeeds; it stays null otherwise.
     */
    public SealAuthorize authorize;
    public CheckDetailSuccessFragment() {
        CloudSeal.instance.prepare();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When the fragment comes back from the back stack, the same instance gets this call again
        // and the cached root is returned unchanged.
        if (binding == null) {

            // The code below dereferences check without a null test, so the arguments must carry a
            // SealCheck.
            check = CheckDetailSuccessFragmentArgs.fromBundle(getArguments()).getSealCheck();

            binding = CheckSuccessBinding.inflate(inflater);

            ((TextView)binding.actionBar.titleView).setText("核验详情（成功）");
            ((ImageButton)binding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(v).navigateUp();
                }
            });

            // Each image is loaded only for a non-empty URL; otherwise the view keeps its layout
            // default.
            if (!StringUtils.isEmpty(check.getImageWhiteUrl())) {
                com.bumptech.glide.Glide.with(this).load(check.getImageWhiteUrl())
                        .into((ImageView) binding.emblemView);
            }
            if (!StringUtils.isEmpty(check.getTerminalShadeUrl())) {

                com.bumptech.glide.Glide.with(this).load(check.getTerminalShadeUrl())
                        .into((ImageView) binding.sealView);
            }


            // This gives two lines: the checker's name, then the check time formatted as
            // "yyyy-MM-dd HH:mm:ss".
            String ownerName = check.getCheckUserName() + "\n" + StringUtils.formatDate(check.getCheckTime(), "yyyy-MM-dd HH:mm:ss");
            binding.authorizeText.setText(ownerName);
            // Without an affixer, the text is cleared and the affix time is never formatted.
            if (StringUtils.isEmpty(check.getAffixUserName())) {
                ((TextView) binding.messageText).setText("");
            } else {
                ownerName = check.getAffixUserName() + "\n" + StringUtils.formatDate(check.getAffixTime(), "yyyy-MM-dd HH:mm:ss");
                ((TextView) binding.messageText).setText(ownerName);
            }
            ((TextView)binding.resultView).setText(check.getCheckResult());

            binding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The affix is fetched by the check's affix id on every tap of close, not
                    // cached.
                    service.getSealAffix(check.getSealAffixId())
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ErrorHandler.handleError(e);
                                }

                                @Override
                                public void onNext(RestResult p) {
                                    // Only result code 1 counts as success; any other code leaves
                                    // the screen as it is.
                                    if (p.getResultCode() == 1) {
                                        SealAffix affix = (SealAffix) JsonUtils.fromJson(p.getData(), SealAffix.class);
                                        SealDirections.ActionToAffixDetail action = SealDirections.actionToAffixDetail(affix);
                                        // A failed navigation, such as the current destination no
                                        // longer having this action, is caught and only logged, so
                                        // the tap does nothing.
                                        try {
                                            Navigation.findNavController(binding.getRoot()).navigate(action);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            });

            // Without an authorize id no request is made and the owner text is cleared.
            if (check.getSealAuthorizeId() == null) {
                binding.addressText.setText("");
            } else {
                service.getSealAuthorize(check.getSealAuthorizeId())
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ErrorHandler.handleError(e);
                                // On failure, after the shared error handling, the owner text is
                                // cleared.
                                binding.addressText.setText("");
                            }

                            @Override
                            public void onNext(RestResult p) {
                                if (p.getResultCode() == 1) {
                                    authorize = (SealAuthorize) JsonUtils.fromJson(p.getData(), SealAuthorize.class);
                                    binding.addressText.setText(authorize.getOwnerUserName());
                                }
                            }
                        });
            }

            // The affix address goes to titleText, and the text is cleared when there is no
            // address.
            if (StringUtils.isEmpty(check.getAffixAddress())) {
                ((TextView) binding.titleText).setText("");
            } else {
                ((TextView) binding.titleText).setText(check.getAffixAddress());
            }

            // This has the same effect as the action bar's back button.
            binding.exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(binding.getRoot()).navigateUp();
                }
            });




        }
            return binding.getRoot();
    }
}
