package cn.valrera.view.authorize;

import android.view.View;

/**
 * Forwards a row tap to the adapter's listener. It passes the holder's adapter position, read at the
 * moment of the tap.
 */
public class UserItemClickListener implements View.OnClickListener {

    public final SealUserAdapter adapter;
    public final SealUserAdapter.SealUserViewHolder holder;

    public UserItemClickListener(SealUserAdapter adapter, SealUserAdapter.SealUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, this.holder.getAdapterPosition());
        }
    }
}
