/*
 * Gives the attachment-source dialog its file, image and camera buttons as fields. The constructor
 * stores them together with the root, and getRoot returns that root.
 */
package app.ui.binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of fragment_select_dialog: the three attachment sources. */
public final class FragmentSelectDialogBinding {
    public final ConstraintLayout rootView;
    public final Button fileButton;
    public final Button imageButton;
    public final Button cameraButton;

    /**
     * The three Button arguments share a type, so their order must stay file, image, camera.
     * Otherwise each listener ends up on the wrong button with no compile error.
     */
    public FragmentSelectDialogBinding(ConstraintLayout rootView, Button fileButton, Button imageButton,
            Button cameraButton) {
        this.rootView = rootView;
        this.fileButton = fileButton;
        this.imageButton = imageButton;
        this.cameraButton = cameraButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
