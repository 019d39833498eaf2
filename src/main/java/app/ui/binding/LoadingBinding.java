package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The `loading` include (layout_loading): a progress spinner shown until a list arrives. */
public final class LoadingBinding {
    public final ConstraintLayout rootView;

    public LoadingBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
