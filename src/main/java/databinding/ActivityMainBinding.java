package databinding;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View binding of layout activity_main: the nav host (main_fragment_navigation) and the bottom navigation.
 */
public final class ActivityMainBinding {
    public final View mainFragmentNavigation;
    public final BottomNavigationView bottomNav;

    public ActivityMainBinding(View mainFragmentNavigation, BottomNavigationView bottomNav) {
        this.mainFragmentNavigation = mainFragmentNavigation;
        this.bottomNav = bottomNav;
    }
}
