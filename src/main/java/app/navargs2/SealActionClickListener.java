package app.navargs2;

import android.view.View;

import app.navargs2.SealSelectAdapter.SealViewHolder;
import cn.valrera.SealDirections;
import cn.valrera.model.basic.SealInfo;
import v0.a0_2;

/**
 * Opens the QXB destination for the row's seal when the check button of a selectable row is
 * tapped.
 */
public class SealActionClickListener implements View.OnClickListener {

    public final SealInfo sealInfo;
    public final SealViewHolder holder;

    public SealActionClickListener(SealSelectAdapter adapter, SealInfo sealInfo, SealViewHolder holder) {
        this.sealInfo = sealInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The action carries the seal and a null second argument.
        SealDirections.ActionToQxb actionToQxb = new SealDirections.ActionToQxb(sealInfo, null);
        // Any navigation failure is printed and swallowed, so a failed tap leaves the screen
        // unchanged.
        try {
            a0_2.b(holder.itemView).n(actionToQxb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
