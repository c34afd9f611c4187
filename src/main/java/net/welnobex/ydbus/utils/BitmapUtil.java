/*
 * Produces and stores bitmaps: it re-encodes a bitmap as JPEG to fit within 1 MiB, crops one
 * view's area out of the activity window's drawing cache, and writes a bitmap into the shared
 * MediaStore image collection. The two save methods follow the same sequence: insert a row marked
 * IS_PENDING, write JPEG bytes through the row's output stream, then clear IS_PENDING to publish
 * it. If writing fails, the row is deleted. The methods share no state and can be called in any
 * order.
 */
package net.welnobex.ydbus.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class BitmapUtil {

    /**
     * Returns the input object itself when a quality-100 JPEG fits in 1,048,576 bytes. Otherwise
     * it returns a new bitmap decoded from the highest-quality JPEG that fits, so the pixels carry
     * JPEG loss while the pixel dimensions stay the same.
     */
    public static Bitmap compressImage(Bitmap image) {
        final String tag = "compressImage";
        if (image == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //设置图片压缩质量和大小
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //小于 1M 按原大小保存
        if (baos.size() <= 1024 * 1024) {
            try {
                baos.close();
            } catch (IOException e) {
                LogUtils.d(tag, "close baos failed: " + e.getMessage());
            }
            // The caller gets back the same Bitmap instance it passed in, not a copy.
            return image;
        }

        int low = 20;
        int high = 100;
        // Starting at the lower bound means there is a quality to fall back on. If even quality 20
        // is larger than 1 MiB, the loop never records a fit, and quality 20 is used anyway.
        int bestQuality = 20;

        // 二分查找不超过 1M 的最高压缩质量
        while (low <= high) {
            // Worked example: the first probe is (20+100)/2 = 60. If that fits, the range becomes
            // 61..100, otherwise 20..59, for about seven encodes in total.
            int mid = (low + high) / 2;
            // The buffer is reset before every probe so that size() measures only that encoding,
            // not the bytes from earlier probes.
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, mid, baos);

            if (baos.size() <= 1024 * 1024) {
                bestQuality = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }

        // This re-encode is needed because the last probe may have been a quality that did not
        // fit. For example, if 61 fit but the final probe at 62 was too large, the buffer holds
        // the 62 bytes and must be rebuilt at 61.
        baos.reset();
        image.compress(Bitmap.CompressFormat.JPEG, bestQuality, baos);

        Bitmap bitmap = BitmapFactory.decodeStream(
                new ByteArrayInputStream(baos.toByteArray()),
                null,
                null
        );

        try {
            baos.close();
        } catch (IOException e) {
            LogUtils.d(tag, "close baos failed: " + e.getMessage());
        }

        // decodeStream returns null when it cannot decode the bytes. In that case the uncompressed
        // input is returned.
        return bitmap != null ? bitmap : image;
    }

    /**
     * Gets the whole window's pixels from the decor view's drawing cache and crops the view's
     * rectangle out of them. The view's on-screen position is used directly as the offset into
     * that bitmap. Returns null when the view has no size, the cache cannot be built, or the
     * clipped area is empty.
     */
    public static Bitmap getViewBitmap(Activity activity, View view) {
        if (activity == null || view == null ||
                view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();

        View rootView = activity.getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();

        Bitmap fullBitmap = rootView.getDrawingCache();
        if (fullBitmap == null) {
            rootView.setDrawingCacheEnabled(false);
            return null;
        }

        int fullWidth = fullBitmap.getWidth();
        int fullHeight = fullBitmap.getHeight();

        // The crop is clipped to the captured bitmap. For example, a view at left -30 with width
        // 200 on a 1080-wide bitmap gives cropLeft 0 and cropRight 170, so the result is 170
        // pixels wide.
        int cropLeft = Math.max(0, left);
        int cropTop = Math.max(0, top);
        int cropRight = Math.min(left + width, fullWidth);
        int cropBottom = Math.min(top + height, fullHeight);

        int cropWidth = cropRight - cropLeft;
        int cropHeight = cropBottom - cropTop;

        Bitmap result = null;
        // A view lying completely outside the bitmap gives a width or height of zero or less, and
        // the method returns null without calling createBitmap.
        if (cropWidth > 0 && cropHeight > 0) {
            try {
                result = Bitmap.createBitmap(
                        fullBitmap,
                        cropLeft,
                        cropTop,
                        cropWidth,
                        cropHeight
                );
            } catch (Exception ignore) {
            }
        }

        rootView.setDrawingCacheEnabled(false);
        return result;
    }

    /**
     * 通过 MediaStore 将图片保存到系统相册 Pictures 目录
     * 成功返回 2，失败返回 -1
     */
    public static int saveImageToGallery(final Context context, Bitmap bmp) {
        if (bmp == null) {
            return -1;
        }

        ContentValues values = new ContentValues();
        String imageName = System.currentTimeMillis() + ".jpg";
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "uplus");
         values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);  // 设置文件名
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        //date_added,date_modified 添加加入日期和 修改日期
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);  // 设置添加日期
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);  // 设置修改日期

        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        Uri imageUri = null;

        OutputStream outputStream = null;
        try {

            // insert creates the MediaStore row and returns its content Uri. A null Uri means no
            // row was created, so there is nothing to delete.
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri == null) {
                return -1;
            }

            outputStream = context.getContentResolver().openOutputStream(imageUri);
            if (outputStream == null) {
                return -1;
            }

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();

            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            context.getContentResolver().update(imageUri, values, null, null);

            // Success is reported as 2, not 0 or 1. Callers compare against these two codes.
            return 2;

        }catch (IOException e) {
            // Only IOException reaches this branch. The half-written pending row is deleted so
            // that no hidden entry is left behind.
            if (imageUri != null) {
                context.getContentResolver().delete(imageUri, null, null);
            }

            return -1;
        }finally {

            // The finally block closes the stream on every path, including the early returns
            // inside the try.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils.d("saveImageToGallery","close output stream failed");
                }
            }
        }
    }

    /**
     * 通过 MediaStore 将图片保存到系统相册 DCIM 目录，保存后回收图片
     * 成功返回 2，失败返回 -1
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static int saveImageToGallery2(final Context context, Bitmap bmp) {
        // Unlike saveImageToGallery, this method recycles bmp in its finally block whether or not
        // the save succeeds. The caller must not draw or reuse the bitmap after this call.
        if (bmp == null) {
            return -1;
        }

        String imageName = System.currentTimeMillis() + ".jpg";
        String relativePath = Environment.DIRECTORY_DCIM + File.separator + "uplus";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);  // 设置文件名
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        // DATE_TAKEN is given in epoch milliseconds, while saveImageToGallery writes DATE_ADDED
        // and DATE_MODIFIED in seconds.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        // One resolver is fetched and reused for the insert, the stream, the update and the
        // delete.
        ContentResolver resolver = context.getContentResolver();

        OutputStream outputStream = null;
        Uri imageUri = null;

        try {
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri == null) {
                return -1;
            }

            outputStream = resolver.openOutputStream(imageUri);
            if (outputStream == null) {
                return -1;
            }

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();

            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(imageUri, values, null, null);

            return 2;

        }catch (Exception e){
            Log.d("saveImageToGallery","Exception >>> " + e.getMessage());
            if (imageUri != null){
                resolver.delete(imageUri, null, null);
            }

            return -1;
        }finally {

            // Recycling happens before the stream is closed. By this point the JPEG bytes have
            // already been written, or the save has failed.
            bmp.recycle();

            if (outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException ignored) {  }
            }
        }
    }
}
