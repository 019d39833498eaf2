/*
 * Inflates item_user_query and wraps its radio button, name text and mobile text. inflate builds
 * the view tree and adds it to parent if asked. It then looks up each child by id and hands all
 * four views to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.R;

/** Views of item_user_query: one user row with a radio button, the name and the mobile. */
public final class ItemUserBinding {
    public final ConstraintLayout rootView;
    public final RadioButton radioButton;
    public final TextView userName;
    public final TextView userMobile;

    public ItemUserBinding(ConstraintLayout rootView, RadioButton radioButton, TextView userName, TextView userMobile) {
        this.rootView = rootView;
        this.radioButton = radioButton;
        this.userName = userName;
        this.userMobile = userMobile;
    }

    public static ItemUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated root itself rather than the
        // parent, which the cast below needs. Here parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.item_user_query, parent, false);
        if (attachToParent) {
            // Adding the view here has the same end result as attachToRoot true while keeping root
            // as the item view. In this branch parent must be non-null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout. A
        // missing id leaves that field null.
        return new ItemUserBinding((ConstraintLayout) root, (RadioButton) root.findViewById(R.id.rb_item_user_query),
                (TextView) root.findViewById(R.id.tv_item_user_query_name),
                (TextView) root.findViewById(R.id.tv_item_user_query_mobile));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
