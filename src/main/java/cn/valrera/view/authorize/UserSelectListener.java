/*
 * Handles a tap on a user row: it leaves one radio button checked and records the tapped user as
 * the fragment's selectedUser. It works through the layout manager shared with the list, so only
 * rows attached to the screen change.
 */
package cn.valrera.view.authorize;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.valrera.R;

public class UserSelectListener
        implements SealUserAdapter.OnUserClickListener {

    public final SealUserQueryFragment fragment;
    public final LinearLayoutManager layoutManager;

    public UserSelectListener(SealUserQueryFragment fragment,
                              LinearLayoutManager layoutManager) {

        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the visible rows are updated. The child index is i minus the first visible
        // position, because getChildAt counts only the attached children.
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            LinearLayoutManager l = this.layoutManager;
            RadioButton rb = l.getChildAt(i - l.findFirstVisibleItemPosition()).findViewById(R.id.rb_item_user_query);
            // Only the tapped row is checked. With rows 5 to 9 visible and a tap on 7, child 2 is
            // checked and children 0, 1, 3 and 4 are cleared.
            rb.setChecked(i == position);
        }

        SealUserAdapter adapter = (SealUserAdapter) fragment.binding.listView.getAdapter();
        // position indexes the adapter's own list, which is the filtered one, not the fragment's
        // full users.
        fragment.selectedUser = adapter.users.get(position);
    }
}
