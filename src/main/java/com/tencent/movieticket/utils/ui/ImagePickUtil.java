package com.tencent.movieticket.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.movieticket.R;

import java.io.File;

/**
 * Picking a new avatar: the user takes a photo (result code 1, the photo is left at
 * getCaptureUri()) or picks one from the gallery (result code 3, its uri comes in the result
 * intent); the screen then crops it square with startCrop (its own result code, 2 on every
 * screen) and reads the cropped picture with getCroppedBitmap.
 */
public class ImagePickUtil {

    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_PICK = 3;
    private static final int CROP_SIZE = 300;

    private static Uri captureUri;
    private static Uri cropUri;

    private ImagePickUtil() {
    }

    private static File workDir(Activity activity) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? activity.getExternalCacheDir() : null;
        File dir = root != null ? root : activity.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Asks whether to take a photo or to choose one from the gallery, and starts that screen.
     */
    public static void showPickDialog(final Activity activity, View anchor) {
        String[] items = new String[]{activity.getString(R.string.take_photo),
                activity.getString(R.string.choose_from_album)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    captureUri = Uri.fromFile(new File(workDir(activity), "capture.jpg"));
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    activity.startActivityForResult(intent, REQUEST_CAPTURE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, REQUEST_PICK);
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    public static Uri getCaptureUri() {
        return captureUri;
    }

    public static Uri getPhotoUri() {
        return captureUri;
    }

    /**
     * Starts the system crop of the picture at uri, square, written to a file of this class. A
     * null uri (nothing was picked) starts nothing.
     */
    public static void startCrop(Activity activity, int requestCode, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        cropUri = Uri.fromFile(new File(workDir(activity), "crop.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cropImage(Activity activity, int requestCode, Uri uri) {
        startCrop(activity, requestCode, uri);
    }

    /**
     * The cropped picture, or null when there is none.
     *
     * @param deleteFile whether the crop's file is deleted once read
     */
    public static Bitmap getCroppedBitmap(Activity activity, boolean deleteFile) {
        if (cropUri == null || cropUri.getPath() == null) {
            return null;
        }
        File file = new File(cropUri.getPath());
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (deleteFile) {
            file.delete();
        }
        return bitmap;
    }

    public static Bitmap getCropBitmap(Activity activity, boolean deleteFile) {
        return getCroppedBitmap(activity, deleteFile);
    }

    /**
     * Forgets the files of the last pick when the screen that used them goes away.
     */
    public static void release() {
        captureUri = null;
        cropUri = null;
    }
}
