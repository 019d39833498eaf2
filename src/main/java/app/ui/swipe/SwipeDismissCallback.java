/*
 * Acts as an accessibility command that dismisses a view without a swipe. If the behavior allows
 * it, the view moves one full width left or right, chosen from the swipe direction and layout
 * direction. The view is then made transparent and the behavior's listener is told.
 */
package app.ui.swipe;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissCallback implements AccessibilityViewCommand {

    public final SwipeDismissBehavior behavior;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean perform(View child, AccessibilityViewCommand.CommandArguments callback) {
        if (!behavior.canSwipeDismissView(child)) {
            // Returning false reports the command as not performed.
            return false;
        }

        // Layout direction 1 is right-to-left for a View.
        final boolean isRtl = child.getLayoutDirection() == 1;
        int direction = behavior.swipeDirection;
        // Direction 0 under RTL or 1 under LTR slides left; a 300-pixel view with direction 1
        // under LTR moves by -300, and other cases move right.
        boolean dismissToLeft =
            (direction == 0 && isRtl)
                || (direction == 1 && !isRtl);

        // Move the view fully out of its bounds in the dismiss direction and hide it.
        int distance = child.getWidth();
        if (dismissToLeft) {
            distance = -distance;
        }
        child.offsetLeftAndRight(distance);
        child.setAlpha(0);
        if (behavior.listener != null) {
            behavior.listener.onDismiss(child);
        }

        return true;
    }

}
