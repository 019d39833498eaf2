/*
 * Pairs the video screen's outer layout with its framework VideoView. The constructor stores both,
 * and getRoot returns the layout.
 */
package app.ui.binding;

import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of fragment_video. */
public final class FragmentVideoBinding {
    public final ConstraintLayout rootView;
    public final VideoView videoView;

    public FragmentVideoBinding(ConstraintLayout rootView, VideoView videoView) {
        this.rootView = rootView;
        this.videoView = videoView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
