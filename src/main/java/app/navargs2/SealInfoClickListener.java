/*
 * When a seal row is tapped, records that seal as the app-wide current seal, navigates up from the
 * row's view, then calls submitSealCheck on the main activity with the shared uvImage.
 */
package app.navargs2;

import android.view.View;

import androidx.navigation.Navigation;

import cn.valrera.model.basic.SealInfo;

import common.AppState;

public class SealInfoClickListener implements View.OnClickListener {
    public final SealInfo sealInfo;
    public final SealSelectAdapter.SealViewHolder holder;

    /**
     * The adapter argument is not stored; only the seal and the holder are kept.
     */
    public SealInfoClickListener(SealSelectAdapter adapter, SealInfo sealInfo, SealSelectAdapter.SealViewHolder holder) {
        super();
        this.sealInfo = sealInfo;
        this.holder = holder;
    }

    @Override  //OnClickListener
    public void onClick(View v) {
        // Set before navigateUp and submitSealCheck run, so both calls happen with the new seal
        // already in AppState.
        AppState.currentSeal = this.sealInfo;
        // The nav controller is found from the holder's item view, so the view must still be
        // attached to a navigation host.
        Navigation.findNavController(this.holder.itemView).navigateUp();
        AppState.mainActivity.submitSealCheck(AppState.uvImage);
    }
}
