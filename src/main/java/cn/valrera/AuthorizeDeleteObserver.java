/*
 * Receives the row count of the local record deletion that follows a removed seal authorization,
 * and only writes it to the debug log.
 */
package cn.valrera;

import android.util.Log;

import app.observer.ObserverBase;
import cn.valrera.proxy.base.RestResult;
import net.RequestObserver;

/**
 * Result of removing the local record after MainActivity.deleteSealAuthorize: only logged.
 */
public class AuthorizeDeleteObserver extends ObserverBase<Integer> {
    public final RequestObserver<RestResult> parent;

    public AuthorizeDeleteObserver(RequestObserver<RestResult> parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Integer rows) {
        Log.d("MainActivity", "local affix record deleted, rows:" + rows);
    }
}
