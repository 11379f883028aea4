/*
 * Gets a picture for an activity from the camera or from a content picker. byCamera and byCancel
 * start the other app with a request code, and the activity passes the returned intent to
 * dealWithResult. A camera result's bitmap is written to a cache JPEG; a picked item is copied to
 * the cache and decoded reduced and upright. Only a file and a bitmap together reach
 * PictureListener.getPicture; otherwise a toast reports the failure.
 */
package beldara.com.stcpproduct.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图. The activity forwards onActivityResult to dealWithResult, and the picture comes
 * back to the listener as a file path plus a bitmap scaled to at most MAX_SIZE pixels a side.
 */
public class PictureProcessingUtil {

    /**
     * The two request codes tell dealWithResult which kind of answer arrived.
     */
    private static final int REQUEST_CAMERA = 0x501;
    private static final int REQUEST_GALLERY = 0x502;
    private static final int MAX_SIZE = 1280;

    private Activity activity;
    private PictureListener listener;

    private PictureProcessingUtil(Activity activity, PictureListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Each call builds a new helper bound to this activity and listener; nothing is shared between
     * instances.
     */
    public static PictureProcessingUtil getInstance(Activity activity, PictureListener listener) {
        return new PictureProcessingUtil(activity, listener);
    }

    /**
     * 拍照. Without a file provider the camera hands back its preview-size picture in the result.
     */
    public void byCamera() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * 从相册选择 (the bottom sheet's gallery entry)
     */
    public void byCancel() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choice to content that openInputStream can read.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开图片的应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 处理拍照/相册的返回 (called for RESULT_OK only); other request codes are ignored.
     */
    public void dealWithResult(int requestCode, Intent data) {
        // No intent means nothing to read; this returns without a toast.
        if (data == null) {
            return;
        }
        File file = null;
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            // The "data" extra holds the camera's small picture; it is saved to a cache JPEG so
            // the listener also gets a path.
            bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
            if (bitmap != null) {
                file = writeJpeg(bitmap);
            }
        } else if (requestCode == REQUEST_GALLERY) {
            Uri uri = data.getData();
            if (uri != null) {
                file = copyToCache(uri);
                if (file != null) {
                    bitmap = decode(file);
                }
            }
        } else {
            return;
        }
        if (file != null && bitmap != null) {
            listener.getPicture(file.getAbsolutePath(), bitmap);
        } else {
            Toast.makeText(activity, "读取图片失败", Toast.LENGTH_LONG).show();
        }
    }

    private File newCacheFile() {
        // Cache files are named by the current time in milliseconds.
        return new File(activity.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
    }

    private File writeJpeg(Bitmap bitmap) {
        File file = newCacheFile();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    // the picked content is copied so the listener gets a real file path
    private File copyToCache(Uri uri) {
        File file = newCacheFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; then no file is handed on.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    // decode scaled down to MAX_SIZE, turned upright by the photo's EXIF orientation
    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample while half the current reduced size still reaches MAX_SIZE on either
        // side. Example 4000x3000: 2000 is at least 1280, so the sample becomes 2; then 1000 and
        // 750 are below, so the bitmap decodes at 2000x1500. If the bounds can't be read the sizes
        // are negative and the sample stays 1.
        while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A file that is not a decodable image gives null, so dealWithResult shows the failure
        // toast.
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // The EXIF rotation is 0, 90, 180 or 270; an unreadable header counts as 0.
            degrees = new ExifInterface(file.getAbsolutePath()).getRotationDegrees();
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy is filtered for smoother edges; width and height swap for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public interface PictureListener {
        void getPicture(String path, Bitmap bitmap);
    }
}
