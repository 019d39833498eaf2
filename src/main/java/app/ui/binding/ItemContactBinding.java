/*
 * Wraps one contact row and exposes its name and number text views as fields. bind looks both up
 * by id under a given view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import cn.valrera.R;

/** Views of item_contact (a phone contact suggested in the user search field). */
public final class ItemContactBinding {
    /**
     * Typed as a plain View, so bind accepts any layout root without a cast.
     */
    public final View rootView;
    public final TextView nameText;
    public final TextView numberText;

    public ItemContactBinding(View rootView, TextView nameText, TextView numberText) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.numberText = numberText;
    }

    /**
     * findViewById searches the view and its descendants and returns null when an id is absent.
     * Casting null succeeds, so a wrong layout gives null fields here rather than an exception.
     */
    public static ItemContactBinding bind(View view) {
        return new ItemContactBinding(view, (TextView) view.findViewById(R.id.tv_contact_name),
                (TextView) view.findViewById(R.id.tv_contact_number));
    }

    public View getRoot() {
        return rootView;
    }
}
