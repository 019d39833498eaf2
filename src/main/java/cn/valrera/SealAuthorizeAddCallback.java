package cn.valrera;

import android.util.Log;

import app.observer.ObserverBase;

/**
 * Result of storing the affix record locally after the server answered (SealInfoCallback): only logged.
 */
public class SealAuthorizeAddCallback extends ObserverBase<Long> {
    public final SealInfoCallback parent;

    public SealAuthorizeAddCallback(SealInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Long rowId) {
        Log.d("MainActivity", "affix record stored locally, row:" + rowId);
    }
}
