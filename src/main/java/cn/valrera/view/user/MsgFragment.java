/*
 * Lists the messages of one category, page by page. onCreateView reads the category from the
 * arguments, sets the title and the list, and loads page one. Pull to refresh reloads page one,
 * and loading more asks for pageNum + 1. loadPage is the only place that changes msgs and pageNum,
 * and it ends the refresh or load-more animation on each answer.
 */
package cn.valrera.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.SmsService;
import app.ui.MsgAdapter;
import app.ui.MsgFragmentArgs;
import app.ui2.BaseFragment;
import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.msg.ListMsg;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import common.ToastUtils2;
import net.RequestObserver;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import seal.JsonUtils;
import ui.ActionBarBinding;

/**
 * The messages of one category (argument content_type), newest first, PAGE_SIZE per page: pull to
 * reload, scroll to the end for the next page. A traced message opens its record (MsgClickListener).
 */
public class MsgFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    private final SmsService smsService = ApiClient.getInstance().getSmsService();
    private final AppState appState = CloudSeal.instance.getAppState();
    private final List<ListMsg.Msg> msgs = new ArrayList<>();
    private MsgAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private int contentType;
    /**
     * The last page that loaded successfully. It stays unchanged after a failed or refused
     * request, so the next load-more asks for the same page again. For example, once page 2 has
     * loaded, loading more asks for page 3.
     */
    private int pageNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentType = MsgFragmentArgs.fromBundle(requireArguments()).getContentType();
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        ActionBarBinding actionBar = ActionBarBinding.bind(view.findViewById(R.id.actionbar));
        // Any category other than seal or system gets the operating-message title.
        actionBar.titleText.setText(contentType == ListMsg.Msg.CONTENT_TYPE_SEAL ? R.string.msg_type_seal
                : contentType == ListMsg.Msg.CONTENT_TYPE_SYSTEM ? R.string.msg_type_system : R.string.msg_type_operating);
        actionBar.backButton.setOnClickListener(v -> Navigation.findNavController(v).navigateUp());
        RecyclerView list = view.findViewById(R.id.rv_msg);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment object can outlive its view, so the list is emptied before a new adapter is
        // built on it and page one is reloaded.
        msgs.clear();
        adapter = new MsgAdapter(getContext(), msgs);
        list.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_msg);
        refreshLayout.setOnRefreshListener(layout -> loadPage(1));
        refreshLayout.setOnLoadMoreListener(layout -> loadPage(pageNum + 1));
        loadPage(1);
        return view;
    }

    private void loadPage(final int page) {
        smsService.queryAppMessages(appState.user.getUserId(), page, PAGE_SIZE, contentType)
                .subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        // Both animations are ended because the same handler answers both a
                        // refresh and a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A refused request leaves the list and pageNum as they were.
                        if (result.getResultCode() != 1) {
                            ToastUtils2.showToast(result.getResultMessage());
                            return;
                        }
                        ListMsg data = JsonUtils.fromJson(result.getData(), ListMsg.class);
                        // Page one replaces the list, as after a pull to refresh; later pages are
                        // appended.
                        if (page == 1) {
                            msgs.clear();
                        }
                        if (data.list != null) {
                            msgs.addAll(data.list);
                        }
                        pageNum = page;
                        adapter.notifyDataSetChanged();
                        // A missing hasNextPage counts as no more pages, which turns off loading
                        // more until a later answer reports another page.
                        refreshLayout.setNoMoreData(!Boolean.TRUE.equals(data.hasNextPage));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Passing false ends the animations as failed; the list and pageNum stay
                        // as they were.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }
}
