package net.welnobex.ydbus.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
 * Fragment twin of PermissionActivity; PermissionFragmentPermissionsDispatcher is generated from
 * these annotations. Subclasses override the actions and start them through the *WithCheck calls.
 */
@RuntimePermissions
public abstract class PermissionFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
        extends AppBaseFragment<V, T> {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    protected void requestLocation() {
    }

    public void requestLocationWithCheck() {
        PermissionFragmentPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION})
    public void showRationaleForLocation(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    public void showDeniedForLocation() {
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    public void showNeverAskForLocation() {
        showSettingDialog("定位");
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    public void showCamera() {
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    public void showRationaleForCamera(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    public void showDeniedForCamera() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    public void showNeverAskForCamera() {
        showSettingDialog("拍照");
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMediaSelect(Bundle bundle, int requestCode) {
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationaleForMediaSelect(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showDeniedForMediaSelect() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showNeverAskForMediaSelect() {
        showSettingDialog("相册");
    }

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    public void showReadPhone() {
    }

    public void showReadPhoneWithCheck() {
        PermissionFragmentPermissionsDispatcher.showReadPhoneWithPermissionCheck(this);
    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    public void showRationaleForReadPhone(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    public void showDeniedForReadPhone() {
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    public void showNeverAskForReadPhone() {
        showSettingDialog("电话");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showWriteStorage() {
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationaleForWriteStorage(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showDeniedForWriteStorage() {
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showNeverAskForWriteStorage() {
        showSettingDialog("存储");
    }

    /**
     * Offers the app's settings page, where typeName's permission can be turned on.
     */
    protected void showSettingDialog(String typeName) {
        String appName = getString(R.string.app_name);
        CenterDialog.create(mActivity, "提示", String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能", appName, typeName, appName)
                , "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "去设置", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        startActivity(intent);
                    }
                }).show();
    }
}
