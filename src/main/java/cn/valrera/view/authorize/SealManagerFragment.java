/*
 * Shows which user manages one seal and lets the user clear that manager or hand the role to
 * someone else. onCreateView builds the view once and keeps the binding. It fills a one-row list
 * through refreshManager and wires two buttons. The cancel button calls the server and then
 * refreshes the list. The update button opens a user query screen. That screen's choice comes back
 * under the "sealUser" key of the back stack entry's SavedStateHandle, and the observer turns it
 * into a manager update request. sealInfo, userList and userAdapter are shared by the click
 * handlers, the observer and refreshManager.
 */
package cn.valrera.view.authorize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.valrera.R;
import cn.valrera.model.authorize.SealUser;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;

import app.ui.UserAuthAdapter;
import app.api.ApiClient;
import app.api.SealService;
import app.ui2.BaseFragment;
import common.ToastUtils2;
import app.ui.binding.FragmentSealManagerBinding;
import util.ErrorHandler;
import app.navargs2.ActionToSealUserQuery;
import app.navargs2.SealManagerFragmentArgs;
import app.navargs2.SealUserUpdateCallback;
import net.RequestObserver;
import ui.ActionBarBinding;
import seal.JsonUtils;
import seal.StringUtils;

import java.util.ArrayList;
import java.util.List;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import util.ViewBinder;

/**
 * 印章管理者交接
 */
public class SealManagerFragment extends BaseFragment {
    public static final int NONE = 0;

    /**
     * Kept on the fragment instance; a non-null value means the view is already built, so a later
     * onCreateView reuses it instead of inflating again.
     */
    public FragmentSealManagerBinding binding;
    public UserAuthAdapter userAdapter;

    public SealInfo sealInfo;
    /**
     * The row last tapped; it stays null until a tap, and the cancel button does nothing but show
     * a toast while it is null.
     */
    public UserInfo selectedUser = null;

    public SealService apiService = ApiClient.getInstance().getSealService();

    /**
     * The list backing userAdapter, changed in place so the adapter keeps seeing the same
     * instance; refreshManager leaves it empty or holding exactly one user.
     */
    public List<UserInfo> userList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // One-time setup: when the fragment returns from the back stack, the kept binding, adapter
        // and listeners are reused as they are.
        if (binding == null) {
            sealInfo = SealManagerFragmentArgs.fromBundle(getArguments()).getSealInfo();

            // Inflated with no parent; each required child is looked up by id, and a missing one
            // fails at once with its resource name through missingView.
            View root = inflater.inflate(R.layout.fragment_seal_manager, null, false);
            View actionbarView = ViewBinder.findChildViewById(root, R.id.actionbar);
            if (actionbarView == null) {
                throw missingView(root, R.id.actionbar);
            }
            ActionBarBinding actionbar = ActionBarBinding.bind(actionbarView);
            ImageView bgSealManagerSeal = (ImageView) ViewBinder.findChildViewById(root, R.id.bg_seal_manager_seal);
            if (bgSealManagerSeal == null) {
                throw missingView(root, R.id.bg_seal_manager_seal);
            }
            ImageButton ibSealManagerCancel = (ImageButton) ViewBinder.findChildViewById(root, R.id.ib_seal_manager_cancel);
            if (ibSealManagerCancel == null) {
                throw missingView(root, R.id.ib_seal_manager_cancel);
            }
            ImageButton ibSealManagerUpdate = (ImageButton) ViewBinder.findChildViewById(root, R.id.ib_seal_manager_update);
            if (ibSealManagerUpdate == null) {
                throw missingView(root, R.id.ib_seal_manager_update);
            }
            ImageView ivAuthorizeDetailSealOuter = (ImageView) ViewBinder.findChildViewById(root, R.id.iv_authorize_detail_seal_outer);
            if (ivAuthorizeDetailSealOuter == null) {
                throw missingView(root, R.id.iv_authorize_detail_seal_outer);
            }
            ImageView ivSealManagerSeal = (ImageView) ViewBinder.findChildViewById(root, R.id.iv_seal_manager_seal);
            if (ivSealManagerSeal == null) {
                throw missingView(root, R.id.iv_seal_manager_seal);
            }
            RecyclerView lvSealManager = (RecyclerView) ViewBinder.findChildViewById(root, R.id.lv_seal_manager);
            if (lvSealManager == null) {
                throw missingView(root, R.id.lv_seal_manager);
            }
            TextView tvSealManagerSeal = (TextView) ViewBinder.findChildViewById(root, R.id.tv_seal_manager_seal);
            if (tvSealManagerSeal == null) {
                throw missingView(root, R.id.tv_seal_manager_seal);
            }
            binding = new FragmentSealManagerBinding((ConstraintLayout) root, actionbar, bgSealManagerSeal,
                    ibSealManagerCancel, ibSealManagerUpdate, ivAuthorizeDetailSealOuter, ivSealManagerSeal,
                    lvSealManager, tvSealManagerSeal);

            binding.actionbar.tvTitle.setText("印章管理者");
            binding.actionbar.ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // return to the previous page
                    androidx.navigation.Navigation.findNavController(v).navigateUp();
                }
            });


            // The preview is loaded only when a seal is present and its URL is non-empty;
            // otherwise the image view keeps its layout default.
            if(sealInfo != null && !StringUtils.isEmpty(sealInfo.getPreviewUrl())) {
                Glide.with(this).load(sealInfo.getPreviewUrl()).into(binding.ivSealManagerSeal);
            }
            binding.tvSealManagerSeal.setText(sealInfo.getSealName());

            // 显示印章管理者, 并进行交接
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.lvSealManager.setLayoutManager(layoutManager);

            // The adapter receives the same userList instance that refreshManager fills, so
            // notifyDataSetChanged there is enough to redraw it.
            userAdapter = new UserAuthAdapter(getActivity(), userList, new SealUserAdapter.OnUserClickListener() {
                @Override
                public void onItemClick(View v, int p) {
                    // 只选中被点击的用户
                    for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                        // Children are addressed relative to the first visible position. For
                        // example, with rows 3..5 visible, positions 3..5 map to children 0..2. Only the row at position p
                        // ends up checked.
                        RadioButton rb = layoutManager.getChildAt(i - layoutManager.findFirstVisibleItemPosition()).findViewById(R.id.rb_item_user_query);
                        rb.setChecked(i == p);
                    }

                    // The selection is read from the adapter's own list at the tapped position,
                    // not from the radio buttons.
                    selectedUser = userAdapter.users.get(p);
                }
            });
            binding.lvSealManager.setAdapter(userAdapter);

            binding.ibSealManagerCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消印章管理者
                    if (selectedUser == null) {
                        ToastUtils2.showToast(getActivity(), "请选择用户！");
                        return;
                    }

                    // A row must be picked first, but the request sends only the seal id. On
                    // success the local manage id is cleared, so the refreshManager call below
                    // empties the list without another request.
                    apiService.cancelSealInfoManageUserID(sealInfo.getSealId())
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ErrorHandler.handle(e);
                                }

                                @Override
                                public void onNext(RestResult value) {
                                    // A result code of 1 means success; any other code shows the
                                    // server's message and keeps the local seal unchanged.
                                    if (value.getResultCode() == 1) {
                                        ToastUtils2.showToast(R.string.msg_cancel_manager_success);
                                        sealInfo.setManageUserId(null);
                                    } else {
                                        ToastUtils2.showToast(SealManagerFragment.this.getActivity(), value.getResultMessage());
                                    }
                                    // Runs on both outcomes; on failure it reloads the manager
                                    // that is still set.
                                    refreshManager();
                                }
                            });
                }
            });

            // query user
            binding.ibSealManagerUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long sealId = sealInfo.getSealId();

                    // 选择用户
                    ActionToSealUserQuery action = new ActionToSealUserQuery(sealId, SealManagerFragment.class.getName());
                    try {
                        // Navigation errors are printed and swallowed, so a tap that cannot
                        // navigate leaves this screen as it is.
                        androidx.navigation.Navigation.findNavController(binding.getRoot()).navigate(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // First fill of the manager list. It must come after userAdapter is set, because
            // refreshManager notifies it.
            refreshManager();
        }

        // 选择用户后回调的参数
        final androidx.navigation.NavBackStackEntry backStackEntry = NavHostFragment.findNavController(this).getCurrentBackStackEntry();
        final SavedStateHandle savedState = backStackEntry.getSavedStateHandle();
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // A null value is skipped, but the key is still removed below.
                SealUser su = (SealUser)obj;
                if (su != null) {
                    // set sealinfo
                    SealInfo info = new SealInfo();
                    info.setSealId(su.getSealId());
                    info.setManageUserId(su.getUserId());
                    apiService.updateSealInfoManageUserID(info)
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SealUserUpdateCallback(SealManagerFragment.this, su));
                }

                // Removing the key consumes the result. Otherwise the LiveData would replay its
                // last value to the observer attached on the next onCreateView, and the same
                // update would be sent again.
                savedState.remove("sealUser");
            }
        };
        // Bound to the view lifecycle owner, so the observer is dropped when this view is
        // destroyed and a fresh one is added with the next view.
        savedState.getLiveData("sealUser").observe(getViewLifecycleOwner(), observer);

        return binding.getRoot();
    }

    /**
     * 显示印章管理者
     */
    public final void refreshManager() {

        // No request is made when there is no manager. A null seal, a null id or an id of 0 or
        // below clears the list. Because userAdapter is notified, this must run only after
        // onCreateView has created the adapter.
        if(sealInfo == null || sealInfo.getManageUserId() == null || sealInfo.getManageUserId() <= 0) {
            userList.clear();
            userAdapter.notifyDataSetChanged();
        } else {
            apiService.getUserById(sealInfo.getManageUserId())
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<RestResult>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ErrorHandler.handle(e);
                        }

                        @Override
                        public void onNext(RestResult value) {
                            if (value.getResultCode() == 1) {
                                // The payload is parsed into one UserInfo, which replaces whatever
                                // the list held.
                                UserInfo userInfo = (UserInfo) JsonUtils.fromJson(value.getData(), UserInfo.class);
                                userList.clear();
                                userList.add(userInfo);
                                userAdapter.notifyDataSetChanged();
                            } else {
                                // On a failure code the list keeps its previous contents.
                                ToastUtils2.showToast(SealManagerFragment.this.getActivity(), value.getResultMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Error raised when a required child view is missing from the inflated layout.
     */
    private static NullPointerException missingView(View root, int id) {
        // getResourceName gives the "package:type/entry" form, so the message names the missing
        // view's id.
        String resourceName = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
