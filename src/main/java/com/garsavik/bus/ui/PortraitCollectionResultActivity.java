/*
 * Shows the outcome of portrait collection and sends the user onward. onLoadData picks the icon,
 * texts and button label from faceColFlg (Y, N or NU). It then overwrites facePayFlg to N and
 * faceAudFlg to A in the shared status. The title back view, the system back key and the done
 * button all end in routeByFaceColFlg, which reads faceColFlg again to choose between retaking
 * photos and the face step.
 */
package com.garsavik.bus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import net.welnobex.ydbus.R;

public class PortraitCollectionResultActivity extends InnerActivity {
    private ImageView iconView;
    private TextView hintView;
    private TextView hintView2;
    private Button doneButton;
    private final String flagYes = "Y";
    private final String flagNo = "N";
    private final String flagNotUpload = "NU";

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_portrait_collection_result);
        iconView = findViewById(R.id.iv_icon);
        hintView = findViewById(R.id.tv_hint);
        hintView2 = findViewById(R.id.tv_hint_2);
        doneButton = findViewById(R.id.btn_done);
        backView.setOnClickListener(this::onBackClick);
    }

    private void showResultState(@DrawableRes int icon, @StringRes int hint, @StringRes int hintTwo, @StringRes int hintBtn) {
        iconView.setImageResource(icon);
        hintView.setText(hint);
        titleView.setText("人像采集");//设置标题
        // Zero means there is no second hint, so the second text view keeps whatever it held, as
        // in the Y case.
        if (hintTwo != 0) {
            hintView2.setText(hintTwo);
        }
        doneButton.setText(hintBtn);
    }

    @Override
    public final void onLoadData() {
        // A faceColFlg other than Y, N or NU leaves the views unfilled, but the flags are still
        // reset and the button is still wired.
        switch (FacePayFlow.checkUsrStatus.response.faceColFlg) {
            case "Y":
                showResultState(R.drawable.icon_renxiangcaijifankui_tongguo, R.string.protrait_success_hint, 0, R.string.protrait_success_btn);
                break;
            case "N":
                showResultState(R.drawable.icon_renxiangcaijifankui_shenhe, R.string.protrait_processing_hint, R.string.protrait_processing_hint_2, R.string.protrait_processing_btn);
                break;
            case "NU":
                showResultState(R.drawable.icon_renxiangcaijifankui_shibai, R.string.protrait_failure_hint, R.string.protrait_failure_hint_2, R.string.protrait_failure_btn);
                break;
        }
        // These writes happen before any routing, so routeToFaceStep later sees faceAudFlg A
        // instead of the value the status held before this screen.
        FacePayFlow.checkUsrStatus.response.facePayFlg = "N";
        FacePayFlow.checkUsrStatus.response.faceAudFlg = "A";
        doneButton.setOnClickListener(this::onDoneClicked);
    }

    private void onBackClick(View v) {
        Log.e("LXZ - TAG:PortraitCollectionResultActivity ", "initContentView Line 38 -_-! : 111111111");
        routeByFaceColFlg();
    }

    @Override
    public void onBackPressed() {
        routeByFaceColFlg();
    }

    private void onDoneClicked(View view){
        routeByFaceColFlg();
    }

    private void routeByFaceColFlg() {
        Log.e("LXZ - TAG:PortraitCollectionResultActivity ", "doOnNext Line 88 -_-! : " + FacePayFlow.checkUsrStatus.response.faceColFlg);
        switch (FacePayFlow.checkUsrStatus.response.faceColFlg) {
            // N and NU both go back to photo taking and close this screen. Y hands off to the face
            // step without finishing, and any other value does nothing.
            case "NU":
            case "N":
                startActivity(new Intent(this, PhotoPageActivity.class));
                finish();
                break;
            case "Y":
                FacePayFlow.routeToFaceStep(this);
                break;
        }
    }

}
