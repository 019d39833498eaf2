/*
 * Lists users with masked names and phone numbers and forwards row taps. onBindViewHolder masks
 * each user's name and mobile and sets a UserItemClickListener that reads this adapter's listener
 * field when tapped. Rows are inflated through ItemUserBinding.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemUserBinding;
import cn.valrera.model.user.UserInfo;
import cn.valrera.view.authorize.SealUserAdapter;
import seal.StringUtils;

import java.util.List;

public class UserAuthAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<UserInfo> users;

    public SealUserAdapter.OnUserClickListener listener;

    public UserAuthAdapter(Context context, List<UserInfo> users, SealUserAdapter.OnUserClickListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown until data is set.
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserAuthViewHolder holder1 = (UserAuthViewHolder) holder;
        UserInfo user = users.get(position);
        //姓名只显示最后一个字
        String name = user.getUserName();
        // Every character but the last becomes an asterisk, e.g. a three-character name shows two
        // asterisks and its last character; a one-character name is shown unchanged.
        String showName = "";
        for (int i = 0; i < name.length() - 1; i++) {
            showName = showName + "*";
        }
        showName = showName + name.substring(name.length() - 1);
        ((TextView) holder1.binding.userName).setText(showName);

        //处理手机号
        if (!StringUtils.isEmpty(user.getUserMobile())) {
            String key = user.getUserMobile();
            if (!StringUtils.isEmpty(key)) {
                // Keeps the first three and last four characters and stars the rest, e.g.
                // 12345678901 shows as 123****8901; for seven characters or fewer nothing is
                // starred.
                String showMobile = "";
                for (int i = 0; i < key.length(); i++) {
                    if (i < 3) {
                        showMobile += key.charAt(i);
                        continue;
                    }
                    if (i >= (key.length() - 4)) {
                        showMobile += key.charAt(i);
                    } else {
                        showMobile = showMobile + "*";
                    }
                }
                ((TextView) holder1.binding.userMobile).setText(showMobile);
            }
        } else {
            ((TextView) holder1.binding.userMobile).setText("");
        }
        //绑定点击事件
        holder1.binding.getRoot().setOnClickListener(new UserItemClickListener(this, holder1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder owns its binding, which onBindViewHolder reads for the name and mobile
        // views.
        return new UserAuthViewHolder(ItemUserBinding.inflate(LayoutInflater.from(context), parent, false));
    }


    public static class UserAuthViewHolder extends RecyclerView.ViewHolder {

        public ItemUserBinding binding;

        public UserAuthViewHolder(ItemUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
