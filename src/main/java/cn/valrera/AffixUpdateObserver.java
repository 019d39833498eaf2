package cn.valrera;

import android.util.Log;

import app.observer.ObserverBase;

/**
 * Result of the status update MainActivity.affixFailure writes for a failed affix: only logged.
 */
public class AffixUpdateObserver extends ObserverBase<Integer> {
    public final ObserverBase<Integer> parent;

    public AffixUpdateObserver(ObserverBase<Integer> parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Integer rows) {
        Log.d("MainActivity", "affix failure recorded, rows:" + rows);
    }
}
