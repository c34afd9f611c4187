/*
 * Activity base that requests camera, phone-state, storage and coarse-location permissions through
 * PermissionsDispatcher. Callers use the generated dispatcher methods, such as showCameraWithCheck
 * or requestLocationWithCheck, and results come back through onRequestPermissionsResult to the
 * annotated handlers. Rationale handlers proceed at once and denial handlers do nothing. A
 * never-ask-again result opens a dialog that links to the app's system settings.
 */
package net.welnobex.ydbus.module.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.welnobex.ydbus.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BasePermissionActivity extends BaseAnalysisActivity {
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required, because without it the generated dispatcher never learns the
        // grant result and no annotated handler runs.
        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Empty bodies here and below are hooks for subclasses to override. The dispatcher calls them
     * only once every listed permission is granted.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void showCamera() {
    }

    /**
     * Calling showCamera directly skips the permission check, so callers go through this wrapper.
     */
    public void showCameraWithCheck() {
        BasePermissionActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        showSettingDialog("拍照");
    }

    /**
     * Calls proceed without showing any explanation, so the system prompt reappears right after an
     * earlier denial.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(final PermissionRequest request) {
        request.proceed();
    }

    /**
     * Each permission block below follows the same four-handler pattern as the camera block above.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void showReadPhone() {
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void showDeniedForReadPhone() {
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void showNeverAskForReadPhone() {
        showSettingDialog("电话");
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForReadPhone(final PermissionRequest request) {
        request.proceed();
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showWriteStorage() {
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForWriteStorage() {
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForWriteStorage() {
        showSettingDialog("存储");
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForWriteStorage(final PermissionRequest request) {
        request.proceed();
    }

    /**
     * Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted before the dispatcher runs this hook.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMediaSelect(Bundle bundle, int requestCode) {

    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForMediaSelect() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForMediaSelect() {
        showSettingDialog("相机和存储");
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForMediaSelect(final PermissionRequest request) {
        request.proceed();
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    protected void requestLocation() {
    }

    public void requestLocationWithCheck() {
        BasePermissionActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showDeniedForLocation() {
    }

    /**
     * This label is the one showSettingDialog compares against. Only this path gives the dialog a
     * negative button that finishes the activity.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showNeverAskForLocation() {
        showSettingDialog("定位");
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    protected void showRationaleForLocation(final PermissionRequest request) {
        request.proceed();
    }

    /**
     * Formats the app name twice and the feature label once into the message. Only the exact label
     * used by showNeverAskForLocation turns the negative button into one that also finishes the
     * activity; every other label just dismisses the dialog.
     */
    protected void showSettingDialog(final String feature) {
        final String appName = getString(R.string.app_name);
        new MaterialDialog.Builder(this).title("提示").content(String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能", appName, feature, appName))
                .negativeText("定位".equals(feature) ? "退出应用" : "取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        if ("定位".equals(feature)) {
                            finish();
                        }
                    }
                })
                .positiveText("去设置")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Opens this app's details page through a package: URI. If that throws,
                        // for instance when no activity handles the intent, it falls back to the
                        // general application settings list.
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                            startActivity(intent);
                        }
                    }
                }).show();
    }
}
