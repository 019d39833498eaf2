/*
 * Renders the seal list in a RecyclerView, one item_seal_list row per SealInfo, labelled with its
 * terminal's status from the shared AppState. A seal is connected when its mac code equals the
 * current terminal's, online when the mac code is in AppState.macCodes, and offline otherwise,
 * each state with its own text colour. A tap shows the waiting indicator and asks the main
 * activity to connect to that seal. The list is held rather than copied, and status is read only
 * at bind time, so changes appear after the adapter is notified and rows rebind.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.model.basic.SealInfo;

import common.AppState;

/**
 * The seal grid of the terminals tab: name and state of each seal (connected, online, offline).
 * Tapping a seal connects the phone to its terminal through MainActivity.connectToSeal.
 */
public class SealListAdapter extends RecyclerView.Adapter<SealListAdapter.SealHolder> {
    public final Context context;
    public final List<SealInfo> seals;

    public SealListAdapter(Context context, List<SealInfo> seals) {
        this.context = context;
        this.seals = seals;
    }

    @NonNull
    @Override
    public SealHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SealHolder(LayoutInflater.from(context).inflate(R.layout.item_seal_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SealHolder holder, int position) {
        final SealInfo seal = seals.get(position);
        holder.name.setText(seal.getSealName());
        String mac = seal.getMacCode();
        // The connected test runs first, so a seal that is the current terminal and is also in
        // macCodes shows as connected, not online. A null mac code always ends up offline.
        if (mac != null && AppState.terminalInfo != null && mac.equals(AppState.terminalInfo.getMacCode())) {
            holder.state.setText(R.string.main_seal_connected);
            holder.state.setTextColor(Color.parseColor("#2E7D32"));
        } else if (mac != null && AppState.macCodes.contains(mac)) {
            holder.state.setText(R.string.main_seal_online);
            holder.state.setTextColor(Color.parseColor("#1565C0"));
        } else {
            holder.state.setText(R.string.main_seal_offline);
            holder.state.setTextColor(Color.parseColor("#757575"));
        }
        // The listener captures this bind's seal and is replaced on every bind, so a recycled row
        // never connects to the seal it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is read from AppState at tap time, not held by the adapter.
                MainActivity activity = AppState.mainActivity;
                activity.showWaiting();
                // showWaiting runs first, so the indicator is up before the connect call starts.
                activity.connectToSeal(seal, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return seals.size();
    }

    public static class SealHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView state;

        public SealHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_seal_list_name);
            state = itemView.findViewById(R.id.tv_seal_list_state);
        }
    }
}
