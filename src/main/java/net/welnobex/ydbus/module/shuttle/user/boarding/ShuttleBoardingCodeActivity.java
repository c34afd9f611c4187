/*
 * Shows the user's boarding QR code and lets them save a separate downloadable copy to the
 * gallery. initData fetches a map from the shuttle QR endpoint on a background thread, draws the
 * image at showQrcodeUrl into ivQrCode and keeps qrcodeUrl in downloadImageUrl. That field is the
 * only state shared between the fetch and the download path. The download button does nothing
 * until the field holds a URL, then goes through a storage permission step before
 * saveImageToSDCard loads that URL as a bitmap and writes it to the gallery. A failure at either
 * stage ends in a centred toast.
 */
package net.welnobex.ydbus.module.shuttle.user.boarding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ShuttleBoardingCodeActivity extends PermissionActivity {
    private static final int REQUEST_CODE = 1024;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.btn_download)
    TextView btnDownload;
    /**
     * Stays null until a successful fetch finds qrcodeUrl, so a tap before the response arrives or
     * after a failure is ignored by onClick.
     */
    String downloadImageUrl = null;

    /**
     * Without write permission, an explanatory dialog is shown first and its button continues.
     * With permission already granted it continues at once. Both paths end at the base class's
     * showWriteStorageWithCheck.
     */
    private void CheckSavePrimiss() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogUitls.showSavePermission(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWriteStorageWithCheck();
                }
            });
        } else {
            showWriteStorageWithCheck();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_boarding_code;
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ShuttleBoardingCodeActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the fetch is made directly in initData.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "乘车码";
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // The dialog is dismissed in all three outcomes below: a successful result, an
        // unsuccessful result and an error.
        showProcessDialog();
        // Work runs on the io scheduler and results are delivered on the main thread so views can
        // be touched. The subscription is disposed at ON_DESTROY, so no callback reaches a
        // destroyed activity.
        ShuttleApi.getQrApi().getUserQrCode()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, Object>>>() {
                               // isSuccess decides between showing the code and the failure toast.
                               // Transport errors go to the second consumer with the same toast.
                               @Override
                               public void accept(ApiResult<Map<String, Object>> result) throws Exception {
                                   if (result.isSuccess()) {
                                       // qrcodeUrl is the copy offered for download and
                                       // showQrcodeUrl is the one displayed, so the two images can
                                       // differ.
                                       downloadImageUrl = (String) result.data.get("qrcodeUrl");
                                       // dontAnimate makes the code appear without Glide's default
                                       // transition.
                                       RequestOptions signQrOption = new RequestOptions()
                                               .dontAnimate();
                                       Glide.with(App.Instance())
                                               .asBitmap()
                                               .load(result.data.get("showQrcodeUrl"))
                                               .apply(signQrOption)
                                               .into(ivQrCode);
                                       dismissProcessDialog();
                                   } else {
                                       ToastUtils.showToastCenter(ShuttleBoardingCodeActivity.this, "乘车码获取失败");
                                       dismissProcessDialog();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   ToastUtils.showToastCenter(ShuttleBoardingCodeActivity.this, "乘车码获取失败");
                                   dismissProcessDialog();
                               }
                           }
                );
    }

    /**
     * Guards on downloadImageUrl so the permission step is never started without something to
     * save.
     */
    @OnClick(R.id.btn_download)
    public void onClick(View view) {
        if (ValidateUtils.isEmptyText(downloadImageUrl)) return;
        CheckSavePrimiss();
    }

    /**
     * Override from PermissionActivity that performs the save once storage access is handled.
     */
    @Override
    public void showWriteStorage() {
        saveImageToSDCard();
    }

    /**
     * Fetches the download image again as a full bitmap rather than reusing what ivQrCode shows.
     * The success toast follows saveImageToGallery, and a load failure shows the failure toast
     * instead.
     */
    private void saveImageToSDCard() {
        Glide.with(App.Instance())
                .asBitmap()
                .load(downloadImageUrl)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils.showToastCenter(ShuttleBoardingCodeActivity.this, "图片保存失败");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapUtil.saveImageToGallery(ShuttleBoardingCodeActivity.this, resource);
                        ToastUtils.showToastCenter(ShuttleBoardingCodeActivity.this, "图片保存成功");
                    }
                });
    }
}
