/*
 * Receives the Integer result of marking an affix uploaded and takes no action.
 */
package app.seal.affix;

import app.observer.ObserverBase;

public class AffixStateObserver extends ObserverBase<Integer> {
    public AffixStateObserver(AffixMoveCallback affixMoveCallback) {
    }

    @Override
    public void onSuccess(Integer integer) {
    }
}
