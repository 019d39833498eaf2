/*
 * Lets the user-query screen reach its search field, result list, empty-state and loading
 * includes, and its query, cancel and OK buttons. The constructor takes each view under its layout
 * name but stores most of them under different field names. A field's name alone does not tell
 * which view it holds.
 */
package app.ui.binding;

import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/**
 * Views of fragment_user_query, in id order: exitButton is the query button, headerView cancel,
 * checkIcon OK, checkSeal the loading include, messageText the search field.
 */
public final class FragmentUserQueryBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionBar;
    public final ImageButton exitButton;
    /**
     * This is a nested binding for an included layout, so that layout's views are reached through
     * this field rather than directly.
     */
    public final TextItemBinding emptyLayout;
    public final ImageButton headerView;
    public final ImageButton checkIcon;
    public final LoadingBinding checkSeal;
    public final RecyclerView recyclerView;
    /**
     * An AutoCompleteTextView, so any suggestions shown under it come from whatever adapter is set
     * on it.
     */
    public final AutoCompleteTextView messageText;

    /**
     * queryLayout, frameLayout and topImage are accepted but not stored. The other nine arguments
     * end up in fields.
     */
    public FragmentUserQueryBinding(ConstraintLayout rootView, ActionBarBinding actionBar, ImageButton queryButton,
            ConstraintLayout queryLayout, TextItemBinding emptyLayout, FrameLayout frameLayout,
            ImageButton cancelButton, ImageButton okButton, ImageView topImage, LoadingBinding loading,
            RecyclerView recyclerView, AutoCompleteTextView searchView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.exitButton = queryButton;
        this.emptyLayout = emptyLayout;
        this.headerView = cancelButton;
        this.checkIcon = okButton;
        this.checkSeal = loading;
        this.recyclerView = recyclerView;
        this.messageText = searchView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
