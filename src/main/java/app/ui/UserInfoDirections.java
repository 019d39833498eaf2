package app.ui;

import cn.valrera.R;
import v0.a_2;
import v0.p_2;

public class UserInfoDirections {

    /**
     * Builds the direction for R.id.action_to_user_info. It carries no arguments.
     */
    public static p_2 toUserInfo() {
        return new a_2(R.id.action_to_user_info);
    }
}
