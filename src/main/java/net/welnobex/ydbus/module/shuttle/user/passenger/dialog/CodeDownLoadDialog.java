/*
 * Activity that shows a person's masked name next to a QR code built from a passed string, and can
 * save a picture of that content to the gallery. launch puts the name and the QR content into the
 * intent. initData reads them back, masks the name, and fills two name views and two image views
 * with the same text and bitmap. The download button first checks the write-storage permission.
 * Then showWriteStorage draws the dialog_body_ly3 view into a bitmap, saves it and reports the
 * result in a toast.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.module.user.ticket.TicketUitls;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * desc: 显示带脱敏姓名的二维码，并可将其保存到相册
 */
public class CodeDownLoadDialog extends PermissionActivity {
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.dialog_body_ly2)
    View mLyQRCodeView;
    @BindView(R.id.dialog_body_ly3)
    View mLyQRCodeView2;
    @BindView(R.id.iv_qr_code2)
    ImageView ivQrCode2;
    @BindView(R.id.tv_download_name2)
    TextView tv_name2;

    @BindView(R.id.tv_download_name)
    TextView tv_name;
    private String qrcodeStr;
    private String mName;

    @Override
    protected int getContentView() {
        return R.layout.dialog_code_download_ui;
    }

    /**
     * No status, title or presenter is given to the base activity; these overrides all return
     * null.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TranslucentStatusCompat.setTranslucentStatus(this);
        mName = getIntent().getStringExtra("data");
        // Despite its key, this extra is the text encoded into the QR code, not a file path.
        qrcodeStr = getIntent().getStringExtra("key_img_path");
        tv_name.getPaint().setFakeBoldText(true);
        // Masking keeps the first and last characters. ABCD becomes A ** D, ABC becomes A * C, AB
        // becomes A *, and a single character is shown unchanged.
        if (mName.length() > 2) {
            tv_name
                    .setText(mName.substring(0, 1) + (mName.length() > 3 ? " ** " : " * ") + mName.substring(mName.length() - 1, mName.length()));
        } else {
            tv_name
                    .setText(mName.length() > 1 ? mName.substring(0, 1) + " *" : mName);
        }
        tv_name2.setText(tv_name.getText());

        // If no bitmap comes back, both image views stay as the layout left them.
        Bitmap codeBitmap = TicketUitls.createQRCode(qrcodeStr);
        if (codeBitmap != null) {
            ivQrCode.setImageBitmap(codeBitmap);
            ivQrCode2.setImageBitmap(codeBitmap);
        }


    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.iv_cancel, R.id.btn_download})
    public void onClick(View view){

        switch (view.getId()) {
            case R.id.iv_cancel:
                finish();
                break;

            case R.id.btn_download:
                // Nothing is saved when there is no QR content.
                if (ValidateUtils.isEmptyText(qrcodeStr)) {
                    return;
                }

                CheckSavePrimiss();
                break;
        }

    }

    /**
     * Without the write permission, an explanation dialog is shown first and its click continues
     * into showWriteStorageWithCheck. With the permission, that call is made at once.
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


    @SuppressLint("NewApi")
    @Override
    public void showWriteStorage() {

        saveImageToSDCard();
    }



    /**
     * The extra keys must match the ones read in initData.
     */
    public static void launch(Context context, String mName, String qrcodeStr) {
            Intent intent = new Intent(context, CodeDownLoadDialog.class);
            intent.putExtra("data", mName);
            intent.putExtra("key_img_path", qrcodeStr);
        context.startActivity(intent);
    }


    /**
     * 将组件绘制成 Bitmap
     * @param v 要绘制的组件
     * @return 组件的截图
     */
    public static Bitmap getViewBitmap(View v) {
        // The view must already have a nonzero size, because Bitmap.createBitmap rejects a zero
        // width or height. Drawing onto the canvas copies what the view currently shows.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void saveImageToSDCard() {


        // Posting puts off the capture until queued layout work has run. A size that is still zero
        // is reported as a failed save instead of calling getViewBitmap. A result of 2 from
        // saveImageToGallery2 is shown as success, and any other value as failure.
        mLyQRCodeView2.post(()->{
            if (mLyQRCodeView2.getWidth() == 0 || mLyQRCodeView2.getHeight() == 0) {
                ToastUtils.showToastCenter(CodeDownLoadDialog.this, "图片保存失败");
                return;
            }
            int  res = BitmapUtil.saveImageToGallery2(CodeDownLoadDialog.this, getViewBitmap(mLyQRCodeView2));
            ToastUtils.showToastCenter(CodeDownLoadDialog.this, res == 2 ? "图片保存成功" : "图片保存失败");
        });


    }
}
