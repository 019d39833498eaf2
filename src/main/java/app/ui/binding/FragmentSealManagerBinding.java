/*
 * Holds the seal manager screen's action bar, cancel and update buttons, seal image and name, and
 * its list. The constructor sets each of them once, and getRoot returns the outer layout.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/** Views of fragment_seal_manager. */
public final class FragmentSealManagerBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionbar;
    public final ImageButton ibSealManagerCancel;
    public final ImageButton ibSealManagerUpdate;
    public final ImageView ivSealManagerSeal;
    /**
     * This is a RecyclerView despite the lv prefix. It needs a RecyclerView adapter and a layout
     * manager before any rows appear.
     */
    public final RecyclerView lvSealManager;
    public final TextView tvSealManagerSeal;

    /**
     * bgSealManagerSeal and ivAuthorizeDetailSealOuter are accepted but not stored. The other
     * seven arguments map one to one onto the fields.
     */
    public FragmentSealManagerBinding(ConstraintLayout rootView, ActionBarBinding actionbar,
            ImageView bgSealManagerSeal, ImageButton ibSealManagerCancel, ImageButton ibSealManagerUpdate,
            ImageView ivAuthorizeDetailSealOuter, ImageView ivSealManagerSeal, RecyclerView lvSealManager,
            TextView tvSealManagerSeal) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.ibSealManagerCancel = ibSealManagerCancel;
        this.ibSealManagerUpdate = ibSealManagerUpdate;
        this.ivSealManagerSeal = ivSealManagerSeal;
        this.lvSealManager = lvSealManager;
        this.tvSealManagerSeal = tvSealManagerSeal;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
