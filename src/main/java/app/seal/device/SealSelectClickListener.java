/*
 * On a dialog click, stores the given seal as AppState.currentSeal, then submits the seal check
 * with AppState.uvImage; the first constructor argument is ignored.
 */
package app.seal.device;

import android.content.DialogInterface;

import cn.valrera.model.basic.SealInfo;
import common.AppState;

public class SealSelectClickListener implements DialogInterface.OnClickListener {
    public final SealInfo sealInfo;

    public SealSelectClickListener(Object sealCheckHandler, SealInfo sealInfo) {
        this.sealInfo = sealInfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppState.currentSeal = this.sealInfo;
        AppState.mainActivity.submitSealCheck(AppState.uvImage);
    }
}
