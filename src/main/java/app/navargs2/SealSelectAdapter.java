/*
 * Binds an array of SealInfo records to rows inflated from item_seal_select2. onCreateViewHolder
 * looks up each required child view and wraps them in an ItemSealSelect2Binding held by a
 * SealViewHolder; onBindViewHolder loads the seal preview with Glide, sets the name label and
 * wires click handlers. The selectable flag picks the mode: when true the check and search buttons
 * are shown and get their own listeners, when false they are hidden and a tap on the row goes
 * through SealSelectClickListener to the listener supplied at construction.
 */
package app.navargs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemSealSelect2Binding;
import cn.valrera.R;
import cn.valrera.model.basic.SealInfo;
import com.bumptech.glide.Glide;
import util.ViewBinder;
import seal.StringUtils;

public class SealSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null array is accepted and counts as an empty list in getItemCount.
     */
    public SealInfo[] seals = null;
    public Context context;
    /**
     * Invoked by SealSelectClickListener after it stores the tapped seal in AppState.currentSeal,
     * which only happens for rows bound with selectable false.
     */
    public View.OnClickListener itemClickListener;
    public boolean selectable;

    public SealSelectAdapter(Context context, SealInfo[] seals, boolean selectable, View.OnClickListener clickListener) {
        this.context = context;
        this.seals = seals;
        this.selectable = selectable;
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return seals == null ? 0 : seals.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_seal_select2, viewGroup, false);
        // id of the child view checked last, reported if it is missing
        int missingId = R.id.bg_item_seal_select;
        // Each lookup runs only if the previous one found its view, and missingId moves to the
        // next id just before each lookup, so on failure it names the first absent view; for
        // example, if bg_item_seal_select exists but iv_item_seal_select_seal does not, the throw
        // reports iv_item_seal_select_seal.
        ImageView bgItemSealSelect = (ImageView) ViewBinder.findChildViewById(inflate, R.id.bg_item_seal_select);
        if (bgItemSealSelect != null) {
            missingId = R.id.iv_item_seal_select_seal;
            ImageView ivItemSealSelectSeal = (ImageView) ViewBinder.findChildViewById(inflate, R.id.iv_item_seal_select_seal);
            if (ivItemSealSelectSeal != null) {
                missingId = R.id.tv_check;
                TextView tvCheck = (TextView) ViewBinder.findChildViewById(inflate, R.id.tv_check);
                if (tvCheck != null) {
                    missingId = R.id.tv_item_seal_select_sealname;
                    TextView tvItemSealSelectSealname = (TextView) ViewBinder.findChildViewById(inflate, R.id.tv_item_seal_select_sealname);
                    if (tvItemSealSelectSealname != null) {
                        missingId = R.id.tv_search;
                        TextView tvSearch = (TextView) ViewBinder.findChildViewById(inflate, R.id.tv_search);
                        if (tvSearch != null) {
                            // The layout's root must be a ConstraintLayout, otherwise this cast
                            // throws ClassCastException.
                            ConstraintLayout root = (ConstraintLayout) inflate;
                            ItemSealSelect2Binding itemBinding = new ItemSealSelect2Binding(root, bgItemSealSelect, ivItemSealSelectSeal,
                                    tvCheck, tvItemSealSelectSealname, tvSearch);
                            SealViewHolder viewHolder = new SealViewHolder(itemBinding);
                            return viewHolder;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns SealViewHolder instances.
        SealViewHolder viewHolder = (SealViewHolder) holder;
        // RecyclerView passes positions below getItemCount, so when a row is bound seals is
        // non-null and i is in range.
        SealInfo sealInfo = seals[i];
        if (selectable) {
            viewHolder.binding.tvCheck.setVisibility(View.VISIBLE);
            viewHolder.binding.tvSearch.setVisibility(View.VISIBLE);
            // New listeners are made on every bind so each one captures the seal at this position
            // rather than the one a recycled row showed before.
            viewHolder.binding.tvSearch.setOnClickListener(new SealInfoClickListener(this, sealInfo, viewHolder));
            viewHolder.binding.tvCheck.setOnClickListener(new SealActionClickListener(this, sealInfo, viewHolder));
        } else {
            viewHolder.binding.tvCheck.setVisibility(View.GONE);
            viewHolder.binding.tvSearch.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(sealInfo.getPreviewUrl())) {
            Glide.with(context).load(sealInfo.getPreviewUrl()).into((ImageView) viewHolder.binding.bgItemSealSelect);
        } else {
            // Clearing the request cancels any load still pending for this recycled view, so an
            // earlier seal's preview cannot land on it later, and the bitmap is then nulled to
            // blank the image.
            Glide.with(context).clear((ImageView) viewHolder.binding.bgItemSealSelect);
            ((ImageView) viewHolder.binding.bgItemSealSelect).setImageBitmap(null);
        }
        // With a type the label reads name(type), so name X with type Y shows as X(Y); with an
        // empty type only the name is shown.
        if (StringUtils.isEmpty(sealInfo.getSealType())) {
            ((TextView) viewHolder.binding.tvItemSealSelectSealname).setText(sealInfo.getSealName());
        } else {
            ((TextView) viewHolder.binding.tvItemSealSelectSealname).setText(sealInfo.getSealName() + "(" + sealInfo.getSealType() + ")");
        }
        // Only non-selectable rows get a root listener; in selectable mode taps are handled by the
        // two buttons.
        if (!selectable) {
            viewHolder.binding.getRoot().setOnClickListener(new SealSelectClickListener(this, sealInfo));
        }
    }

    /**
     * Holds the binding so binding can reach the child views without repeated lookups; the root
     * passed to super becomes itemView, which SealActionClickListener uses to find the
     * NavController.
     */
    public static class SealViewHolder extends RecyclerView.ViewHolder {

        public ItemSealSelect2Binding binding;

        public SealViewHolder(ItemSealSelect2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
