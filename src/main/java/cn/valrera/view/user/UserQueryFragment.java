/*
 * Screen for searching users by name or mobile number and picking one to hand back to the previous
 * screen. The first onCreateView reads the navigation arguments and binds every required view,
 * failing with the first missing id. It then wires the search button, which sends the trimmed
 * query to findUserByNameOrMobile with results going to UserQueryCallback, and row taps, which set
 * selectedUser. The confirm button writes selectedUser under "userInfo" into the previous
 * back-stack entry's SavedStateHandle, captured in onViewCreated, then navigates up. Phone
 * contacts with 11-character numbers feed the search field's suggestions once contacts permission
 * is granted.
 */
package cn.valrera.view.user;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.SealService;
import app.ui2.BaseFragment;
import app.ui.binding.FragmentUserQueryBinding;
import app.ui.binding.ItemContactBinding;
import app.ui.binding.LoadingBinding;
import app.ui.binding.TextItemBinding;
import common.AppState;
import common.ToastUtils2;
import util.ViewBinder;
import ui.ActionBarBinding;
import app.ui.UserAuthAdapter;
import app.ui.UserQueryCallback;
import app.ui.UserQueryFragmentArgs;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.Contact;
import cn.valrera.model.user.UserInfo;
import cn.valrera.view.authorize.SealUserAdapter;
import cn.valrera.view.authorize.SealUserListFragment;
import cn.valrera.view.authorize.SealUserQueryFragment;

import com.blankj.utilcode.util.PermissionUtils;


import java.util.ArrayList;
import java.util.List;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class UserQueryFragment extends BaseFragment {

    public static final int defaultIndex = 0;
    public FragmentUserQueryBinding binding;
    public UserAuthAdapter adapter;

    /**
     * Despite its name this holds the previous back-stack entry's SavedStateHandle; it is null
     * until onViewCreated runs, and confirm writes the picked user into it.
     */
    public SavedStateHandle navController;
    public long[] userIds;
    public String targetClassName;
    /**
     * Stays null until a row is tapped; confirm refuses to continue while it is null.
     */
    public UserInfo selectedUser = null;

    public SealService userService = ApiClient.getInstance().getSealService();
    /**
     * Its current user is compared with the pick so the user cannot select themselves.
     */
    public AppState sealUserManager = CloudSeal.instance.getAppState();

    /**
     * Handed to the adapter when it is created in onCreateView.
     */
    public List<UserInfo> userList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are built only on the first call; later calls return the same cached
        // root, so the contacts permission check and the contacts load also happen once per
        // fragment instance.
        if (binding == null) {
            targetClassName = UserQueryFragmentArgs.fromBundle(getArguments())
                    .getParentFragment();
            userIds = UserQueryFragmentArgs.fromBundle(getArguments())
                    .getExcludeUserIds();
            View root = inflater.inflate(R.layout.fragment_user_query, null, false);
            // id holds the view being looked up, so a missing one can be reported
            int id = R.id.actionbar;
            // Each failed lookup breaks out with id still set to that view, so only the first
            // missing view in this order gets reported. If the action bar is found but the query
            // button is not, the message names btn_user_query_query.
            missingId:
            {
                View actionBarView = ViewBinder.findChildViewById(root, id);
                if (actionBarView == null) {
                    break missingId;
                }
                ActionBarBinding actionBar = ActionBarBinding.bind(actionBarView);
                id = R.id.btn_user_query_query;
                // A view of the wrong type throws ClassCastException here instead of being
                // reported through the missing-id path.
                ImageButton queryButton = (ImageButton) ViewBinder.findChildViewById(root, id);
                if (queryButton == null) {
                    break missingId;
                }
                id = R.id.constraint_user_query;
                ConstraintLayout queryLayout = (ConstraintLayout) ViewBinder.findChildViewById(root, id);
                if (queryLayout == null) {
                    break missingId;
                }
                id = R.id.empty;
                View emptyView = ViewBinder.findChildViewById(root, id);
                if (emptyView == null) {
                    break missingId;
                }
                TextItemBinding empty = TextItemBinding.bind(emptyView);
                id = R.id.fl;
                FrameLayout frameLayout = (FrameLayout) ViewBinder.findChildViewById(root, id);
                if (frameLayout == null) {
                    break missingId;
                }
                id = R.id.ib_user_query_cancel;
                ImageButton cancelButton = (ImageButton) ViewBinder.findChildViewById(root, id);
                if (cancelButton == null) {
                    break missingId;
                }
                id = R.id.ib_user_query_ok;
                ImageButton okButton = (ImageButton) ViewBinder.findChildViewById(root, id);
                if (okButton == null) {
                    break missingId;
                }
                id = R.id.iv_user_query_top;
                ImageView topImage = (ImageView) ViewBinder.findChildViewById(root, id);
                if (topImage == null) {
                    break missingId;
                }
                id = R.id.loading;
                View loadingView = ViewBinder.findChildViewById(root, id);
                if (loadingView == null) {
                    break missingId;
                }
                // The loading view must be a ConstraintLayout, because it is cast before wrapping.
                LoadingBinding loading = new LoadingBinding((ConstraintLayout) loadingView);
                id = R.id.lv_user_query;
                RecyclerView userListView = (RecyclerView) ViewBinder.findChildViewById(root, id);
                if (userListView == null) {
                    break missingId;
                }
                id = R.id.sv_user_query;
                AutoCompleteTextView searchView = (AutoCompleteTextView) ViewBinder.findChildViewById(root, id);
                if (searchView == null) {
                    break missingId;
                }
                binding = new FragmentUserQueryBinding((ConstraintLayout) root, actionBar, queryButton, queryLayout, empty,
                        frameLayout, cancelButton, okButton, topImage, loading, userListView, searchView);
            }
            // Binding is still null only when the block was left by a break, so this throws a
            // NullPointerException naming the resource of the last id tried.
            if (binding == null) {
                String resourceName = root.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            ((TextView) binding.actionBar.titleView).setText("用户搜索");
            // 返回
            binding.actionBar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(v).navigateUp();
                }
            });
            ((AutoCompleteTextView) binding.messageText).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // The keyboard's search action clicks the same button as the on-screen query, so
                // both paths run one request. Returning true consumes the action; other actions
                // return false and keep their default handling.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        binding.exitButton.performClick();
                        return true;
                    }
                    return false;
                }
            });
            // 查询用户信息
            binding.exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is trimmed before sending, so an empty or all-space field is still
                    // sent as an empty string.
                    String name = ((AutoCompleteTextView) binding.messageText).getText().toString();
                    // The request runs on the IO scheduler and its result is delivered on the main
                    // thread, so UserQueryCallback can update views.
                    userService.findUserByNameOrMobile(name.trim())
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new UserQueryCallback(UserQueryFragment.this));
                }
            });
            // 显示查询结果
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
            adapter = new UserAuthAdapter(getActivity(), userList,
                    new SealUserAdapter.OnUserClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Only rows currently on screen are updated, mapping adapter position
                            // i to child index i minus the first visible position. With rows 3 to
                            // 7 visible and position 5 tapped, children 0 to 4 cover rows 3 to 7,
                            // so child 2 is checked and the rest are cleared.
                            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); ++i) {
                                RadioButton radioButton = layoutManager.getChildAt(i - layoutManager.findFirstVisibleItemPosition())
                                        .findViewById(R.id.rb_item_user_query);
                                radioButton.setChecked( i == position);
                            }
                            // The pick is read from the adapter's own users list at the tapped
                            // position.
                            selectedUser = adapter.users.get(position);
                        }
                    });
            ((RecyclerView) binding.recyclerView).setAdapter(adapter);
            // 决定选取
            ((ImageButton) binding.checkIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedUser == null) {
                        ToastUtils2.showMessage(R.string.msg_please_select_a_user);
                        return;
                    }
                    // The parent is identified by its fully qualified class name. Both known
                    // parents reject the current user and otherwise post the pick under
                    // "userInfo". For any other name nothing is posted, but the screen still
                    // navigates up.
                    if (SealUserListFragment.class.getName().equals(targetClassName)) {
                        if (sealUserManager.user.getUserId()
                                .equals(selectedUser.getUserId())) {
                            ToastUtils2.showError(getActivity(),
                                    getString(R.string.msg_can_not_insert_yourself));
                            return;
                        }
                        navController.set("userInfo", selectedUser);
                    } else if (SealUserQueryFragment.class.getName().equals(targetClassName)) {
                        if (sealUserManager.user.getUserId()
                                .equals(selectedUser.getUserId())) {
                            ToastUtils2.showError(getActivity(),
                                    getString(R.string.msg_can_not_insert_yourself));
                            return;
                        }
                        navController.set("userInfo", selectedUser);
                    }
                    // Navigating up after posting lets the previous screen read "userInfo" from
                    // its SavedStateHandle.
                    Navigation.findNavController(binding.getRoot()).navigateUp();
                }
            });
            // 退出界面
            ((ImageButton) binding.headerView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving this way posts nothing, so the caller's "userInfo" entry stays as it
                    // was.
                    Navigation.findNavController(binding.getRoot()).navigateUp();
                }
            });
            ((TextItemBinding) binding.emptyLayout).textView.setText(R.string.hint_search);
            ((LoadingBinding) binding.checkSeal).rootView.setVisibility(View.GONE);
            // Contacts load either directly or from the request's onGranted callback; onDenied does nothing,
            // so on that path the search field gets no suggestions.
            if (PermissionUtils.isGranted("android.permission.READ_CONTACTS")) {
                this.loadContacts();
            } else {
                PermissionUtils request = PermissionUtils.permission("android.permission.READ_CONTACTS");
                request.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        loadContacts();
                    }
                    @Override
                    public void onDenied() {
                    }
                });
                // The callback is attached before request() starts the permission prompt, so a
                // grant can be handled by the callback.
                request.request();
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after onCreateView, so the confirm listener can use navController only once
        // the view has been created.
        navController = Navigation.findNavController(view).getPreviousBackStackEntry().getSavedStateHandle();
    }

    /**
     * Queries the contacts provider's phone table, where each phone number is its own row, so a
     * contact with two numbers can appear twice. The query runs on the calling thread. The method
     * returns the kept contacts and installs them as suggestions whose selection searches by
     * number.
     */
    public final List<Contact> loadContacts() {
        List<Contact> contacts = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                        null, null);
        // With a null cursor an empty list is returned and no suggestion adapter or item listener
        // is attached.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); // 获得联系人姓名
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); // 获得联系人的电话
                // Only numbers exactly 11 characters long are kept. A number stored as "138 0000
                // 0000" has 13 characters and is skipped, as are rows with no number.
                if (number != null && number.length() == 11) {
                    contacts.add(new Contact(name, number)); // 将姓名和电话添加到ArrayList中
                }
            }
        } finally {
            // The cursor is closed even if a column lookup or read throws.
            cursor.close();
        }
        ContactAdapter adapter = new ContactAdapter(getActivity(), contacts);
        ((AutoCompleteTextView) binding.messageText).setAdapter(adapter);
        ((AutoCompleteTextView) binding.messageText).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion replaces the typed text with the contact's number rather
                // than the name, then runs the search on that number.
                Contact itemAtPosition = (Contact) parent.getItemAtPosition(position);
                ((AutoCompleteTextView) binding.messageText).setText(itemAtPosition.number);
                //模拟点击搜索
                binding.exitButton.performClick();
            }
        });
        return contacts;
    }

    /**
     * Suggestion adapter that keeps the full contact list and a filtered view of it.
     * filteredContacts stays null until the first filter result is published, so getCount reports
     * 0 and no suggestions appear before then.
     */
    public static class ContactAdapter extends BaseAdapter implements Filterable {
        public Context context;
        public List<Contact> contacts;
        public List<Contact> filteredContacts;

        public ContactAdapter(Context context, List<Contact> contacts) {
            this.context = context;
            this.contacts = contacts;
        }

        @Override
        public int getCount() {
            return filteredContacts == null ? 0 : filteredContacts.size();
        }

        @Override
        public Object getItem(int i) {
            return filteredContacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id because contacts carry no stable identifier here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemContactBinding binding = null;
            // A recycled row is rebound instead of inflated; new rows are inflated without a
            // parent.
            if (view == null) {
                binding = ItemContactBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_contact, null, false));
                view = binding.getRoot();
            } else {
                binding = ItemContactBinding.bind(view);
            }
            Contact contact = this.filteredContacts.get(i);
            ((TextView) binding.nameText).setText(contact.displayName);
            ((TextView) binding.numberText).setText(contact.number);
            return view;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence text) {
                    List<Contact> filteredData = new ArrayList<>();
                    for (Contact contact : contacts) {
                        if (contact.displayName.startsWith(text.toString()) || contact.number.startsWith(text.toString())) {
                            filteredData.add(contact);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = filteredData;
                    return results;
                }

                @Override
                public void publishResults(CharSequence text, FilterResults results) {
                    // Replacing the whole filtered list and notifying makes the dropdown redraw
                    // with the new matches.
                    filteredContacts = (List<Contact>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
