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

// This class implements a click listener that opens the affix detail of a latest item
public class LatestAffixRetryClickListener implements View.OnClickListener {

    // Instance of the parent adapter
    public final SealLatestAdapter owner;

    // Instance of the chosen item
    public final SealLatestItem item;

    // Instance of the view holder associated with the chosen item
    public final SealLatestAdapter.SealLatestViewHolder holder;


    // Constructor for the latest affix retry click listener.
    public LatestAffixRetryClickListener(SealLatestAdapter owner, SealLatestItem item, SealLatestAdapter.SealLatestViewHolder holder) {
        // Set the values of the instance variables to the given parameters
        this.owner = owner;
        // Same fields as LatestAffixClickListener, and onClick follows the same steps.
        this.item = item;
        // Keeps the row's view so the nav controller can be found once the request returns.
        this.holder = holder;
    }


    // This method overrides the onClick method of the View.OnClickListener interface
    @Override
    public void onClick(final View v) { //点击事件
        // If the parent adapter is already in the process of loading data,
        // do not perform any action on this click event
        if (owner.loaded) {
            // loaded is the adapter's field, so a request started from any row makes this click a
            // no-op until that request finishes.
            return;
        }

        // Set the loading flag to true to indicate that data is being loaded
        owner.loaded = true;

        // Call the getAffix method of the service class with the ID of the chosen item as a parameter
        owner.service
                .getSealAffix(item.getOriginalId())
                .subscribeOn(IoScheduler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {

                    // This method is called when an error occurs during data retrieval
                    @Override
                    public void onError(Throwable e) {
                        // Whatever the parent observer does with the error runs first, then the
                        // flag is cleared so clicks work again.
                        super.onError(e);
                        // Set the loading flag back to false
                        owner.loaded = false;
                    }

                    // This method is called when data is successfully retrieved
                    @Override
                    public void onNext(RestResult result) {
                        // Only result code 1 builds the action. Other codes skip straight to the
                        // flag reset.
                        if (result.getResultCode() == 1) {
                            // Retrieve the SealAffix object from the JSON data in the RestResult object
                            SealAffix affix = JsonUtils.fromJson(
                                    result.getData(), SealAffix.class);
                            // Create an ActionToAffixDetail object with the SealAffix object as a parameter
                            SealDirections.ActionToAffixDetail action =
                                    SealDirections.actionToAffixDetail(affix);

                            // Errors from finding the nav controller or navigating are caught and
                            // printed, so the flag reset still runs.
                            try {
                                // Find the navigation controller for the item view and navigate using the action
                                Navigation.findNavController(holder.itemView).navigate(action);
                            } catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        // Set the loading flag back to false to indicate that data has been loaded
                        owner.loaded = false;
                    }
                });
    }
}
