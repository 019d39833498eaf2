/*
 * Holds the views of the credit-query screen that the fragment updates: the action bar, one count
 * text per category and the seal text view. The fragment finds every view of the layout and hands
 * them all to the constructor in one call.
 */
package binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** View binding of fragment_qxb, the credit-query screen (QXBFragment names it so). */
public final class SealLatestAdapter {

    public final ConstraintLayout rootView;
    public final ActionBarBinding actionbar;
    public final TextView dcdyCount;
    public final TextView fzchCount;
    public final TextView gqdjCount;
    public final TextView hbcflbCount;
    public final TextView jyycCount;
    public final TextView qsxxCount;
    public final TextView sfxzCount;
    public final TextView tvAuthorizeListSeal;
    public final TextView xzcfCount;
    public final TextView yzwfCount;
    public final TextView zdsswfCount;

    /**
     * Takes every view of the layout in layout order but keeps only the root, the action bar, the
     * count texts and tvAuthorizeListSeal. The category label texts and the three image views are
     * accepted but not stored.
     */
    public SealLatestAdapter(ConstraintLayout rootView, ActionBarBinding actionbar, ImageView bgAuthorizeListSeal,
            TextView dcdy, TextView dcdyCount, TextView fzch, TextView fzchCount, TextView gqdj,
            TextView gqdjCount, TextView hbcflb, TextView hbcflbCount, ImageView ivAuthorizeListSeal,
            ImageView ivAuthorizeListSealOuter, TextView jyyc, TextView jyycCount, TextView qsxx,
            TextView qsxxCount, TextView sfxz, TextView sfxzCount, TextView tvAuthorizeListSeal, TextView xzcf,
            TextView xzcfCount, TextView yzwf, TextView yzwfCount, TextView zdsswf, TextView zdsswfCount) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.dcdyCount = dcdyCount;
        this.fzchCount = fzchCount;
        this.gqdjCount = gqdjCount;
        this.hbcflbCount = hbcflbCount;
        this.jyycCount = jyycCount;
        this.qsxxCount = qsxxCount;
        this.sfxzCount = sfxzCount;
        this.tvAuthorizeListSeal = tvAuthorizeListSeal;
        this.xzcfCount = xzcfCount;
        this.yzwfCount = yzwfCount;
        this.zdsswfCount = zdsswfCount;
    }
}
