/*
 * Runs a QR-code scanning screen in one of two modes, chosen by the long extra "scan_code". With
 * no ticket id (0), the scanned text is trimmed to what follows "busNo=" when that key is present,
 * posted on EventBus with code 2020, and the screen closes. With a ticket id, a code prefixed
 * "ydianbus:" is sent with the device location to the presenter's ticket check, and the result
 * comes back through onCheckSuccess or showError. Results appear in a colored banner and are
 * spoken through SystemTTS. The camera is started in onStart and stopped in onStop.
 */
package net.welnobex.ydbus.module.scan;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.PermissionActivity;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class ScanActivity extends PermissionActivity<ScanContract.IView, ScanContract.IPresenter> implements ScanContract.IView, QRCodeView.Delegate {

    @BindView(R.id.toolbar_title)
    TextView mTitleView;

    @BindView(R.id.zxingview)
    ZXingView mZXingView;
    @BindView(R.id.flashlight_button)
    TextView mFlashView;
    @BindView(R.id.scan_desc)
    TextView mDescView;
    @BindView(R.id.scan_sucessful_desc)
    TextView mSucessDescView;
    @BindView(R.id.scan_sucessful_point)
    View mSucessPointView;
    @BindView(R.id.scan_sucessful_ly)
    View mScanSucessfulLy;

    @BindView(R.id.scan_annima_img)
    ImageView mScanAnnimaView;


    /**
     * Same object as mZXingView, used through the QRCodeView API. onDestroy sets it to null so
     * that a pending delayed restart can see the screen is gone.
     */
    private QRCodeView mQrCodeView;
    /**
     * 0 selects pick-a-bus mode; a positive value switches the screen to ticket verification.
     */
    private long mTicketId;
    private SoundPool mSoundPlay;
    /**
     * Sound id returned by SoundPool.load, played each time a code is decoded.
     */
    private int mPlaySource;

    /**
     * Passing 0 as ticketId opens the plain scan mode, because initData and onScanQRCodeSuccess
     * both treat 0 as no ticket.
     */
    public static void launch(Context context, long ticketId) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("scan_code", ticketId);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so this flag on PermissionActivity is already
        // set when the base activity's creation code executes.
        super.attachBaseContext(newBase);
        setScanPremiss(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemTTS.getInstance(this);
        mSoundPlay = new SoundPool.Builder().setMaxStreams(1).build();
        mPlaySource = mSoundPlay.load(this, R.raw.scan_qrcode_success, 1);
        mTicketId = getIntent().getLongExtra("scan_code", 0);
        // showMediaSelectWithCheck, called from onStart, starts the camera through this field, so
        // it has to be assigned before onStart.
        mQrCodeView = mZXingView;
        mQrCodeView.setDelegate(this);
        // Only a positive ticket id gets the verification hint and title; any other value takes
        // the title from getPageTitle.
        if (mTicketId > 0) {
            mDescView.setText("上车时请扫车内二维码验票");
            mTitleView.setText("扫码验票");
        } else {
            mTitleView.setText(getPageTitle());
        }
        // The result banner starts hidden and is shown only when a scan result or check result
        // arrives.
        mScanSucessfulLy.setVisibility(View.GONE);
    }

    @Override
    protected ScanContract.IPresenter initPresenter() {
        return new ScanPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_uplus_activity_scan;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "扫一扫";
    }

    @OnClick({R.id.toolbar_finish_btn, R.id.flashlight_button, R.id.scan_sucessful_ly})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flashlight_button:
                // The button's own label serves as the flashlight state. Both checks read the
                // label saved before the first branch changes it, so one click toggles the light
                // only once.
                String flashStatus = mFlashView.getText().toString();
                if (flashStatus.equals("打开手电筒")) {
                    mQrCodeView.openFlashlight();
                    mFlashView.setText("关闭手电筒");
                }
                if (flashStatus.equals("关闭手电筒")) {
                    mQrCodeView.closeFlashlight();
                    mFlashView.setText("打开手电筒");
                }

                break;
            // Tapping the result banner dismisses it and resumes decoding and the scan-line
            // animation without waiting for any automatic restart.
            case R.id.scan_sucessful_ly:
                mScanAnnimaView.setVisibility(View.VISIBLE);
                mScanSucessfulLy.setVisibility(View.GONE);
                mQrCodeView.startSpot();
                startScanAnimma();

                break;
            case R.id.toolbar_finish_btn:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden on this screen; if it does open, the window pans instead
        // of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen reopens the camera that onStop
        // released.
        showMediaSelectWithCheck(null, 0);
    }

    @Override
    public void showMediaSelectWithCheck(Bundle source, int requestCode) {
        // After the base class handles the call, the camera is started, the scan frame is drawn
        // and continuous decoding begins, in that order.
        super.showMediaSelectWithCheck(source, requestCode);
        mQrCodeView.startCamera();
        mQrCodeView.showScanRect();
        mQrCodeView.startSpot();
        startScanAnimma();
    }

    @Override
    public void onStop() {
        // Releasing the camera here frees it whenever the screen leaves the foreground; onStart
        // opens it again.
        if (mQrCodeView != null) {
            mQrCodeView.stopCamera();
        }
        super.onStop();
    }

    @Override
    public void onCheckSuccess(boolean success) {
        // Closes the progress dialog that onScanQRCodeSuccess opened before the check started.
        dismissProcessDialog();
        mScanSucessfulLy.setVisibility(View.VISIBLE);
        String desc = "";
        if (success) {
            mSucessDescView.setBackgroundResource(R.drawable.bg_green_solid_corner_6);
            mSucessPointView.setVisibility(View.VISIBLE);
            // A successful check closes the screen after 3500 ms, which leaves time for the banner
            // and the spoken message.
            mQrCodeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3500);
            desc = "验票成功，欢迎乘车！";

        } else {
            desc = "无效二维码，请扫描有效的二维码!";
            // A failed check uses the same yellow banner and 3-second automatic restart as an
            // invalid code.
            setInvalidCode();
        }
        mSucessDescView.setText(desc);
        SystemTTS.getInstance(this).SpeakText(desc);
    }

    @Override
    public void onDestroy() {
        if (mQrCodeView != null) {
            // The scanner view, TTS and sound pool are released before super.onDestroy, and the
            // fields are nulled after it. The delayed restart in setInvalidCode checks mQrCodeView
            // for null to skip work on a destroyed screen.
            mQrCodeView.onDestroy();
        }
        SystemTTS.getInstance(this).destroy();
        if (mSoundPlay != null) {
            mSoundPlay.release();
            mSoundPlay = null;
        }
        super.onDestroy();
        mQrCodeView = null;
        mZXingView = null;
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        mScanSucessfulLy.setVisibility(View.VISIBLE);
        // An error text containing this resolver message is treated as a lost network: a network
        // hint is shown but not spoken. Any other message, including a check whose data was false,
        // is shown and spoken as an invalid code. Both branches restart scanning after 3 seconds.
        if (msg.contains("No address associated with hostname")) {
            String desc = "网络异常，请检查网络并重试！";
            setInvalidCode();
            mSucessDescView.setText(desc);
        } else {
            String desc = "无效二维码，请扫描有效的二维码!";
            setInvalidCode();
            mSucessDescView.setText(desc);
            SystemTTS.getInstance(this).SpeakText(desc);
        }
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        // Camera delegate callback for each decoded code. It plays the success tone once at
        // priority 0 and normal rate, then stops and hides the scan line.
        Log.d("onScanQRCodeSuccess", "onScanQRCodeSuccess:" + result);
        //播放提示音
        mSoundPlay.play(mPlaySource, 2.0f, 2.0f, 0, 0, 1.0f);
        mScanAnnimaView.clearAnimation();
        mScanAnnimaView.setVisibility(View.GONE);
        // Plain scan mode. The bus number is everything after the first "busNo=", so
        // "id=5&busNo=A12" gives "A12"; a code without that key is posted whole. Subscribers
        // receive event code 2020, and the screen closes at once.
        if (mTicketId == 0) {
            if (result.contains("busNo=")) {
                int start = result.indexOf("busNo=") + "busNo=".length();
                result = result.substring(start);
            }
            EventBus.getDefault().post(new EventBusEvent(2020, result));
            finish();
            return;
        }
        // Verification mode accepts only codes that start with "ydianbus:". Removing the prefix
        // from "ydianbus:A12" leaves "A12", which is sent with the ticket id and the app's stored
        // location while a progress dialog is shown.
        if (result.startsWith("ydianbus:")) {
            String busNo = result.replace("ydianbus:", "");
            LatLng point = App.getInstance().getLatLng();
            showProcessDialog(true);
            mPresenter.checkTicketApi(mTicketId, busNo, point.latitude, point.longitude);
        } else {
            // Any other code gets the yellow invalid banner. Unlike setInvalidCode, this branch
            // has no automatic restart; tapping the banner resumes scanning.
            mScanSucessfulLy.setVisibility(View.VISIBLE);
            mSucessDescView.setBackgroundResource(R.drawable.bg_yellow_solid_corner_6);
            String desc = "无效二维码，请扫描有效的二维码!";
            mSucessDescView.setText(desc);
            mSucessPointView.setVisibility(View.GONE);
            SystemTTS.getInstance(this).SpeakText(desc);
        }
    }

    /**
     * Light-level changes and camera-open errors are ignored.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    /**
     * Shared failure path: yellow banner, no success dot, and after 3000 ms the banner is hidden
     * while decoding and the scan line restart.
     */
    private void setInvalidCode() {
        mSucessDescView.setBackgroundResource(R.drawable.bg_yellow_solid_corner_6);
        mSucessPointView.setVisibility(View.GONE);
        //自动重启扫描
        mQrCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been destroyed during the delay. onDestroy nulls
                // mQrCodeView, so in that case the restart is skipped.
                if (mQrCodeView == null) {
                    return;
                }
                mScanAnnimaView.setVisibility(View.VISIBLE);
                mScanSucessfulLy.setVisibility(View.GONE);
                mQrCodeView.startSpot();
                startScanAnimma();
            }
        }, 3000);
    }

    /**
     * Moves the scan-line image from its own position down by four times its own height over 2000
     * ms, so a 50 px tall image travels 200 px. A repeat count of -1 with RESTART is set on the
     * translation, and fillAfter false on the set.
     */
    private void startScanAnimma() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation annima = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 4.0f);
        annima.setRepeatCount(-1);
        annima.setRepeatMode(Animation.RESTART);
        annima.setDuration(2000);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(annima);
        mScanAnnimaView.startAnimation(animationSet);

    }

}
