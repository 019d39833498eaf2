/*
 * Holds the views of the find screen's layout, its root and the grid list, which the screen reads
 * through getRoot and the public fields.
 */
package layouts;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Views of fragment_find. */
public final class FragmentFindBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView gridView;

    public FragmentFindBinding(ConstraintLayout rootView, ConstraintLayout constraintFind, RecyclerView gridView) {
        this.rootView = rootView;
        this.gridView = gridView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
