/*
 * Shows a boarding QR code for the ticket id passed to launch and lets the user save it to the
 * gallery. initData fetches the encrypted code string and rider details off the main thread, then
 * draws the code into ivQrCode and keeps the string in codeResult so onResume can redraw it. The
 * download button does nothing until mBitmap exists; it then checks the storage permission, either
 * saving at once or waiting for onRequestPermissionsResult to call saveImageToSDCard. onDestroy
 * recycles the bitmap.
 */
package net.welnobex.ydbus.module.schoolline;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.schoolline.bean.SchoolQRCodeResultBean;
import net.welnobex.ydbus.module.user.ticket.TicketUitls;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class SchoolBoardingCodeActivity extends PermissionActivity {
    /**
     * Request code that ties the storage permission prompt to its handling in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1024;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.btn_download)
    TextView btnDownload;
    @BindView(R.id.tv_qr_code_name)
    TextView mTvName;
    @BindView(R.id.code_face_support)
    TextView mTVFaceSupport;
    @BindView(R.id.layout_top)
    View mLyQRCodeView;

    /**
     * Null or empty until the request succeeds with a non-empty string; onResume only redraws when
     * it is set.
     */
    private String codeResult;//二维码的值
    /**
     * Last generated QR bitmap; a null value also keeps the download button inert.
     */
    private Bitmap mBitmap;
    private long mTicketId;

    /**
     * The extra key must match the one initData reads; a missing extra makes initData request
     * ticket id 0.
     */
    public static void launch(Activity activity, long ticketid) {
        Intent intent = new Intent(activity, SchoolBoardingCodeActivity.class);
        intent.putExtra("key_ticket_id", ticketid);
        activity.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle bundle) {
        mTicketId = getIntent().getLongExtra("key_ticket_id", 0);
        showProcessDialog();
        // The network call runs on the io scheduler, results come back on the main thread, and the
        // subscription ends at ON_DESTROY so no callback touches views of a destroyed activity.
        ShuttleApi.getQrApi().getSchoolUserQrCode(mTicketId).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<SchoolQRCodeResultBean>>() {
                @Override
                public void accept(ApiResult<SchoolQRCodeResultBean> result) throws Exception {
                    dismissProcessDialog();
                    // A successful result with null data counts as a failure and gets the same
                    // toast as a failed request.
                    if (result.isSuccess() && null != result.data) {
                        codeResult = result.data.encryptString;
                        // Only the value 1 shows the face-check label; INVISIBLE rather than GONE
                        // keeps its layout space.
                        mTVFaceSupport.setVisibility(result.data.supportFaceCheck == 1 ? View.VISIBLE : View.INVISIBLE);
                        // An empty name leaves whatever text the layout already had.
                        if (!TextUtils.isEmpty(result.data.name)) {
                            mTvName.setText(result.data.name);
                        }
                        if (!TextUtils.isEmpty(codeResult)) {
                            mBitmap = TicketUitls.createQRCode(codeResult);
                            // On a null bitmap the method returns before setImageBitmap, so the
                            // view keeps its previous image and download stays disabled.
                            if (mBitmap == null) {
                                ToastUtils.showToastCenter(SchoolBoardingCodeActivity.this, "\u4e58\u8f66\u7801\u751f\u6210\u5931\u8d25");
                                return;
                            }
                            ivQrCode.setImageBitmap(mBitmap);
                        } else {
                            ToastUtils.showToastCenter(SchoolBoardingCodeActivity.this, "\u4e58\u8f66\u7801\u83b7\u53d6\u5931\u8d25");
                        }
                    } else {
                        ToastUtils.showToastCenter(SchoolBoardingCodeActivity.this, "\u4e58\u8f66\u7801\u83b7\u53d6\u5931\u8d25");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtils.showToastCenter(SchoolBoardingCodeActivity.this, "\u4e58\u8f66\u7801\u83b7\u53d6\u5931\u8d25");
                    // The error path also closes the progress dialog, but only after the toast.
                    dismissProcessDialog();
                }
            });
    }

    @OnClick({R.id.toolbar_finish_btn, R.id.btn_download})
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_finish_btn:
                finish();
                break;
            case R.id.btn_download:
                // Ignores taps until a QR bitmap has been generated, so nothing empty is offered
                // for saving.
                if (null == mBitmap){
                    return;
                }
                requestPermission();
                break;
        }
    }

    /**
     * 申请权限
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void requestPermission() {
        // With the permission already granted the image is saved at once; otherwise saving waits
        // for the permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveImageToSDCard();
        } else {
            ActivityCompat.requestPermissions(this,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void saveImageToSDCard() {
        // Saves a snapshot of the whole mLyQRCodeView layout, not mBitmap, so the saved image
        // holds everything drawn inside that view.
        int result = BitmapUtil.saveImageToGallery2(SchoolBoardingCodeActivity.this,
            BitmapUtil.getViewBitmap(SchoolBoardingCodeActivity.this, mLyQRCodeView));
        // Only a return value of 2 is reported as success; any other value gives the failure
        // toast.
        if (result == 2) {
            ToastUtils.showToastCenter(SchoolBoardingCodeActivity.this, "\u56fe\u7247\u4fdd\u5b58\u6210\u529f");
        } else {
            ToastUtils.showToastCenter(SchoolBoardingCodeActivity.this, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25");
        }
    }

    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading status while the code is fetched.
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.school_activity_boarding_code;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the activity calls ShuttleApi itself.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "\u4e58\u8f66\u7801";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window already exists when the status bar is made
        // translucent.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked, since a single permission was requested; an empty
            // array, as when the prompt is dismissed, is treated as a denial.
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请,保存图片到系统相册
                saveImageToSDCard();
            } else {
                ToastUtils.showToastCenter(this, "\u6743\u9650\u7533\u8bf7\u5931\u8d25");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled and cleared before super.onDestroy, and the null check covers the
        // case where no code was ever generated.
        if (null != mBitmap) {
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(codeResult)) {
            // Rebuilds the bitmap from the stored string on each resume, which also puts the code
            // back after the activity returns to the foreground.
            mBitmap = TicketUitls.createQRCode(codeResult);
            if (mBitmap == null) {
                return;
            }
            ivQrCode.setImageBitmap(mBitmap);
        }
    }
}
