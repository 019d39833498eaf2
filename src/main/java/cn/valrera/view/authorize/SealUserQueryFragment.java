/*
 * Lets the user pick one user of a seal from a searchable list and returns the choice to the
 * opening screen. The caller's class name and the seal id come from the navigation arguments.
 * loadUsers fetches the seal's users into users, and filterUsers rebuilds the list from that field
 * for each query. A row tap stores selectedUser through UserSelectListener. For the three known
 * callers, OK writes it under "sealUser" into the previous entry's saved state and navigates up.
 * From AuthorizeEditFragment, an added user's "userInfo" result is inserted as a new seal user.
 */
package cn.valrera.view.authorize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.SealService;
import app.ui2.BaseFragment;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.authorize.SealUser;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;

import common.AppState;
import common.ToastUtils2;

import app.ui.binding.SearchListBinding;
import app.ui.binding.TextItemBinding;
import app.ui.binding.LoadingBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;
import app.navargs2.ActionToUserQueryDirections;
import app.navargs2.SealUserQueryCallback;
import app.navargs2.SealUserQueryFragmentArgs;
import net.RequestObserver;
import schedulers.AndroidSchedulers;
import rx.IoScheduler;
import util.ErrorHandler;
import util.ViewBinder;
import seal.JsonUtils;
import ui.ActionBarBinding;

public class SealUserQueryFragment extends BaseFragment {

    /**
     * Built once in onCreateView and kept across view recreation. Returning to this screen reuses
     * the same views and list instead of reloading them.
     */
    public SearchListBinding binding;

    /**
     * Class name of the opening fragment. It decides whether the add controls show and what the OK
     * button does.
     */
    public String callerClassName;
    public long sealId;

    /**
     * Full, unfiltered user list of the seal. filterUsers always reads from here, so each search
     * starts from every loaded user.
     */
    public List<SealUser> users = new ArrayList<>();
    public SealService userService;
    public AppState session;
    /**
     * Set by UserSelectListener on a row tap. It stays null until then, and while it is null OK
     * shows a prompt instead of returning a result.
     */
    public SealUser selectedUser;
    /**
     * Holds the SavedStateHandle of the previous back stack entry. It is set in onViewCreated, and
     * the OK button writes the chosen user into it.
     */
    public SavedStateHandle navController;

    public SealUserQueryFragment() {
        super();

        // Services are taken when the fragment object is created, before any view exists.
        this.userService = ApiClient.getInstance().getSealService();
        this.session = CloudSeal.instance.getAppState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Skipped once the view is built, so reading the arguments, setting the listeners and the
        // first load run only once per fragment instance.
        if (binding == null) {
            callerClassName = SealUserQueryFragmentArgs.fromBundle(getArguments()).getParentFragment();
            sealId = SealUserQueryFragmentArgs.fromBundle(getArguments()).getSealId();

            View view = inflater.inflate(R.layout.fragment_sealuser_query_add, null, false);
            // id tracks the view being looked up, so a break out of the block lets the exception
            // below name the missing view.
            int id;
            missingId:
            {
                id = R.id.actionbar;
                View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
                if (actionBarView == null) {
                    break missingId;
                }
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                id = R.id.btn_sealuser_query_add;
                ImageButton addButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_sealuser_query_add);
                if (addButton == null) {
                    break missingId;
                }
                id = R.id.btn_sealuser_query_query;
                ImageButton queryButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_sealuser_query_query);
                if (queryButton == null) {
                    break missingId;
                }
                id = R.id.empty;
                View emptyView = ViewBinder.findChildViewById(view, R.id.empty);
                if (emptyView == null) {
                    break missingId;
                }
                TextItemBinding emptyItem = TextItemBinding.bind(emptyView);
                id = R.id.fl;
                FrameLayout frameLayout = (FrameLayout) ViewBinder.findChildViewById(view, R.id.fl);
                if (frameLayout == null) {
                    break missingId;
                }
                id = R.id.ib_sealuser_query_cancel;
                ImageButton cancelButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.ib_sealuser_query_cancel);
                if (cancelButton == null) {
                    break missingId;
                }
                id = R.id.ib_sealuser_query_ok;
                ImageButton okButton = (ImageButton) ViewBinder.findChildViewById(view, R.id.ib_sealuser_query_ok);
                if (okButton == null) {
                    break missingId;
                }
                id = R.id.iv_sealuser_query_top;
                ImageView topImage = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_sealuser_query_top);
                if (topImage == null) {
                    break missingId;
                }
                id = R.id.loading;
                View loadingView = ViewBinder.findChildViewById(view, R.id.loading);
                if (loadingView == null) {
                    break missingId;
                }
                LoadingBinding loading = new LoadingBinding((ConstraintLayout) loadingView);
                id = R.id.lv_sealuser_query;
                RecyclerView listView = (RecyclerView) ViewBinder.findChildViewById(view, R.id.lv_sealuser_query);
                if (listView == null) {
                    break missingId;
                }
                id = R.id.sv_sealuser_query;
                SearchView searchView = (SearchView) ViewBinder.findChildViewById(view, R.id.sv_sealuser_query);
                if (searchView == null) {
                    break missingId;
                }
                id = R.id.tv_sealuser_query_add;
                TextView addText = (TextView) ViewBinder.findChildViewById(view, R.id.tv_sealuser_query_add);
                if (addText == null) {
                    break missingId;
                }
                // Reached only when every lookup succeeded. Each break skips it and leaves binding
                // null.
                binding = new SearchListBinding((ConstraintLayout) view, actionBar, addButton,
                        queryButton, emptyItem, frameLayout, cancelButton, okButton, topImage,
                        loading, listView, searchView, addText);
            }
            // A null binding here means a required view was missing from the layout. The exception
            // names it by resource name.
            if (binding == null) {
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            ((TextView) binding.actionBar.third).setText("\u5370\u7ae0\u7528\u6237\u641c\u7d22");
            ((ImageButton) binding.actionBar.first).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(v).navigateUp();
                }
            });

            // Adding a user is offered only when the caller is AuthorizeEditFragment. For other
            // callers the add controls are hidden.
            if (AuthorizeEditFragment.class.getName().equals(callerClassName)) {
                binding.addButton.setVisibility(View.VISIBLE);
                binding.addText.setVisibility(View.VISIBLE);

                binding.addText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fragmentName = SealUserQueryFragment.class.getName();
                        // Passes an empty seal id array, with this fragment's class name as the
                        // caller of the next user query.
                        long[] sealIds = new long[0];
                        ActionToUserQueryDirections direction =
                                new ActionToUserQueryDirections(fragmentName, sealIds);
                        // A failed navigation is printed and swallowed, so the tap simply does
                        // nothing.
                        try {
                            Navigation.findNavController(binding.rootView).navigate(direction);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The add button shown beside the label does the same.
                binding.addButton.setOnClickListener(v -> binding.addText.performClick());
            } else {
                // INVISIBLE keeps the space the controls take, so the layout does not shift.
                binding.addButton.setVisibility(View.INVISIBLE);
                binding.addText.setVisibility(View.INVISIBLE);
            }

            // The search view stays expanded and has no submit button. Filtering is not tied to
            // typing: it runs only when queryButton is tapped, using the current query text.
            binding.searchView.setSubmitButtonEnabled(false);
            binding.searchView.setIconifiedByDefault(false);

            binding.queryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String query = binding.searchView.getQuery().toString();
                    filterUsers(SealUserQueryFragment.this, query);
                }
            });
            binding.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is returned until a row has been tapped.
                    if (selectedUser == null) {
                        ToastUtils2.showRes(R.string.msg_please_select_a_user);
                        return;
                    }
                    // From the edit screen, picking the signed-in user is refused by comparing
                    // user ids with the session user, and the screen stays open.
                    if (AuthorizeEditFragment.class.getName().equals(callerClassName)) {
                        // 不能授权给自己
                        if (selectedUser.getUserId().equals(session.user.getUserId())) {
                            ToastUtils2.show(getActivity(), getString(R.string.msg_user_can_not_authorize_himself));
                        } else {
                            // The result goes under the key "sealUser" in the previous entry's
                            // saved state. onViewCreated must have set that handle before this
                            // tap.
                            navController.set("sealUser", selectedUser);
                            Navigation.findNavController(binding.rootView).navigateUp();
                        }
                    } else if (AuthorizeListFragment.class.getName().equals(callerClassName)) {
                        navController.set("sealUser", selectedUser);
                        Navigation.findNavController(binding.rootView).navigateUp();
                    } else if (SealManagerFragment.class.getName().equals(callerClassName)) {
                        navController.set("sealUser", selectedUser);
                        Navigation.findNavController(binding.rootView).navigateUp();
                    } else {
                        // Any other caller only leaves the screen, with no result written.
                        Navigation.findNavController(binding.rootView).navigateUp();
                    }
                }
            });


            binding.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(binding.rootView).navigateUp();
                }
            });

            // Until the first load finishes, only the loading view is visible. filterUsers hides it and
            // then shows either the list or the empty text.
            binding.emptyItem.textView.setText(R.string.empty_user);
            binding.innerBinding.rootView.setVisibility(View.VISIBLE);
            binding.emptyItem.getRoot().setVisibility(View.GONE);
            binding.listView.setVisibility(View.GONE);

            loadUsers();
        }

        // Observes "userInfo" in this fragment's own back stack entry. The observer is registered
        // on every view creation and bound to the view lifecycle owner, so it stops with the view.
        final NavBackStackEntry addContactFragment = NavHostFragment.findNavController(SealUserQueryFragment.this).getCurrentBackStackEntry();
        addContactFragment.getSavedStateHandle().getLiveData("userInfo").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object response) {

                // The value must be a UserInfo; any other type fails the cast.
                UserInfo userInfo = (UserInfo) response;

                // The new seal user links the picked user to this screen's seal and records the
                // signed-in user as operator.
                SealUser user = new SealUser();
                user.setUserId(userInfo.getUserId());
                user.setSealId(sealId);
                user.setOpUserId(session.user.getUserId());


                // The insert runs on the IO scheduler and reports to SealUserQueryCallback on the
                // main thread.
                userService.insertSealUser(user)
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SealUserQueryCallback(SealUserQueryFragment.this));
                // Handled once: removed so the same user is not inserted again with a later view.
                addContactFragment.getSavedStateHandle().remove("userInfo");

            }
        });

        return binding.rootView;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        // onViewCreated runs after onCreateView, so this handle exists once the view is shown. It
        // belongs to the entry below this one, which is the screen that opened the query.
        navController = Navigation.findNavController(view).getPreviousBackStackEntry().getSavedStateHandle();
    }

    public void loadUsers() {

        // Fetches on the IO scheduler and handles the reply on the main thread, where the views
        // may be touched.
        userService.getSealUsers(sealId)
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {

                    @Override
                    public void onSuccess(RestResult response) {
                        RestResult restResult = (RestResult) response;
                        // A result code of 1 means success, and data then carries a JSON array of
                        // seal users.
                        if (restResult.getResultCode() == 1) {
                            SealUser[] foundUsers = (SealUser[]) JsonUtils.fromJson(restResult.getData(), SealUser[].class);
                            // Arrays.asList gives a fixed-size list backed by the parsed array.
                            // users is replaced, not appended to.
                            users = Arrays.asList(foundUsers);
                            // An empty query matches every user, because indexOf of an empty
                            // string returns 0. The full list is shown and the loading view is
                            // hidden.
                            filterUsers(SealUserQueryFragment.this, "");
                        } else {
                            // On a failed code or an error, filterUsers is not called, so the
                            // loading view stays shown.
                            ToastUtils2.show(SealUserQueryFragment.this.getActivity(), restResult.getResultMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ErrorHandler.handle(e);
                    }
                });

    }



    /**
     * Static, and takes the fragment as a parameter. It reads users and writes into binding, so
     * both must be set; that holds once onCreateView has built the view.
     */
    public static void filterUsers(SealUserQueryFragment fragment, String query) {
        final List<SealUser> found_users = new ArrayList<>();
        for (SealUser user : fragment.users) {
            // Case-sensitive substring match on name or mobile. The query "138" keeps a user with
            // mobile 13812345678, and an empty query keeps everyone. Name and mobile must be
            // non-null.
            if (user.getUserName().indexOf(query) >= 0 ||
                    user.getUserMobile().indexOf(query) >= 0) {
                found_users.add(user);
            }
        }

        // A new layout manager and adapter are built on every call. The same manager goes to
        // UserSelectListener, so it sees exactly the rows on screen.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment.binding.listView.setLayoutManager(layoutManager);
        // selectedUser is not reset here, so a user picked before a new search stays selected even
        // if the search filters it out.
        SealUserAdapter adapter = new SealUserAdapter(fragment.getActivity(), found_users,
                new UserSelectListener(fragment, layoutManager));
        fragment.binding.listView.setAdapter(adapter);

        // innerBinding is the loading view. It is hidden once any list, even an empty one, has
        // been built.
        fragment.binding.innerBinding.rootView.setVisibility(View.GONE);

        // Afterwards exactly one of the empty text and the list is visible.
        if (found_users.isEmpty()) {
            fragment.binding.emptyItem.getRoot().setVisibility(View.VISIBLE);
            fragment.binding.listView.setVisibility(View.GONE);
        } else {
            fragment.binding.emptyItem.getRoot().setVisibility(View.GONE);
            fragment.binding.listView.setVisibility(View.VISIBLE);
        }
    }
}
