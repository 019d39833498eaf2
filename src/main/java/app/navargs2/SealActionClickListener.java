/*
 * Click handler that navigates from a seal row to the destination of SealDirections.ActionToQxb,
 * passing the row's SealInfo as the action's argument.
 */
package app.navargs2;

import android.view.View;

import app.navargs2.SealSelectAdapter.SealViewHolder;
import cn.valrera.SealDirections;
import cn.valrera.model.basic.SealInfo;
import androidx.navigation.Navigation;

public class SealActionClickListener implements View.OnClickListener {

    public final SealInfo sealInfo;
    public final SealViewHolder holder;

    public SealActionClickListener(SealSelectAdapter adapter, SealInfo sealInfo, SealViewHolder holder) {
        this.sealInfo = sealInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
            SealDirections.ActionToQxb actionToQxb = new SealDirections.ActionToQxb(sealInfo);
        // findNavController throws when the item view has no NavController above it; the exception
        // is caught and printed so it does not escape onClick.
        try {
            Navigation.findNavController(holder.itemView).navigate(actionToQxb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
