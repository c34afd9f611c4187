/*
 * Gives fragments checked entry points for camera, location, phone state, media selection and
 * storage, as annotated hooks driven by BasePermissionFragmentPermissionsDispatcher. Subclasses
 * override the empty @NeedsPermission methods with the real work and start them through the
 * *WithCheck wrappers. The fragment's permission result is forwarded back to the dispatcher so
 * that the matching hook fires. The rationale handlers here go straight on to the system request.
 * The never-ask hooks open a dialog that points the user to this app's settings page.
 */
package net.welnobex.ydbus.module.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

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
public abstract class BasePermissionFragment extends BaseOldFragment {

    /**
     * This forwarding is required: without it the dispatcher never learns the answer, and none of
     * the action, denied or never-ask hooks run after the system dialog closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BasePermissionFragmentPermissionsDispatcher.onRequestPermissionsResult(BasePermissionFragment.this,requestCode,grantResults);
    }

    /**
     * Empty here; a subclass override supplies the camera action, and calling showCameraWithCheck
     * instead of this method runs the permission check first.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void showCamera() {
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(PermissionRequest request) {
        // Shows no explanation of its own and continues straight to the system request.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        // The feature label is inserted into the settings dialog's message.
        showSettingDialog("拍照");
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    protected void requestLocation() {
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    protected void showRationaleForLocation(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showDeniedForLocation() {
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showNeverAskForLocation() {
        // This exact label also makes showSettingDialog's negative button finish the host
        // activity, so refusing location from that dialog closes the activity.
        showSettingDialog("定位");
    }

    /**
     * These wrappers run the dispatcher's grant, rationale or request branch rather than the bare
     * action.
     */
    public void showCameraWithCheck() {
        BasePermissionFragmentPermissionsDispatcher.showCameraWithPermissionCheck(this);
    }

    public void requestLocationWithCheck() {
        BasePermissionFragmentPermissionsDispatcher.requestLocationWithPermissionCheck(this);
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

    public void showReadPhoneWithCheck() {
        BasePermissionFragmentPermissionsDispatcher.showReadPhoneWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMediaSelect(Bundle bundle , int request) {
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForMediaSelect() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForMediaSelect() {
        showSettingDialog("相机和存储");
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


    /**
     * Builds the settings prompt. Its message holds the app name, then the feature label, then the
     * app name again. Only the location label changes the negative button's text and makes it
     * finish the activity. The positive button opens this app's own details page in system
     * settings.
     */
    protected void showSettingDialog(final String feature) {
        String name = getString(R.string.app_name);
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content(String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能", new Object[]{name, feature, name}))
                .negativeText("定位".equals(feature)?"退出应用":"取消").onNegative(new MaterialDialog.SingleButtonCallback() {
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                if ("定位".equals(feature))
                    getActivity().finish();
            }
        }).positiveText("去设置").onPositive(new MaterialDialog.SingleButtonCallback() {
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();

                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // A package:<name> URI makes the details screen show this app rather than a
                    // chooser.
                    intent.setData(Uri.parse(String.format("package:%s", new Object[]{getActivity().getPackageName()})));
                    startActivity(intent);
                } catch (Exception e) {
                    // fall back to the general application settings screen
                    Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
                    startActivity(intent);
                }

            }
        }).show();
    }
}
