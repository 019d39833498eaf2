/*
 * Document and gallery picks go out as activity-result intents with request codes 1 and 2. They
 * come back through onActivityResult, which turns each returned URI into a file path. The camera
 * button instead runs a CaptureTask, whose callbacks deliver the photo path. Request code 1 gives
 * type 1 attachments; gallery images and camera photos get type 0. Apart from the binding, the
 * sheet keeps no state between picks.
 */
package cn.valrera.view.authorize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import builders.CaptureBuilder;
import callbacks.ResultCallback;
import capture.CaptureTask;

import cn.valrera.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import event.AttachmentsEvent;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import util.ViewBinder;
import app.ui.binding.FragmentSelectDialogBinding;

/**
 * Bottom sheet with three attachment sources: a PDF document, gallery images, or a camera photo.
 * Chosen files are posted as an AttachmentsEvent, and the sheet is dismissed after each outcome.
 */
public class SelectAttachmentDialog extends BottomSheetDialogFragment {
    /**
     * Set only when all three buttons were found; onCreateView throws otherwise.
     */
    public FragmentSelectDialogBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_dialog, null, false);
        // id records the button being looked up, so the exception after the block can name
        // whichever one was missing.
        int id;
        missingId:
        {
            id = R.id.btn1;
            Button fileButton = (Button) ViewBinder.findChildViewById(view, R.id.btn1);
            if (fileButton == null) {
                break missingId;
            }
            id = R.id.btn2;
            Button imageButton = (Button) ViewBinder.findChildViewById(view, R.id.btn2);
            if (imageButton == null) {
                break missingId;
            }
            id = R.id.btn3;
            Button cameraButton = (Button) ViewBinder.findChildViewById(view, R.id.btn3);
            if (cameraButton == null) {
                break missingId;
            }
            // The binding holds the three buttons in constructor order: file, image and camera.
            binding = new FragmentSelectDialogBinding((ConstraintLayout) view, fileButton, imageButton, cameraButton);

            fileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // File
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    // The type is left open, and EXTRA_MIME_TYPES narrows the picker to PDF
                    // documents.
                    intent.setType("*/*");
                    String[] mimetypes = {"application/pdf"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Request code 1 marks a document, which onActivityResult turns into type 1.
                    startActivityForResult(intent, 1);
                }
            });
            binding.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image
                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Several images may be chosen; they arrive as ClipData rather than as a
                    // single data URI.
                    galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    // Request code 2, like any code other than 1, gives type 0 in
                    // onActivityResult.
                    startActivityForResult(galleryIntent, 2);
                }
            });
            binding.cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // App-specific external directory "photo". It is null when that storage is
                    // unavailable, and the sheet then just closes.
                    File imagesDir = requireContext().getExternalFilesDir("photo");
                    if (imagesDir == null) {
                        SelectAttachmentDialog.this.dismiss();
                        return;
                    }
                    // The photo file is named after the current time in milliseconds, as <photo
                    // dir>/<millis>.jpg.
                    String filePath = imagesDir.getAbsolutePath() + File.separator +
                            String.valueOf(System.currentTimeMillis()) + ".jpg";

                    Fragment fragment = SelectAttachmentDialog.this;
                    CaptureTask cameraDialog = (CaptureTask) new CaptureBuilder(fragment.requireContext(), 0).build();
                    // The output path and both callbacks are set before start, so the task knows
                    // where to write and which callback to run.
                    cameraDialog.outputPath = filePath;
                    cameraDialog.onSuccess = new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            // The callback receives the saved path as a String, which is posted as
                            // one type 0 attachment.
                            String path = (String) o;
                            AddAttachmentFragment.Attachment a = new AddAttachmentFragment.Attachment();
                            a.type = 0;
                            a.path = path;
                            ArrayList<AddAttachmentFragment.Attachment> files = new ArrayList<>();
                            files.add(a);

                            EventBus.getDefault().post(new AttachmentsEvent(files));

                            SelectAttachmentDialog.this.dismiss();
                        }
                    };
                    cameraDialog.onCancel = new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            // A cancelled capture posts nothing and only closes the sheet.
                            SelectAttachmentDialog.this.dismiss();
                        }
                    };
                    cameraDialog.start();
                }
            });

            return binding.getRoot();
        }
        // Reached only after a break, that is, when one of the buttons is missing from the layout.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called before checking resultCode, so the sheet also closes when the pick is cancelled.
        dismiss();

        // A cancelled or failed pick posts nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Multi-select results come as ClipData and single results only through getData. When
        // neither is present, nothing is posted.
        if (data.getClipData() != null) {
            int count = data.getClipData().getItemCount();

            ArrayList<AddAttachmentFragment.Attachment> files = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                // Each content URI is resolved to a local file through UriUtils, and its absolute
                // path is kept.
                String path = UriUtils.uri2File(uri).getAbsolutePath();

                AddAttachmentFragment.Attachment a = new AddAttachmentFragment.Attachment();
                // The request code tells documents (type 1) from images (type 0).
                if (requestCode == 1) {
                    a.type = 1;
                } else {
                    a.type = 0;
                }
                a.path = path;
                files.add(a);
            }
            EventBus.getDefault().post(new AttachmentsEvent(files));
            dismiss();
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            String path = UriUtils.uri2File(uri).getPath();

            ArrayList<AddAttachmentFragment.Attachment> files = new ArrayList<>();
            AddAttachmentFragment.Attachment a = new AddAttachmentFragment.Attachment();
            if (requestCode == 1) {
                a.type = 1;
            } else {
                a.type = 0;
            }
            a.path = path;
            files.add(a);

            EventBus.getDefault().post(new AttachmentsEvent(files));
            dismiss();
        }
    }
}
