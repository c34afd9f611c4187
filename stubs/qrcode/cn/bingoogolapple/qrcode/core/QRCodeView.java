// Stand-in for bga-qrcode's QRCodeView (cn.bingoogolapple.qrcode.core). The camera is a device: the frame it would
// see is the picture file named by the system property "qrcode.camera.frame"; while spotting, that frame is decoded
// and the delegate told the result.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class QRCodeView extends RelativeLayout {

    public static final String FRAME_PROPERTY = "qrcode.camera.frame";
    private static final long SPOT_INTERVAL = 500;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Delegate mDelegate;
    private final View scanRect;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean flashlightOn;

    private final Runnable spotTask = new Runnable() {
        @Override
        public void run() {
            if (!cameraOpen || !spotting) {
                return;
            }
            Bitmap frame = readFrame();
            if (frame != null) {
                String result = processBitmapData(frame);
                if (result != null && !result.isEmpty()) {
                    spotting = false;
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                    return;
                }
            }
            handler.postDelayed(this, SPOT_INTERVAL);
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int side = (int) (200 * context.getResources().getDisplayMetrics().density);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.max(1, side / 100), Color.GREEN);
        scanRect = new View(context);
        scanRect.setBackground(frame);
        scanRect.setVisibility(GONE);
        LayoutParams params = new LayoutParams(side, side);
        params.addRule(CENTER_IN_PARENT);
        addView(scanRect, params);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Decodes one frame; null when it holds no code. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void startCamera() {
        if (cameraOpen) {
            return;
        }
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        closeFlashlight();
        cameraOpen = false;
    }

    public void startSpot() {
        spotting = true;
        handler.removeCallbacks(spotTask);
        handler.post(spotTask);
    }

    public void stopSpot() {
        spotting = false;
        handler.removeCallbacks(spotTask);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void showScanRect() {
        scanRect.setVisibility(VISIBLE);
    }

    public void hiddenScanRect() {
        scanRect.setVisibility(GONE);
    }

    public void openFlashlight() {
        flashlightOn = cameraOpen;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private Bitmap readFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
