/*
 * Same start and end handling as BottomAppBarFabAnimListener, but the end callback clears the
 * bar's O field after calling BottomAppBar.w instead of N.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarMenuAnimListener extends AnimatorListenerAdapter {

    public final BottomAppBar bar;

    public BottomAppBarMenuAnimListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.bar.S++;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.w(this.bar);
        // Cleared after w returns, so w still sees O set.
        this.bar.O = null;
    }
}
