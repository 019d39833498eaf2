/*
 * Lists ListMsg.Msg entries in a RecyclerView using item_msg rows. onCreateViewHolder looks up
 * five child views into an ItemMsgBinding and reports the first ID it cannot find.
 * onBindViewHolder fills the title and content from string templates. It also decides, from the
 * message's fields, whether the row shows an icon and a detail hint and whether it reacts to taps.
 * MsgClickListener reads the api and session fields, and the adapter creates one such listener per
 * tappable row.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.msg.ListMsg;

import app.api.ApiClient;
import app.api.SealService;
import app.ui.binding.ItemMsgBinding;

import common.AppState;
import util.ViewBinder;
import seal.StringUtils;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgViewHolder> {
    /**
     * Fetched once per adapter; MsgClickListener uses it for the seal affix and authorization
     * lookups.
     */
    public SealService api = ApiClient.getInstance().getSealService();
    /**
     * Gives MsgClickListener the user ID and the seal lists through session.user.
     */
    public AppState session = CloudSeal.instance.getAppState();
    public Context context;
    public List<ListMsg.Msg> msgs;

    public MsgAdapter(Context context, List<ListMsg.Msg> msgs) {
        this.context = context;
        this.msgs = msgs;
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so msgs must be set before the RecyclerView asks for a count.
        return msgs.size();
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        ListMsg.Msg msg = msgs.get(position);
        ((TextView) holder.binding.tvTitle).setText(context.getString(R.string.msg_title, msg.title));
        ((TextView) holder.binding.tvContent).setText(context.getString(R.string.msg_content, msg.content));
        // Only content_type 1 shows the left icon. Both branches set visibility, so a recycled row
        // never keeps the previous message's state.
        if(msg.content_type == 1) {
            ((ImageView) holder.binding.ivLeft).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) holder.binding.ivLeft).setVisibility(View.GONE);
        }
        // A row is tappable only with both a non-empty trace_id and a non-null trace_type.
        // Clearing the listener otherwise stops a recycled row from firing an earlier message's
        // action.
        if(StringUtils.isEmpty(msg.trace_id) || msg.trace_type == null) {
            ((TextView) holder.binding.tvDetail).setVisibility(View.GONE);
            ((ConstraintLayout) holder.binding.constraintLayout).setOnClickListener(null);
        } else {
            ((TextView) holder.binding.tvDetail).setVisibility(View.VISIBLE);
            ((ConstraintLayout) holder.binding.constraintLayout).setOnClickListener(new MsgClickListener(this, msg, holder));
        }
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_msg, parent,false);
        // 逐个查找子视图，缺失时报出对应的ID
        int missingId = R.id.constraint_layout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBinder.findChildViewById(view, R.id.constraint_layout);
        if (constraintLayout != null) {
            missingId = R.id.iv_left;
            ImageView ivLeft = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_left);
            if (ivLeft != null) {
                missingId = R.id.tv_content;
                TextView tvContent = (TextView) ViewBinder.findChildViewById(view, R.id.tv_content);
                if (tvContent != null) {
                    missingId = R.id.tv_detail;
                    TextView tvDetail = (TextView) ViewBinder.findChildViewById(view, R.id.tv_detail);
                    if (tvDetail != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) ViewBinder.findChildViewById(view, R.id.tv_title);
                        if (tvTitle != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            ItemMsgBinding binding = new ItemMsgBinding(root, constraintLayout, ivLeft, tvContent, tvDetail, tvTitle);
                            return new MsgViewHolder(binding);
                        }
                    }
                }
            }
        }
        // Reports the first view not found; for example, tv_detail when the inner layout, icon and
        // content were all found.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        public ItemMsgBinding binding;

        public MsgViewHolder(ItemMsgBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
