/*
 * Shows an array of HelpInfo entries in a RecyclerView, one image-and-title row each.
 * onCreateViewHolder inflates item_image and builds an ImageTextBinding by looking up the image
 * and title views, and fails fast if either is missing. onBindViewHolder fills the row and
 * attaches a HelpImageClickListener, which reads this adapter's context field.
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

import cn.valrera.R;
import cn.valrera.model.basic.HelpInfo;

import app.ui.binding.ImageTextBinding;

import seal.StringUtils;

import util.ViewBinder;

public class HelpImageAdapter extends RecyclerView.Adapter<HelpImageAdapter.HelpImageViewHolder> {
    public Context context;
    public HelpInfo[] items;

    public HelpImageAdapter(Context context, HelpInfo[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows rather than an exception.
        return items == null ? 0 : items.length;
    }

    @Override
    public void onBindViewHolder(HelpImageViewHolder holder, int position) {
        HelpInfo info = items[position];
        holder.binding.textView.setText(info.getImageTitle());
        // Rows are recycled, so an empty URL must clear any pending Glide load and the old bitmap;
        // otherwise a reused row would show another entry's picture.
        if(!StringUtils.isEmpty(info.getImgUrl())) {
            com.bumptech.glide.Glide.with(context).load(info.getImgUrl()).into(holder.binding.imageView);
        } else {
            com.bumptech.glide.Glide.with(context).clear(holder.binding.imageView);
            holder.binding.imageView.setImageBitmap(null);
        }
        // A new listener is set on every bind so that a tap acts on this row's info, not on the
        // entry the recycled view held before.
        holder.binding.getRoot().setOnClickListener(new HelpImageClickListener(this, info));
    }

    @Override
    public HelpImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image,
           parent,false);
        // 逐个查找子视图，缺失时报出对应的ID
        int missingId = R.id.iv_item_image_image;
        ImageView imageView = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_item_image_image);
        if (imageView != null) {
            missingId = R.id.tv_item_image_title;
            TextView textView = (TextView) ViewBinder.findChildViewById(view, R.id.tv_item_image_title);
            if (textView != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                ImageTextBinding binding = new ImageTextBinding(root, imageView, textView, 1);
                return new HelpImageViewHolder(binding);
            }
        }
        // missingId names the first lookup that returned null; for example, it names the title ID
        // when the image was found but the title was not.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public static class HelpImageViewHolder extends RecyclerView.ViewHolder {
        public ImageTextBinding binding;

        public HelpImageViewHolder(ImageTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
