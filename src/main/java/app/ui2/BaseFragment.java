package app.ui2;

import androidx.fragment.app.Fragment;

/**
 * Shared base for the app's fragments; declares nothing of its own.
 */
public class BaseFragment extends Fragment {

    // The first-commit names of the Fragment members the screens call, one line each.
    public androidx.fragment.app.FragmentActivity j() {
        return getActivity();
    }

    public android.content.Context m() {
        return getContext();
    }

    public android.content.Context n() {
        return requireContext();
    }

    public String C(int resId) {
        return getString(resId);
    }

    public androidx.lifecycle.LifecycleOwner D() {
        return getViewLifecycleOwner();
    }
}
