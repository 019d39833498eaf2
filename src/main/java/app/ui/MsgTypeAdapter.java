/*
 * Binds message-category rows in a RecyclerView, where each list item is a map from a message to
 * its unread count and only the map's first entry is shown. That message's content type picks the
 * icon and label, its receive time becomes a relative time text, and its unread count becomes a
 * badge. onCreateViewHolder inflates the row layout and checks each required child view before
 * wrapping them in ItemMsgTypeBinding, throwing if one is missing. Row taps go to
 * MsgSendClickListener with this adapter, the message and the holder.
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

import app.ui.binding.ItemMsgTypeBinding;
import cn.valrera.R;
import cn.valrera.model.msg.ListMsg;
import cn.valrera.model.msg.UnreadCount;
import util.ViewBinder;
import seal.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息分类适配器
 */
public class MsgTypeAdapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    public Context context;


    /**
     * 分组消息数据项
     */
    public List<Map<ListMsg.Msg, UnreadCount>> items;


    /**
     * The list is stored by reference, so callers that change it afterwards must notify the
     * adapter themselves.
     */
    public MsgTypeAdapter(Context context, List<Map<ListMsg.Msg, UnreadCount>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // items must be non-null here; an empty list simply yields no rows.
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //取内容
        MsgTypeViewHolder holder1 = (MsgTypeViewHolder) holder;
        // The cast above relies on onCreateViewHolder returning only MsgTypeViewHolder instances.
        Map<ListMsg.Msg, UnreadCount> item = items.get(position);
        Set<Map.Entry<ListMsg.Msg, UnreadCount>> set = item.entrySet();
        Iterator<Map.Entry<ListMsg.Msg, UnreadCount>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<ListMsg.Msg, UnreadCount> e = it.next();
            ListMsg.Msg msg = e.getKey();
            //设置内容
            if (msg.content_type == 1) {
                //印章消息
                ((ImageView) holder1.binding.iconImage).setImageResource(R.mipmap.ic_msg_seal);
                ((TextView) holder1.binding.typeText).setText(R.string.msg_type_seal);
            } else if (msg.content_type == 2) {
                //系统通知
                ((ImageView) holder1.binding.iconImage).setImageResource(R.mipmap.ic_msg_system);
                ((TextView) holder1.binding.typeText).setText(R.string.msg_type_system);
            } else if (msg.content_type == 3) {
                //运营推广
                ((ImageView) holder1.binding.iconImage).setImageResource(R.mipmap.ic_msg_promotion);
                ((TextView) holder1.binding.typeText).setText(R.string.msg_type_operating);
            }
            ((TextView) holder1.binding.contentText).setText(msg.content);
            //处理时间
            Date rTime = msg.receive_time;
            String showTime = "";
            if (rTime == null) {
                showTime = "";
            } else {
                Date date = new Date();
                // Age of the message in milliseconds; a receive time in the future gives a
                // negative value, which falls into the first branch.
                long v = date.getTime() - rTime.getTime();
                Calendar cal = Calendar.getInstance();
                // Example: a v of 5,400,000 ms falls in the hour branch and shows 1小时30分钟前;
                // 130,000,000 ms is at most 172,800,000, so it shows 昨天 with the receive hour and
                // minute. The label is chosen by elapsed time rather than calendar day, and
                // minutes are not zero padded, so 9:05 prints as 9点5分.
                cal.setTime(rTime);
                // <1分钟
                if (v < 60000) {
                    showTime = "刚刚";
                } else if (v < 3600000) {
                    //1分钟~1小时内
                    showTime = (v / 60000) + "分钟前";
                } else if (v < 86400000) {
                    //1小时~1天
                    showTime = (v / 3600000) + "小时" + ((v % 3600000) / 60000) + "分钟前";
                } else if (v <= 172800000) {
                    //1天~2天
                    showTime = "昨天" + cal.get(Calendar.HOUR_OF_DAY) + "点" + cal.get(Calendar.MINUTE) + "分";
                } else if (v <= 259200000) {
                    //2天~3天
                    showTime = "前天" + cal.get(Calendar.HOUR_OF_DAY) + "点" + cal.get(Calendar.MINUTE) + "分";
                } else {
                    //更早的显示日期
                    String rs = StringUtils.formatDate(rTime, "yyyy年M月d日");
                    // Anything older than 259,200,000 ms (three days) shows the full date through
                    // StringUtils.formatDate.
                    showTime = rs;
                }
            }
            ((TextView) holder1.binding.timeText).setText(showTime);

            // The count object may be null; a null object, a null count or a count of zero hides
            // the badge.
            UnreadCount unreadCount = e.getValue();
            //设置未读数
            if (unreadCount != null && unreadCount.count != null && unreadCount.count > 0) {
                String showCount = "";
                // Counts above 99 are capped to 99+ so the badge text stays short, and the text is
                // then formatted through the msg_unread_count string resource.
                if (unreadCount.count > 99) {
                    showCount = "99+";
                } else {
                    showCount = unreadCount.count.toString();
                }
                ((TextView) holder1.binding.countText).setText(context.getString(R.string.msg_unread_count, showCount));
                ((TextView) holder1.binding.countText).setVisibility(View.VISIBLE);
            } else {
                ((TextView) holder1.binding.countText).setVisibility(View.GONE);
            }

            //设置点击监听
            ((ConstraintLayout) holder1.binding.itemLayout).setOnClickListener(new MsgSendClickListener(MsgTypeAdapter.this, msg, holder1));
            // Stops after the first entry, so each row shows one message even if its map holds
            // more.
            break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_msg_type, parent, false);
        //逐个查找子视图，缺失时记录其ID
        int missingId = R.id.cl_msg_type;
        // missingId is set to each ID just before it is looked up, so when a lookup fails the
        // exception names that view.
        ConstraintLayout clMsgType = (ConstraintLayout) ViewBinder.findChildView(itemView, R.id.cl_msg_type);
        if (clMsgType != null) {
            missingId = R.id.iv_left;
            ImageView ivLeft = (ImageView) ViewBinder.findChildView(itemView, R.id.iv_left);
            if (ivLeft != null) {
                missingId = R.id.tv_date;
                TextView tvDate = (TextView) ViewBinder.findChildView(itemView, R.id.tv_date);
                if (tvDate != null) {
                    missingId = R.id.tv_msg_title;
                    TextView tvMsgTitle = (TextView) ViewBinder.findChildView(itemView, R.id.tv_msg_title);
                    if (tvMsgTitle != null) {
                        missingId = R.id.tv_msg_type;
                        TextView tvMsgType = (TextView) ViewBinder.findChildView(itemView, R.id.tv_msg_type);
                        if (tvMsgType != null) {
                            missingId = R.id.tv_unread_count;
                            TextView tvUnreadCount = (TextView) ViewBinder.findChildView(itemView, R.id.tv_unread_count);
                            if (tvUnreadCount != null) {
                                // The inflated root itself must be a ConstraintLayout for this
                                // cast to succeed.
                                ConstraintLayout root = (ConstraintLayout) itemView;
                                ItemMsgTypeBinding binding = new ItemMsgTypeBinding(root, clMsgType, ivLeft, tvDate, tvMsgTitle, tvMsgType, tvUnreadCount);
                                return new MsgTypeViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * 分组信息类型ViewHolder
     */
    public static class MsgTypeViewHolder extends RecyclerView.ViewHolder {

        //子视图
        public ItemMsgTypeBinding binding;

        /**
         * The holder's item view is the binding root, so the row and its binding are recycled
         * together.
         */
        public MsgTypeViewHolder(ItemMsgTypeBinding v) {
            super(v.getRoot());
            this.binding = v;
        }
    }
}
