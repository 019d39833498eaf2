package app.affix.nav;

import android.view.View;

import cn.valrera.SealDirections;
import cn.valrera.model.query.SealLatestItem;
import cn.valrera.model.run.SealCheck;
import cn.valrera.proxy.base.RestResult;

import androidx.navigation.Navigation;

import net.RequestObserver;

import rx.IoScheduler;

import schedulers.AndroidSchedulers;

import seal.JsonUtils;

// This class implements the View.OnClickListener interface to handle click events for the latest check items in the list.
public class LatestCheckClickListener implements View.OnClickListener {
    // Reference to the parent adapter
    public final SealLatestAdapter owner;
    // Reference to the selected item in the list
    public final SealLatestItem item;
    // Reference to the corresponding view holder
    public final SealLatestAdapter.SealLatestViewHolder holder;

    // Constructor for the latest check click listener.
    public LatestCheckClickListener(SealLatestAdapter owner, SealLatestItem item, SealLatestAdapter.SealLatestViewHolder holder) {
        // owner supplies both the service and the shared loaded flag.
        this.owner = owner;
        this.item = item;
        // Kept so the response can find the nav controller from this row's view.
        this.holder = holder;
    }

    // This method is called when the item in the list is clicked
    @Override
    public void onClick(final View v) {//点击事件
        // loaded belongs to the adapter, so while any request is running every click on its rows
        // is ignored.
        if (owner.loaded) {
            // If a request is already running, do nothing
            return;
        }

        // Set the loading state to true
        owner.loaded = true;
        // Send a request to get the latest check data of the selected item
        owner.service
                .getSealCheck(item.getOriginalId())
                .subscribeOn(IoScheduler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Reset on failure too, otherwise later clicks would all be dropped.
                        owner.loaded = false;
                    }

                    @Override
                    public void onNext(RestResult result) {
                        // Only result code 1 navigates. The check result must equal "正确" exactly
                        // to open the success screen. Any other value, including null, opens the
                        // fail screen, because the literal is the receiver of equals.
                        if (result.getResultCode() == 1) {
                            // Get the data of the latest check
                            SealCheck check = JsonUtils.fromJson(
                                    result.getData(), SealCheck.class);

                            // Check if the check result is correct
                            if ("正确".equals(check.getCheckResult())) {
                                // If it is correct, navigate to the success detail fragment with the check data as arguments
                                SealDirections.ActionToCheckDetailSuccess action =
                                            new SealDirections.ActionToCheckDetailSuccess(check);
                                try {
                                    // Errors are caught so the flag below is always cleared after
                                    // a response.
                                    Navigation.findNavController(holder.itemView).navigate(action);
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            } else {
                                // If it is incorrect, navigate to the fail detail fragment with the check data as arguments
                                SealDirections.ActionToCheckDetailFail action =
                                            new SealDirections.ActionToCheckDetailFail(check);
                                try {
                                    // Same catch as the success branch, so a failed navigation
                                    // still reaches the flag reset.
                                    Navigation.findNavController(holder.itemView).navigate(action);
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                        }

                        // Reset the loading state
                        owner.loaded = false;
                    }
                });
    }
}
