package app.affix.nav;

import android.view.View;

import cn.valrera.SealDirections;
import cn.valrera.model.query.SealLatestItem;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;

import androidx.navigation.Navigation;

import net.RequestObserver;

import rx.IoScheduler;

import schedulers.AndroidSchedulers;

import seal.JsonUtils;

// This class implements the View.OnClickListener interface to add click listener to the latest affix items in the list.
public class LatestAffixClickListener implements View.OnClickListener {
    // Declare the reference to the outer class object
    public final SealLatestAdapter owner;
    // Declare the reference to the selected item
    public final SealLatestItem item;
    // Declare the view holder object to access the view for each item in the list
    public final SealLatestAdapter.SealLatestViewHolder holder;

    // Constructor for the latest affix click listener.
    public LatestAffixClickListener(SealLatestAdapter owner, SealLatestItem item, SealLatestAdapter.SealLatestViewHolder holder) {
        // Assign the parameters to their corresponding fields
        this.owner = owner;
        // The holder's itemView is used later to find the nav controller, after the request
        // returns.
        this.item = item;
        this.holder = holder;
    }

    // This method is called when the item in the list is clicked
    @Override
    public void onClick(final View v) {//点击事件
        // If the outer class is already loading the affix, ignore the click event
        if (owner.loaded) {
            // The flag is shared by every listener of the same adapter, so a click anywhere is
            // dropped while any request runs.
            return;
        }

        // Mark the outer class as loading the affix
        owner.loaded = true;
        // Call the service to retrieve the affix using the ID of the selected item
        owner.service
                .getSealAffix(item.getOriginalId())
                .subscribeOn(IoScheduler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {

                    // Called when there is an error while retrieving the affix
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without this reset a failed request would leave all rows of the adapter
                        // unclickable.
                        owner.loaded = false;
                    }

                    // Called when the affix is successfully retrieved
                    @Override
                    public void onNext(RestResult result) {
                        // Only result code 1 opens the detail screen. Other codes fall through to
                        // the flag reset.
                        if (result.getResultCode() == 1) {
                            // Parse the retrieved affix data and create an SealAffix object
                            SealAffix affix = JsonUtils.fromJson(
                                    result.getData(), SealAffix.class);

                            // Create an action to navigate to the affix detail screen with the retrieved affix
                            SealDirections.ActionToAffixDetail action =
                                    SealDirections.actionToAffixDetail(affix);


                            try {
                                // Runs on the main thread because of observeOn. Errors are printed
                                // and swallowed so the flag is still cleared.
                                Navigation.findNavController(holder.itemView).navigate(action);
                            } catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }

                        // Reset the outer class's loading status
                        owner.loaded = false;
                    }
                });
    }
}
