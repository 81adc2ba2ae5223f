package com.zenlezo.imageutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zenlezo.utils.CheckPermission;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera and gallery helpers for the photo screens. Results come back to the activity under
 * TAKE_PICTURE (1) and PICK_GALLERY (2); a camera picture is written to
 * getExternalFilesDir("temp")/imageName.jpg, shared through the app's ".fileprovider".
 */
public class TakePictureUtils {

    public static final int TAKE_PICTURE = 1;
    public static final int PICK_GALLERY = 2;

    /**
     * Without camera permission only the permission is requested; the user taps again once it is
     * granted.
     */
    public static void takePicture(Activity activity, String imageName) {
        if (!CheckPermission.checkCameraPermission(activity)) {
            CheckPermission.requestPermissionCamera(activity);
            return;
        }
        File directory = activity.getExternalFilesDir("temp");
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, imageName + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PICTURE);
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_GALLERY);
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024 * 8];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
