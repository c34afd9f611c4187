/*
 * Abstract base activity that guards four runtime-permission groups: fine location, camera with
 * external storage, phone state with calling, and external storage. Each group has an empty hook
 * for subclasses to override and a public ...WithCheck entry that goes through the dispatcher. It
 * also has a rationale handler that goes straight on to the system prompt, an empty denial
 * handler, and a never-ask-again handler. That last handler opens a dialog pointing to this app's
 * settings page. Grant results come back through onRequestPermissionsResult, which hands them to
 * the dispatcher so the hook runs once access is granted.
 */
package net.welnobex.ydbus.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation processor reads the handler annotations below, and
 * PermissionActivityPermissionsDispatcher calls these methods by name. Renaming them or making
 * them private breaks that class.
 */
@RuntimePermissions
public abstract class PermissionActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
        extends AppBaseActivity<V, T> {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Subclasses that override this must call super, or grant results never reach the
        // dispatcher and the hooks never run after a prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        PermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Empty hook. Subclasses override it with the work that needs location and start it through
     * requestLocationWithCheck, so the check happens first.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    protected void requestLocation() {

    }

    public void requestLocationWithCheck() {
        PermissionActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    protected void showRationaleForLocation(PermissionRequest request) {
        // Goes straight to the system prompt without showing any explanation to the user.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForLocation() {

    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForLocation() {
        showSettingDialog("定位");
    }

    /**
     * Both permissions must be granted for this hook to run; denying either one sends control to
     * the camera denial handlers.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showCamera() {

    }

    public void showCameraWithCheck() {
        PermissionActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {

    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        showSettingDialog("拍照");
    }

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    public void showReadPhone() {

    }

    public void showReadPhoneWithCheck() {
        PermissionActivityPermissionsDispatcher.showReadPhoneWithPermissionCheck(this);
    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    void showRationaleForReadPhone(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    void showDeniedForReadPhone() {

    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    void showNeverAskForReadPhone() {
        showSettingDialog("电话");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showWriteStorage() {

    }

    public void showWriteStorageWithCheck() {
        PermissionActivityPermissionsDispatcher.showWriteStorageWithPermissionCheck(this);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForWriteStorage(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForWriteStorage() {

    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForWriteStorage() {
        showSettingDialog("存储");
    }

    /**
     * Shows a two-button dialog whose message names the app twice and the permission label once.
     * The first button only dismisses it, and the second opens system settings.
     */
    protected void showSettingDialog(String typeName) {
        String appName = getString(R.string.app_name);
        CenterDialog.create(this, "提示", String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能", appName, typeName, appName)
                , "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "去设置", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        try {
                            // Opens this app's own details page, where its permission toggles are.
                            // If starting it throws, the catch falls back to the general
                            // application settings list.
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
