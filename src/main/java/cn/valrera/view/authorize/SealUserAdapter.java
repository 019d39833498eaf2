/*
 * Binds a list of seal users to RecyclerView rows and masks each name and mobile number. On each
 * bind, the row gets a new UserItemClickListener. That listener forwards the tapped adapter
 * position to the OnUserClickListener given at construction, and the receiver maps the position
 * back into users.
 */
package cn.valrera.view.authorize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.valrera.model.authorize.SealUser;

import app.ui.binding.ItemUserBinding;

import java.util.List;

import seal.StringUtils;

public class SealUserAdapter
        extends RecyclerView.Adapter {

    /**
     * Rows are drawn from this list. Listeners read it by adapter position, so it must stay in row
     * order.
     */
    public List<SealUser> users = null;
    public Context context;

    /**
     * May be null; UserItemClickListener then ignores taps.
     */
    public OnUserClickListener listener;

    public interface OnUserClickListener {

        void onItemClick(View view, int position);
    }

    public static class SealUserViewHolder
            extends RecyclerView.ViewHolder {

        public ItemUserBinding binding;

        public SealUserViewHolder(ItemUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public SealUserAdapter(Context context, List<SealUser> users, OnUserClickListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemUserBinding binding = ItemUserBinding.inflate(LayoutInflater.from(this.context), parent, false);

        return new SealUserViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItem, int position) {
        SealUserViewHolder holder = (SealUserViewHolder) holderItem;

        SealUser user = this.users.get(position);

        String userName = user.getUserName();

        // Only the last character of the name is shown
        String last_name = "";
        // Adds one star per character except the last. "Ann" (length 3) gives two stars and then
        // "n", so "**n". The name must have at least one character for the substring below.
        for (int i = 0; i < userName.length() - 1; i++) {
            last_name = last_name + "*";
        }

        last_name = new StringBuilder().append(last_name).append(userName.substring(userName.length() - 1)).toString();
        ((TextView) holder.binding.userName).setText(last_name);

        if (!StringUtils.isEmpty(user.getUserMobile())) {
            String mobile = user.getUserMobile();

            // Keep the first three and the last four digits
            String maskedMobile = "";
            if (!StringUtils.isEmpty(mobile)) {
                for (int i = 0; i < mobile.length(); i++) {
                    // For the 11-digit number 13812345678, indices 0–2 and 7–10 are kept, giving
                    // 138****5678. Numbers of seven characters or fewer show unmasked, because the
                    // two ranges then cover every index.
                    if (i < 3 || i >= mobile.length() - 4) {
                        maskedMobile = new StringBuilder().append(maskedMobile).append(mobile.charAt(i)).toString();
                    } else {
                        maskedMobile = maskedMobile + "*";
                    }
                }
            }
            ((TextView) holder.binding.userMobile).setText(maskedMobile);
        } else {
            ((TextView) holder.binding.userMobile).setText("");
        }

        // A new listener is set on each bind, so a recycled row reports through its current
        // holder.
        holder.binding.getRoot().setOnClickListener(new UserItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.users == null ? 0 : this.users.size();
    }

}
