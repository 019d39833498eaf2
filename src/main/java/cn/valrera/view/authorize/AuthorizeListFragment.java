/*
 * Shows the current seal's authorizations for the signed-in user in a list that a search text and
 * a switch can narrow, and wires the buttons that open the user list, manager and user query
 * screens. onCreateView builds the view binding once, sets listeners and privilege-based
 * visibility from AppState.currentSeal, then calls loadAuthorizes. loadAuthorizes fetches the
 * authorizations on the IO scheduler, stores them in authorizes and passes them to applyFilter on
 * the main thread. applyFilter reads the search text and switch state from the binding and
 * installs a new adapter on each run. The fragment reloads on SealAuthorizeChangedEvent from
 * EventBus, and sends a SealUser found in its back stack entry's saved state to the server as the
 * seal's manager.
 */
package cn.valrera.view.authorize;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.SealService;
import app.navargs2.ActionToSealManager;
import app.navargs2.ActionToSealUserList;
import app.navargs2.ActionToSealUserQuery;
import app.navargs2.InsertManagerCallback;
import app.navargs2.SealAuthorizeAdapter;
import app.ui.binding.CheckSuccessBinding;
import app.ui2.ColoredActionBarActivity;
import app.ui2.BaseFragment;

import cn.valrera.CloudSeal;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.authorize.SealUser;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.proxy.base.RestResult;

import com.bumptech.glide.Glide;

import util.ErrorHandler;
import event.SealAuthorizeChangedEvent;
import common.AppState;
import common.ToastUtils2;
import net.RequestObserver;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import seal.JsonUtils;
import seal.StringUtils;
import ui.ActionBarBinding;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import util.ViewBinder;

/**
 * The binding and the authorizes array live on the fragment instance, so both outlast a destroyed
 * view; onCreateView inflates only while binding is still null.
 */
public class AuthorizeListFragment extends BaseFragment {
    /**
     * Null until the first onCreateView. Once set it is reused, so later view creations return the
     * same root and skip inflation, listener setup and the first load.
     */
    public CheckSuccessBinding binding;
    public SealService sealService;
    public AppState appState;
    /**
     * The last full list from the server, before filtering. applyFilter reads it and never changes
     * it; loadAuthorizes replaces it on each successful response and never leaves it null.
     */
    public SealAuthorize[] authorizes;

    /**
     * Service and app state come from singletons at construction, so they exist before any view
     * does. The empty array lets applyFilter run before the first response and give an empty list.
     */
    public AuthorizeListFragment(){
        this.sealService = ApiClient.getInstance().getSealService();
        this.appState = CloudSeal.instance.getAppState();
        this.authorizes = new SealAuthorize[]{};
    }

    // Filters by the search text; unless the switch is on, expired and rejected authorizations are hidden.
    public static void applyFilter(AuthorizeListFragment self){
        // The query is read from the view at call time, so the click and switch listeners pass
        // nothing in. An empty query keeps every item in the first pass.
        String filter = ((SearchView) self.binding.resultView).getQuery().toString();
        ArrayList arr = new ArrayList();
        for (SealAuthorize item : self.authorizes) {
            // The name match is a case-sensitive substring test via indexOf. Example: with names
            // Wang, Wangfei and Li and the query Wang, Wang and Wangfei pass and Li is dropped.
            if(StringUtils.isEmpty(filter) || item.getAuthorizeUserName().indexOf(filter) >= 0){
                arr.add(item);
            }
        }
        // The second pass works only on the name matches, so both conditions must hold for an item
        // to show. Continuing the example, if Wangfei is in state "失效" and the switch is off, only
        // Wang reaches the adapter. With the switch on, both Wang and Wangfei reach it.
        ArrayList arr1 = new ArrayList();
        for (Object i : arr) {
            if(((Switch) self.binding.sealView).isChecked() ||
                    !("失效".equals(((SealAuthorize)i).getAuthorizeState()) || ("驳回".equals(((SealAuthorize)i).getAuthorizeState())))){
                arr1.add(i);
            }
        }
        // With no current seal, no adapter is set and the list keeps what it showed before.
        // Otherwise a new adapter replaces the old one on every call, built from the kept items in
        // the order the server sent them.
        if(AppState.currentSeal != null){
            SealAuthorizeAdapter adapter = new SealAuthorizeAdapter(self.getActivity(), AppState.currentSeal, (SealAuthorize[])arr1.toArray(new SealAuthorize[]{}));
            ((RecyclerView) self.binding.emblemView).setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The labeled block ends its success path with break bindViews. The throw at the block's
        // end is reached only when a required view was not found.
        bindViews:
        if (this.binding == null) {
            // Inflated without a parent and not attached; the fragment's container attaches the
            // returned root. The root is cast to ConstraintLayout below, so the layout's top
            // element must be one.
            View inflate = layoutInflater.inflate(R.layout.fragment_authorize_list, null, false);
            // missingId is set to each view's id just before its lookup, so when a lookup returns
            // null the exception names exactly that id. Lookups run in a fixed order and stop at
            // the first missing view.
            int missingId = R.id.actionbar;
            View actionBarView = ViewBinder.findChildViewById(inflate, R.id.actionbar);
            if (actionBarView != null) {
                ActionBarBinding actionBarBinding = ActionBarBinding.bind(actionBarView);
                missingId = R.id.bg_authorize_list_seal;
                ImageView imageView = (ImageView) ViewBinder.findChildViewById(inflate, R.id.bg_authorize_list_seal);
                if (imageView != null) {
                    missingId = R.id.btn_authorize_list_manage;
                    ImageButton imageButton = (ImageButton) ViewBinder.findChildViewById(inflate, R.id.btn_authorize_list_manage);
                    if (imageButton != null) {
                        missingId = R.id.btn_authorize_list_query;
                        ImageButton imageButton2 = (ImageButton) ViewBinder.findChildViewById(inflate, R.id.btn_authorize_list_query);
                        if (imageButton2 != null) {
                            missingId = R.id.btn_authorize_list_usergroup;
                            ImageButton imageButton3 = (ImageButton) ViewBinder.findChildViewById(inflate, R.id.btn_authorize_list_usergroup);
                            if (imageButton3 != null) {
                                missingId = R.id.constraint_authorize_list;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBinder.findChildViewById(inflate, R.id.constraint_authorize_list);
                                if (constraintLayout != null) {
                                    missingId = R.id.guideline1;
                                    Guideline guideLine = (Guideline) ViewBinder.findChildViewById(inflate, R.id.guideline1);
                                    if (guideLine != null) {
                                        missingId = R.id.ib_authorize_detail_add;
                                        ImageButton imageButton4 = (ImageButton) ViewBinder.findChildViewById(inflate, R.id.ib_authorize_detail_add);
                                        if (imageButton4 != null) {
                                            missingId = R.id.iv_authorize_list_seal;
                                            ImageView imageView2 = (ImageView) ViewBinder.findChildViewById(inflate, R.id.iv_authorize_list_seal);
                                            if (imageView2 != null) {
                                                missingId = R.id.iv_authorize_list_seal_outer;
                                                ImageView imageView3 = (ImageView) ViewBinder.findChildViewById(inflate, R.id.iv_authorize_list_seal_outer);
                                                if (imageView3 != null) {
                                                    missingId = R.id.ivSetting;
                                                    ImageView imageView4 = (ImageView) ViewBinder.findChildViewById(inflate, R.id.ivSetting);
                                                    if (imageView4 != null) {
                                                        missingId = R.id.lv_authorize_list;
                                                        RecyclerView recyclerView = (RecyclerView) ViewBinder.findChildViewById(inflate, R.id.lv_authorize_list);
                                                        if (recyclerView != null) {
                                                            missingId = R.id.sh_authorize_list_valid;
                                                            Switch switchLayout = (Switch) ViewBinder.findChildViewById(inflate, R.id.sh_authorize_list_valid);
                                                            if (switchLayout != null) {
                                                                missingId = R.id.sv_authorize_list;
                                                                SearchView searchView = (SearchView) ViewBinder.findChildViewById(inflate, R.id.sv_authorize_list);
                                                                if (searchView != null) {
                                                                    missingId = R.id.tv_authorize_list_add;
                                                                    TextView textView = (TextView) ViewBinder.findChildViewById(inflate, R.id.tv_authorize_list_add);
                                                                    if (textView != null) {
                                                                        missingId = R.id.tv_authorize_list_manage;
                                                                        TextView textView2 = (TextView) ViewBinder.findChildViewById(inflate, R.id.tv_authorize_list_manage);
                                                                        if (textView2 != null) {
                                                                            missingId = R.id.tv_authorize_list_seal;
                                                                            TextView textView3 = (TextView) ViewBinder.findChildViewById(inflate, R.id.tv_authorize_list_seal);
                                                                            if (textView3 != null) {
                                                                                missingId = R.id.tv_authorize_list_usergroup;
                                                                                TextView textView4 = (TextView) ViewBinder.findChildViewById(inflate, R.id.tv_authorize_list_usergroup);
                                                                                if (textView4 != null) {
                                                                                    // The binding takes these views by position, and the
                                                                                    // fields used below are cast to the types seen at
                                                                                    // their uses. The argument order must therefore
                                                                                    // match the binding constructor's parameter order,
                                                                                    // or those casts fail.
                                                                                    this.binding = new CheckSuccessBinding((ConstraintLayout) inflate, actionBarBinding, imageView, imageButton, imageButton2, imageButton3, constraintLayout, guideLine, imageButton4, imageView2, imageView3, imageView4, recyclerView, switchLayout, searchView, textView, textView2, textView3, textView4);
                                                                                    ((TextView) this.binding.actionBar.titleView).setText("授权管理");
                                                                                    ((ImageButton) this.binding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            // navigateUp pops this destination from the nav
                                                                                            // controller that owns the clicked view.
                                                                                            Navigation.findNavController(view).navigateUp();
                                                                                        }
                                                                                    });
                                                                                    // Without a current seal, the text keeps whatever
                                                                                    // the layout gives it.
                                                                                    if (AppState.currentSeal != null) {
                                                                                        this.binding.addressText.setText(AppState.currentSeal.getSealName());
                                                                                    }
                                                                                    ((SearchView)this.binding.resultView).setSubmitButtonEnabled(false);
                                                                                    ((SearchView)this.binding.resultView).setIconifiedByDefault(false);
                                                                                    // Filtering runs only from this click and from the
                                                                                    // switch below. No query text listener is set here,
                                                                                    // so typing alone does not update the list.
                                                                                    this.binding.exitButton.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            applyFilter(AuthorizeListFragment.this);
                                                                                        }
                                                                                    });
                                                                                    ((Switch)this.binding.sealView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                                        @Override
                                                                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                                                            // Toggling the switch re-filters the stored list
                                                                                            // without a network call.
                                                                                            applyFilter(AuthorizeListFragment.this);
                                                                                        }
                                                                                    });
                                                                                    // Null when there is no current seal, which sends
                                                                                    // both privilege checks below to their INVISIBLE
                                                                                    // branches.
                                                                                    String userpriv = AppState.currentSeal != null ? AppState.currentSeal.getUserPriv() : null;
                                                                                    // The "主人" and "管理者" privileges see the user-list
                                                                                    // button and its label. Any other privilege,
                                                                                    // including an empty or null one, gets INVISIBLE,
                                                                                    // which keeps their space in the layout.
                                                                                    if (!StringUtils.isEmpty(userpriv) && (userpriv.equals("主人") || userpriv.equals("管理者"))) {
                                                                                        ((ImageButton)this.binding.footerView).setVisibility(View.VISIBLE);
                                                                                        this.binding.authorizeText.setVisibility(View.VISIBLE);
                                                                                        // This label's listener is attached only in the
                                                                                        // privileged branch, and it leads to the same user
                                                                                        // list screen as the footer button below.
                                                                                        this.binding.authorizeText.setOnClickListener(new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(View view) {
                                                                                                // With no current seal, the click does nothing.
                                                                                                if (AppState.currentSeal == null) {
                                                                                                } else {
                                                                                                    try {
                                                                                                        ActionToSealUserList actionToSealUserList = new ActionToSealUserList(AppState.currentSeal);
                                                                                                        Navigation.findNavController(AuthorizeListFragment.this.binding.getRoot()).navigate(actionToSealUserList);
                                                                                                    } catch (Exception ignored) {
                                                                                                        // An exception from navigate, such as when the
                                                                                                        // action does not apply from the current
                                                                                                        // destination, is logged at debug level and the
                                                                                                        // screen stays as it is.
                                                                                                        Log.d("AuthorizeListFragment", ignored.toString());
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                    } else {
                                                                                        ((ImageButton)this.binding.footerView).setVisibility(View.INVISIBLE);
                                                                                        this.binding.authorizeText.setVisibility(View.INVISIBLE);
                                                                                    }
                                                                                    ((ImageButton)this.binding.footerView).setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            // Without a current seal the click is ignored before
                                                                                            // any action is built.
                                                                                            if (AppState.currentSeal == null) {
                                                                                                return;
                                                                                            }
                                                                                            ActionToSealUserList actionToSealUserList = new ActionToSealUserList(AppState.currentSeal);

                                                                                            try {
                                                                                                Navigation.findNavController(AuthorizeListFragment.this.binding.getRoot()).navigate(actionToSealUserList);
                                                                                            } catch (Exception unused) {
                                                                                                // A failed navigation prints its stack trace and
                                                                                                // leaves the user on this screen.
                                                                                                unused.printStackTrace();
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                    // Only the "主人" privilege sees the manager button
                                                                                    // and its label. Everyone else gets INVISIBLE.
                                                                                    if (!StringUtils.isEmpty(userpriv) && userpriv.equals("主人")) {
                                                                                        this.binding.closeButton.setVisibility(View.VISIBLE);
                                                                                        ((TextView) this.binding.messageText).setVisibility(View.VISIBLE);
                                                                                        ((TextView) this.binding.messageText).setOnClickListener(new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(View view) {
                                                                                                if (AppState.currentSeal == null) {
                                                                                                    return;
                                                                                                }
                                                                                                ActionToSealManager actionToSealManager = new ActionToSealManager(AppState.currentSeal);
                                                                                                try {
                                                                                                    // Any exception from navigate is printed and the
                                                                                                    // click has no further effect.
                                                                                                    Navigation.findNavController(AuthorizeListFragment.this.binding.getRoot()).navigate(actionToSealManager);
                                                                                                } catch (Exception unused) {
                                                                                                    unused.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                    } else {
                                                                                        this.binding.closeButton.setVisibility(View.INVISIBLE);
                                                                                        ((TextView) this.binding.messageText).setVisibility(View.INVISIBLE);
                                                                                    }
                                                                                    // Attached whatever the privilege, and it reads
                                                                                    // AppState.currentSeal at click time. A manage user
                                                                                    // id above zero opens the manager screen. A null or
                                                                                    // non-positive id opens the user query screen, which
                                                                                    // gets the seal id and this class's name. Example:
                                                                                    // manageUserId 0 fails the > 0 test and leads to the
                                                                                    // query screen.
                                                                                    this.binding.closeButton.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            if (AppState.currentSeal.getManageUserId() != null && AppState.currentSeal.getManageUserId() > 0) {
                                                                                                ActionToSealManager actionToSealManager = new ActionToSealManager(AppState.currentSeal);
                                                                                                try {
                                                                                                    Navigation.findNavController(AuthorizeListFragment.this.binding.getRoot()).navigate(actionToSealManager);
                                                                                                } catch (Exception unused) {
                                                                                                    unused.printStackTrace();
                                                                                                }
                                                                                            } else {
                                                                                                // The user query screen is given this class's full
                                                                                                // name along with the seal id.
                                                                                                ActionToSealUserQuery actionToSealUserQuery = new ActionToSealUserQuery(AppState.currentSeal.getSealId(), AuthorizeListFragment.class.getName());
                                                                                                try {
                                                                                                    Navigation.findNavController(AuthorizeListFragment.this.binding.getRoot()).navigate(actionToSealUserQuery);
                                                                                                } catch (Exception unused) {
                                                                                                    unused.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                    ((TextView) this.binding.titleText).setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            MainActivity.navigateToAuthorize((ColoredActionBarActivity) AuthorizeListFragment.this.getActivity(), null);
                                                                                        }
                                                                                    });
                                                                                    ((ImageButton)this.binding.headerView).setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            MainActivity.navigateToAuthorize((ColoredActionBarActivity) AuthorizeListFragment.this.getActivity(), null);
                                                                                        }
                                                                                    });
                                                                                    // Both branches set GONE, so the icon stays
                                                                                    // hidden whether or not the user owns the seal, and
                                                                                    // it takes no layout space.
                                                                                    if (AppState.currentSeal != null && this.appState.user.getUserId().equals(AppState.currentSeal.getSealOwnerUserId())) {
                                                                                        this.binding.checkIcon.setVisibility(View.GONE);
                                                                                    } else {
                                                                                        this.binding.checkIcon.setVisibility(View.GONE);
                                                                                    }
                                                                                    // Glide.with(this) ties the image load to this
                                                                                    // fragment's lifecycle. Without a preview URL, the
                                                                                    // image keeps its layout content.
                                                                                    if (AppState.currentSeal != null && !StringUtils.isEmpty(AppState.currentSeal.getPreviewUrl())) {
                                                                                        Glide.with(this).load(AppState.currentSeal.getPreviewUrl()).into(this.binding.checkSeal);
                                                                                    }
                                                                                    // The vertical layout manager and the divider (1 is
                                                                                    // the vertical orientation) are set only inside the
                                                                                    // first-binding block. Later view creations reuse
                                                                                    // them, so no second divider stacks up.
                                                                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                                                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                                                                    ((RecyclerView)this.binding.emblemView).setLayoutManager(linearLayoutManager);
                                                                                    ((RecyclerView)this.binding.emblemView).addItemDecoration(new DividerItemDecoration(requireContext(), 1));
                                                                                    // The first load happens only when the binding is
                                                                                    // created; later reloads come through
                                                                                    // refreshAuthorizeList.
                                                                                    loadAuthorizes();
                                                                                    // Leaves the labeled block, skipping the
                                                                                    // missing-view throw.
                                                                                    break bindViews;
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
            // Reached only when a lookup returned null. getResourceName turns missingId into the
            // resource's full name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        }
        // Guarded because onCreateView runs again for each new view while the fragment lives, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This setup sits outside the binding block, so it runs on every view creation, not only
        // the first; the observer lives as long as that view.
        final NavBackStackEntry entry = NavHostFragment.findNavController(this).getCurrentBackStackEntry();
        // Observed with the view's lifecycle owner, so each view gets its own observer, and that
        // observer stops when its view is destroyed. The current back stack entry must exist for
        // this lookup.
        entry.getSavedStateHandle().getLiveData("sealUser").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // A null value, including the one seen after the key is removed, is ignored. Any
                // non-null value is cast to SealUser, and a value of another type would throw
                // ClassCastException.
                if (obj != null) {
                    // Only the seal id and manage user id are set on the SealInfo sent to the
                    // server, and the chosen user's id becomes the manager. Example: a SealUser
                    // with seal id 7 and user id 42 sends sealId 7 and manageUserId 42.
                    SealInfo sealInfo = new SealInfo();
                    sealInfo.setSealId(((SealUser)obj).getSealId());
                    sealInfo.setManageUserId(((SealUser)obj).getUserId());
                    // The update runs on the IO scheduler. InsertManagerCallback gets the response
                    // on the main thread, together with this fragment and the chosen user.
                    AuthorizeListFragment.this.sealService.updateSealInfoManageUserID(sealInfo).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new InsertManagerCallback(AuthorizeListFragment.this, (SealUser) obj));
                    // Handled once: removed so the choice is not sent again with a later view.
                    entry.getSavedStateHandle().remove("sealUser");
                }
            }
        });
        // Every call after the first returns the same root view, since the binding is reused.
        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept registered while the view is on the back stack, so changes made on the edit and
        // stop screens reload the list.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing unless there is both a current seal and a signed-in user, so authorizes and the
     * list stay as they were. The request runs on the IO scheduler and its callbacks run on the
     * main thread, so applyFilter can touch views.
     */
    public final void loadAuthorizes(){
        if(AppState.currentSeal != null && appState.user != null){
            sealService.getSealAuthorizeBySealAndUser(AppState.currentSeal.getSealId(), appState.user.getUserId()).subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<RestResult>(){
                        @Override
                        public void onError(Throwable error) {
                            // RequestObserver's own error handling runs first, then
                            // ErrorHandler.handle. authorizes is left unchanged, so the list keeps
                            // its previous items.
                            super.onError(error);
                            ErrorHandler.handle(error);
                        }

                        @Override
                        public void onNext(RestResult data) {
                            RestResult restResult = (RestResult)data;
                            // Only result code 1 counts as success. Any other code shows a toast
                            // and keeps the previous list.
                            if(restResult.getResultCode() == 1){
                                authorizes = (SealAuthorize[]) JsonUtils.fromJson(restResult.getData(), SealAuthorize[].class);
                                // A null parse result becomes an empty array, so applyFilter's
                                // loop never meets a null array and the list is cleared instead.
                                if(authorizes == null){
                                    authorizes = new SealAuthorize[]{};
                                }
                                // Reapplies the current search text and switch state to the new
                                // data, so a reload keeps what the user has filtered.
                                applyFilter(AuthorizeListFragment.this);
                            }else{
                                ToastUtils2.show(getActivity(), "查询印章授权信息失败!");
                            }
                        }
                    });
        }
    }

    /**
     * With the default thread mode the event arrives on the posting thread. loadAuthorizes moves
     * its result to the main thread, so the list is updated there either way.
     */
    @Subscribe
    public void refreshAuthorizeList(SealAuthorizeChangedEvent data){
        this.loadAuthorizes();
    }
}
