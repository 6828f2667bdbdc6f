/*
 * Offers camera, image gallery and PDF picking from a bottom sheet, and turns each result into
 * File objects passed to an ImagePickerListener. Each open method first checks the listener, then
 * launches a system intent with its own request code, through the fragment if one is set or else
 * the activity. The host must forward its onActivityResult calls here, and the request code
 * chooses how the returned URI becomes a File. A camera photo lands in the imageFile created
 * before launch, gallery picks are resolved to MediaStore paths, and PDFs are copied into external
 * storage.
 */
package com.belneza.jagrukgrahak.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.belneza.smartconsumer.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ImagePicker {
    private static final String TAG = "ImagePicker";

    /**
     * Distinct codes let onActivityResult tell camera, single gallery, multiple gallery and PDF
     * results apart.
     */
    private final static int REQUEST_CAMERA = 47;
    private final static int REQUEST_GALLERY = 48;
    private static final int REQUEST_PDF = 51;
    private final static int REQUEST_GALLERY_MULTIPLE = 49;
    private Activity activity;
    private Fragment fragment;
    private BottomSheetDialog dialog;
    private View layoutDialog;
    /**
     * The camera's output file, created before launch and read back when the camera result
     * arrives; gallery results also overwrite it.
     */
    private File imageFile;
    private ImagePickerListener listener;
    /**
     * Compared with 10 in showDialog to decide whether the camera and gallery rows are shown.
     */
    private int count;
    private int imageCount;

    public interface ImagePickerListener {

        void onImageSelected(File imageFile);

        void onImagesSelected(List<File> images);
    }

    /**
     * Builds the bottom sheet at once; the listener must still be set before any option is tapped,
     * since each open method checks it.
     */
    public ImagePicker(Activity activity, String title, boolean canMultipleSelect, boolean withYoutube) {

        this.activity = activity;

        setupDialog(canMultipleSelect, withYoutube);
    }


    /**
     * Called at the start of every open method, so a missing listener fails before a picker is
     * launched instead of when its result arrives.
     */
    private void checkListener() {

        if (listener == null) {
            throw new RuntimeException("ImagePickerListener must be set before calling openCamera() or openGallery()");
        }
    }

    @SuppressWarnings("deprecation")
    private Intent createCameraIntent() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture app writes straight into imageFile through a FileProvider URI whose
        // authority is the package name plus ".provider".
        Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // Each activity that can handle the capture gets read and write access to the URI, since
        // the camera app runs in another process and must write the file.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cameraIntent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return cameraIntent;
    }

    private void onPickerDismissed() {
    }

    private void logPermissionRevoked() {

        Log.i(TAG, "Uri permission revoked");
    }

    private void setupDialog(boolean multipleSelect, boolean withYoutube) {

        this.layoutDialog = View.inflate(activity, R.layout.dialog_image, null);
        dialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme);
        dialog.setContentView(layoutDialog);

        // One listener serves every row: tvCancel matches no case and only dismisses, and every
        // tap ends by dismissing the sheet.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                switch (view.getId()) {

                    case R.id.tvGalleryPDF:
                        openPdfPicker(multipleSelect);
                        break;

                    case R.id.tvCamera:
                        openCamera();
                        break;

                    case R.id.tvGallery:
                        openGallery(multipleSelect);
                        break;

                    case R.id.tvYoutue:
                        onPickerDismissed();
                        break;
                }

                dialog.dismiss();
            }
        };

        layoutDialog.findViewById(R.id.tvYoutue).setOnClickListener(listener);
        // The tvYoutue row is hidden here and again in each showDialog call.
        layoutDialog.findViewById(R.id.tvYoutue).setVisibility(View.GONE);

        layoutDialog.findViewById(R.id.tvGalleryPDF).setOnClickListener(listener);
        layoutDialog.findViewById(R.id.tvCamera).setOnClickListener(listener);
        layoutDialog.findViewById(R.id.tvGallery).setOnClickListener(listener);
        layoutDialog.findViewById(R.id.tvCancel).setOnClickListener(listener);
    }

    private void launchCamera(String imageDirectory) {

        try {

            // The file must exist before launch because its URI goes into EXTRA_OUTPUT; an
            // IOException is printed and nothing is launched.
            imageFile = FILE_CREATOR.createImageFile(imageDirectory);
            // No file could be made (storage not mounted, or no directory): nothing is launched.
            if (imageFile == null) {
                return;
            }
            // Launching through the fragment sends the result to that fragment's onActivityResult
            // instead of the activity's.
            if (fragment == null) {
                activity.startActivityForResult(createCameraIntent(), REQUEST_CAMERA);
            } else {
                fragment.startActivityForResult(createCameraIntent(), REQUEST_CAMERA);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            if (requestCode == REQUEST_GALLERY_MULTIPLE && resultCode == Activity.RESULT_OK) {

                List<File> images = new ArrayList<File>();
                // Several picks come back as ClipData; a single pick in multiple mode comes back
                // as plain data instead.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        Uri uri = data.getClipData().getItemAt(i).getUri();
                        final String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Each URI is turned into a file path by reading the MediaStore DATA
                        // column of the cursor's first row.
                        Cursor imageCursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                        imageCursor.moveToFirst();
                        Log.d(TAG, DatabaseUtils.dumpCursorToString(imageCursor));
                        String path = imageCursor.getString(imageCursor.getColumnIndex(filePathColumn[0]));
                        imageCursor.close();
                        // An item with no DATA path is skipped; the others are still handed on.
                        if (path == null) {
                            continue;
                        }
                        File imageFile = new File(path);
                        images.add(imageFile);
                        // After the loop, imageFile holds the last path added.
                        this.imageFile = imageFile;
                    }
                } else {

                    Uri uri = data.getData();

                    final String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor imageCursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                    imageCursor.moveToFirst();
                    Log.d(TAG, DatabaseUtils.dumpCursorToString(imageCursor));
                    String path = imageCursor.getString(imageCursor.getColumnIndex(filePathColumn[0]));
                    imageCursor.close();
                    File imageFile = new File(path);
                    images.add(imageFile);
                    this.imageFile = imageFile;
                }

                Log.d(TAG, "Gallery image selected");

                // Called even when every item was skipped, in which case the list is empty.
                listener.onImagesSelected(images);

            } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                assert cursor != null;
                cursor.moveToFirst();
                Log.d(TAG, DatabaseUtils.dumpCursorToString(cursor));
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagePath = cursor.getString(columnIndex);
                cursor.close();

                // A single pick with no DATA path returns without any callback.
                if (imagePath == null)
                    return;

                Log.d(TAG, "Gallery image selected");
                imageFile = new File(imagePath);
                listener.onImageSelected(imageFile);

            } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {

                Log.d(TAG, "image selected from camera");
                // The camera filled the file made in launchCamera; if none was made, there is no
                // callback.
                if (imageFile != null) {
                    listener.onImageSelected(imageFile);
                    logPermissionRevoked();
                }
            } else if (requestCode == REQUEST_PDF && resultCode == Activity.RESULT_OK) {

                // Several documents come back as ClipData: each is copied and handed on as a
                // single pick.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        onActivityResult(REQUEST_PDF, resultCode, new Intent().setData(data.getClipData().getItemAt(i).getUri()));
                    }
                    return;
                }

                // Copies go into an SSS folder at the root of external storage, created if absent.
                File folder = new File(Environment.getExternalStorageDirectory(),
                        "/SSS"); // the folder to save to

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                Uri myUri = data.getData();

                String myFilePath = String.valueOf(myUri);

                File myFile = new File(myFilePath);

                if (myFilePath.startsWith("content://")) {
                    File file = new File(folder, myFile.getName());

                    //write the bytes in file

                    try (FileOutputStream fos = new FileOutputStream(file);
                         BufferedOutputStream bos = new BufferedOutputStream(fos);
                         InputStream inputStream = activity.getContentResolver().openInputStream(myUri)) {
                        final byte[] buffer = new byte[8 * 1024];
                        int n = 0;
                        // read returns -1 at end of stream; each pass writes only the n bytes just
                        // read from the 8 KiB buffer.
                        while ((n = inputStream.read(buffer)) >= 0) {
                            bos.write(buffer, 0, n);
                        }
                        // Flushing and syncing before the callback means the listener gets a file
                        // whose bytes are all on disk.
                        bos.flush();
                        fos.getFD().sync();
                    }

                    listener.onImageSelected(file);

                } else if (myFilePath.startsWith("file://")) {

                    // file URIs are not copied: a File is built from the URI string itself. Any
                    // other scheme gives no callback.
                    listener.onImageSelected(myFile);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCamera() {

        checkListener();
        // Photos go to the app's external cache; without that directory only a log line results.
        File imageDirectory = activity.getExternalCacheDir();
        if (imageDirectory != null) {
            launchCamera(imageDirectory.getAbsolutePath());
        } else {
            Log.d(TAG, "External cache directory is null");
        }
    }

    public void openPdfPicker(boolean multiple) {

        checkListener();

        String[] mimeTypes = {"application/pdf"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE asks for URIs that openInputStream can read, which the PDF branch of
        // onActivityResult relies on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        // Documents have no gallery DATA path, so several picked ones come back to REQUEST_PDF too.
        if (fragment == null) {
            activity.startActivityForResult(intent, REQUEST_PDF);
        } else {
            fragment.startActivityForResult(intent, REQUEST_PDF);
        }
    }

    public void openGallery(boolean multiple) {
        checkListener();

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        if (fragment == null) {
            // The request code follows multiple, so the result reaches the list branch or the
            // single-file branch of onActivityResult.
            activity.startActivityForResult(intent, multiple ? REQUEST_GALLERY_MULTIPLE : REQUEST_GALLERY);
        } else {
            fragment.startActivityForResult(intent, multiple ? REQUEST_GALLERY_MULTIPLE : REQUEST_GALLERY);
        }
    }

    public void setImagePickerListener(ImagePickerListener listener) {

        this.listener = listener;
    }

    public static final class ImageFileCreator {

        private ImageFileCreator() {
        }

        /**
         * Returns null when external storage is not mounted, or when the directory can neither be
         * made nor found; mkdirs returning false for an existing directory is fine. Names look
         * like IMG_<millis>_<random digits>.jpg.
         */
        public final File createImageFile(String imageDirectory) throws IOException {

            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }

            File f = new File(imageDirectory);
            if (!f.mkdirs()) {
                if (!f.exists()) {
                    return null;
                }
            }

            File image = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", f);

            return image;
        }
    }

    public static final ImageFileCreator FILE_CREATOR = new ImageFileCreator();

    /**
     * Does nothing without a dialog. While count is below 10 the camera and gallery rows show; at
     * 10 or more they are hidden, and the PDF row is left as it is.
     */
    public void showDialog() {

        if (dialog != null) {

            layoutDialog.findViewById(R.id.tvYoutue).setVisibility(View.GONE);

            if(count < 10) {
                layoutDialog.findViewById(R.id.tvCamera).setVisibility(View.VISIBLE);
                layoutDialog.findViewById(R.id.tvGallery).setVisibility(View.VISIBLE);
            } else {
                layoutDialog.findViewById(R.id.tvCamera).setVisibility(View.GONE);
                layoutDialog.findViewById(R.id.tvGallery).setVisibility(View.GONE);
            }

            dialog.show();
        }
    }
}
