/*
 * Builds the user tab from the session. It shows the user's name when a user is logged in, and
 * wires two entries: one opens the user info screen and the other opens the message categories.
 */
package cn.valrera.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import app.ui.UserInfoDirections;
import app.ui2.BaseFragment;
import cn.valrera.CloudSeal;
import cn.valrera.R;
import common.AppState;

/**
 * The user tab: the user's name, and the entries to the user's info (edits, account cancel) and the
 * message categories.
 */
public class UserCenterFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        AppState appState = CloudSeal.instance.getAppState();
        // With no user in the session, the name view keeps its layout text instead of failing.
        if (appState.user != null) {
            ((TextView) view.findViewById(R.id.tv_user_center_name)).setText(appState.user.getUserName());
        }
        view.findViewById(R.id.tv_user_center_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(UserInfoDirections.toUserInfo());
            }
        });
        view.findViewById(R.id.tv_user_center_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the action id directly, while the info entry goes through generated
                // directions; both depend on the navigation graph that hosts this fragment.
                Navigation.findNavController(v).navigate(R.id.action_to_msg_type);
            }
        });
        return view;
    }
}
