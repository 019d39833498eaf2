/*
 * Shows the current user's appeals in a paged list filled from SysApi.listAppeals, with pull to
 * refresh and load more. A single ArrayList is shared with AppealAdapter, and each successful
 * reply edits that list and then notifies the adapter. pageNum is the paging state shared by all
 * three request paths. The first load and refresh set it to 1 and replace the list; load more
 * advances it, appends, and steps it back when the page fails to arrive. Requests run on the IO
 * scheduler and deliver on the main thread, and the no-more-data flag follows whether the reply's
 * total equals its endRow.
 */
package cn.valrera.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AppealAdapter;
import app.api.ApiClient;
import api.SysApi;
import app.ui2.BaseFragment;
import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.sys.Appeal;
import cn.valrera.model.sys.ListAppeal;
import cn.valrera.proxy.base.RestResult;
import util.ErrorHandler;
import util.ViewBinder;
import databinding.FragmentMyAppealListBinding;
import ui.ActionBarBinding;
import net.RequestObserver;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import schedulers.AndroidSchedulers;
import rx.IoScheduler;
import common.AppState;
import seal.JsonUtils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyAppealListFragment extends BaseFragment {
    public FragmentMyAppealListBinding binding;
    public SysApi api = ApiClient.getInstance().getSysApi();
    /**
     * Each request reads the user id from this app state at the moment it is sent.
     */
    public AppState userInfo = CloudSeal.instance.getAppState();
    public AppealAdapter appealAdapter;

    /**
     * 1-based number of the last page loaded; every request sends it with pageSize, which is 10.
     */
    public int pageNum = 1;
    public int pageSize = 10;

    /**
     * This same list instance is given to AppealAdapter, so it is cleared and refilled but never
     * replaced.
     */
    public List<Appeal> appeals;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once, so the first request below also runs once per fragment instance, not each
        // time the view is created.
        if (binding == null) {
            View view = inflater.inflate(R.layout.fragment_my_appeal_list, null, false);
            // missingId follows the lookup order, so when rv is null it names the first view that
            // was not found.
            int missingId = R.id.actionbar;
            View actionbarView = ViewBinder.findChildViewById(view, R.id.actionbar);
            ActionBarBinding actionbar = null;
            SmartRefreshLayout refreshLayoutView = null;
            RecyclerView rv = null;
            if (actionbarView != null) {
                actionbar = ActionBarBinding.bind(actionbarView);
                missingId = R.id.refreshLayout;
                refreshLayoutView = (SmartRefreshLayout) ViewBinder.findChildViewById(view, R.id.refreshLayout);
                if (refreshLayoutView != null) {
                    missingId = R.id.rv;
                    rv = (RecyclerView) ViewBinder.findChildViewById(view, R.id.rv);
                }
            }
            // rv is looked up only after the action bar and refresh layout were found, so this
            // null test covers all three lookups.
            if (rv == null) {
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            binding = new FragmentMyAppealListBinding((ConstraintLayout) view, actionbar, refreshLayoutView, rv);
            ((TextView) binding.actionbar.tvTitle).setText("核验申诉");
            ((ImageButton) binding.actionbar.btnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavHostFragment.findNavController(MyAppealListFragment.this).popBackStack();
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.rv.setLayoutManager(layoutManager);
            appeals = new ArrayList<>();
            appealAdapter = new AppealAdapter(getActivity(), appeals);
            binding.rv.setAdapter(appealAdapter);

            binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Refresh always restarts from page 1, whatever page load more had reached.
                    pageNum = 1;
                    api.listAppeals(pageNum, pageSize, userInfo.user.getUserId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(IoScheduler.IO)
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onSuccess(RestResult o) {
                                    RestResult data = (RestResult) o;
                                    // The refresh indicator stops before the result code is
                                    // checked, so it also stops when the reply's code is not 1,
                                    // and the list then stays as it was.
                                    binding.refreshLayout.finishRefresh();
                                    if (data.getResultCode() == 1) {
                                        ListAppeal r = (ListAppeal) JsonUtils.fromJson(data.getData(), ListAppeal.class);
                                        appeals.clear();
                                        appeals.addAll(r.list);
                                        appealAdapter.notifyDataSetChanged();
                                        // When total equals endRow, load more is turned off; for
                                        // example, a reply with total 23 and endRow 23 ends
                                        // paging.
                                        binding.refreshLayout.setNoMoreData(r.total.equals(r.endRow));
                                    }
                                }


                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Errors still end the refresh animation and are then passed
                                    // to the shared error handler.
                                    binding.refreshLayout.finishRefresh();
                                    MyAppealListFragment.this.requireContext();
                                    ErrorHandler.handle(e);
                                }
                            });
                }
            });
            binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // pageNum advances before the request so the next page is asked for; both
                    // failure paths below undo this.
                    pageNum++;
                    api.listAppeals(pageNum, pageSize, userInfo.user.getUserId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(IoScheduler.IO)
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onSuccess(RestResult o) {
                                    RestResult data = (RestResult) o;
                                    binding.refreshLayout.finishLoadMore();
                                    if (data.getResultCode() == 1) {
                                        ListAppeal r = (ListAppeal) JsonUtils.fromJson(data.getData(), ListAppeal.class);
                                        // Appends rather than clearing, so earlier pages stay in
                                        // the list.
                                        appeals.addAll(r.list);
                                        appealAdapter.notifyDataSetChanged();
                                        binding.refreshLayout.setNoMoreData(r.total.equals(r.endRow));
                                    } else {
                                        // Stepping back keeps pageNum on the last page actually
                                        // shown: a failed request for page 3 returns pageNum to 2,
                                        // so the next load more asks for page 3 again.
                                        pageNum--;
                                    }
                                }


                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Network or parse errors roll pageNum back in the same way.
                                    pageNum--;
                                    binding.refreshLayout.finishLoadMore();
                                    MyAppealListFragment.this.requireContext();
                                    ErrorHandler.handle(e);
                                }
                            });
                }
            });
            // Load more is turned on before the first request, and the first reply may turn it off
            // again through setNoMoreData.
            binding.refreshLayout.setEnableLoadMore(true);
            pageNum = 1;
            // The first load works like refresh but stops the refresh indicator only when the
            // result code is 1.
            api.listAppeals(pageNum, pageSize, userInfo.user.getUserId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(IoScheduler.IO)
                    .subscribe(new RequestObserver<RestResult>() {
                        @Override
                        public void onSuccess(RestResult o) {
                            RestResult data = (RestResult) o;
                            if (data.getResultCode() == 1) {
                                ListAppeal r = (ListAppeal) JsonUtils.fromJson(data.getData(), ListAppeal.class);
                                binding.refreshLayout.finishRefresh();
                                appeals.clear();
                                appeals.addAll(r.list);
                                appealAdapter.notifyDataSetChanged();
                                binding.refreshLayout.setNoMoreData(r.total.equals(r.endRow));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            MyAppealListFragment.this.requireContext();
                            ErrorHandler.handle(e);
                        }
                    });
        }
        // Both branches return rootView, so layoutType does not change the view returned.
        ConstraintLayout root;
        switch (binding.layoutType) {
            case 0:
                root = binding.rootView;
                break;
            default:
                root = binding.rootView;
                break;
        }
        return root;
    }
}
