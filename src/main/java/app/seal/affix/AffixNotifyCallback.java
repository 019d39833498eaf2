/*
 * Receives the reply to each notification SMS sent by AffixTask and takes no action on it.
 */
package app.seal.affix;

import net.RequestObserver;
import cn.valrera.proxy.base.RestResult;

import java.util.List;

public class AffixNotifyCallback extends RequestObserver<RestResult> {
    public AffixNotifyCallback(RequestObserver<List<String>> phoneObserver) {
    }

    @Override
    public void onNext(RestResult result) {

    }
}
