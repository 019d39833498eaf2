/*
 * Acts when an animation on the bar ends, unless it was cancelled first. If the bar's T field
 * holds a non-zero resource id, T is reset to zero, the menu is cleared and n is called with that
 * id; then a MenuLayoutRunnable built from the bar, menu view, alignment and animate flag is
 * either posted to the menu view or run at once.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarMenuSwapListener extends AnimatorListenerAdapter {

    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int fabAlignment;
    /**
     * Set by onAnimationCancel; Android calls onAnimationEnd after a cancel as well, so this flag
     * is what keeps the end work from running then.
     */
    public boolean cancelled;
    public final boolean animate;

    public BottomAppBarMenuSwapListener(BottomAppBar bar, ActionMenuView menuView, int fabAlignment, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.fabAlignment = fabAlignment;
        this.animate = animate;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.cancelled) {

            int pendingMenuResId = this.bar.T;
            boolean hasPendingMenu = pendingMenuResId != 0;
            if (pendingMenuResId != 0) {
                // T is zeroed before the menu is reloaded, so the pending id is consumed once.
                this.bar.T = 0;
                this.bar.getMenu().clear();
                this.bar.n(pendingMenuResId);
            }

            MenuLayoutRunnable runnable = new MenuLayoutRunnable(this.bar, this.menuView, this.fabAlignment, this.animate);
            // after a menu swap, wait for the new menu to be laid out
            if (hasPendingMenu) {
                this.menuView.post(runnable);
            } else {
                // With no pending id the runnable runs synchronously inside this callback.
                runnable.run();
            }
        }
    }
}
