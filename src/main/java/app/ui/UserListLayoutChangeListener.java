package app.ui;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.valrera.R;
import cn.valrera.model.user.UserInfo;

/**
 * Keeps the row radio buttons of the user search list in step with the selected user each time the
 * list lays out its rows (recycled rows would otherwise keep an old check).
 */
public class UserListLayoutChangeListener implements View.OnLayoutChangeListener {
    public final UserQueryCallback callback;
    public final List<UserInfo> users;

    public UserListLayoutChangeListener(UserQueryCallback callback, List<UserInfo> users) {
        this.callback = callback;
        this.users = users;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        RecyclerView list = (RecyclerView) v;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            RadioButton radioButton = row.findViewById(R.id.rb_item_user_query);
            if (radioButton != null && position >= 0 && position < users.size()) {
                radioButton.setChecked(users.get(position) == callback.fragment.selectedUser);
            }
        }
    }
}
