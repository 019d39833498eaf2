/*
 * Callback given a FloatingActionButton: it shifts the button horizontally by the value the bar's
 * A method derives from the stored offset, then calls the button's m with a nested callback whose
 * b method runs BottomAppBar.w on the bar.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BottomAppBarFabTranslateListener extends FloatingActionButton.a_2 {

    public final BottomAppBar bar;
    public final int offset;

    public BottomAppBarFabTranslateListener(BottomAppBar bar, int offset) {
        this.bar = bar;
        this.offset = offset;
    }

    @Override
    public void a(FloatingActionButton fab) {
        fab.setTranslationX(this.bar.A(this.offset));
        // The nested callback reaches the bar through the outer instance, and true is passed to m
        // unchanged.
        fab.m(new FloatingActionButton.a_2() {

            @Override
            public void b(FloatingActionButton fab) {
                BottomAppBar.w(BottomAppBarFabTranslateListener.this.bar);
            }
        }, true);
    }
}
