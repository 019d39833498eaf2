/*
 * Collects the handling dialog's views that its code works with: the submit button, the remark
 * field and the spinner.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of fragment_affix_handle (the moved-seal handling dialog). */
public final class AffixHandleBinding {
    public final ConstraintLayout rootView;
    public final Button btnSubmit;
    public final EditText etHandleRemark;
    public final Spinner spinner;

    /**
     * Of the eight arguments, only the root, btnSubmit, etHandleRemark and spinner are stored. The
     * two RelativeLayouts and two TextViews are dropped and can't be reached from this object.
     * There is no getRoot, so callers read rootView directly.
     */
    public AffixHandleBinding(ConstraintLayout rootView, Button btnSubmit, EditText etHandleRemark, RelativeLayout rl1,
            RelativeLayout rl2, Spinner spinner, TextView tvHandleRemark, TextView tvHandleResult) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etHandleRemark = etHandleRemark;
        this.spinner = spinner;
    }
}
