/*
 * Displays an array of FindInfo entries as image-and-title rows in a RecyclerView.
 * onCreateViewHolder inflates item_find and wraps its views in an ImageTextBinding held by
 * FindViewHolder. onBindViewHolder fills each row and attaches a FindItemClickListener, which
 * reads this adapter's context to open a WebActivity.
 */
package app.affix.nav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.valrera.R;
import cn.valrera.model.basic.FindInfo;

import seal.StringUtils;

import app.ui.binding.ImageTextBinding;

import util.ViewBinder;

public class FindAdapter extends RecyclerView.Adapter {

    /**
     * Used for layout inflation and Glide loads, and read by FindItemClickListener when starting
     * WebActivity.
     */
    public Context context;
    /**
     * May be null, in which case getItemCount reports 0 rows.
     */
    public FindInfo[] items;

    public FindAdapter(Context context, FindInfo[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FindViewHolder findViewHolder = (FindViewHolder) holder;
        FindInfo info = items[position];

        findViewHolder.binding.textView.setText(info.getImageTitle());

        // Rows are recycled, so an empty URL must cancel any pending Glide load and blank the
        // bitmap, or the image from an earlier row could remain.
        if (!StringUtils.isEmpty(info.getImgUrl())) {
            Glide.with(context)
                    .load(info.getImgUrl())
                    .into(findViewHolder.binding.imageView);
        } else {
            Glide.with(context).clear(findViewHolder.binding.imageView);
            findViewHolder.binding.imageView.setImageBitmap(null);
        }
        //绑定了Click事件
        findViewHolder.binding.getRoot().setOnClickListener(new FindItemClickListener(this, info));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the item layout and look up its child views
        View view = LayoutInflater.from(context).inflate(R.layout.item_find, parent, false);
        // missingId records which lookup is under way, so the exception names the view that was
        // not found. It moves to the title id only after the image view is found.
        int missingId = R.id.iv_item_find_image;
        ImageView imageView = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_item_find_image);
        if (imageView != null) {
            missingId = R.id.tv_item_find_title;
            TextView textView = (TextView) ViewBinder.findChildViewById(view, R.id.tv_item_find_title);
            if (textView != null) {
                // The layout's root view must be a ConstraintLayout, or this cast throws.
                ConstraintLayout layout = (ConstraintLayout) view;
                ImageTextBinding binding = new ImageTextBinding(layout, imageView, textView, 0);
                return new FindViewHolder(binding);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public static class FindViewHolder extends RecyclerView.ViewHolder {
        public ImageTextBinding binding;

        public FindViewHolder(ImageTextBinding b) {
            super(b.getRoot());
            binding = b;

        }
    }


}
