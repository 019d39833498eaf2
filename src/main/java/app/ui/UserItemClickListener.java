/*
 * Forwards a user row tap to the adapter's OnUserClickListener with the row's current adapter
 * position.
 */
package app.ui;

import android.view.View;

import cn.valrera.view.authorize.SealUserAdapter;

public class UserItemClickListener implements View.OnClickListener {

    public final UserAuthAdapter adapter;

    public final UserAuthAdapter.UserAuthViewHolder holder;

    public UserItemClickListener(UserAuthAdapter adapter, UserAuthAdapter.UserAuthViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, not at bind time, so a listener set or cleared later
        // is honoured.
        SealUserAdapter.OnUserClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
