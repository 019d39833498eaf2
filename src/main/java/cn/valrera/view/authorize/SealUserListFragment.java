/*
 * Shows the users attached to one seal and lets the logged-in user add or remove them. The seal
 * comes from the navigation arguments, and its user list is fetched from the seal service into one
 * shared list that backs the RecyclerView adapter. Tapping a row sets the current selection.
 * Delete removes the selection after a confirm dialog and then reloads the list. Add navigates to
 * a user query screen, and a user picked there comes back through this back stack entry's saved
 * state and is inserted. The binding and listeners are built only on the first onCreateView call,
 * while the saved-state observer is attached on every call.
 */
package cn.valrera.view.authorize;

import android.content.DialogInterface;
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
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.SealService;

import app.ui2.BaseFragment;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.authorize.SealUser;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;

import util.ErrorHandler;
import util.ViewBinder;

import common.AppState;
import common.ToastUtils2;

import app.ui.binding.ListPanelBinding;

import app.navargs2.ActionToUserQueryDirections;
import app.navargs2.SealUserListCallback;
import app.navargs2.SealUserListFragmentArgs;

import net.RequestObserver;

import ui.ActionBarBinding;

import seal.JsonUtils;
import seal.StringUtils;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class SealUserListFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Kept across view recreation: once set, onCreateView skips inflating and setup and returns
     * the same root view again.
     */
    public ListPanelBinding binding;
    /**
     * Read from the navigation arguments on first creation and used for the header, the list
     * query, inserts and the manager check after a delete.
     */
    public SealInfo sealInfo;

    public SealUserAdapter adapter;
    /**
     * Null until a row is tapped, and set back to null after a successful delete; the delete
     * button refuses to act while it is null.
     */
    public SealUser selectedUser;
    /**
     * The adapter is constructed with this list; loadSealUsers clears and refills this same
     * instance and then notifies the adapter.
     */
    public List<SealUser> sealUsers = new ArrayList<>();
    public SealService sealService = ApiClient.getInstance().getSealService();
    public AppState loginSession = CloudSeal.instance.getAppState();

    /**
     * Copies each user's id in array order, so users with ids 5 and 9 give [5, 9] and an empty
     * array gives an empty array; a null id would throw when unboxed.
     */
    public static long[] getUserIds(SealUser[] sealUsers) {
        int length = sealUsers.length;
        long[] userIds = new long[length];
        for (int i = 0; i < length; i++) {
            userIds[i] = sealUsers[i].getUserId();
        }
        return userIds;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            // Arguments are read only when the view is first built.
            sealInfo = SealUserListFragmentArgs.fromBundle(getArguments()).getSealInfo();

            View view = inflater.inflate(R.layout.fragment_seal_user_list, null, false);
            // id of the view being looked up, reported if it is missing from the layout
            int id = R.id.actionbar;
            // Each lookup stores its view id in id before searching, so a failed lookup breaks out
            // with binding still null and id naming the view that was not found.
            findViews:
            {
                View actionBarView = ViewBinder.findChildViewById(view, id);
                if (actionBarView == null) {
                    break findViews;
                }
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                id = R.id.bg_sealuser_list_seal;
                ImageView sealBackground = (ImageView) ViewBinder.findChildViewById(view, id);
                if (sealBackground == null) {
                    break findViews;
                }
                id = R.id.ib_sealuser_list_add;
                ImageButton addButton = (ImageButton) ViewBinder.findChildViewById(view, id);
                if (addButton == null) {
                    break findViews;
                }
                id = R.id.ib_sealuser_list_cancel;
                ImageButton cancelButton = (ImageButton) ViewBinder.findChildViewById(view, id);
                if (cancelButton == null) {
                    break findViews;
                }
                id = R.id.ib_sealuser_list_delete;
                ImageButton deleteButton = (ImageButton) ViewBinder.findChildViewById(view, id);
                if (deleteButton == null) {
                    break findViews;
                }
                id = R.id.iv_authorize_list_seal_outer;
                ImageView sealOuter = (ImageView) ViewBinder.findChildViewById(view, id);
                if (sealOuter == null) {
                    break findViews;
                }
                id = R.id.iv_sealuser_list_seal;
                ImageView sealImage = (ImageView) ViewBinder.findChildViewById(view, id);
                if (sealImage == null) {
                    break findViews;
                }
                id = R.id.lv_sealuser_query;
                RecyclerView listView = (RecyclerView) ViewBinder.findChildViewById(view, id);
                if (listView == null) {
                    break findViews;
                }
                id = R.id.tv_sealuser_list_add;
                TextView addText = (TextView) ViewBinder.findChildViewById(view, id);
                if (addText == null) {
                    break findViews;
                }
                id = R.id.tv_sealuser_list_seal;
                TextView sealNameText = (TextView) ViewBinder.findChildViewById(view, id);
                if (sealNameText == null) {
                    break findViews;
                }
                // Reached only when every lookup above found its view.
                binding = new ListPanelBinding((ConstraintLayout) view, actionBar, sealBackground, addButton,
                        cancelButton, deleteButton, sealOuter, sealImage, listView, addText, sealNameText);
            }
            // For example, if the delete button is absent, id still holds
            // R.id.ib_sealuser_list_delete and the exception names that resource.
            if (binding == null) {
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            ((TextView) binding.actionBar.titleView).setText("印章用户组");
            ((ImageButton) binding.actionBar.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(v).navigateUp();
                }
            });

            // The preview is loaded only for a non-empty URL; otherwise the image view keeps
            // whatever the layout gives it.
            if (sealInfo != null && !StringUtils.isEmpty(sealInfo.getPreviewUrl()))
                com.bumptech.glide.Glide.with(SealUserListFragment.this)
                        .load(sealInfo.getPreviewUrl())
                        .into(binding.sealImage);

            binding.sealNameText.setText(sealInfo.getSealName());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.listView.setLayoutManager(layoutManager);

            adapter = new SealUserAdapter(getActivity(), sealUsers,
                    new SealUserAdapter.OnUserClickListener() {
                        @Override
                        public void onItemClick(View view, int index) {
                            // Only visible rows are updated: the child index is the adapter
                            // position minus the first visible position. With rows 3 to 7 on
                            // screen and index 5, child 2 is checked and children 0, 1, 3 and 4
                            // are unchecked.
                            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                                RadioButton rb = layoutManager.getChildAt(i - layoutManager.findFirstVisibleItemPosition())
                                        .findViewById(R.id.rb_item_user_query);
                                rb.setChecked(i == index);
                            }
                            // The selection is read by position from the adapter's own list, not
                            // from the radio buttons.
                            selectedUser = adapter.users.get(index);
                        }
                    });
            binding.listView.setAdapter(adapter);

            binding.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids of the current members and this class's name are passed as arguments
                    // to the user query screen; a navigation failure is caught and printed so the
                    // tap does not crash.
                    long[] userIds = getUserIds(sealUsers.toArray(new SealUser[0]));
                    ActionToUserQueryDirections action =
                            new ActionToUserQueryDirections(SealUserListFragment.class.getName(), userIds);
                    try {
                        Navigation.findNavController(binding.rootView).navigate(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tapping the add label does exactly what the add button does.
            binding.addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long[] userIds = getUserIds(sealUsers.toArray(new SealUser[0]));
                    ActionToUserQueryDirections action =
                            new ActionToUserQueryDirections(SealUserListFragment.class.getName(), userIds);
                    try {
                        Navigation.findNavController(binding.rootView).navigate(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            binding.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(binding.rootView).navigateUp();
                }
            });

            binding.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two guards run before the dialog: a selection is required, and the selected
                    // user may not be the logged-in user, compared with equals on the boxed ids.
                    if (selectedUser == null) {
                        ToastUtils2.toast("无法删除，请先选中印章用户!");
                        return;
                    }
                    if (selectedUser.getUserId().equals(loginSession.user.getUserId())) {
                        ToastUtils2.showToast(getActivity(), "不允许删除登陆用户自己!");
                        return;
                    }

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.text_dialog_title);
                    builder.setMessage(R.string.msg_sure_to_remove_user);
                    builder.setPositiveButton(R.string.text_dialog_positive_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Captured before the request because selectedUser is reset to null on
                            // success and is read again afterwards for the manager check.
                            final SealUser removedUser = selectedUser;
                            sealService.deleteSealUser(selectedUser)
                                    .subscribeOn(IoScheduler.IO)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RequestObserver<RestResult>() {
                                        @Override
                                        public void onError(Throwable throwable) {
                                            super.onError(throwable);
                                            ErrorHandler.handle(throwable);
                                        }

                                        @Override
                                        public void onNext(RestResult o) {
                                            RestResult result = (RestResult) o;
                                            // A result code of 1 counts as success; any other code
                                            // shows the server's message.
                                            if (result.getResultCode() == 1) {
                                                selectedUser = null;
                                                // The list is refetched from the server rather than
                                                // edited locally.
                                                loadSealUsers();
                                                // A successful delete that carries a message also
                                                // clears the seal's manage user id here when the
                                                // removed user was its manager, before the message
                                                // is shown.
                                                if (!StringUtils.isEmpty(result.getResultMessage())) {
                                                    if (removedUser.getUserId().equals(sealInfo.getManageUserId())) {
                                                        sealInfo.setManageUserId(null);
                                                    }
                                                    ToastUtils2.showToast(getActivity(), result.getResultMessage());
                                                }
                                            } else {
                                                ToastUtils2.showToast(getActivity(), result.getResultMessage());
                                            }
                                        }
                                    });
                        }
                    });

                    builder.setNegativeButton(R.string.text_dialog_negative_btn, null);
                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            // Initial fetch, made only when the view is first built.
            loadSealUsers();
        }

        // A picked user arrives as the value stored under "userInfo" in this entry's saved state.
        // The observer is tied to the view lifecycle, so it is dropped with the view and attached
        // again on the next onCreateView.
        NavBackStackEntry navController = NavHostFragment.findNavController(this)
                .getCurrentBackStackEntry();
        SavedStateHandle savedStateHandle = navController.getSavedStateHandle();

        savedStateHandle.getLiveData("userInfo").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                // Builds the new membership from the picked user's id, this seal's id, and the
                // logged-in user as the operator.
                UserInfo userInfo = (UserInfo) result;
                SealUser sealUser = new SealUser();
                sealUser.setUserId(userInfo.getUserId());
                sealUser.setSealId(sealInfo.getSealId());
                sealUser.setOpUserId(loginSession.user.getUserId());

                sealService.insertSealUser(sealUser)
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SealUserListCallback(SealUserListFragment.this));
                // Removing the key after handling stops LiveData from delivering the same pick
                // again to an observer attached for a recreated view, which would insert the user
                // twice.
                savedStateHandle.remove("userInfo");
            }
        });
        return binding.rootView;
    }

    /**
     * Fetches the seal's users on the IO scheduler and handles the reply on the main thread. A
     * result code of 1 replaces the whole list with the parsed array and refreshes the adapter.
     * Other codes show the message, and errors pass through RequestObserver's handling before
     * ErrorHandler.
     */
    public final void loadSealUsers() {
        sealService.getSealUsers(sealInfo.getSealId())
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ErrorHandler.handle(throwable);
                    }

                    @Override
                    public void onNext(RestResult o) {
                        RestResult result = (RestResult) o;
                        if (result.getResultCode() == 1) {
                            sealUsers.clear();
                            // The payload is parsed as a JSON array of SealUser, and its elements
                            // are added in the order the server sent them.
                            sealUsers.addAll(Arrays.asList(
                                    (SealUser[]) JsonUtils.fromJson(result.getData(), SealUser[].class)));
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils2.showToast(getActivity(), result.getResultMessage());
                        }
                    }
                });
    }
}
