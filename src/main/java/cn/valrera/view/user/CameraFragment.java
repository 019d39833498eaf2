/*
 * Takes one photo with the back camera shown in a SurfaceView and hands the saved file path back
 * to the previous navigation destination. The surface callbacks drive the camera: surfaceCreated
 * opens it and attaches the preview, surfaceChanged sets sizes and focus and starts the preview,
 * and surfaceDestroyed releases it. The shutter button calls takePicture, and the JPEG callback
 * rotates and saves the image, records it in photoPath and switches the buttons to confirm mode.
 * Confirm writes photoPath under the key "path" in the previous back-stack entry's
 * SavedStateHandle and pops; cancel either pops or discards the shot and restarts the preview.
 */
package cn.valrera.view.user;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.SavedStateHandle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.ui2.BaseFragment;
import cn.valrera.R;
import util.ViewBinder;
import databinding.FragmentCameraBinding;
import androidx.navigation.Navigation;

public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback {
    public FragmentCameraBinding binding;
    public Camera camera;
    /**
     * Becomes true only when Camera.open returns a camera; while it is false, surfaceCreated skips
     * orientation and preview setup.
     */
    public boolean cameraAvailable;
    /**
     * Blocks a second takePicture while a capture is pending: the shutter click clears it, and the
     * end of the JPEG callback sets it again.
     */
    public boolean canTakePhoto = true;
    /**
     * Absolute path of the last saved photo, or null when no shot is waiting for confirmation;
     * whether it is empty decides what the cancel button does.
     */
    public String photoPath;
    /**
     * SavedStateHandle of the previous back-stack entry, set in onViewCreated, used to return the
     * result path.
     */
    public SavedStateHandle savedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is built only once, so a recreated view reuses the same views and listeners
        // and is not inflated again.
        if (binding == null) {
            View view = inflater.inflate(R.layout.fragment_camera, null, false);
            // missingId always holds the id being looked up next, so after a failed lookup it
            // names the first missing view.
            int missingId = R.id.sv;
            SurfaceView surfaceView = (SurfaceView) ViewBinder.findChildViewById(view, R.id.sv);
            ImageView takePictureIv = null;
            TextView tvCancel = null;
            TextView tvSure = null;
            if (surfaceView != null) {
                missingId = R.id.take_picture_iv;
                takePictureIv = (ImageView) ViewBinder.findChildViewById(view, R.id.take_picture_iv);
                if (takePictureIv != null) {
                    missingId = R.id.tv_cancel;
                    tvCancel = (TextView) ViewBinder.findChildViewById(view, R.id.tv_cancel);
                    if (tvCancel != null) {
                        missingId = R.id.tv_sure;
                        tvSure = (TextView) ViewBinder.findChildViewById(view, R.id.tv_sure);
                    }
                }
            }
            // tvSure is looked up only when every earlier view was found, so this one test covers
            // all lookups; for example, a missing take_picture_iv leaves missingId on that id and
            // the message names it.
            if (tvSure == null) {
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            binding = new FragmentCameraBinding((ConstraintLayout) view, surfaceView, takePictureIv, tvCancel, tvSure);
            surfaceView.getHolder().addCallback(this);
            ((ImageView) binding.takePictureIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Camera.ShutterCallback shutterCallback = CameraFragment.this.shutterCallback;
                    Camera.PictureCallback rawPictureCallback = CameraFragment.this.rawPictureCallback;
                    Camera.PictureCallback jpegPictureCallback = CameraFragment.this.jpegPictureCallback;
                    // Only the first tap starts a capture; later taps are ignored until
                    // jpegPictureCallback sets canTakePhoto back to true.
                    if (canTakePhoto) {
                        CameraFragment.this.canTakePhoto = false;
                        if (camera != null) {
                            camera.takePicture(shutterCallback, rawPictureCallback, jpegPictureCallback);
                        }
                    }
                }
            });
            ((TextView) binding.tvSure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the pop, the previous destination reads the photo path from this key.
                    savedState.set("path", photoPath);
                    Navigation.findNavController(binding.getRoot()).popBackStack();
                }
            });
            ((TextView) binding.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no pending photo, cancel leaves the screen; otherwise it discards the
                    // shot and returns to shooting mode.
                    if (TextUtils.isEmpty(photoPath)) {
                        Navigation.findNavController(binding.getRoot()).popBackStack();
                    } else {
                        photoPath = null;
                        ((TextView) binding.tvCancel).setText("取消");
                        ((TextView) binding.tvSure).setVisibility(View.GONE);
                        ((ImageView) binding.takePictureIv).setVisibility(View.VISIBLE);
                        // The camera stops its preview after takePicture, so the preview must be
                        // restarted before another shot.
                        camera.startPreview();
                    }
                }
            });
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resets the previous destination's "path" value to photoPath, which is null on first
        // display, until confirm sets it.
        savedState = Navigation.findNavController(view).getPreviousBackStackEntry().getSavedStateHandle();
        savedState.set("path", photoPath);
    }

    public Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    public Camera.PictureCallback rawPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    public Camera.PictureCallback jpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The JPEG bytes are decoded and rotated 90 degrees, the same rotation set for the
            // display, so the saved image keeps the preview's orientation.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postRotate(90);
            Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // A random UUID name gives each shot its own file in the app's external "photo"
            // directory.
            String filename = UUID.randomUUID().toString() + ".jpg";
            FileOutputStream outputStream = null;
            try {
                File file = new File(requireContext().getExternalFilesDir("photo"), filename);
                outputStream = new FileOutputStream(file);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                b.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                // Flushing the buffered stream writes all compressed bytes before the finally
                // block closes the underlying file stream.
                bufferedOutputStream.flush();
                // photoPath changes only after a successful write, so confirm never returns a path
                // whose write failed.
                photoPath = file.getAbsolutePath();
                ((TextView) binding.tvCancel).setText("重拍");
                ((TextView) binding.tvSure).setVisibility(View.VISIBLE);
                ((ImageView) binding.takePictureIv).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the preview restarts so the user can shoot again, and photoPath keeps
                // its previous value.
                camera.startPreview();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after both success and failure, turning the shutter button back on.
            canTakePhoto = true;
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // On a device with no camera, camera stays null, so the other surface callbacks do
        // nothing.
        if (!requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return;
        }
        if (camera == null) {
            cameraAvailable = false;
            try {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                // Camera.open throws when the camera cannot be opened; the catch below then leaves
                // cameraAvailable false.
                if ((camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)) != null) {
                    cameraAvailable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!cameraAvailable) {
            return;
        }
        // Turns the preview 90 degrees for portrait display; the JPEG callback applies the same
        // rotation to saved pictures.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (null != camera) {
            // If no 4:3 size fits, the picture size falls back to the camera's current size, and
            // the preview size is left unchanged.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = chooseSize(parameters.getSupportedPictureSizes());
            if (size == null) {
                size = parameters.getPictureSize();
            }
            parameters.setPictureSize(size.width, size.height);
            size = chooseSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }

            // Continuous-picture focus is requested only when the camera lists it, because
            // setParameters throws on unsupported values.
            parameters.setJpegQuality(100);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            camera.setDisplayOrientation(90);
            camera.setParameters(parameters);
            // The preview first appears here, after the parameters are applied; surfaceCreated
            // only attaches the display.
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Releasing the camera and setting the field to null lets surfaceCreated open it again
            // if the surface comes back.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // Largest 4:3 size with a height of at most 1080, or null if there is none.
    public final Camera.Size chooseSize(List<Camera.Size> sizes) {
        // Sorts the caller's list in place by descending area, so the first match is the largest.
        // For example, among 4032x3024, 1920x1080 and 1440x1080, 4032x3024 fails the height limit,
        // 1920x1080 fails the ratio, and 1440x1080 is returned.
        Collections.sort(sizes, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Camera.Size s1 = (Camera.Size) o1;
                Camera.Size s2 = (Camera.Size) o2;
                return (s2.width * s2.height - s1.width * s1.height);
            }
        });
        Iterator<Camera.Size> itor = sizes.iterator();
        Camera.Size size;
        while (itor.hasNext()) {
            size = itor.next();
            // The 4:3 test cross-multiplies integers: for 1440x1080, 1440*3 and 1080*4 are both
            // 4320.
            if (size.height <= 1080 && size.width * 3 == size.height * 4) {
                return size;
            }
        }
        return null;
    }
}
