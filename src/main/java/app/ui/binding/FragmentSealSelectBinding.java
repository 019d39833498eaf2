/*
 * Exposes the seal picker's search box, query button, result grid and action bar to the code that
 * drives the picker. getRoot returns the outer layout.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/** Views of fragment_seal_select. */
public final class FragmentSealSelectBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionbar;
    public final ImageButton btnSealSelectQuery;
    /**
     * This is a RecyclerView despite the gv prefix. Any grid arrangement comes from the layout
     * manager set on it, not from this class.
     */
    public final RecyclerView gvSealSelect;
    /**
     * This is the framework android.widget.SearchView, not the AppCompat one, so listeners and
     * casts must use the framework types.
     */
    public final SearchView svSealSelect;

    /**
     * constraintMySeallist and guideline1 are taken but not kept. The remaining five arguments go
     * straight into fields.
     */
    public FragmentSealSelectBinding(ConstraintLayout rootView, ActionBarBinding actionbar,
            ImageButton btnSealSelectQuery, ConstraintLayout constraintMySeallist, Guideline guideline1,
            RecyclerView gvSealSelect, SearchView svSealSelect) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.btnSealSelectQuery = btnSealSelectQuery;
        this.gvSealSelect = gvSealSelect;
        this.svSealSelect = svSealSelect;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
