/*
 * Holds the views of the appeal list screen as the constructor receives them: the root, the action
 * bar binding, a SmartRefreshLayout and the RecyclerView.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import ui.ActionBarBinding;

/** Binding of layout fragment_my_appeal_list. */
public final class FragmentMyAppealListBinding {
    /** One layout only: always 0. */
    public final int layoutType = 0;
    /**
     * This class has no getRoot, so callers read rootView directly.
     */
    public final ConstraintLayout rootView;
    public final ActionBarBinding actionbar;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rv;

    public FragmentMyAppealListBinding(ConstraintLayout rootView, ActionBarBinding actionbar,
            SmartRefreshLayout refreshLayout, RecyclerView rv) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.refreshLayout = refreshLayout;
        this.rv = rv;
    }
}
