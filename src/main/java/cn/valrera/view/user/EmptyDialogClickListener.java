package cn.valrera.view.user;

import android.content.DialogInterface;

/**
 * Button listener that only lets the dialog close.
 */
public class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The prompt argument is not stored or used.
     */
    public EmptyDialogClickListener(HomeFragment.SealCheckObserver.ConfirmPrompt c) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Nothing to do; the dialog just closes
    }
}
