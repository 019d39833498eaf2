/*
 * Shows a list of Appeal records in a RecyclerView, one inflated item_appeal row per element. The
 * adapter keeps the list it was given and reads it on each bind, so code that changes the list
 * must notify the adapter before rows update.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.valrera.R;
import cn.valrera.model.sys.Appeal;

/** Rows of the user's check appeals: reason, time and the reply. */
public class AppealAdapter extends RecyclerView.Adapter<AppealAdapter.AppealHolder> {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private final Context context;
    private final List<Appeal> appeals;

    public AppealAdapter(Context context, List<Appeal> appeals) {
        this.context = context;
        this.appeals = appeals;
    }

    @Override
    public AppealHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView adds the row itself, while passing
        // parent still applies its layout params.
        return new AppealHolder(LayoutInflater.from(context).inflate(R.layout.item_appeal, parent, false));
    }

    @Override
    public void onBindViewHolder(AppealHolder holder, int position) {
        Appeal appeal = appeals.get(position);
        holder.reason.setText(appeal.reason);
        holder.time.setText(appeal.createTime);
        // A missing reply is shown as empty text, so a recycled row never keeps the previous
        // appeal's reply.
        holder.reply.setText(appeal.reply == null ? "" : appeal.reply);
    }

    @Override
    public int getItemCount() {
        return appeals.size();
    }

    /**
     * Caches the three text views, looked up once per row, so binding needs no further
     * findViewById calls.
     */
    static class AppealHolder extends RecyclerView.ViewHolder {
        final TextView reason;
        final TextView time;
        final TextView reply;

        AppealHolder(View row) {
            super(row);
            reason = row.findViewById(R.id.tv_appeal_reason);
            time = row.findViewById(R.id.tv_appeal_time);
            reply = row.findViewById(R.id.tv_appeal_reply);
        }
    }
}
