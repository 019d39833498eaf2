package app.affix.nav;

import android.view.View;

import cn.valrera.SealDirections;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.query.SealLatestItem;
import cn.valrera.proxy.base.RestResult;

import androidx.navigation.Navigation;

import net.RequestObserver;

import rx.IoScheduler;

import schedulers.AndroidSchedulers;

import seal.JsonUtils;

import common.AppState;

// This class implements a click listener in the SealLatestAdapter's ViewHolder that opens the authorization detail
public class LatestAuthorizeRetryClickListener implements View.OnClickListener {

    // Reference to the parent adapter
    public final SealLatestAdapter owner;

    // Reference to the item being displayed
    public final SealLatestItem item;

    // Reference to the ViewHolder associated with this item
    public final SealLatestAdapter.SealLatestViewHolder holder;


    // Constructor for the class
    public LatestAuthorizeRetryClickListener(SealLatestAdapter owner, SealLatestItem item, SealLatestAdapter.SealLatestViewHolder holder) {
        // Same fields as LatestAuthorizeClickListener, and onClick behaves the same way.
        this.owner = owner;
        this.item = item;
        // Its itemView is used to look up the nav controller once the response arrives.
        this.holder = holder;
    }


    // Overrides the onClick() method of the View.OnClickListener interface.
    @Override
    public void onClick(final View v) { // 授权点击事件
        // Returns if the owner adapter is already loading
        if (owner.loaded) {
            // The flag is on the adapter, so a request from any row blocks this one until it ends.
            return;
        }

        // Sets the loaded variable in the owner adapter to true
        owner.loaded = true;

        // Gets the authorization data from the service using the item's original ID
        owner.service
                .getSealAuthorize(item.getOriginalId())
                .subscribeOn(IoScheduler.scheduler) // Specifies the scheduler for the request
                .observeOn(AndroidSchedulers.mainThread()) // Specifies the main thread for the result
                .subscribe(new RequestObserver<RestResult>() { // Subscribes to the request with an observer

                    // If an error occurs, sets the loaded variable back to false
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clearing the flag on error lets the user click again.
                        owner.loaded = false;
                    }

                    // If the operation is successful, creates an action and navigates to the authorize detail page
                    @Override
                    public void onNext(RestResult result) {
                        // Only result code 1 leads to navigation. Other codes only clear the flag.
                        if (result.getResultCode() == 1) {
                            SealAuthorize authorize = JsonUtils.fromJson(
                                    result.getData(), SealAuthorize.class);
                            // AppState.currentSeal is taken at response time, not when the row was
                            // clicked.
                            SealDirections.ActionToAuthorizeDetail action =
                                    SealDirections.actionToAuthorizeDetail(AppState.currentSeal, authorize);

                            try {
                                // Navigation errors are printed and swallowed so the flag reset
                                // below still runs.
                                Navigation.findNavController(holder.itemView).navigate(action);
                            } catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }
                        // Runs after every response, whether or not navigation happened.
                        owner.loaded = false;
                    }
                });
    }
}
