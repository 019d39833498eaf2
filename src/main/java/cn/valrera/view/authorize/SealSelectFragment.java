/*
 * Shows a two-column grid of seals for one of three operations, chosen by the nav argument: "核验",
 * "授权" or "查询". onCreateView collects the seals for that mode into an ordered set and builds the
 * view once. The adapter is first set by applyFilter from onResume. applyFilter narrows the set by
 * keyword, sorts it in the "授权" and "查询" modes, and installs a new adapter. The query button
 * either filters locally or, in "核验" mode, replaces the set with a server search. Item taps
 * navigate by mode, guarded by isNavigating. An EventBus SealListEvent rebuilds the "授权" set from
 * the current user.
 */
package cn.valrera.view.authorize;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.view.seal.MySealListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.api.ApiClient;
import app.api.SealService;
import app.ui2.BaseFragment;
import common.AppState;
import common.ToastUtils2;
import app.ui.binding.FragmentSealSelectBinding;
import com.blankj.utilcode.util.SizeUtils;
import util.ErrorHandler;
import event.SealListEvent;
import app.navargs2.SealSelectAdapter;
import app.navargs2.SealSelectFragmentArgs;
import net.RequestObserver;
import ui.ActionBarBinding;
import seal.JsonUtils;
import seal.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import util.ViewBinder;

public class SealSelectFragment extends BaseFragment {
    /**
     * Compared with the three literal mode names. Any other value collects no seals, and taps fall
     * through to the "核验" branch of itemClickListener.
     */
    public String mode;
    public FragmentSealSelectBinding binding;

    /**
     * Insertion-ordered, and a seal that equals one already present is not added twice, so a seal
     * both owned and managed shows once.
     */
    public Set<SealInfo> seals = new LinkedHashSet<>();
    /**
     * Substring filter used by applyFilter; the empty string matches every seal name.
     */
    public String keyword = "";

    public SealService apiService = ApiClient.getInstance().getSealService();
    public AppState appState = CloudSeal.instance.getAppState();

    /**
     * Set on the first item tap so a second quick tap is ignored until the flag is reset.
     */
    public boolean isNavigating = false; //按钮点击状态
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            // Cleared only on a fresh build, not when an existing view is reused.
            AppState.pendingSeal = null;

            mode = SealSelectFragmentArgs.fromBundle(getArguments()).getNextOperation();
            // Read straight from the arguments; it may be null, which only the "查询" branch checks.
            SealInfo[] sealInfos = (SealInfo[]) getArguments().getSerializable("sealInfos");

            if (mode.equals("核验")) {
                seals.addAll(Arrays.asList(sealInfos));
            } else if (mode.equals("授权")) {
                // "授权" merges owned, managed and user seals in that order, so a duplicate keeps
                // the position of its first list.
                if (appState.user.getOwnedSeals() != null && appState.user.getOwnedSeals().length > 0) {
                    seals.addAll(Arrays.asList(appState.user.getOwnedSeals()));
                }

                if(appState.user.getManageSeals() != null && appState.user.getManageSeals().length > 0) {
                    seals.addAll(Arrays.asList(appState.user.getManageSeals()));
                }
                // An empty user-seal array passes this check but adds nothing.
                if(appState.user.getUserSeals() != null){
                    seals.addAll(Arrays.asList(appState.user.getUserSeals()));
                }
            } else if (mode.equals("查询")) {
                // Seals passed in the arguments take the place of owned and managed ones, but
                // authorized seals are still added below.
                if (sealInfos != null && sealInfos.length > 0) {
                    seals.addAll(Arrays.asList(sealInfos));
                } else {
                    if (appState.user.getOwnedSeals() != null && appState.user.getOwnedSeals().length > 0) {
                        seals.addAll(Arrays.asList(appState.user.getOwnedSeals()));
                    }

                    if(appState.user.getManageSeals() != null && appState.user.getManageSeals().length > 0) {
                        seals.addAll(Arrays.asList(appState.user.getManageSeals()));
                    }
                }

                // 查询增加被授权的印章
                if(appState.user != null && appState.user.getAuthorizedSeals() != null){
                    seals.addAll(Arrays.asList(appState.user.getAuthorizedSeals()));
                }
            }

            // Same fail-fast lookup as the other fragments: each required child must exist or
            // missingView raises with its id name.
            View root = inflater.inflate(R.layout.fragment_seal_select, null, false);
            View actionbarView = ViewBinder.findChildViewById(root, R.id.actionbar);
            if (actionbarView == null) {
                throw missingView(root, R.id.actionbar);
            }
            ActionBarBinding actionbar = ActionBarBinding.bind(actionbarView);
            ImageButton btnSealSelectQuery = (ImageButton) ViewBinder.findChildViewById(root, R.id.btn_seal_select_query);
            if (btnSealSelectQuery == null) {
                throw missingView(root, R.id.btn_seal_select_query);
            }
            ConstraintLayout constraintMySeallist = (ConstraintLayout) ViewBinder.findChildViewById(root, R.id.constraint_my_seallist);
            if (constraintMySeallist == null) {
                throw missingView(root, R.id.constraint_my_seallist);
            }
            Guideline guideline1 = (Guideline) ViewBinder.findChildViewById(root, R.id.guideline1);
            if (guideline1 == null) {
                throw missingView(root, R.id.guideline1);
            }
            RecyclerView gvSealSelect = (RecyclerView) ViewBinder.findChildViewById(root, R.id.gv_seal_select);
            if (gvSealSelect == null) {
                throw missingView(root, R.id.gv_seal_select);
            }
            SearchView svSealSelect = (SearchView) ViewBinder.findChildViewById(root, R.id.sv_seal_select);
            if (svSealSelect == null) {
                throw missingView(root, R.id.sv_seal_select);
            }
            binding = new FragmentSealSelectBinding((ConstraintLayout) root, actionbar, btnSealSelectQuery,
                    constraintMySeallist, guideline1, gvSealSelect, svSealSelect);

            binding.actionbar.titleText.setText(SealSelectFragmentArgs.fromBundle(getArguments()).getTitle());
            binding.actionbar.ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // return to the previous page
                    androidx.navigation.Navigation.findNavController(v).navigateUp();
                }
            });

            // The submit button is hidden, so a keyword is applied only through the query button
            // below.
            binding.svSealSelect.setSubmitButtonEnabled(false);
            binding.svSealSelect.setIconifiedByDefault(false);


            binding.btnSealSelectQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inputKeyword = binding.svSealSelect.getQuery().toString();
                    if (StringUtils.isEmpty(inputKeyword)) {
                        ToastUtils2.showToast(getActivity(), "查询输入不能为空!");
                        return;
                    }

                    // Only "核验" searches on the server; the other modes filter the seals already
                    // held.
                    if (mode.equals("核验")) {
                        apiService.getSealInfo(inputKeyword)
                                .subscribeOn(IoScheduler.IO)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RequestObserver<RestResult>(){
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        ErrorHandler.handle(e);
                                    }

                                    @Override
                                    public void onNext(RestResult value) {
                                        if (value.getResultCode() == 1) {
                                            // The payload is a JSON array of seals. In this mode
                                            // the whole set is replaced by the search result.
                                            SealInfo[] seals2 = (SealInfo[]) JsonUtils.fromJson(value.getData(), SealInfo[].class);
                                            Set<SealInfo> set2 = new LinkedHashSet<>(Arrays.asList(seals2));

                                            if (mode.equals("核验")) {
                                                seals = set2;
                                            } else {
                                                set2.removeAll(seals);
                                                for (SealInfo sf : set2) {
                                                    sf.setUserPriv("未授权");
                                                }
                                                seals.addAll(set2);
                                            }
                                        } else {
                                            ToastUtils2.showToast(SealSelectFragment.this.getActivity(), value.getResultMessage());
                                        }

                                        // Cleared so the new results show unfiltered instead of
                                        // being matched again against the search text.
                                        keyword = "";
                                        applyFilter();
                                    }
                                });
                    } else {
                        // The keyword stays set, so onResume and refreshSealList will not redraw
                        // over this filtered list.
                        keyword = inputKeyword;
                        applyFilter();
                    }
                }
            });

            // restore the previous search keyword
            if (!StringUtils.isEmpty(keyword)) {
                binding.svSealSelect.setIconifiedByDefault(false);
                binding.svSealSelect.setSubmitButtonEnabled(true);
                binding.svSealSelect.setQuery(keyword, false);
                binding.svSealSelect.requestFocus();//获取焦点
            }

            // Two columns, with 10 dp spacing converted to pixels by SizeUtils.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            binding.gvSealSelect.setLayoutManager(layoutManager);
            binding.gvSealSelect.addItemDecoration(new MySealListFragment.GridSpaceDecoration(SizeUtils.dp2px(10.0F)));

        }

        // The fragment instance outlives its view, so onCreateView can run again. EventBus throws
        // on registering the same subscriber twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the registration in onCreateView: events stop while no view exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Makes items tappable again after returning from a navigation, notably from "授权", which
        // leaves the flag set.
        isNavigating = false;

        // onCreateView sets no adapter, so the list first appears here. It is skipped while a
        // keyword is active, so a filtered list is kept.
        if (StringUtils.isEmpty(keyword)) {
            applyFilter();
        }
    }

    /**
     * 按关键字过滤印章并刷新列表
     */
    public final void applyFilter() {
        // Case-sensitive substring match: keyword "ab" keeps "xaby" and drops "AB1"; an empty
        // keyword keeps all in set order.
        List<SealInfo> newlist = new ArrayList<>();
        for(SealInfo seal : seals) {
            if(seal.getSealName().indexOf(keyword) >= 0) {
                newlist.add(seal);
            }
        }

        // 授权或查询印章时将本机的印章放在第一位
        if(mode.equals("授权") || mode.equals("查询")) {
            // Seals on this terminal come first, then ascending seal id. Example: with terminal
            // T1, A(id 5, T2) and B(id 9, T1) sort as B, A; with no terminal info, only ids count.
            Collections.sort(newlist, new Comparator<SealInfo>() {
                public int compare(SealInfo first, SealInfo second) {
                    if (AppState.terminalInfo != null) {
                        boolean firstLocal = AppState.terminalInfo.getTerminalId().equals(first.getTerminalId());
                        boolean secondLocal = AppState.terminalInfo.getTerminalId().equals(second.getTerminalId());
                        if (firstLocal != secondLocal) {
                            return firstLocal ? -1 : 1;
                        }
                    }

                    // The ids are compared with < after unboxing, and with equals for the tie, so
                    // equal ids return 0.
                    return first.getSealId() < second.getSealId() ? -1 : first.getSealId().equals(second.getSealId()) ? 0 : 1;
                }
            });
        }

        // The online flag holds only in "核验" mode when the system config value is exactly "1".
        boolean isCanOnLine = mode.equals("核验") && "1".equals(appState.sysConfig.qxbIsOpen);
        SealInfo[] objects = newlist.toArray(new SealInfo[0]);
        // A new adapter gets an array snapshot of the filtered list, so later changes to seals
        // show only after the next applyFilter.
        SealSelectAdapter adapter = new SealSelectAdapter(getActivity(), objects,
                isCanOnLine, itemClickListener);
        binding.gvSealSelect.setAdapter(adapter);
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("SealSelectFragment", "setOnItemClickListener is click--------------dddddddddd");

            if(isNavigating){
                return;
            }
            isNavigating = true;
            Log.d("SealSelectFragment","itme is click1----------------:" + isNavigating);

            if (mode.equals("查询")) {
                androidx.navigation.ActionOnlyNavDirections action = new androidx.navigation.ActionOnlyNavDirections(R.id.action_to_query_list);
                try {
                    androidx.navigation.Navigation.findNavController(binding.getRoot()).navigate(action);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // "查询" resets the flag right after navigating; "授权" leaves it set until onResume.
                isNavigating = false;
            } else if(mode.equals("授权")) {
                androidx.navigation.ActionOnlyNavDirections action = new androidx.navigation.ActionOnlyNavDirections(R.id.action_to_authorize_list);
                try {
                    androidx.navigation.Navigation.findNavController(binding.getRoot()).navigate(action);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("SealSelectFragment","itme is click22----------------:" + isNavigating);
            } else {
                // for 核验
                androidx.navigation.Navigation.findNavController(binding.getRoot()).navigateUp();
                // The check waiting for a seal goes on with the one just picked (AppState.currentSeal).
                AppState.mainActivity.submitSealCheck(AppState.uvImage);

                isNavigating = false;
                Log.d("SealSelectFragment","itme is click33----------------:" + isNavigating);
            }
        }
    };

    // 监听从后台其它地方传进来的EventBus消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSealList(SealListEvent event) {
        // Only "授权" mode reacts; in other modes the event is ignored.
        if (mode.equals("授权")) {
            seals.clear();

            if (appState.user.getOwnedSeals() != null && appState.user.getOwnedSeals().length > 0) {
                seals.addAll(Arrays.asList(appState.user.getOwnedSeals()));
            }

            if(appState.user.getManageSeals() != null && appState.user.getManageSeals().length > 0) {
                seals.addAll(Arrays.asList(appState.user.getManageSeals()));
            }
            if(appState.user.getUserSeals() != null){
                seals.addAll(Arrays.asList(appState.user.getUserSeals()));
            }

            // With a keyword active the set is updated but the shown list is not, until the next
            // filter or resume.
            if (StringUtils.isEmpty(keyword)) {
                applyFilter();
            }
        }
    }

    /**
     * Error raised when a required child view is missing from the inflated layout.
     */
    private static NullPointerException missingView(View root, int id) {
        // Resolves the id to its "package:type/entry" name so the exception message says which
        // view is missing.
        String resourceName = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
