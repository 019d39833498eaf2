/*
 * Wraps the empty-state include so callers reach its message text through a field; bind looks the
 * text up under the given root and throws if it is absent, while the constructor only stores what
 * it receives.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import cn.valrera.R;
import util.ViewBinder;

/**
 * View binding of the layout_empty include: its root and the message text.
 */
public final class EmptyLayoutBinding {
    public final View rootView;
    public final TextView textView;

    public EmptyLayoutBinding(View rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    public View getRoot() {
        return rootView;
    }

    public static EmptyLayoutBinding bind(View rootView) {
        // The lookup goes through util.ViewBinder under rootView only, and a null result is taken
        // to mean the view is absent.
        TextView textView = (TextView) ViewBinder.findChildViewById(rootView, R.id.textView);
        if (textView == null) {
            // Fails at bind time and names the missing ID, so a layout without the text view is
            // reported here and not on first use.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.textView)));
        }
        return new EmptyLayoutBinding(rootView, textView);
    }
}
