package app.ui2;

import androidx.fragment.app.p_2;

/**
 * Shared base for the app's fragments; declares nothing of its own.
 */
public class BaseFragment extends p_2 {

}
