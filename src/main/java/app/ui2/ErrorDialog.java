/*
 * Dialog that shows one error message, whose text may contain clickable spans; the OK button
 * dismisses it. On dismiss it clears messages, then sets ToastUtils2.current.dialog to null and
 * ToastUtils2.current to null, in that order.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valrera.R;

import java.util.ArrayList;
import java.util.List;

import common.ToastUtils2;

public class ErrorDialog extends BaseDialog {

    public CharSequence message;

    /**
     * Starts with the constructor's message and is cleared on dismiss; only message is drawn.
     */
    public List<CharSequence> messages = new ArrayList<>();

    public TextView messageView;

    public ErrorDialog(@NonNull Context context, CharSequence message) {
        super(context, R.style.ErrorDialog);
        this.message = message;
        this.messages.add(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_error);
        this.messageView = (TextView) this.findViewById(R.id.text_error_title);
        // LinkMovementMethod lets clickable spans in the message respond to taps; the transparent
        // highlight removes the colour flash on a tap.
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageView.setHighlightColor(Color.TRANSPARENT);
        this.messageView.setText(this.message);
        ((ImageButton) this.findViewById(R.id.btn_error_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorDialog.this.dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                messages.clear();
                // The dialog field is cleared through current before current itself is nulled, so
                // ToastUtils2.current must be non-null when this dialog is dismissed.
                ToastUtils2.current.dialog = null;
                ToastUtils2.current = null;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
