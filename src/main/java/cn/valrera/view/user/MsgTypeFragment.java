package cn.valrera.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.api.SmsService;
import app.ui.MsgTypeAdapter;
import app.ui2.BaseFragment;
import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.msg.ListMsg;
import cn.valrera.model.msg.UnreadCount;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import net.RequestObserver;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import seal.JsonUtils;
import ui.ActionBarBinding;

/**
 * Message categories (seal, system, promotion): each category that has messages shows its latest
 * one and its unread count; a tap opens the category (MsgSendClickListener → action_to_msg).
 */
public class MsgTypeFragment extends BaseFragment {

    private static final int[] CONTENT_TYPES = {ListMsg.Msg.CONTENT_TYPE_SEAL,
            ListMsg.Msg.CONTENT_TYPE_SYSTEM, ListMsg.Msg.CONTENT_TYPE_OPERATING};

    private final SmsService smsService = ApiClient.getInstance().getSmsService();
    private final AppState appState = CloudSeal.instance.getAppState();
    private final List<Map<ListMsg.Msg, UnreadCount>> items = new ArrayList<>();
    private MsgTypeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_type, container, false);
        ActionBarBinding actionBar = ActionBarBinding.bind(view.findViewById(R.id.actionbar));
        actionBar.titleText.setText(R.string.msg_type_title);
        actionBar.backButton.setOnClickListener(v -> Navigation.findNavController(v).navigateUp());
        RecyclerView list = view.findViewById(R.id.rv_msg_type);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MsgTypeAdapter(getContext(), items);
        list.setAdapter(adapter);
        return view;
    }

    /** Counts change while away (a category read, a push arrived): reload on each return. */
    @Override
    public void onResume() {
        super.onResume();
        items.clear();
        adapter.notifyDataSetChanged();
        load(0);
    }

    /** Loads the latest message of CONTENT_TYPES[index], then its unread count, then the next category. */
    private void load(final int index) {
        if (index >= CONTENT_TYPES.length || appState.user == null) {
            return;
        }
        final int type = CONTENT_TYPES[index];
        final Long userId = appState.user.getUserId();
        smsService.queryAppMessages(userId, 1, 1, type)
                .subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        ListMsg page = result.getResultCode() == 1 ? JsonUtils.fromJson(result.getData(), ListMsg.class) : null;
                        if (page == null || page.list == null || page.list.isEmpty()) {
                            load(index + 1);
                            return;
                        }
                        final ListMsg.Msg latest = page.list.get(0);
                        smsService.countAppMsgUnRead(userId, type)
                                .subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RequestObserver<RestResult>() {
                                    @Override
                                    public void onSuccess(RestResult count) {
                                        Map<ListMsg.Msg, UnreadCount> item = new HashMap<>();
                                        item.put(latest, count.getResultCode() == 1
                                                ? JsonUtils.fromJson(count.getData(), UnreadCount.class) : null);
                                        items.add(item);
                                        adapter.notifyDataSetChanged();
                                        load(index + 1);
                                    }
                                });
                    }
                });
    }
}
