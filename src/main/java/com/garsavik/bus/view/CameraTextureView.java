package com.garsavik.bus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the camera preview (the camera is a device): a plain view whose shot is the picture
 * file named by the system property "camera.picture".
 */
public class CameraTextureView extends View {

    public static final String PICTURE_PROPERTY = "camera.picture";

    public interface TakeCallback {
        void onTaken(Bitmap bitmap, File file, byte[] data, Exception exception);
    }

    private boolean previewing;

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void releaseTextureView() {
        previewing = false;
    }

    public void take(TakeCallback callback) {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (!previewing || path == null) {
            callback.onTaken(null, null, null, new IOException("no camera picture"));
            return;
        }
        File file = new File(path);
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            callback.onTaken(BitmapFactory.decodeByteArray(data, 0, data.length), file, data, null);
        } catch (IOException e) {
            callback.onTaken(null, null, null, e);
        }
    }
}
