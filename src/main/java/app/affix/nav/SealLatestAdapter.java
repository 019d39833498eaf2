/*
 * RecyclerView adapter that renders SealLatestItem log rows from the item_query_list layout.
 * onCreateViewHolder inflates a row, checks that every required child exists and wraps them in an
 * ItemQueryListBinding held by SealLatestViewHolder. onBindViewHolder then fills that binding for
 * one item, using the item's type string to choose the icon, row click listener, title text and
 * action button listener. Each listener receives the adapter itself, the item and the holder. A
 * date header appears only where an item's calendar day differs from the previous item's, so
 * headers group correctly only when the list is ordered by time.
 */
package app.affix.nav;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.SealService;
import app.ui.binding.ItemQueryListBinding;
import util.ViewBinder;
import seal.StringUtils;
import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.query.SealLatestItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SealLatestAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<SealLatestItem> items;
    /**
     * Fetched from the ApiClient once, when the adapter is constructed, and kept for the adapter's
     * lifetime.
     */
    public SealService service = ApiClient.getInstance().getSealService();
    public boolean loaded;

    public SealLatestAdapter(Context context, List<SealLatestItem> mList) {
        CloudSeal.instance.prepare();
        loaded = false;
        this.context = context;
        this.items = mList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return (items == null) ? 0 : items.size();
    }

    // Bind the item(s) with the view holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get current position item
        SealLatestViewHolder viewHolder = (SealLatestViewHolder) holder;
        // Position indexes straight into the list, so the list must not change without notifying
        // the adapter.
        SealLatestItem currentItem = items.get(position);
        Date date;
        Date lastDate;
        // Row 0 has no predecessor, so it is compared with the epoch, which makes its header show
        // unless the item falls on that same day.
        if (position > 0) {
            lastDate = items.get(position - 1).getItemTime();
        }else{
            lastDate = new Date(0);
        }
        date = currentItem.getItemTime();
        // Formatting both times as yyyyMMdd strings compares only the calendar day in the default
        // time zone; two items on the same day produce equal strings, so the later row hides its
        // header.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        if(!simpleDateFormat.format(lastDate).equals(simpleDateFormat.format(date))) {
            ((TextView) viewHolder.binding.tvDate).setText(StringUtils.formatDate(currentItem.getItemTime(), "yyyy-MM-dd"));
            ((TextView) viewHolder.binding.tvDate).setVisibility(ConstraintLayout.VISIBLE);
        }else{
            ((TextView) viewHolder.binding.tvDate).setVisibility(ConstraintLayout.GONE);
        }
        //日志图标
        String itemTypeStr = currentItem.getItemType();
        ((ImageView) viewHolder.binding.ivQueryListType).setVisibility(ConstraintLayout.VISIBLE);
        // Types are matched by exact string equality, so a null type throws NullPointerException;
        // unknown types leave the icon INVISIBLE, keeping its space in the layout.
        if (itemTypeStr.equals("运行")) {
            ((ImageView) viewHolder.binding.ivQueryListType).setBackground(context.getDrawable(R.drawable.ic_query_list_terminal));
        } else if (itemTypeStr.equals("授权")) {
            ((ImageView) viewHolder.binding.ivQueryListType).setBackground(context.getDrawable(R.drawable.ic_query_list_authority));
        } else if (itemTypeStr.equals("盖章")) {
            ((ImageView) viewHolder.binding.ivQueryListType).setBackground(context.getDrawable(R.drawable.ic_query_list_affix));
        } else if (itemTypeStr.equals("核验")) {
            ((ImageView) viewHolder.binding.ivQueryListType).setBackground(context.getDrawable(R.drawable.ic_query_list_check_4));
        } else {
            ((ImageView) viewHolder.binding.ivQueryListType).setVisibility(ConstraintLayout.INVISIBLE);
        }
        //列表行点击
        if (itemTypeStr.equals("授权")) {
            ((ImageView) viewHolder.binding.bgQueryListRow).setVisibility(ConstraintLayout.VISIBLE);
            ((ImageView) viewHolder.binding.bgQueryListRow).setOnClickListener(new LatestAuthorizeClickListener(this, currentItem, viewHolder));
        } else if (itemTypeStr.equals("盖章")) {
            ((ImageView) viewHolder.binding.bgQueryListRow).setVisibility(ConstraintLayout.VISIBLE);
            ((ImageView) viewHolder.binding.bgQueryListRow).setOnClickListener(new LatestAffixClickListener(this, currentItem, viewHolder));
        } else if (itemTypeStr.equals("核验")) {
            ((ImageView) viewHolder.binding.bgQueryListRow).setVisibility(ConstraintLayout.VISIBLE);
            ((ImageView) viewHolder.binding.bgQueryListRow).setOnClickListener(new LatestCheckClickListener(this, currentItem, viewHolder));
        } else {
            ((ImageView) viewHolder.binding.bgQueryListRow).setVisibility(ConstraintLayout.INVISIBLE);
        }

        //时间
        ((TextView) viewHolder.binding.tvQueryListTime).setText(StringUtils.formatDate(currentItem.getItemTime(), "HH:mm:ss"));
        ((TextView) viewHolder.binding.tvQueryListUsername).setText(currentItem.getItemUserName());
        // For affix items the raw title is replaced by one of two fixed labels: the success label
        // when the title contains either success marker, otherwise the failure label, including
        // for an empty title.
        if (itemTypeStr.equals("盖章")) {
            if (StringUtils.isEmpty(currentItem.getItemTitle())) {
                ((TextView) viewHolder.binding.tvQueryListTitle).setText("备案失败");
            } else if (currentItem.getItemTitle().contains("备案成功") || currentItem.getItemTitle().contains("盖章正常")) {
                ((TextView) viewHolder.binding.tvQueryListTitle).setText("备案成功");
            } else {
                ((TextView) viewHolder.binding.tvQueryListTitle).setText("备案失败");
            }
            // Move states 1, 2 and 3 prefix the label with a coloured status marker; any other
            // state leaves the plain label.
            if (currentItem.getMoveState() == 1) {
                // Reads back the label just set, so the prefix wraps the normalized text rather
                // than the raw title.
                String c = ((TextView) viewHolder.binding.tvQueryListTitle).getText().toString();
                String splic = "（待处理）";
                SpannableString sb = new SpannableString(StringUtils.concat(splic,c));
                // Span 0 to 5 covers exactly the five characters of this prefix, which is passed
                // first to concat, so only the marker turns yellow.
                sb.setSpan(new ForegroundColorSpan(context.getColor(R.color.yellow)), 0, 5, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) viewHolder.binding.tvQueryListTitle).setText(sb);
            } else if (currentItem.getMoveState() == 2) {
                String c = ((TextView) viewHolder.binding.tvQueryListTitle).getText().toString();
                String splic = "（非法盖章）";
                SpannableString sb = new SpannableString(StringUtils.concat(splic,c));
                // This prefix is six characters long, hence the span end of 6.
                sb.setSpan(new ForegroundColorSpan(context.getColor(R.color.red)), 0, 6, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) viewHolder.binding.tvQueryListTitle).setText(sb);
            } else if (currentItem.getMoveState() == 3) {
                String c = ((TextView) viewHolder.binding.tvQueryListTitle).getText().toString();
                String splic = "（正常盖章）";
                SpannableString sb = new SpannableString(StringUtils.concat(splic,c));
                sb.setSpan(new ForegroundColorSpan(context.getColor(R.color.black_text)), 0, 6, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) viewHolder.binding.tvQueryListTitle).setText(sb);
            }
        } else {
            ((TextView) viewHolder.binding.tvQueryListTitle).setText(currentItem.getItemTitle());
        }

        //列表按钮
        if (itemTypeStr.equals("授权")) {
            ((ImageButton) viewHolder.binding.btnQueryList).setVisibility(ConstraintLayout.VISIBLE);
            ((ImageButton) viewHolder.binding.btnQueryList).setOnClickListener(new LatestAuthorizeRetryClickListener(this, currentItem, viewHolder));
        } else if (itemTypeStr.equals("盖章")) {
            ((ImageButton) viewHolder.binding.btnQueryList).setVisibility(ConstraintLayout.VISIBLE);
            ((ImageButton) viewHolder.binding.btnQueryList).setOnClickListener(new LatestAffixRetryClickListener(this, currentItem, viewHolder));
        } else if (itemTypeStr.equals("核验")) {
            ((ImageButton) viewHolder.binding.btnQueryList).setVisibility(ConstraintLayout.VISIBLE);
            ((ImageButton) viewHolder.binding.btnQueryList).setOnClickListener(new LatestCheckRetryClickListener(this, currentItem, viewHolder));
        } else {
            ((ImageButton) viewHolder.binding.btnQueryList).setVisibility(ConstraintLayout.INVISIBLE);
        }
    }

    // Created object of View holder class
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_query_list, parent, false);
        // id of the child view being looked up, reported if it is missing
        int missingId = R.id.bg_query_list_row;
        ImageView bgQueryListRow = (ImageView) ViewBinder.findChildViewById(view, R.id.bg_query_list_row);
        if (bgQueryListRow != null) {
            missingId = R.id.btn_query_list;
            ImageButton btnQueryList = (ImageButton) ViewBinder.findChildViewById(view, R.id.btn_query_list);
            if (btnQueryList != null) {
                missingId = R.id.iv_query_list_type;
                ImageView ivQueryListType = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_query_list_type);
                if (ivQueryListType != null) {
                    missingId = R.id.tv_date;
                    TextView tvDate = (TextView) ViewBinder.findChildViewById(view, R.id.tv_date);
                    if (tvDate != null) {
                        missingId = R.id.tv_query_list_time;
                        TextView tvQueryListTime = (TextView) ViewBinder.findChildViewById(view, R.id.tv_query_list_time);
                        if (tvQueryListTime != null) {
                            missingId = R.id.tv_query_list_title;
                            TextView tvQueryListTitle = (TextView) ViewBinder.findChildViewById(view, R.id.tv_query_list_title);
                            if (tvQueryListTitle != null) {
                                missingId = R.id.tv_query_list_username;
                                TextView tvQueryListUsername = (TextView) ViewBinder.findChildViewById(view, R.id.tv_query_list_username);
                                if (tvQueryListUsername != null) {
                                    // The inflated root must be a ConstraintLayout, since the
                                    // binding and the holder cast it to that type.
                                    ItemQueryListBinding binding = new ItemQueryListBinding((ConstraintLayout) view, bgQueryListRow, btnQueryList,
                                            ivQueryListType, tvDate, tvQueryListTime, tvQueryListTitle, tvQueryListUsername);
                                    return new SealLatestViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    // Created class for all the views
    public static class SealLatestViewHolder extends RecyclerView.ViewHolder {
        public ItemQueryListBinding binding;

        public SealLatestViewHolder(ItemQueryListBinding itemBinding){
            // The row root becomes the holder's itemView, and the binding keeps references to the
            // children so binding needs no repeated lookups.
            super((ConstraintLayout) itemBinding.root);
            binding = itemBinding;
        }
    }
}
