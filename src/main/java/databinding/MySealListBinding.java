/*
 * Keeps the seal list screen's views for the fragment. The empty-state include arrives as an
 * already bound EmptyLayoutBinding and is reached through empty.textView and empty.getRoot().
 */
package databinding;

import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/**
 * View binding of layout fragment_my_seallist; MySealListFragment looks the views up and passes them in.
 */
public final class MySealListBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    public final ImageButton queryButton;
    /**
     * When created with EmptyLayoutBinding.bind, a missing text view has already failed there, so
     * that case need not be handled here.
     */
    public final EmptyLayoutBinding empty;
    public final RecyclerView recyclerView;
    public final SearchView searchView;

    public MySealListBinding(ConstraintLayout rootView, ActionBarBinding actionBar, ImageButton queryButton,
                             EmptyLayoutBinding empty, RecyclerView recyclerView, SearchView searchView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.queryButton = queryButton;
        this.empty = empty;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
