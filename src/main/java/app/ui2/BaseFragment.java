/*
 * Empty Fragment subclass that adds nothing to the androidx Fragment.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

}
