/*
 * Shows a confirmation dialog in the ConfirmDialog style. Its OK button clears the shared
 * AppState.authorizeConfirmPending flag and then closes the dialog.
 */
package app.navargs2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import common.AppState;
import app.ui2.BaseDialog;

import cn.valrera.R;

public class AuthorizeConfirmDialog extends BaseDialog {

    public AuthorizeConfirmDialog(Context context) {
        super(context, R.style.ConfirmDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, since the button is looked up in this
        // content.
        setContentView(R.layout.dialog_authorize_confirm);

        ImageButton btnOk = findViewById(R.id.ib_authorize_confirm_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before dismiss, so it is already false when the dialog goes
                // away.
                AppState.authorizeConfirmPending = false;
                dismiss();
            }
        });
    }

}
