/*
 * Explains face collection and sends the user to PhotoPageActivity. The button reads 重新采集人脸信息
 * (collect again) when checkUsrStatus says a face is already collected, otherwise 采集人脸信息 (collect
 * face information).
 */
package com.garsavik.bus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class FaceInformationCollectionGuideActivity extends InnerActivity {
    private ImageView photoView;
    private TextView hintView;
    private TextView stubView;
    private Button doneButton;

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_face_information_collection_guide);
        photoView = findViewById(R.id.iv_photo);
        hintView = findViewById(R.id.tv_hint);
        stubView = findViewById(R.id.tv_stub);
        doneButton = findViewById(R.id.btn_done);
    }

    @Override
    public final void onLoadData() {
        super.onLoadData();
        titleView.setText("示例卡人脸支付");
        // faceColFlg is overwritten by PhotoPageActivity after a successful face registration, so
        // this label follows the latest server answer.
        if (FacePayFlow.checkUsrStatus.response.getFaceColFlg()) {
            doneButton.setText("重新采集人脸信息");
        } else {
            doneButton.setText("采集人脸信息");
        }
        doneButton.setOnClickListener(this::onDoneClicked);
    }

    /**
     * Opens the camera page.
     */
    private void onDoneClicked(View view) {
        startActivity(new Intent(this, PhotoPageActivity.class));
    }
}
