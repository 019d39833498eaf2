/*
 * Animator listener tied to one BottomAppBar: starting the animation increments the bar's S field,
 * and ending it calls the static BottomAppBar.w on the bar and then clears the bar's N field.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarFabAnimListener extends AnimatorListenerAdapter {

    public final BottomAppBar bar;

    public BottomAppBarFabAnimListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bar.S++;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.w(this.bar);
        // N is cleared only after w returns, so w runs while N still holds its value.
        this.bar.N = null;
    }
}
