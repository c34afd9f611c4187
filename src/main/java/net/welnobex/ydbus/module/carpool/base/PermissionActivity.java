/*
 * Base activity that adds runtime-permission requests, through PermissionsDispatcher, for storage,
 * camera with storage, phone state and fine location. @RuntimePermissions makes the library
 * generate PermissionActivityPermissionsDispatcher, and each *WithCheck method calls into it. Once
 * access is granted, the dispatcher calls the matching @NeedsPermission method; these are empty
 * here, so a subclass override does the real work. Every rationale callback proceeds at once. A
 * never-ask-again refusal, and any refusal of location, leads to showSettingDialog(), which sends
 * the user to the app's system settings.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.dialog.NoPremissDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class PermissionActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends AppBaseActivity<V, T> {

    private boolean isScanPremiss = false; // 为 true 时权限被拒后显示扫一扫的权限弹框, 而不是通用的设置弹框

    /**
     * Reached after storage access is granted when called through showWriteStorageWithCheck(); the
     * empty body means only an override has any effect.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showWriteStorage() {
    }

    /**
     * If the permission is already held, the dispatcher calls showWriteStorage() directly;
     * otherwise it asks the system, and the answer comes back through onRequestPermissionsResult.
     */
    public void showWriteStorageWithCheck() {
        PermissionActivityPermissionsDispatcher.showWriteStorageWithPermissionCheck(this);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForWriteStorage(PermissionRequest request) {
        // Proceeding without any explanation re-issues the system request straight away.
        request.proceed();
    }

    /**
     * A plain refusal of storage is silent; only never-ask-again leads to the settings dialog.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForWriteStorage() {
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForWriteStorage() {
        showSettingDialog("存储");
    }

    /**
     * The dispatcher passes savedInstanceState and request through unchanged once both camera and
     * storage are granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMediaSelect(Bundle savedInstanceState, int request) {
    }

    public void showMediaSelectWithCheck(Bundle bundle, int requestCode) {
        PermissionActivityPermissionsDispatcher.showMediaSelectWithPermissionCheck(this, bundle, requestCode);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForMediaSelect(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForMediaSelect() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForMediaSelect() {
        showSettingDialog("相机和存储");
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void showReadPhone() {
    }


    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForReadPhone(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void showDeniedForReadPhone() {
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void showNeverAskForReadPhone() {
        showSettingDialog("电话");
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    protected void requestLocation() {

    }

    public void requestLocationWithCheck() {
        PermissionActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    public void setScanPremiss(boolean scanPremiss) {
        this.isScanPremiss = scanPremiss;
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    protected void showRationaleForLocation(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Unlike the other groups, location opens the settings dialog on a plain refusal too, and that
     * dialog's left button finishes the activity.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForLocation() {
        showSettingDialog("定位");
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForLocation() {
        showSettingDialog("定位");
    }

    /**
     * For feature "定位" and app name A, the message reads "在设置-应用-A-权限中开启定位权限, 以正常使用A功能". The left
     * button reads "退出应用" and finishes only for "定位"; for other features it reads "取消" and just
     * dismisses. The right button opens this package's details page and falls back to the general
     * application settings list if that start throws.
     */
    protected void showSettingDialog(String feature) {
        // With the scan flag set, every feature gets the fixed camera message from
        // NoPremissDialog() instead.
        if (isScanPremiss) {
            NoPremissDialog();
            return;
        }
        final String appName = getString(R.string.app_name);
        final String msg = String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能", appName, feature, appName);
        CenterDialog.create(this, false, "权限申请", msg, "定位".equals(feature) ? "退出应用" : "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        if ("定位".equals(feature)) {
                            finish();
                        }
                    }
                }, "去设置", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        Intent intent = null;
                        try {
                            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse(String.format("package:%s", getPackageName()));
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }

    private void NoPremissDialog() {
        // A null view is treated as the cancel path and finishes the activity; any other view
        // opens the same settings page, with the same fallback, as showSettingDialog().
        new NoPremissDialog(this, "权限申请", "取消", "去设置", "在设置-应用-优点出行-权限中开启相机权，以正常使用扫一扫功能。", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    finish();
                } else {
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse(String.format("package:%s", getPackageName()));
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher uses requestCode to match this result to its pending request and then
        // calls the granted, denied or never-ask-again method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    public void showReadPhoneWithCheck() {
        PermissionActivityPermissionsDispatcher.showReadPhoneWithPermissionCheck(this);
    }
}
