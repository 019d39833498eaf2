/*
 * Builds the navigation action that opens the user info screen, with no arguments.
 */
package app.ui;

import cn.valrera.R;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class UserInfoDirections {

    public static NavDirections toUserInfo() {
        return new ActionOnlyNavDirections(R.id.action_to_user_info);
    }
}
