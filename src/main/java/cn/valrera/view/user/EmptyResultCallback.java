/*
 * Observer for requests whose success response is discarded; the constructor keeps no reference to
 * the HomeFragment.SealSettingUpdater passed to it.
 */
package cn.valrera.view.user;

import cn.valrera.proxy.base.RestResult;
import net.RequestObserver;

public class EmptyResultCallback extends RequestObserver<RestResult> {

    public EmptyResultCallback(HomeFragment.SealSettingUpdater owner) {
        super();
    }

    @Override
    public void onSuccess(RestResult data) {
        // The response is not used
    }

}
