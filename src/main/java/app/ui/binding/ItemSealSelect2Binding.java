/*
 * Holds one picker-grid cell: its background image, the tvCheck and tvSearch texts and the
 * seal-name text. getRoot returns the cell layout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of item_seal_select2 (one seal in the picker grid). */
public final class ItemSealSelect2Binding {
    public final ConstraintLayout rootView;
    public final ImageView bgItemSealSelect;
    public final TextView tvCheck;
    public final TextView tvItemSealSelectSealname;
    public final TextView tvSearch;

    /**
     * ivItemSealSelectSeal is accepted but not stored, so the seal image itself can't be reached
     * through this binding.
     */
    public ItemSealSelect2Binding(ConstraintLayout rootView, ImageView bgItemSealSelect, ImageView ivItemSealSelectSeal,
            TextView tvCheck, TextView tvItemSealSelectSealname, TextView tvSearch) {
        this.rootView = rootView;
        this.bgItemSealSelect = bgItemSealSelect;
        this.tvCheck = tvCheck;
        this.tvItemSealSelectSealname = tvItemSealSelectSealname;
        this.tvSearch = tvSearch;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
