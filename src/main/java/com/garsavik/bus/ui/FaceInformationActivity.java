/*
 * Final page of the flow, showing the user's face photo cropped to a circle. The photo comes from
 * the local file path that PhotoPageActivity stores when there is one, otherwise from the server
 * image URL in FacePayFlow.checkUsrStatus. The done button reports success to the open-state
 * callback and calls finishAllActivities. The back view and the system back key report a
 * cancellation and close only this page. The hint opens the collection guide so the user can
 * capture again.
 */
package com.garsavik.bus.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import net.welnobex.ydbus.R;

import java.io.File;

public class FaceInformationActivity extends InnerActivity {
    private ImageView photoView;
    private TextView hintView;
    private Button doneButton;

    private static void onBackClicked(View view) {
        FacePayFlow.getOpenStateCallback().onResponse(true, "成功");
        FacePayFlow.finishAllActivities();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch that carries FLAG_ACTIVITY_CLEAR_TOP closes this page. Any other new intent
        // reloads it, so a photo path set since the first load is picked up.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        } else {
            onLoadData();
        }
    }

    private void onBackClick(View view) {
        checkNetwork();
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_face_information);
        photoView = findViewById(R.id.iv_photo);
        hintView = findViewById(R.id.tv_hint);
        doneButton = findViewById(R.id.btn_done);
        backView.setOnClickListener(this::onBackClick);
    }

    @Override
    public final void checkNetwork() {
        FacePayFlow.getOpenStateCallback().onResponse(false, "用户取消");
        finish();
    }

    @Override
    public final void onLoadData() {
        super.onLoadData();
        titleView.setText("示例卡人脸支付");
        hintView.setOnClickListener(this::openGuide);
        // A non-empty local path wins over imgUrl; when neither is set, the photo view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(FacePayFlow.checkUsrStatus.response.path)) {
            Glide.with(this).load(new File(FacePayFlow.checkUsrStatus.response.path)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(photoView);
        } else if (FacePayFlow.checkUsrStatus.response.imgUrl != null) {
            Glide.with(this).load(FacePayFlow.checkUsrStatus.response.getImgUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(photoView);
        }
        // The listener is set on each load, but it always reports success and closes the flow.
        doneButton.setOnClickListener(FaceInformationActivity::onBackClicked);
    }

    private void openGuide(View view) {
        startActivity(new Intent(this, FaceInformationCollectionGuideActivity.class));
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

        // Skipping super routes the system back key through checkNetwork, which reports a
        // cancellation before finishing.
        checkNetwork();
    }
}
