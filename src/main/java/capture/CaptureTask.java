/*
 * Takes one photo with the system camera and reports where it was saved. A caller sets outputPath
 * and the callbacks, then calls start. start attaches a headless fragment, which launches the
 * camera with a content URI for that path. The camera's result comes back to that fragment, which
 * passes it to finish; finish picks the callback and detaches the fragment.
 */
package capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;

import callbacks.ResultCallback;

/**
 * Takes one photo with the system camera into outputPath. A headless fragment on the activity
 * starts the camera and receives its result; onSuccess gets the path, onCancel gets null.
 */
public class CaptureTask {
    /**
     * Must equal the authority of a FileProvider that the app declares, or getUriForFile throws.
     */
    public static final String AUTHORITY = "cloud_seal.provider";

    public final Context context;
    public String outputPath;
    public ResultCallback onSuccess;
    public ResultCallback onCancel;

    public CaptureTask(Context context) {
        this.context = context;
    }

    public void start() {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        HostFragment host = new HostFragment();
        host.task = this;
        // commitNow attaches the fragment at once, so launch can use requireContext and start the
        // camera in the same call; with a plain commit the fragment would not yet be attached.
        fm.beginTransaction().add(host, CaptureTask.class.getName()).commitNow();
        host.launch();
    }

    void finish(HostFragment host, int resultCode) {
        host.getParentFragmentManager().beginTransaction().remove(host).commitAllowingStateLoss();
        File file = new File(outputPath);
        // Success needs both RESULT_OK and a non-empty file, so a camera that answers OK without
        // writing anything still counts as a cancel.
        if (resultCode == Activity.RESULT_OK && file.exists() && file.length() > 0) {
            if (onSuccess != null) onSuccess.onResult(outputPath);
        } else if (onCancel != null) {
            onCancel.onResult(null);
        }
    }

    /** Starts the camera and hands its result back to the task. */
    public static class HostFragment extends Fragment {
        CaptureTask task;

        void launch() {
            File file = new File(task.outputPath);
            file.getParentFile().mkdirs();
            Uri uri = FileProvider.getUriForFile(requireContext(), AUTHORITY, file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // task is only set by start, so a fragment the system rebuilds after recreation has no
            // task and its result is dropped.
            if (task != null) task.finish(this, resultCode);
        }
    }
}
