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

// This class implements a click listener that opens the check detail of a latest item
public class LatestCheckRetryClickListener implements View.OnClickListener {

    // Variables to hold the parent adapter, the item, and the view holder
    public final SealLatestAdapter owner;
    /**
     * Same fields as LatestCheckClickListener, and onClick follows the same steps.
     */
    public final SealLatestItem item;
    /**
     * The holder's itemView is where the nav controller is looked up after the response.
     */
    public final SealLatestAdapter.SealLatestViewHolder holder;

    // Constructor for the class
    public LatestCheckRetryClickListener(SealLatestAdapter owner, SealLatestItem item, SealLatestAdapter.SealLatestViewHolder holder) {
        this.owner = owner;
        this.item = item;
        // owner provides the service and the loaded flag shared by all its rows.
        this.holder = holder;
    }


    // Method called when the item is clicked
    @Override
    public void onClick(final View v) { //点击事件
        // If a request is already running, do nothing
        if (owner.loaded) {
            // Because the flag is on the adapter, any running request blocks clicks on every row.
            return;
        }

        // Set the loaded flag to true
        owner.loaded = true;

        // Call the getCheck method of the service class to retrieve the check data
        owner.service
                .getSealCheck(item.getOriginalId())
                .subscribeOn(IoScheduler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {

                    // If there is an error while retrieving data, handle the error
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Cleared on failure as well, otherwise the whole list would stop reacting
                        // to clicks.
                        owner.loaded = false;
                    }

                    // If the data is retrieved successfully, navigate to the appropriate detail screen
                    @Override
                    public void onNext(RestResult result) {
                        // If the result code is 1, the data is valid
                        if (result.getResultCode() == 1) {
                            // Deserialize the check data from JSON
                            SealCheck check = JsonUtils.fromJson(
                                    result.getData(), SealCheck.class);

                            // If the check result is "正确", navigate to the success detail screen
                            if ("正确".equals(check.getCheckResult())) {
                                // Chosen only when the check result equals "正确" exactly. Null or
                                // any other text takes the fail branch.
                                SealDirections.ActionToCheckDetailSuccess action =
                                            new SealDirections.ActionToCheckDetailSuccess(check);
                                // Errors are printed and swallowed so the flag is still reset
                                // afterwards.
                                try {
                                    Navigation.findNavController(holder.itemView).navigate(action);
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            } else {
                                // Any result other than "正确", including null, opens the fail
                                // screen.
                                SealDirections.ActionToCheckDetailFail action =
                                            new SealDirections.ActionToCheckDetailFail(check);
                                // Same handling as the success branch, so a navigation failure
                                // does not skip the flag reset.
                                try {
                                    Navigation.findNavController(holder.itemView).navigate(action);
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                        }

                        // Set the loaded flag to false
                        owner.loaded = false;
                    }
                });
    }
}
