/*
 * Shows the current user's seals in a searchable two-column grid under an action bar whose back
 * button navigates up. refreshSealList gathers four seal arrays from appState.user into the
 * allSeals set and then calls filterSeals. filterSeals refills filteredSeals, the same list the
 * adapter holds, with the seals whose name contains the trimmed query, sorts them and notifies the
 * adapter. onCreateView builds the binding once, wires the search and view-model triggers,
 * registers with EventBus and does the first refresh; onDestroy unregisters, so SealListEvent
 * posts refresh the list only between those two points. GridSpaceDecoration supplies the gaps
 * between grid cells.
 */
package cn.valrera.view.seal;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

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

import common.AppState;

import databinding.EmptyLayoutBinding;
import databinding.MySealListBinding;

import event.SealListEvent;

import util.ViewBinder;

import com.blankj.utilcode.util.SizeUtils;
import seal.StringUtils;

import androidx.navigation.Navigation;

import viewmodel.SealListViewModel;

import ui.ActionBarBinding;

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
 * 我的印章列表窗口
 */
public class MySealListFragment extends BaseFragment {

    /**
     * Created once per fragment instance; when the view is recreated, onCreateView returns the
     * root already built.
     */
    public MySealListBinding binding;

    // 印章集合
    public Set<SealInfo> allSeals = new HashSet<>();
    /**
     * Shared by reference with the adapter, so it must be changed in place and never reassigned.
     */
    public List<SealInfo> filteredSeals = new ArrayList<>();

    public SealListAdapter adapter;

    /**
     * Captured at construction; every refreshSealList call reads appState.user anew through it.
     */
    public AppState appState = CloudSeal.instance.getAppState();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When all five views resolve, break lookup jumps past the throw; any null lookup result
        // falls through to it instead.
        lookup:
        if (binding == null) {
            View view = inflater.inflate(R.layout.fragment_my_seallist, null, false);
            // missingId is set to each ID just before its lookup, so the exception reports the
            // first view not found; e.g. if only sv_my_seallist is absent, the message names that
            // ID.
            int missingId = R.id.actionbar;
            View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
            if (actionBarView != null) {
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                missingId = R.id.btn_my_seallist_query;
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
                                binding = new MySealListBinding((ConstraintLayout) view, actionBar, queryButton, empty,
                                        recyclerView, searchView);

                                ((TextView) actionBar.titleView).setText("我的印章");
                                ((ImageButton) ((ActionBarBinding) binding.actionBar).backButton)
                                        .setOnClickListener(v -> Navigation.findNavController(v).navigateUp());

                                // 搜索框
                                ((SearchView) binding.searchView).setSubmitButtonEnabled(false);
                                ((SearchView) binding.searchView).setIconifiedByDefault(false);
                                ((ImageButton) binding.queryButton).setOnClickListener(v -> {
                                    // The query button only re-filters the seals already loaded;
                                    // it does not reload them.
                                    filterSeals();
                                });

                                // bind to the view model
                                SealListViewModel viewModel = ViewModelProviders.of(getActivity()).get(SealListViewModel.class);

                                // observe the terminal state
                                viewModel.terminalState.observe(getViewLifecycleOwner(), state -> {
                                    // The view model comes from the activity's provider, so
                                    // fragments of the same activity share it; observing with the
                                    // view lifecycle owner stops the callback once the view is
                                    // destroyed, and the emitted value is not used.
                                    filterSeals();
                                });

                                // 每一行显示2个印章
                                GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
                                ((RecyclerView) binding.recyclerView).setLayoutManager(glm);

                                // The adapter is given filteredSeals directly; cells are spaced by
                                // 10 dp converted to pixels by SizeUtils.
                                adapter = new SealListAdapter(getActivity(), filteredSeals);
                                ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                                ((RecyclerView) binding.recyclerView).addItemDecoration(
                                        new MySealListFragment.GridSpaceDecoration(SizeUtils.dp2px(10.0F)));
                                break lookup;
                            }
                        }
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // onCreateView can run several times per instance while onDestroy runs once, so
        // registration is checked first to avoid subscribing twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 刷新印章列表
        refreshSealList(new SealListEvent());

        // This comes after the refresh above, which needs the binding to exist because filterSeals
        // dereferences it.
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; SealListEvent posts after this no longer
        // refresh the list.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 过滤印章列表
     */
    public void filterSeals() {
        // An empty set shows the no-seal message and hides the grid; the early return leaves
        // filteredSeals and the adapter as they were.
        if (allSeals.isEmpty()) {
            // 没有印章
            ((EmptyLayoutBinding) binding.empty).getRoot().setVisibility(View.VISIBLE);
            ((RecyclerView) binding.recyclerView).setVisibility(View.GONE);
            ((EmptyLayoutBinding) binding.empty).textView.setText(R.string.msg_you_do_not_have_seal);
            return;
        }

        filteredSeals.clear();

        ((EmptyLayoutBinding) binding.empty).getRoot().setVisibility(View.GONE);
        ((RecyclerView) binding.recyclerView).setVisibility(View.VISIBLE);

        // Trimmed before matching, so " ab " searches for "ab".
        String query = ((SearchView) binding.searchView).getQuery().toString().trim();
        if (StringUtils.isEmpty(query)) {
            filteredSeals.addAll(allSeals);

        } else {

            for (SealInfo sealInfo : allSeals) {
                // Case-sensitive substring test: query "ab" matches a name "cab" but not "CAB".
                if (sealInfo.getSealName().indexOf(query) >= 0) {
                    filteredSeals.add(sealInfo);
                }
            }
        }
        // The HashSet has no stable order, so the comparator alone decides the display order.
        Collections.sort(filteredSeals, new SealInfoComparator());

        // Rebinds all items, since filteredSeals may have changed in size and order.
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新印章列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSealList(SealListEvent event) {
        // Clearing first means seals dropped from the user record vanish on the next refresh.
        allSeals.clear();

        // Owned, managed, authorized and user seals are merged in that order; null arrays are
        // skipped, and entries equal under SealInfo's equals and hashCode collapse to one in the
        // set.
        if (appState.user.getOwnedSeals() != null) {
            allSeals.addAll(Arrays.asList(appState.user.getOwnedSeals()));
        }

        if (appState.user.getManageSeals() != null) {
            allSeals.addAll(Arrays.asList(appState.user.getManageSeals()));
        }

        if (appState.user.getAuthorizedSeals() != null) {
            allSeals.addAll(Arrays.asList(appState.user.getAuthorizedSeals()));
        }

        if (appState.user.getUserSeals() != null) {
            allSeals.addAll(Arrays.asList(appState.user.getUserSeals()));
        }
        // Reapplies the query currently in the search box to the rebuilt set.
        filterSeals();
    }

    /**
     * Insets grid cells: every item gets the spacing below it, and only items in the second column
     * get it on the left, so the first column sits flush with the list edge.
     */
    public static class GridSpaceDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        /**
         * spacing is in pixels; the callers convert 10 dp to pixels before passing it in.
         */
        public GridSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Left and bottom both start at spacing; top and right are not set here.
            outRect.left = outRect.bottom = spacing;
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            // Even adapter positions are the first column of a two-column grid: positions 0 and 2
            // get left 0, while 1 and 3 keep left = spacing. A null holder yields -1, and -1 % 2
            // is -1 in Java, so it keeps the left inset; the same holds when getAdapterPosition
            // reports NO_POSITION (-1).
            if ((holder == null ? -1 : holder.getAdapterPosition()) % 2 == 0) {
                // 第1列印章
                outRect.left = 0;
            }
        }
    }

}
