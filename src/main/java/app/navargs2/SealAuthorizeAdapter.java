/*
 * Shows a list of seal authorizations in a RecyclerView and routes a tap on a row to a screen
 * chosen by the authorization's state. onCreateViewHolder inflates item_authorize_list, binds its
 * eight child views into an ItemAuthorizeListBinding, and fails if any child is missing.
 * onBindViewHolder fills those views from one SealAuthorize and attaches two click listeners. Both
 * listeners call the static navigateByState with the adapter's context and sealInfo. Those two
 * fields and the authorizes array are public and mutable, so reassigning them changes later binds
 * and clicks.
 */
package app.navargs2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemAuthorizeListBinding;
import app.ui2.ColoredActionBarActivity;
import cn.valrera.R;
import cn.valrera.SealDirections;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;

import util.ViewBinder;
import seal.StringUtils;

public class SealAuthorizeAdapter extends RecyclerView.Adapter {
    /**
     * Read on every bind and count. A null array shows an empty list.
     */
    public SealAuthorize[] authorizes;
    /**
     * Used for inflation and drawables, and for navigation, which only happens when the context is
     * a ColoredActionBarActivity.
     */
    public Context context;
    /**
     * Passed along as the seal for every navigation action, whichever row was tapped.
     */
    public SealInfo sealInfo;

    public SealAuthorizeAdapter(Context context, SealInfo sealInfo, SealAuthorize[] authorizes) {
        super();
        this.context = context;
        this.sealInfo = sealInfo;
        this.authorizes = authorizes;
    }

    /**
     * Chooses the action from the authorization state and the seal's userPriv. For "待审", a
     * non-empty userPriv other than "用户" opens the edit screen in "审核授权" mode; an empty or "用户"
     * privilege opens it in "修改授权" mode. For "有效", it opens the stop action. For "驳回", only a "用户"
     * privilege gets the "重新申请" edit; any other privilege, including null, falls through to the
     * detail screen, as does every other state.
     */
    public static void navigateByState( Context context, SealAuthorize authorize, SealInfo sealInfo) {
        String state = authorize.getAuthorizeState();
        NavDirections action;
        if (state.equals("待审")) {
            String userPriv = sealInfo.getUserPriv();
            if (!StringUtils.isEmpty(userPriv) && !userPriv.equals("用户")) {
                action = SealDirections.actionToAuthorizeEdit(sealInfo, authorize, "审核授权");
            }
            else {
                action = SealDirections.actionToAuthorizeEdit(sealInfo, authorize, "修改授权");
            }
        }
        else if (state.equals("有效")) {
            action = new SealDirections.ActionToAuthorizeStop(sealInfo, authorize);
        }
        else if (state.equals("驳回") && "用户".equals(sealInfo.getUserPriv())) {
            action = SealDirections.actionToAuthorizeEdit(sealInfo, authorize, "重新申请");
        }
        else {
            action = SealDirections.actionToAuthorizeDetail(sealInfo, authorize);
        }

        // The action is built in every case, but it is used only when the context is that activity
        // type. Otherwise the click does nothing.
        if (context instanceof ColoredActionBarActivity) {
            // Looks up the controller of the view with id main_fragment_navigation inside the
            // activity.
            Navigation.findNavController(((Activity) context), R.id.main_fragment_navigation).navigate(action);
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null array as zero rows, so the RecyclerView never asks to bind position 0 of a
        // missing array.
        int count = this.authorizes == null ? 0 : this.authorizes.length;
        return count;
    }

    @Override  //RecyclerViewAdapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        AuthorizeViewHolder viewHolder = (AuthorizeViewHolder) holder0;
        SealAuthorize authorize = this.authorizes[position];
        // One try block covers all view updates. If any step throws, the later setters and both
        // listeners are skipped, and a recycled view keeps what it showed for its previous item.
        try {
            // With no owner name, only the formatted time is shown. Otherwise the owner name and
            // the time are joined by a single space.
            if (StringUtils.isEmpty(authorize.getOwnerUserName())) {
                viewHolder.binding.tvAuthorizeListAuthorize.setText(StringUtils.formatDateTime(authorize.getAuthorizeTime()));
            }
            else {
                viewHolder.binding.tvAuthorizeListAuthorize.setText(authorize.getOwnerUserName() + " " + StringUtils.formatDateTime(authorize.getAuthorizeTime()));
            }

            viewHolder.binding.tvAuthorizeListUsername.setText(authorize.getAuthorizeUserName());
            // Only the begin date is tested; when it is set, the end date goes to
            // StringUtils.formatDate whatever it holds.
            if (authorize.getBeginDate() == null) {
                viewHolder.binding.tvAuthorizeListDatespan.setText("");
            }
            else {
                StringBuilder dateSpan = new StringBuilder();
                dateSpan.append(StringUtils.formatDate(authorize.getBeginDate(), "yyyy年MM月dd日"));
                dateSpan.append("-");
                dateSpan.append(StringUtils.formatDate(authorize.getEndDate(), "yyyy年MM月dd日"));
                viewHolder.binding.tvAuthorizeListDatespan.setText(dateSpan.toString());
            }

            // As with dates, only the begin time decides whether the span is shown.
            if (authorize.getBeginTime() == null) {
                viewHolder.binding.tvAuthorizeListTimespan.setText("");
            }
            else {
                StringBuilder timeSpan = new StringBuilder();
                timeSpan.append(StringUtils.formatDate(authorize.getBeginTime(), "HH:mm:ss"));
                timeSpan.append("-");
                timeSpan.append(StringUtils.formatDate( authorize.getEndTime(),  "HH:mm:ss"));
                viewHolder.binding.tvAuthorizeListTimespan.setText(timeSpan.toString());
            }

            if (authorize.getAuthorizeCount() == null) {
                viewHolder.binding.tvAuthorizeListTimes.setText("");
            }
            else {
                StringBuilder count = new StringBuilder();
                // Appending the count to an empty builder turns the number into its decimal text,
                // for example 3 becomes "3".
                count.append("");
                count.append(authorize.getAuthorizeCount());
                viewHolder.binding.tvAuthorizeListTimes.setText(count.toString());
            }

            if (authorize.getAuthorizeFileName() == null) {
                viewHolder.binding.tvAuthorizeListFilename.setText("");
            }
            else {
                viewHolder.binding.tvAuthorizeListFilename.setText(authorize.getAuthorizeFileName());
            }

            // Built from two independent flags, each counted as on only when it equals 1. Both on
            // gives "盖章前-开  盖章后-开". Only the second on gives "  盖章后-开", with two leading spaces.
            // Neither gives an empty string.
            String shot = "";
            if (authorize.getIsFileShotBefore() != null && authorize.getIsFileShotBefore().intValue() == 1) {
                shot = "盖章前-开";
            }

            if (authorize.getIsFileShotAfter() != null && authorize.getIsFileShotAfter().intValue() == 1) {
                shot = shot + "  盖章后-开";
            }

            viewHolder.binding.tvAuthorizeListShot.setText(shot);
            String state = authorize.getAuthorizeState();
            Log.d("SealAuthorizeAdapter", "authorizeState:" + state);
            Drawable image = null;
            // Each known state picks its own button image. "失效" and any unknown state share the
            // invalid image, so unexpected states still get a background.
            if (state.equals("待审")) {
                image = this.context.getDrawable(R.mipmap.btn_authorize_list_apply);
            }
            else if (state.equals("有效")) {
                image = this.context.getDrawable(R.mipmap.btn_authorize_list_normal);
            }
            else if (state.equals("驳回")) {
                image = this.context.getDrawable(R.mipmap.btn_authorize_list_back);
            }
            else if (state.equals("失效")) {
                image = this.context.getDrawable(R.mipmap.btn_authorize_list_invalid);
            }
            else {
                image = this.context.getDrawable(R.mipmap.btn_authorize_list_invalid);
            }

            // Leaves the existing background in place if getDrawable returned null.
            if (image != null) {
                viewHolder.binding.ibAuthorizeListCheck.setBackground(image);
            }
            // The row and its button get separate listener objects, but both lead to
            // navigateByState for the same authorization.
            viewHolder.binding.getRoot().setOnClickListener(new AuthorizeItemClickListener(this, authorize));
            viewHolder.binding.ibAuthorizeListCheck.setOnClickListener(new AuthorizeButtonClickListener(this, authorize));
            return;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            Log.e("SealAuthorizeAdapter", ex.toString());
        }
    }

    @Override  //RecyclerViewAdapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int type) {
        // attachToRoot is false: the parent supplies layout parameters, and the RecyclerView adds
        // the view itself. The type argument is ignored because every row uses this one layout.
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_authorize_list, container, false);
        // missingId always holds the id of the view being looked up, so the exception below names
        // the first child that was not found. If tv_authorize_list_datespan is absent, for
        // example, the message ends with that resource's name.
        int missingId = R.id.ib_authorize_list_check;
        ImageButton btnCheck = (ImageButton) ViewBinder.findChild(v, R.id.ib_authorize_list_check);
        if (btnCheck != null) {
            missingId = R.id.tv_authorize_list_authorize;
            TextView tvAuthorize = (TextView) ViewBinder.findChild(v, R.id.tv_authorize_list_authorize);
            if (tvAuthorize != null) {
                missingId = R.id.tv_authorize_list_datespan;
                TextView tvDateSpan = (TextView) ViewBinder.findChild(v, R.id.tv_authorize_list_datespan);
                if (tvDateSpan != null) {
                    missingId = R.id.tv_authorize_list_filename;
                    TextView tvFileName = (TextView) ViewBinder.findChild(v, R.id.tv_authorize_list_filename);
                    if (tvFileName != null) {
                        missingId = R.id.tv_authorize_list_shot;
                        TextView tvShot = (TextView) ViewBinder.findChild(v, R.id.tv_authorize_list_shot);
                        if (tvShot != null) {
                            missingId = R.id.tv_authorize_list_times;
                            TextView tvTimes = (TextView) ViewBinder.findChild(v, R.id.tv_authorize_list_times);
                            if (tvTimes != null) {
                                missingId = R.id.tv_authorize_list_timespan;
                                TextView tvTimeSpan = (TextView) ViewBinder.findChild(v, R.id.tv_authorize_list_timespan);
                                if (tvTimeSpan != null) {
                                    missingId = R.id.tv_authorize_list_username;
                                    TextView tvUserName = (TextView) ViewBinder.findChild(v, R.id.tv_authorize_list_username);
                                    if (tvUserName != null) {
                                        // The inflated root is cast to ConstraintLayout; a layout
                                        // whose root is another type would throw
                                        // ClassCastException here.
                                        return new AuthorizeViewHolder(new ItemAuthorizeListBinding(((ConstraintLayout)v), btnCheck, tvAuthorize, tvDateSpan, tvFileName, tvShot, tvTimes, tvTimeSpan, tvUserName));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the eight lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    /**
     * Keeps the binding so onBindViewHolder can reach the child views without looking them up
     * again.
     */
    public static class AuthorizeViewHolder extends RecyclerView.ViewHolder {
        public ItemAuthorizeListBinding binding;

        public AuthorizeViewHolder( ItemAuthorizeListBinding binding) {
            // The binding's root becomes the holder's itemView, which is what the RecyclerView
            // recycles.
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
