/*
 * Row click handler for non-selectable lists: it publishes the tapped seal to the shared static
 * AppState.currentSeal, then forwards the click to the adapter's itemClickListener.
 */
package app.navargs2;

import android.view.View;

import cn.valrera.model.basic.SealInfo;
import common.AppState;

public class SealSelectClickListener implements View.OnClickListener {

    public final SealSelectAdapter adapter;
    public final SealInfo sealInfo;

    public SealSelectClickListener(SealSelectAdapter adapter, SealInfo sealInfo) {
        this.adapter = adapter;
        this.sealInfo = sealInfo;
    }

    @Override
    public void onClick(View view) {
        // Set first so the adapter's listener can read AppState.currentSeal.
        AppState.currentSeal = sealInfo;
        // If the adapter was built with a null listener this call throws NullPointerException.
        adapter.itemClickListener.onClick(view);
    }
}
