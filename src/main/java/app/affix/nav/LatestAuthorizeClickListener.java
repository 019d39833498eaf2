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

// This class implements a click listener for a latest item in the SealLatestAdapter that opens its authorization detail
public class LatestAuthorizeClickListener implements View.OnClickListener {

    // Reference to the adapter that contains the latest function
    public final SealLatestAdapter owner;
    // Reference to the item that was clicked
    public final SealLatestItem item;
    // Reference to the holder for the clicked item
    public final SealLatestAdapter.SealLatestViewHolder holder;

    // Constructor for the class
    public LatestAuthorizeClickListener(SealLatestAdapter owner, SealLatestItem item, SealLatestAdapter.SealLatestViewHolder holder) {
        // The holder is kept so its itemView can locate the nav controller when the response
        // arrives.
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    // This method is called when the item is clicked
    @Override
    public void onClick(final View v) { // 授权点击事件
        // If the adapter is already loading data, do nothing
        if (owner.loaded) {
            // loaded lives on the shared adapter, so one running request blocks clicks on every
            // row of it until the request ends.
            return;
        }

        // Set the loading flag to true
        owner.loaded = true;

        // Get the authorization data for the selected latest item
        owner.service
                .getSealAuthorize(item.getOriginalId())
                .subscribeOn(IoScheduler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        owner.loaded = false;
                    }

                    @Override
                    public void onNext(RestResult result) {
                        // Only result code 1 navigates. Any other code just clears the flag below.
                        if (result.getResultCode() == 1) {
                            SealAuthorize authorize = JsonUtils.fromJson(
                                    result.getData(), SealAuthorize.class);
                            // AppState.currentSeal is read when the response arrives, not at click
                            // time.
                            SealDirections.ActionToAuthorizeDetail action =
                                    SealDirections.actionToAuthorizeDetail(AppState.currentSeal, authorize);

                            try {
                                // Navigation errors are caught and printed so that the flag below
                                // is still cleared.
                                Navigation.findNavController(holder.itemView).navigate(action);
                            } catch (Exception ex){
                            ex.printStackTrace();
                            }
                        }

                        // Cleared after every response whether or not it navigated. onError clears
                        // it as well.
                        owner.loaded = false;
                    }
                });
    }
}
