/*
 * Click listener for a confirm dialog's button. Any click, whatever its id, is forwarded to
 * handleDialogConfirm on the HomeFragment reached through the owning prompt's parent.
 */
package cn.valrera.view.user;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {

    public final HomeFragment.SealCheckObserver.ConfirmPrompt owner;

    public DialogClickListener(HomeFragment.SealCheckObserver.ConfirmPrompt owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.parent.homeFragment
                .handleDialogConfirm();
    }
}
