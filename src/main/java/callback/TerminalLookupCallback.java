package callback;

import cn.valrera.MainActivity;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;

import net.RequestObserver;

import seal.JsonUtils;

/**
 * Result of GET sealaffix/affixid/{id} after the seal reported (0x04) that sending the photos of
 * that affix failed: the record is kept in MainActivity.currentAffix, where DataHandler puts the
 * photos the seal sends again (0x42) before uploading the record.
 */
public class TerminalLookupCallback extends RequestObserver<RestResult> {
    public final MainActivity activity;
    public final String terminalCode;

    public TerminalLookupCallback(MainActivity activity, String terminalCode) {
        this.activity = activity;
        this.terminalCode = terminalCode;
    }

    @Override
    public void onSuccess(RestResult result) {
        if (result.getResultCode() == 1) {
            activity.currentAffix = JsonUtils.fromJson(result.getData(), SealAffix.class);
        }
    }
}
