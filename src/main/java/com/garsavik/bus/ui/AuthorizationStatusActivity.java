/*
 * Shows the face-audit status screen and drives it from the shared FacePayFlow.checkUsrStatus
 * model. onLoadData draws the stored faceAudFlg through showStatus, which sets the header, the
 * three step images and texts, and the button label for one of four status codes. While the status
 * is auditing, showStatus starts queryFaceAudit and a single 10-second timer that queries again,
 * and the replies write the new flag back into the shared model and redraw the screen. The done
 * button then reports back, routes on, or registers the user, depending on the flag at that
 * moment.
 */
package com.garsavik.bus.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.welnobex.ydbus.R;
import com.garsavik.bus.base.BaseResponseCallback;
import com.garsavik.bus.base.CommonBaseActivity;
import com.garsavik.bus.model.CheckUsrSts;
import com.garsavik.bus.model.QeyAudResult;
import com.garsavik.bus.model.UsrRegister;
import com.garsavik.bus.util.HttpRequests;
import com.garsavik.bus.util.ToastUtils;
import com.mr.http.error.MR_VolleyError;

public class AuthorizationStatusActivity extends InnerActivity {

    /**
     * These must stay final with literal initializers, because that makes them constant variables,
     * which the String switches in this class use as case labels.
     */
    protected final String statusAuditing = "A";
    protected final String statusSuccess = "S";
    protected final String statusNone = "N";
    protected final String statusFailed = "F";

    protected ImageView iconView;

    protected ImageView step1Image;
    protected ImageView step2Image;
    protected ImageView step3Image;

    protected TextView hintText;
    protected TextView loopText;
    protected TextView blockText;

    protected TextView step1Text;
    protected TextView step2Text;
    protected TextView step3Text;

    protected Button doneButton;

    /**
     * The last code drawn by showStatus; it starts as null and lets repeated calls with the same
     * code return early.
     */
    protected String currentStatus;
    /**
     * Created once, on the first switch to auditing, and cancelled when a query settles the result
     * or the activity is destroyed.
     */
    protected CountDownTimer pollTimer;

    /**
     * A single instance is reused for every register click, so each send overwrites its request
     * mbl_no.
     */
    protected UsrRegister usrRegister = new UsrRegister();

    protected int checkCount = 0;
    /**
     * The number passed to the next audit query as times; queryFaceAudit increments it after every
     * send, and the callbacks act only on replies to times 0 and 1.
     */
    protected int attemptCount = 0;


    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_authorization_status);

        iconView = findViewById(R.id.iv_icon);

        step1Image = findViewById(R.id.iv_s1);
        step2Image = findViewById(R.id.iv_s2);
        step3Image = findViewById(R.id.iv_s3);

        hintText = findViewById(R.id.tv_hint);
        loopText = findViewById(R.id.tv_loop);
        blockText = findViewById(R.id.tv_block);

        step1Text = findViewById(R.id.tv_s1);
        step2Text = findViewById(R.id.tv_s2);
        step3Text = findViewById(R.id.tv_s3);

        doneButton = findViewById(R.id.btn_done);
    }

    @Override
    public final void onLoadData() {
        super.onLoadData();

        titleView.setText("示例卡人脸乘车");

        // If the stored flag is null, showStatus returns at once because it equals the still-null
        // currentStatus, so the views stay as the layout sets them.
        showStatus(FacePayFlow.checkUsrStatus.response.faceAudFlg);

        doneButton.setOnClickListener(this::onDoneClicked);
    }

    /**
     * Reads the flag as it stands now in the shared model, which audit replies may have changed
     * since the screen opened; getFaceAudFlg turns null into "", which falls to default.
     */
    private void onDoneClicked(View view) {
        switch (FacePayFlow.checkUsrStatus.response.getFaceAudFlg()) {
            // Auditing, like an unknown code, reports false with a message to the open-state
            // callback and then calls finishAllActivities.
            case statusAuditing:
                FacePayFlow.getOpenStateCallback().onResponse(false, "人脸审核中");
                FacePayFlow.finishAllActivities();
                break;
            case statusSuccess:
                FacePayFlow.routeToFaceStep(this);
                break;
            // None and failed both register the user again with the mobile number from the status
            // check, then copy the returned regFlg into the shared model before onRegistered picks
            // the next step.
            case statusNone:
                usrRegister.request.mbl_no = FacePayFlow.checkUsrStatus.request.mbl_no;
                HttpRequests.send(this, usrRegister, new BaseResponseCallback<UsrRegister>() {
                    @Override
                    public void onSuccess(UsrRegister responseBody) {
                        FacePayFlow.checkUsrStatus.response.regFlg = responseBody.response.regFlg;
                        onRegistered();
                    }
                });
                break;
            case statusFailed:
                usrRegister.request.mbl_no = FacePayFlow.checkUsrStatus.request.mbl_no;
                HttpRequests.send(this, usrRegister, new BaseResponseCallback<UsrRegister>() {
                    @Override
                    public void onSuccess(UsrRegister responseBody) {
                        FacePayFlow.checkUsrStatus.response.regFlg = responseBody.response.regFlg;
                        onRegistered();
                    }
                });
                break;
            default: {
                FacePayFlow.getOpenStateCallback().onResponse(false, "人脸审核中");
                FacePayFlow.finishAllActivities();
                break;
            }
        }
    }

    /**
     * Reads regFlg from the usrRegister field's response: "Y" moves on through
     * routeToRealNameStep, and anything else only shows a toast and keeps this screen.
     */
    protected void onRegistered() {
        if (usrRegister.response.getRegFlg()) {
            FacePayFlow.routeToRealNameStep(this);
        } else {
            ToastUtils.show(this, "注册失败");
        }
    }

    // Sends one audit query, or two when the counter reaches the final attempt.
    protected void queryFaceAudit() {
        // Trace: the first call sends times 0; the timer's call sends times 1 and then, as
        // ++attemptCount reaches 2, times 2 with timeout "S"; any later call sends one query with
        // times 3 or more.
        do {
            // A new model for each query lets each callback check audResult.request.times to know
            // which attempt it answers.
            QeyAudResult audResult = new QeyAudResult();
            audResult.request.times = attemptCount;
            if (attemptCount == 2) {
                audResult.request.timeout = "S";
            }
            HttpRequests.send(this, audResult, new BaseResponseCallback<QeyAudResult>() {
                @Override
                public void onVolleyError(CommonBaseActivity context, QeyAudResult body, MR_VolleyError error) {
                    super.onVolleyError(context, body, error);
                    if (audResult.request.times >= 2) {
                        return;
                    }
                    FacePayFlow.checkUsrStatus.response.faceAudFlg = statusFailed;
                    pollTimer.cancel();
                    showStatus(statusFailed);
                }

                // Business errors follow the same rule as transport errors.
                @Override
                public void showError(CommonBaseActivity context, String code, String msg, String title) {
                    super.showError(context, code, msg, title);
                    if (audResult.request.times >= 2) {
                        return;
                    }
                    FacePayFlow.checkUsrStatus.response.faceAudFlg = statusFailed;
                    pollTimer.cancel();
                    showStatus(statusFailed);
                }

                @Override
                public void onSuccess(QeyAudResult responseBody) {
                    // Replies to attempt 2 or later are ignored, so only times 0 and 1 can change
                    // the shared status.
                    if (audResult.request.times < 2) {
                        // The reply's faceColFlg is stored as the audit code, and img_nm as the
                        // image name that getImgUrl later expands.
                        FacePayFlow.checkUsrStatus.response.faceAudFlg = responseBody.response.faceColFlg;
                        FacePayFlow.checkUsrStatus.response.imgUrl = responseBody.response.img_nm;
                        // Null or empty becomes failed, which also keeps the switch below from
                        // getting null; that switch then repeats the failed handling, and
                        // showStatus returns early.
                        if (TextUtils.isEmpty(FacePayFlow.checkUsrStatus.response.faceAudFlg)) {
                            FacePayFlow.checkUsrStatus.response.faceAudFlg = statusFailed;
                            pollTimer.cancel();
                            showStatus(statusFailed);
                        }
                        switch (FacePayFlow.checkUsrStatus.response.faceAudFlg) {
                            case statusAuditing:
                                // Still auditing on attempt 0 just keeps the auditing view; on
                                // attempt 1, the last attempt acted on, it is treated as failed.
                                if (responseBody.request.times != 1) {
                                    FacePayFlow.checkUsrStatus.response.faceAudFlg = statusAuditing;
                                    showStatus(statusAuditing);
                                } else {
                                    FacePayFlow.checkUsrStatus.response.faceAudFlg = statusFailed;
                                    pollTimer.cancel();
                                    showStatus(statusFailed);
                                }
                                break;
                            case statusSuccess:
                                FacePayFlow.checkUsrStatus.response.faceAudFlg = statusSuccess;
                                pollTimer.cancel();
                                showStatus(statusSuccess);
                                break;
                            case statusFailed:
                                FacePayFlow.checkUsrStatus.response.faceAudFlg = statusFailed;
                                pollTimer.cancel();
                                showStatus(statusFailed);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        } while (++attemptCount == 2);
    }

    /**
     * Cancelling stops the timer's onFinish from sending a query after the activity is gone; the
     * null check covers screens that never showed auditing.
     */
    @Override
    public void onDestroy() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }

        super.onDestroy();
    }

    private void showStatus(@NonNull String faceAuditFlag) {
        // Skips the redraw when the code has not changed, and for auditing also skips another
        // query and timer.
        if (TextUtils.equals(currentStatus, faceAuditFlag)) {
            return;
        }

        // Setup.
        switch (faceAuditFlag) {
            case statusAuditing:
                setHeader(R.drawable.icon_weikaitongrenlianchengche, R.string.authorization_a);
                setSteps(R.string.authorization_a_block, R.drawable.icon_shimingrenzheng, R.drawable.icon_bangdingweixindaikou, R.drawable.icon_caijirenlianxinxi,
                        R.string.authorization_a_s1, R.string.authorization_a_s2, R.string.authorization_a_s3);

                loopText.setVisibility(View.GONE);
                loopText.setText("刷新");
                // The first query goes out at once; the timer below adds one more call to
                // queryFaceAudit after 10 000 ms.
                queryFaceAudit();
                if (pollTimer == null) {
                    // Runs 10 000 ms with 1 000 ms ticks; onTick does nothing, and onFinish runs
                    // once, since nothing restarts the timer.
                    pollTimer = new CountDownTimer(10000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            queryFaceAudit();
                        }
                    }.start();
                }

                doneButton.setText("返回");
                break;
            case statusSuccess:
                setHeader(R.drawable.icon_renxiangcaijifankui_tongguo, R.string.authorization_s);
                setSteps(R.string.authorization_s_block, R.drawable.icon_shimingrenzheng, R.drawable.icon_bangdingweixindaikou, R.drawable.icon_caijirenlianxinxi,
                        R.string.authorization_s_s1, R.string.authorization_s_s2, R.string.authorization_s_s3);
                loopText.setVisibility(View.GONE);
                doneButton.setText("查看已采集的人像");
                break;
            // The images here are shifted: the second and third icons of the other states come
            // first, followed by icon_shenhetongguo.
            case statusNone:
                setHeader(R.drawable.icon_weikaitongrenlianchengche, R.string.authorization_n);
                setSteps(R.string.authorization_n_block, R.drawable.icon_bangdingweixindaikou, R.drawable.icon_caijirenlianxinxi, R.drawable.icon_shenhetongguo,
                        R.string.authorization_n_s1, R.string.authorization_n_s2, R.string.authorization_n_s3);
                loopText.setVisibility(View.GONE);
                doneButton.setText("立即开通人脸支付");
                break;
            case statusFailed:
                setHeader(R.drawable.icon_weikaitongrenlianchengche, R.string.authorization_f);
                setSteps(R.string.authorization_f_block, R.drawable.icon_shimingrenzheng, R.drawable.icon_bangdingweixindaikou, R.drawable.icon_caijirenlianxinxi,
                        R.string.authorization_f_s1, R.string.authorization_f_s2, R.string.authorization_f_s3);
                loopText.setVisibility(View.GONE);
                doneButton.setText("重新提交审核");
                break;
        }
        // Recorded even when no case matched, so an unknown code is also handled only once and
        // leaves the previous views in place.
        currentStatus = faceAuditFlag;
    }

    private void setHeader(@DrawableRes int imageRes, @StringRes int hintRes) {
        iconView.setImageResource(imageRes);
        hintText.setText(hintRes);
    }

    /**
     * Each argument goes to the step in its position, so callers must pass the images and texts in
     * step order.
     */
    private void setSteps(@StringRes int blockRes, @DrawableRes int image1Res, @DrawableRes int image2Res, @DrawableRes int image3Res,
                          @StringRes int text1Res, @StringRes int text2Res, @StringRes int text3Res) {
        blockText.setText(blockRes);
        step1Image.setImageResource(image1Res);
        step2Image.setImageResource(image2Res);
        step3Image.setImageResource(image3Res);
        step1Text.setText(text1Res);
        step2Text.setText(text2Res);
        step3Text.setText(text3Res);
    }
}
