/*
 * Dialog that shows a plain message string and dismisses itself when its OK image button is
 * pressed. It never sets result, so result stays 0.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valrera.R;

public class WarnDialog extends BaseDialog {

    public String message;

    public WarnDialog(@NonNull Context context, String message) {
        super(context, R.style.WarnDialog);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views are looked up, or findViewById returns null.
        this.setContentView(R.layout.dialog_warn);
        ((TextView) this.findViewById(R.id.text_warn_title)).setText(this.message);
        ((ImageButton) this.findViewById(R.id.btn_warn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarnDialog.this.dismiss();
            }
        });
    }
}
