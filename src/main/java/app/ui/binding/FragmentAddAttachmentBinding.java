/*
 * Exposes the add-attachment screen's action bar and RecyclerView as public final fields. The
 * constructor sets them once, and getRoot returns the outer layout.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.ActionBarBinding;

/** Views of fragment_add_attachment. */
public final class FragmentAddAttachmentBinding {
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionbar;
    public final RecyclerView rv;

    /**
     * Stores the three arguments as given, without checks.
     */
    public FragmentAddAttachmentBinding(ConstraintLayout rootView, ActionBarBinding actionbar, RecyclerView rv) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.rv = rv;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
