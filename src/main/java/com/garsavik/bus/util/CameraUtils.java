/*
 * Finds the rear camera and configures it through the legacy android.hardware.Camera API.
 * configureCamera first picks a picture size. It prefers one whose width:height equals the
 * display's height:width, then one at 4:3, and otherwise keeps the current size. It then resizes
 * the preview view to the chosen ratio and picks a preview size the same way. Focus, JPEG quality
 * and orientation are set last, and every change goes to the camera in one setParameters call.
 * Both finder methods scan cameras in index order and stop at the first back-facing one.
 */
package com.garsavik.bus.util;

import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * NOTE : 摄像头工具类
 */

public final class CameraUtils {

    /**
     * 获取后摄像头ID
     * @return
     */
    public static int findBackCameraIndex() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Returns the lowest index whose facing is back, or -1 when no camera is back-facing or
        // the device reports zero cameras.
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 配置最佳比例摄像机
     * @param previewView
     * @param camera
     * @param displayWidth
     * @param displayHeight
     */
    public static void configureCamera(View previewView, Camera camera, int displayWidth, int displayHeight) {
        Camera.Parameters parameters = camera.getParameters();
        // 需要以displayHeight : displayWidth的比例绘制
        float expectedRatio = displayHeight / (float) displayWidth;
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        Camera.Size priorSize = null;
        for (Camera.Size size : sizes) {
            float raw = size.width / (float) size.height;
            if (raw - expectedRatio == 0) {
                priorSize = size;
                break;
            }
        }
        if (priorSize == null) {
            for (Camera.Size size : sizes) {
                float raw = size.width / (float) size.height;
                // Fallback to the 4:3 ratio as a float, so sizes such as 1600x1200 or 640x480
                // qualify.
                if (raw == 1.3333334f) {
                    priorSize = size;
                    break;
                }
            }
        }
        if (priorSize == null) {
            // When neither ratio matched, the current picture size is applied again, so priorSize
            // is never null below.
            priorSize = parameters.getPictureSize();
        }
        parameters.setPictureSize(priorSize.width, priorSize.height);
        // 设置相机预览窗口大小
        float actualRatio = priorSize.height / (float) priorSize.width;
        // The view keeps the full displayHeight, and its width is scaled by height/width of the
        // chosen size. For example, a 1600x1200 picture with displayHeight 1920 gives width 1920 *
        // 0.75 = 1440.
        previewView.setLayoutParams(new FrameLayout.LayoutParams((int) (displayHeight * actualRatio), displayHeight));
        // 设置预览宽高
        sizes = parameters.getSupportedPreviewSizes();
        priorSize = null;
        for (Camera.Size size : sizes) {
            float raw = size.width / (float) size.height;
            if (raw - expectedRatio == 0) {
                priorSize = size;
                break;
            }
        }
        // 没有相同比例时退回4:3
        if (priorSize == null) {
            for (Camera.Size size : sizes) {
                float raw = size.width / (float) size.height;
                if (raw == 1.3333334f) {
                    priorSize = size;
                    break;
                }
            }
        }
        // The preview has no third fallback: if neither ratio matches, the camera keeps its
        // current preview size.
        if (priorSize != null) {
            parameters.setPreviewSize(priorSize.width, priorSize.height);
        }
        parameters.setJpegQuality(100);
        // 自动聚焦相机
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // Stops any autofocus in progress before the new focus mode is applied below.
        camera.cancelAutoFocus();
        // 旋转相机预览90度
        camera.setDisplayOrientation(90);
        // None of the parameter changes above reach the camera until this call.
        camera.setParameters(parameters);
    }

    /**
     * 打开后摄像头
     * @return
     */
    public static Camera openBackCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Same scan as findBackCameraIndex, but it opens the first back camera, or returns null
        // when there is none.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return Camera.open(i);
            }
        }
        return null;
    }

}
