/*
 * When run, shows the firmware-update-success text as a waiting message on the main activity, then
 * reconnects to the stored seal; the DataHandler argument is not used.
 */
package app.seal.device;

import cn.valrera.R;
import cn.valrera.model.basic.SealInfo;
import common.AppState;

public class FirmwareUpdateSuccessTask implements Runnable {
    public final SealInfo sealInfo;

    public FirmwareUpdateSuccessTask(DataHandler dataHandler, SealInfo sealInfo) {
        this.sealInfo = sealInfo;
    }

    public void run() {
        AppState.mainActivity.showWaitingMessage(AppState.mainActivity.getString(R.string.msg_update_firmware_success));
        AppState.mainActivity.connectToSeal(this.sealInfo, false);
    }
}
