/*
 * Shows a three-column grid of image and PDF attachments that the user can open and, when editing
 * is allowed, add to or remove from. The list starts from the fragment arguments and is the same
 * list object the adapter displays. Removals in the grid and additions delivered by an EventBus
 * AttachmentsEvent therefore both change it directly. While editable, the grid ends with an add
 * cell that checks camera and storage permissions before opening SelectAttachmentDialog. The
 * confirm text posts an AttachmentsChangedEvent built from the list and goes back.
 */
package cn.valrera.view.authorize;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.BaseFragment;

import cn.valrera.R;
import cn.valrera.WebActivity;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

import app.navargs2.ActionToPhotoViewDirections;

import event.AttachmentsEvent;
import event.AttachmentsChangedEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import androidx.navigation.Navigation;

import app.ui.binding.FragmentAddAttachmentBinding;
import app.ui.binding.ItemAddBinding;
import app.ui.binding.ItemPhotoBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ActionBarBinding;

import util.ViewBinder;

public class AddAttachmentFragment extends BaseFragment {
    /**
     * Built once, on the first onCreateView call, and kept on the fragment so that later calls
     * return the same view tree.
     */
    public FragmentAddAttachmentBinding binding;
    public AttachmentAdapter adapter;
    /**
     * Shared with the adapter as its items list, so every removal or insertion in the grid happens
     * on this object.
     */
    public List<Attachment> attachments = new ArrayList<>();
    /**
     * Stays false when the fragment has no arguments bundle, because the field default is only
     * replaced inside the arguments check.
     */
    public boolean editable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything inside this block, including reading the arguments, runs only once per
        // fragment instance; a second call skips straight to the EventBus registration.
        if (binding == null) {
            View view = inflater.inflate(R.layout.fragment_add_attachment, null, false);
            View actionBarView = ViewBinder.findChildViewById(view, R.id.actionbar);
            // Each lookup throws a NullPointerException naming the missing resource, so a layout
            // without one of these views fails here rather than on first use.
            if (actionBarView == null)
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(R.id.actionbar)));
            ImageButton leftButton = (ImageButton) ViewBinder.findChildViewById(actionBarView, R.id.iv_actionbar_left);
            if (leftButton == null)
                throw new NullPointerException("Missing required view with ID: "
                        .concat(actionBarView.getResources().getResourceName(R.id.iv_actionbar_left)));
            TextView endView = (TextView) ViewBinder.findChildViewById(actionBarView, R.id.tv_actionbar_end);
            if (endView == null)
                throw new NullPointerException("Missing required view with ID: "
                        .concat(actionBarView.getResources().getResourceName(R.id.tv_actionbar_end)));
            TextView titleView = (TextView) ViewBinder.findChildViewById(actionBarView, R.id.tv_actionbar_title);
            if (titleView == null)
                throw new NullPointerException("Missing required view with ID: "
                        .concat(actionBarView.getResources().getResourceName(R.id.tv_actionbar_title)));
            ActionBarBinding actionBar = new ActionBarBinding((ConstraintLayout) actionBarView, leftButton, endView, titleView);
            RecyclerView recyclerView = (RecyclerView) ViewBinder.findChildViewById(view, R.id.rv);
            if (recyclerView == null)
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(R.id.rv)));
            binding = new FragmentAddAttachmentBinding((ConstraintLayout) view, actionBar, recyclerView);
            ((TextView) actionBar.tvActionbarTitle).setText("添加附件");
            ((ImageButton) binding.actionbar.backButton)
                    .setOnClickListener(v -> Navigation.findNavController(v).navigateUp());
            // The "isEditable" default of true applies only when a bundle exists but lacks that
            // key; a null "attachments" entry leaves the list empty.
            if (getArguments() != null) {
                List<Attachment> list = (List<Attachment>) getArguments().getSerializable("attachments");
                if (list != null)
                    attachments.addAll(list);
                editable = getArguments().getBoolean("isEditable", true);
            }
            // The adapter receives the reference to attachments, not a copy made here, which keeps
            // the grid and the posted event in step.
            adapter = new AttachmentAdapter(getContext(), attachments);
            binding.rv.setAdapter(adapter);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            binding.rv.setLayoutManager(manager);
            if (editable) {
                ((TextView) binding.actionbar.endText).setText("确定");
                ((TextView) binding.actionbar.endText).setOnClickListener(v -> {
                    // The event is built from the live list, so it carries every removal and
                    // EventBus addition made while this screen was open.
                    EventBus.getDefault().post(new AttachmentsChangedEvent(attachments));
                    getActivity().onBackPressed();
                });
            } else ((TextView) binding.actionbar.endText).setVisibility(View.GONE);
            ((ImageButton) binding.actionbar.backButton)
                    .setOnClickListener(v -> getActivity().onBackPressed());
            ((TextView) binding.actionbar.titleText).setText("授权文件");
        }
        // onCreateView can run more than once for this instance, and EventBus throws if a
        // subscriber that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; onBusEvent gets no events while the
        // fragment has no view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * type 0 is an image shown from its path, and type 1 is a PDF shown with a fixed icon.
     */
    public static class Attachment implements Serializable {
        public String name, path;
        public int type;

        public boolean isLocal() {
            return !path.startsWith("http")
                    && !path.startsWith("https");
        }
    }

    public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Attachment> items;
        public Context context;
        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder.
         */
        public int typeAdd = 1;
        public int typePhoto = 2;

        public AttachmentAdapter(Context context, List<Attachment> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // With two attachments and editing on, there are three cells: positions 0 and 1 are
            // photos and position 2 is the add cell.
            return editable ? items.size() + 1 : items.size();
        }

        // while editable, the last cell is the add button
        @Override
        public int getItemViewType(int position) {
            if (editable && position == getItemCount() - 1) {
                return typeAdd;
            } else {
                return typePhoto;
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PhotoViewHolder) {
                PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                // The position can index items directly because the add cell, when present, is
                // always after every attachment.
                Attachment attachment = items.get(position);
                // A type other than 0 or 1 loads nothing into the preview.
                if (attachment.type == 0) {
                    Glide.with(context)
                            .load(attachment.path)
                            .centerCrop()
                            .into(photoViewHolder.binding.ivPreview);
                } else if (attachment.type == 1) {
                    Glide.with(context)
                            .load(R.drawable.ic_file_pdf)
                            .centerCrop()
                            .into(photoViewHolder.binding.ivPreview);
                }
                if (editable) {
                    photoViewHolder.binding.ivCancel.setOnClickListener(v -> {
                        // Removal is by object from the shared list. The position is read from the
                        // holder at click time because the bound position goes stale once an
                        // earlier cell has been removed.
                        items.remove(attachment);
                        notifyItemRangeRemoved(holder.getAdapterPosition(), 1);
                    });
                } else {
                    photoViewHolder.binding.ivCancel.setVisibility(View.GONE);
                }
                photoViewHolder.binding.ivPreview.setOnClickListener(v -> {
                    if (attachment.type == 1) {
                        // The top activity from ActivityUtils is used as the launch context for
                        // local files, and the adapter's fragment context is used for remote ones.
                        Activity activity = ActivityUtils.getTopActivity();
                        if (attachment.isLocal()) {
                            // The served TBS SDK has no file reader call; the local PDF opens in
                            // WebActivity like a remote one.
                            WebActivity.start(activity, android.net.Uri.fromFile(new java.io.File(attachment.path)).toString());
                        } else {
                            WebActivity.start(getContext(), attachment.path);
                        }
                    } else {
                        // The attachment path, local or remote, is the only argument handed to the
                        // photo view destination.
                        ActionToPhotoViewDirections directions =
                                new ActionToPhotoViewDirections(attachment.path);
                        // Any exception from finding the nav controller or navigating is printed,
                        // and the tap then does nothing.
                        try {
                            Navigation.findNavController(v).navigate(directions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.binding.ivAdd.setOnClickListener(v -> {
                    // isGranted is true only when both permissions are held; otherwise both are
                    // requested together.
                    if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils utils =
                                PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        utils.callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // The picker dialog opens only after the user grants both
                                // permissions.
                                new SelectAttachmentDialog().show(getParentFragmentManager(), SelectAttachmentDialog.class.getName());
                            }

                            @Override
                            public void onDenied() {
                                // On denial, a dialog offers a button that opens this app's system
                                // settings page; the negative button only dismisses it.
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("该功能需要相机和存储权限")
                                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PermissionUtils.launchAppDetailsSettings();
                                            }
                                        }).setNegativeButton("取消", null)
                                        .show();
                            }
                        });
                        utils.request();
                        // Returns so that the picker does not open before the permission result
                        // arrives.
                        return;
                    }
                    new SelectAttachmentDialog().show(getParentFragmentManager(), SelectAttachmentDialog.class.getName());
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type other than typeAdd gets the photo layout with its preview and cancel
            // views.
            if (viewType != typeAdd) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_photo, parent, false);
                ImageView cancelView = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_cancel);
                if (cancelView == null)
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(view.getResources().getResourceName(R.id.iv_cancel)));
                ImageView previewView = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_preview);
                if (previewView == null)
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(view.getResources().getResourceName(R.id.iv_preview)));
                ItemPhotoBinding photoBinding = new ItemPhotoBinding((ConstraintLayout) view, cancelView, previewView);
                PhotoViewHolder holder = new PhotoViewHolder(photoBinding);
                return holder;
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_add, parent, false);
                ImageView addView = (ImageView) ViewBinder.findChildViewById(view, R.id.iv_add);
                if (addView == null)
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(view.getResources().getResourceName(R.id.iv_add)));
                ItemAddBinding itemAddBinding = new ItemAddBinding((ConstraintLayout) view, addView);
                AddViewHolder holder = new AddViewHolder(itemAddBinding);
                return holder;
            }
        }

        /**
         * Holds the binding so onBindViewHolder can reach the add icon without another view
         * lookup.
         */
        public class AddViewHolder extends RecyclerView.ViewHolder {
            public ItemAddBinding binding;

            public AddViewHolder(ItemAddBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Holds the binding so onBindViewHolder can reach the preview and cancel views.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ItemPhotoBinding binding;

            public PhotoViewHolder(ItemPhotoBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    @Subscribe
    public void onBusEvent(AttachmentsEvent event) {
        // The new items are appended after the existing ones and before the add cell. With 2
        // attachments and 3 arriving, the size becomes 5 and the insertion starts at index 2 with
        // a count of 3.
        attachments.addAll(event.attachments);
        adapter.notifyItemRangeInserted(attachments.size() - event.attachments.size(), event.attachments.size());
    }
}
