/*
 * Request observer whose constructor ignores the DataHandler and whose onSuccess discards the
 * RestResult.
 */
package app.seal.device;

import cn.valrera.proxy.base.RestResult;
import net.RequestObserver;

public class RestResultCallback extends RequestObserver<RestResult> {
    public RestResultCallback(DataHandler dataHandler) {}

    @Override
    public void onSuccess(RestResult result) {
    }
}
