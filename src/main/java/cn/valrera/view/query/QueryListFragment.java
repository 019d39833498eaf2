/*
 * Shows a paged list of a seal's history entries, filtered by type, time range and keyword.
 * onCreateView builds the binding once and runs the first-page query; on every call it also
 * applies any conditions another screen left in the navigation SavedStateHandle. loadData sends
 * the query on the IO scheduler and handles the response on the main thread, replacing the list
 * for page 0 and appending for later pages; LoadMoreListener increments page and calls loadData
 * again. An EventBus subscription updates the move state of matching stamping entries when an
 * affix changes.
 */
package cn.valrera.view.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.SealService;

import app.ui.binding.RecyclerBinding;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.query.SealLatestItem;
import cn.valrera.proxy.base.RestResult;

import com.bumptech.glide.Glide;

import common.AppState;
import common.ToastUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import event.AffixChangedEvent;

import app.affix.nav.SealLatestAdapter;

import net.RequestObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import seal.JsonUtils;
import seal.StringUtils;

import util.ErrorHandler;
import util.ViewBinder;


import ui.ActionBarBinding;

import app.ui2.BaseFragment;

import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class QueryListFragment extends BaseFragment {

    /**
     * Kept across view recreation, so the setup inside onCreateView runs only for the first view
     * of this instance.
     */
    public RecyclerBinding binding;

    /**
     * Current query conditions read by loadData; null time bounds are sent as null rather than
     * formatted.
     */
    public String queryTypes;
    public Date timeBegin;
    public Date timeEnd;
    public String queryWord;
    /**
     * Entries of the last accepted response only; LoadMoreListener checks its length to decide
     * whether another page may follow.
     */
    public SealLatestItem[] items;
    /**
     * Zero-based page sent with the next query; page 0 also starts a new request generation in
     * loadData.
     */
    public int page = 0;
    /** Counts first-page requests; a response is used only while its count is still current. */
    private int requestGeneration = 0;
    /**
     * Created for each first-page response and bound to itemList; later pages append to itemList
     * and notify it.
     */
    public SealLatestAdapter adapter = null;
    public List<SealLatestItem> itemList = new ArrayList<>();

    public SealService queryApi;
    public AppState sealManager;

    public QueryListFragment() {
        queryApi = ApiClient.getInstance().getSealService();
        sealManager = CloudSeal.instance.getAppState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            View view = inflater.inflate(R.layout.fragment_query_list, null, false);
            // looks up every view of the layout; a missing one leaves binding null
            int missingId = R.id.actionbar;
            bind:
            {
                View actionbarView = ViewBinder.findChildViewById(view, R.id.actionbar);
                if (actionbarView == null)
                    break bind;
                ActionBarBinding actionbar = ActionBarBinding.bind(actionbarView);
                missingId = R.id.bg_query_list_seal;
                ImageView bgQueryListSeal = (ImageView) ViewBinder.findChildViewById(view, R.id.bg_query_list_seal);
                if (bgQueryListSeal == null)
                    break bind;
                missingId = R.id.btn_query_list_select;
                ImageButton btnQueryListSelect = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_query_list_select);
                if (btnQueryListSelect == null)
                    break bind;
                missingId = R.id.constraint_query_list;
                ConstraintLayout constraintQueryList = (ConstraintLayout) ViewBinder.findChildViewById(view, R.id.constraint_query_list);
                if (constraintQueryList == null)
                    break bind;
                missingId = R.id.guideline1;
                Guideline guideline = (Guideline) ViewBinder.findChildViewById(view, R.id.guideline1);
                if (guideline == null)
                    break bind;
                missingId = R.id.iv_query_list_seal;
                ImageView ivQueryListSeal = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_query_list_seal);
                if (ivQueryListSeal == null)
                    break bind;
                missingId = R.id.iv_query_list_seal_outer;
                ImageView ivQueryListSealOuter = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_query_list_seal_outer);
                if (ivQueryListSealOuter == null)
                    break bind;
                missingId = R.id.lv_query_list;
                RecyclerView lvQueryList = (RecyclerView) ViewBinder.findChildViewById(view, R.id.lv_query_list);
                if (lvQueryList == null)
                    break bind;
                missingId = R.id.tv_query_list_seal;
                TextView tvQueryListSeal = (TextView) ViewBinder.findChildViewById(view, R.id.tv_query_list_seal);
                if (tvQueryListSeal == null)
                    break bind;
                binding = new RecyclerBinding((ConstraintLayout) view, actionbar, bgQueryListSeal, btnQueryListSelect,
                        constraintQueryList, guideline, ivQueryListSeal, ivQueryListSealOuter, lvQueryList, tvQueryListSeal);
            }
            // Binding is still null here only when a break left the block early.
            if (binding == null) {
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            ((TextView) binding.actionbar.tvTitle).setText("查询");

            ((ImageButton) binding.actionbar.backButton).setOnClickListener(v -> Navigation.findNavController(v).navigateUp());
            if (AppState.currentSeal != null && AppState.currentSeal.getSealName() != null)
                binding.tvQueryListSeal.setText(AppState.currentSeal.getSealName());
            if (AppState.currentSeal != null && !StringUtils.isEmpty(AppState.currentSeal.getPreviewUrl())) {
                Glide.with(this).load(AppState.currentSeal.getPreviewUrl()).into(binding.ivQueryListSeal);
            }
            // Opens the query condition screen; an exception from navigate is caught and printed
            // instead of propagating.
            binding.btnQueryListSelect.setOnClickListener(v -> {
                ActionOnlyNavDirections action = new ActionOnlyNavDirections(R.id.action_to_query_condition);
                try {
                    Navigation.findNavController(binding.rootView).navigate(action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Default conditions for the first load: the four type names joined by underscores, no
            // time range, empty keyword, first page.
            queryTypes = "运行_授权_盖章_核验";
            timeBegin = null;
            timeEnd = null;
            queryWord = "";
            page = 0;

            // Returns without a request while no seal is selected, so the list stays empty until a
            // later load.
            loadData();
        }

        // onCreateView can run again on the same instance, so registration is guarded against
        // registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Reads this destination's back-stack handle, where another screen can leave new query
        // conditions.
        SavedStateHandle savedStateHandle = NavHostFragment.findNavController(this).getCurrentBackStackEntry().getSavedStateHandle();
        Set<String> keys = new HashSet<>();
        keys.addAll(savedStateHandle.keys());
        // Any key of the handle counts as a pending set of conditions.
        if (!keys.isEmpty()) {
            //这里就结合其他界面的保存住的数据做完全相应的操作
            String conditionQueryTypes = (String) savedStateHandle.get("queryTypes");
            Date conditionTimeBegin = (Date) savedStateHandle.get("timeBegin");
            Date conditionTimeEnd = (Date) savedStateHandle.get("timeEnd");
            String conditionQueryWord = (String) savedStateHandle.get("queryWord");

            // Without a selected seal the conditions are dropped with a message; the keys are
            // still removed below.
            if (AppState.currentSeal == null) {
                ToastUtils2.showMessage("用户选中印章为空!");
            } else {
                // Replaces every condition, with null when a key is absent, and resets page to 0
                // so loadData starts a new generation.
                queryTypes = conditionQueryTypes;
                timeBegin = conditionTimeBegin;
                timeEnd = conditionTimeEnd;
                queryWord = conditionQueryWord;
                page = 0;
                loadData();
            }

            // Removing the keys stops the same conditions from being applied again the next time
            // the view is created.
            savedStateHandle.remove("queryTypes");
            savedStateHandle.remove("timeBegin");
            savedStateHandle.remove("timeEnd");
            savedStateHandle.remove("queryWord");

        }

        return binding.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Queries one page with the current conditions for the selected seal and user. Generation and
     * page are captured at call time, and a page-0 call increments requestGeneration, so responses
     * from any earlier generation are dropped. Example: generation 2 is showing and a scroll
     * requests page 1; new conditions then trigger page 0 as generation 3, so the page-1 response
     * arrives tagged 2 and is ignored.
     */
    public final void loadData() {
        if (AppState.currentSeal == null)
            return;

        if (page == 0)
            requestGeneration++;
        final int generation = requestGeneration;
        // Captured because page can change before the response arrives, and the branch below must
        // follow the page this request asked for.
        final int requestPage = page;
        String beginTime = null;
        // Time bounds are sent as strings in the pattern shown; an unset bound is sent as null.
        if (timeBegin != null) {
            beginTime = StringUtils.formatDate(timeBegin, "yyyy-MM-dd HH:mm:ss");
        }
        String endTime = null;
        if (timeEnd != null) {
            endTime = StringUtils.formatDate(timeEnd, "yyyy-MM-dd HH:mm:ss");
        }
        queryApi.getSealAffixHistories(AppState.currentSeal.getSealId(), sealManager.user.getUserId(), queryTypes, beginTime, endTime, queryWord, page)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ErrorHandler.handle(ex);
                    }

                    @Override
                    public void onNext(RestResult response) {
                        if (generation != requestGeneration)
                            return;
                        // Only result code 1 is treated as data; any other code shows the server
                        // message and leaves the list unchanged.
                        if (response.getResultCode() == 1) {
                            items = (SealLatestItem[]) JsonUtils.fromJson(response.getData(), SealLatestItem[].class);
                            // Null entries are skipped; entries of type 核验 get that word prefixed
                            // to their title before display.
                            for (SealLatestItem dic : items) {
                                if (dic == null)
                                    continue;
                                //如果是核验类型的信息，则在title前增加"核验"标识
                                if (dic.getItemType().equals("核验")) {
                                    dic.setItemTitle("核验" + dic.getItemTitle());
                                }
                            }
                            if (requestPage == 0) {
                                // Each first page builds a fresh list, layout manager and adapter.
                                // Old scroll listeners are cleared first, so only one
                                // LoadMoreListener, tied to the new layout, requests more pages.
                                itemList = new ArrayList<>();
                                itemList.addAll(Arrays.asList(items));

                                LinearLayoutManager layout = new LinearLayoutManager(QueryListFragment.this.getContext());
                                layout.setOrientation(LinearLayoutManager.VERTICAL);
                                binding.listView.setLayoutManager(layout);

                                adapter = new SealLatestAdapter(QueryListFragment.this.getActivity(), itemList);
                                binding.listView.clearOnScrollListeners();
                                binding.listView.addOnScrollListener(new LoadMoreListener(QueryListFragment.this, layout));
                                binding.listView.setAdapter(adapter);
                            } else {
                                // Later pages append to the list the adapter already holds and
                                // refresh the whole adapter.
                                itemList.addAll(Arrays.asList(items));
                                adapter.notifyDataSetChanged();
                            }
                        } else
                            ToastUtils2.showToast(QueryListFragment.this.getActivity(), response.getResultMessage());
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAffixDetail(AffixChangedEvent event) {
        for (SealLatestItem item : itemList) {
            if (item.getItemType().equals("盖章") && item.getOriginalId() == event.affix.getSealAffixId().longValue()) {
                item.setMoveState(event.affix.getMoveState());
                adapter.notifyDataSetChanged();
            }
        }
    }


}
