package observers;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.seal.device.PrinterFrameBuilder;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import common.ToastUtils2;
import app.observer.ObserverBase;
import net.RequestObserver;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import seal.JsonUtils;
import util.ErrorHandler;

/**
 * Result of the affix grant (POST sealaffix/authorize) asked for by AffixEnterFragment.submitAffix.
 * A granted record becomes the current affix (AppState.sealId) and the terminal is enabled with a
 * 0x31 01 frame whose 20-byte transaction code starts with the record id (little-endian long, the
 * id the terminal's images are stored under); it is kept as MainActivity.currentAffix and stored in the
 * local table, where saveAffixRecord looks it up. A refusal or a failed request ends the affix screen.
 */
public class AffixSubscriber extends RequestObserver<RestResult> {

    /** The affix screen (cn.valrera.view.affix.AffixEnterFragment). */
    public final Fragment fragment;

    public AffixSubscriber(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RestResult result) {
        AppState.affixSubmitting = false;
        SealAffix affix = result.getResultCode() == 1 ? JsonUtils.fromJson(result.getData(), SealAffix.class) : null;
        if (affix == null || affix.getSealAffixId() == null) {
            ToastUtils2.showToast(fragment.getActivity(), result.getResultMessage());
            leave();
            return;
        }
        AppState.sealId = affix.getSealAffixId();
        byte[] code = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putLong(affix.getSealAffixId()).array();
        AppState.transactionCode = ErrorHandler.bytesToHex(code);
        // the granted record is the pending one: saveAffixRecord finds it in the local table, so
        // the seal is enabled once it is stored
        AppState.mainActivity.currentAffix = affix;
        // the stamp's images are the first to arrive after the grant: drop those a check left behind
        AppState.uvImage = null;
        AppState.whiteImage = null;
        AppState.mainActivity.database.getSealAffixDao().insertAffix(affix).subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverBase<Long>() {
                    @Override
                    public void onSuccess(Long rowId) {
                        if (AppState.terminalInfo != null) {
                            ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame31(AppState.terminalInfo.getTerminalCode(), true, AppState.transactionCode));
                        }
                    }
                });
    }

    @Override
    public void onFailure(Throwable e) {
        AppState.affixSubmitting = false;
        super.onFailure(e);
        leave();
    }

    private void leave() {
        AppState.isInSeal = false;
        if (fragment.isAdded() && fragment.getView() != null) {
            Navigation.findNavController(fragment.getView()).navigateUp();
        }
    }
}
