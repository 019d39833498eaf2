/*
 * Builds a searchable two-column grid of seals taken from the app-wide terminal state.
 * refreshSealList rebuilds the allSeals set from four seal arrays and then calls filterSeals.
 * filterSeals copies the seals whose name matches the search text into filteredSeals, the list the
 * adapter was given, and sorts it. onCreateView builds the view binding once and must run before
 * either method, because both read the binding. refreshSealList is also an EventBus subscriber for
 * SealListEvent, delivered on the main thread, while the query button and the view-model observer
 * re-run only the filter step.
 */
package cn.valrera.view.seal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SealInfoComparator;
import adapter.SealListAdapter;

import app.ui2.BaseFragment;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.basic.SealInfo;

import core.AppState;

import databinding.EmptyLayoutBinding;
import app.ui.binding.MySealListBottomBinding;

import event.SealListEvent;

import helper.ViewBinder;

import utils.DisplayUtils;
import utils.StringUtils;

import viewmodel.SealListViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的印章列表底部窗口
 */
public class MySealListBottomFragment extends BaseFragment {

    /**
     * Built on the first onCreateView and reused afterwards, so a recreated view gets back the
     * same widgets and listeners.
     */
    public MySealListBottomBinding binding;

    // 印章集合
    public Set<SealInfo> allSeals = new HashSet<>();
    /**
     * Handed to the adapter by reference; filterSeals clears and refills this same instance
     * instead of assigning a new list, so the adapter always reads the current contents.
     */
    public List<SealInfo> filteredSeals = new ArrayList<>();

    public SealListAdapter adapter;

    /**
     * Read once when the fragment is constructed; refreshSealList reads its terminalState afresh
     * on every call.
     */
    public AppState appState = CloudSeal.instance.getAppState();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Labeled block: reaching break lookup means every required view was found, while falling
        // out of the nested ifs lands on the throw below.
        lookup:
        if (binding == null) {
            // Inflated without a parent and not attached; the root is later cast to
            // ConstraintLayout for the binding.
            View view = inflater.inflate(R.layout.fragment_my_seallist_bottom, null, false);
            // missingId is advanced just before each lookup, so when a lookup returns null it
            // still names that view; e.g. if the query button and empty view exist but
            // gv_my_seallist does not, the throw reports gv_my_seallist.
            int missingId = R.id.btn_my_seallist_query;
            ImageButton queryButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_my_seallist_query);
            if (queryButton != null) {
                missingId = R.id.empty;
                View emptyView = ViewBinder.findChildViewById(view, R.id.empty);
                if (emptyView != null) {
                    EmptyLayoutBinding empty = EmptyLayoutBinding.bind(emptyView);
                    missingId = R.id.gv_my_seallist;
                    RecyclerView recyclerView = (RecyclerView) ViewBinder.findChildViewById(view, R.id.gv_my_seallist);
                    if (recyclerView != null) {
                        missingId = R.id.sv_my_seallist;
                        SearchView searchView = (SearchView) ViewBinder.findChildViewById(view, R.id.sv_my_seallist);
                        if (searchView != null) {
                            binding = new MySealListBottomBinding((ConstraintLayout) view, queryButton, empty,
                                    recyclerView, searchView);

                            // 搜索框
                            searchView.setSubmitButtonEnabled(false);
                            ((SearchView) binding.searchView).setIconifiedByDefault(false);
                            ((ImageButton) binding.queryButton).setOnClickListener(v -> {
                                // Re-filters with the current search text; the seal arrays are not
                                // re-read.
                                filterSeals();
                            });

                            // bind to the view model
                            SealListViewModel viewModel = ViewModelProviders.of(j()).get(SealListViewModel.class);

                            // observe the terminal state
                            viewModel.terminalState.e(D(), state -> {
                                // The emitted state is ignored; only filterSeals runs, over
                                // allSeals as last built by refreshSealList.
                                filterSeals();
                            });

                            // 每一行显示2个印章
                            GridLayoutManager glm = new GridLayoutManager(j(), 2);
                            ((RecyclerView) binding.recyclerView).setLayoutManager(glm);

                            // The adapter keeps filteredSeals itself, which is why the filter step
                            // mutates that list in place.
                            adapter = new SealListAdapter(j(), filteredSeals);
                            ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                            ((RecyclerView) binding.recyclerView).addItemDecoration(
                                    new MySealListFragment.GridSpaceDecoration(DisplayUtils.dpToPx(10.0F)));
                            break lookup;
                        }
                    }
                }
            }
            // Only reached when a view was missing; the exception message carries that view's
            // resource name.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        if (!EventBus.b().f(this)) {
            EventBus.b().l(this);
        }

        // 刷新印章列表
        refreshSealList(new SealListEvent());

        return binding.getRoot();
    }

    @Override
    public void N() {
        D = true;
        EventBus.b().o(this);
    }

    /**
     * 过滤印章列表
     */
    public void filterSeals() {
        // With no seals at all the empty layout replaces the grid, and the method returns before
        // touching filteredSeals or the adapter, so the grid stays hidden until a later call finds
        // seals.
        if (allSeals.isEmpty()) {
            // 没有印章
            ((EmptyLayoutBinding) binding.empty).getRoot().setVisibility(View.VISIBLE);
            ((RecyclerView) binding.recyclerView).setVisibility(View.GONE);
            ((EmptyLayoutBinding) binding.empty).textView.setText(R.string.msg_you_do_not_have_seal);
            return;
        }

        // Cleared only after the empty check has passed, then refilled below.
        filteredSeals.clear();

        ((EmptyLayoutBinding) binding.empty).getRoot().setVisibility(View.GONE);
        ((RecyclerView) binding.recyclerView).setVisibility(View.VISIBLE);

        // Trimmed first, so spaces around the typed text do not affect the match.
        String query = ((SearchView) binding.searchView).getQuery().toString().trim();
        if (StringUtils.isEmpty(query)) {
            filteredSeals.addAll(allSeals);

        } else {

            for (SealInfo sealInfo : allSeals) {
                // Plain case-sensitive substring test on the seal name: query "ab" keeps "xaby"
                // but not "AB".
                if (sealInfo.getSealName().indexOf(query) >= 0) {
                    filteredSeals.add(sealInfo);
                }
            }
        }
        // Sorting after filtering makes SealInfoComparator, not the HashSet's iteration order,
        // decide the display order.
        Collections.sort(filteredSeals, new SealInfoComparator());

        adapter.a_5.b();
    }

    /**
     * 刷新印章列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSealList(SealListEvent event) {
        // Rebuilt from scratch on each call, so seals no longer in the terminal state disappear
        // from the grid.
        allSeals.clear();

        // Each of the four arrays may be null and is then skipped; because allSeals is a HashSet,
        // a seal found in several arrays is kept once when its copies are equal under SealInfo's
        // equals and hashCode.
        if (appState.terminalState.getOwnedSeals() != null) {
            allSeals.addAll(Arrays.asList(appState.terminalState.getOwnedSeals()));
        }

        if (appState.terminalState.getManageSeals() != null) {
            allSeals.addAll(Arrays.asList(appState.terminalState.getManageSeals()));
        }

        if (appState.terminalState.getAuthorizedSeals() != null) {
            allSeals.addAll(Arrays.asList(appState.terminalState.getAuthorizedSeals()));
        }

        if (appState.terminalState.getUserSeals() != null) {
            allSeals.addAll(Arrays.asList(appState.terminalState.getUserSeals()));
        }
        // Reapplies whatever query is currently in the search box to the rebuilt set.
        filterSeals();
    }

}
