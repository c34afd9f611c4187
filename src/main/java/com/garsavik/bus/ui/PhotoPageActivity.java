/*
 * Camera page that captures the face photo and registers it with the server. Two CameraTextureView
 * faces of a card, behind and front, are flipped with animators, and showingBehind decides which
 * one previews and which one the shutter uses. A capture is uploaded as a file. The returned
 * imgUrl and imgTag are then posted in a FaceimgReg, and a successful registration stores
 * faceColFlg and opens PortraitCollectionResultActivity. Pausing and resuming stop and restart the
 * previews through posted Handler tasks.
 */
package com.garsavik.bus.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.welnobex.ydbus.R;
import com.garsavik.bus.base.CommonBaseActivity;
import com.garsavik.bus.base.RequestResponse;
import com.garsavik.bus.base.ResponseCallback;
import com.garsavik.bus.model.FaceimgReg;
import com.garsavik.bus.model.UploadYdbusPic;
import com.garsavik.bus.util.HttpRequests;
import com.garsavik.bus.view.CameraTextureView;

import java.io.File;

public class PhotoPageActivity extends InnerActivity {

    private ImageView profileView;
    private ImageView takeButton;
    ImageView transformButton;
    private TextView hintView;
    private TextView cancelView;
    CameraTextureView frontTexture;
    CameraTextureView behindTexture;

    private FrameLayout cardLayout;
    private AnimatorSet flipOutAnim;
    private AnimatorSet flipInAnim;

    /**
     * Starts true, so the behind camera is the one resumeCamera previews first. flipCard toggles
     * it before starting the animations, so the end listener already sees the new side.
     */
    boolean showingBehind = true;
    /**
     * One FaceimgReg request is reused for every capture; its URL and tag are overwritten each
     * time.
     */
    private FaceimgReg faceImgReg = new FaceimgReg();

    /**
     * Shutter handler. It captures from whichever side is showing.
     */
    private void onTakeClicked(View view) {

        if (showingBehind) {
            behindTexture.take(this::uploadPhoto);
        } else {
            frontTexture.take(this::uploadPhoto);
        }
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // Must come before the setContentView call below; window features cannot be requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutInflater().inflate(R.layout.activity_face_page, null));
        profileView = findViewById(R.id.iv_profile);
        takeButton = findViewById(R.id.iv_take);
        transformButton = findViewById(R.id.iv_transform);
        hintView = findViewById(R.id.tv_hint);
        cancelView = findViewById(R.id.tv_cancel);
        cardLayout = findViewById(R.id.fl_card);
        frontTexture = findViewById(R.id.csv_front);
        behindTexture = findViewById(R.id.csv_behind);

        transformButton.setOnClickListener(this::flipCard);
        cancelView.setOnClickListener(this::onCancelClick);
        takeButton.setOnClickListener(this::onTakeClicked);

        // The cast assumes each animator resource has a set as its root element.
        flipOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_out);
        flipInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_in);

        flipOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 开始时禁用点击
                transformButton.setClickable(false);
                // Both faces are made visible during the flip, so the incoming one can be seen
                // while it rotates in.
                frontTexture.setVisibility(View.VISIBLE);
                behindTexture.setVisibility(View.VISIBLE);
            }
        });

        flipInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束后启用点击
                transformButton.setClickable(true);
                // Once the flip ends, only the showing face stays visible; flipCard has already
                // switched the flag.
                if (showingBehind) {
                    frontTexture.setVisibility(View.INVISIBLE);
                } else {
                    behindTexture.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Camera distance scales with screen density: a density of 2.0 gives 32000. This keeps the
        // rotating views from being stretched by perspective.
        float scale = getResources().getDisplayMetrics().density * 16000;
        behindTexture.setCameraDistance(scale);
        frontTexture.setCameraDistance(scale);

    }

    public void flipCard(View view) {
        if (showingBehind) {
            // Each branch first retargets the shared animators, then switches the flag, starts
            // both animations and swaps previews. As a result, only one camera previews at a time:
            // the side turning away stops and the side turning in starts.
            flipOutAnim.setTarget(behindTexture);
            flipInAnim.setTarget(frontTexture);
            showingBehind = false;
            flipOutAnim.start();
            flipInAnim.start();
            behindTexture.stopPreview();
            frontTexture.startPreview();
        } else {
            flipOutAnim.setTarget(frontTexture);
            flipInAnim.setTarget(behindTexture);
            showingBehind = true;
            flipOutAnim.start();
            flipInAnim.start();
            frontTexture.stopPreview();
            behindTexture.startPreview();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for the camera permission with request code 1001 only when it is not granted
            // yet.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cameras are released after the base teardown, which has already removed this page
        // from FacePayFlow.activityStack.
        behindTexture.releaseTextureView();
        frontTexture.releaseTextureView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posting defers the stop until after this lifecycle callback has returned to the main
        // looper.
        new Handler().post(this::pauseCameras);
    }

    private void pauseCameras() {
        behindTexture.stopPreview();
        frontTexture.stopPreview();
        // Both faces are hidden while the page is paused; resumeCamera shows the right one again.
        behindTexture.setVisibility(View.INVISIBLE);
        frontTexture.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like pausing, the restart is posted so it runs after onResume has finished.
        new Handler().post(this::resumeCamera);
    }

    private void resumeCamera() {
        // Shows and previews only the side that showingBehind selects, with the other side hidden.
        if (showingBehind) {
            frontTexture.setVisibility(View.INVISIBLE);
            behindTexture.setVisibility(View.VISIBLE);
            behindTexture.startPreview();
        } else {
            behindTexture.setVisibility(View.INVISIBLE);
            frontTexture.setVisibility(View.VISIBLE);
            frontTexture.startPreview();
        }
    }

    private void uploadPhoto(Bitmap bitmap, File file, byte[] data, Exception exception) {
        // A capture that failed or produced no file is dropped silently, and nothing is uploaded.
        if (exception != null || file == null) {
            return;
        }
        // A fresh upload object is made for each capture; the captured file is passed as the last
        // argument of upload.
        UploadYdbusPic uploadYdbusPic = new UploadYdbusPic();
        HttpRequests.upload(this, uploadYdbusPic, new ResponseCallback() {
            @Override
            public void showError(CommonBaseActivity context, String code, String info, String time) {
                super.showError(context, code, info, time);
            }

            @Override
            public void onSuccess(RequestResponse r) {
                UploadYdbusPic response = (UploadYdbusPic) r;

                // The server's image URL and tag from the upload become the body of the face
                // registration request.
                faceImgReg.request.imgUrl = response.response.imgUrl;
                faceImgReg.request.imgTag = response.response.imgTag;

                HttpRequests.post(PhotoPageActivity.this, faceImgReg, new ResponseCallback() {
                    @Override
                    public void showError(CommonBaseActivity context, String code, String info, String time) {
                        super.showError(context, code, info, time);
                        // After a rejected registration, both previews are stopped and only the
                        // showing side restarts, so the user can shoot again.
                        behindTexture.stopPreview();
                        frontTexture.stopPreview();
                        if (showingBehind) {
                            behindTexture.startPreview();
                        } else {
                            frontTexture.startPreview();
                        }
                    }

                    @Override
                    public void onSuccess(RequestResponse r) {
                        FaceimgReg faceimgReg = (FaceimgReg) r;
                        // Copying faceColFlg lets the guide page switch its button to the
                        // collect-again label.
                        FacePayFlow.checkUsrStatus.response.faceColFlg = faceimgReg.response.faceColFlg;
                        PhotoPageActivity.this.startActivity(new Intent(PhotoPageActivity.this, PortraitCollectionResultActivity.class));
                    }
                });
                // Runs as soon as the upload succeeds, without waiting for the registration
                // result. FaceInformationActivity then prefers this local file over imgUrl.
                FacePayFlow.checkUsrStatus.response.path = file.getPath();
            }
        }, file);
    }

    private void onCancelClick(View view) {
        // Cancel closes only the camera page and leaves the page below it in place.
        finish();
    }
}
