/*
 * Deletes the seal authorization when the first SealAffix of a non-empty result has a null moved
 * value; an empty list does nothing.
 */
package app.seal.device;

import cn.valrera.model.run.SealAffix;
import common.AppState;
import app.observer.ObserverBase;

import java.util.List;

public class SealAffixCallback extends ObserverBase<List<SealAffix>> {
    public SealAffixCallback(DataHandler dataHandler) {}

    public void onSuccess(List<SealAffix> data) {
        if (!data.isEmpty() && data.get(0).getMoved() == null) {
            AppState.mainActivity.deleteSealAuthorize();
        }
    }
}
