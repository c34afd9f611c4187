/*
 * Refresh header for the pull-to-refresh layout that changes its prompt text and Lottie animation
 * as the layout reports pull progress, release, state changes and finish. It inflates its own
 * layout in the constructor. It then reacts only through the RefreshHeader callbacks the layout
 * invokes. isRefresh is the shared flag between those callbacks: onMoving sets it on the first
 * full pull, and onFinish or a return to PullDownToRefresh clears it. setDesTextColor chooses a
 * gray or white theme with a matching looping animation asset, and should run before a pull so the
 * animation has content.
 */
package net.welnobex.ydbus.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import net.welnobex.ydbus.R;

/**
 * Refresh header whose prompt text and Lottie animation follow the pull, release and finish
 * callbacks. isRefresh makes the full-pull switch run once each time a pull passes the header
 * height.
 */
public class SmartRefreshHeader extends LinearLayout implements RefreshHeader {
    /**
     * Prompt label whose text each callback replaces to show the current refresh stage.
     */
    private TextView tvRefresh;
    LottieAnimationView mAnimationView;
    /**
     * True from the first full-height pull, or from release, until finish or a new
     * PullDownToRefresh state. It keeps onMoving from restarting the animation on every move
     * event.
     */
    private boolean isRefresh;

    public SmartRefreshHeader(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to the header, so
        // the lookups below find them inside it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_refresh_home_layout, this);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.refresh_loading_lottie);

    }


    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        tvRefresh.setText("下拉可以刷新");

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the pull offset divided by the header height, so 1.0 means the header is
        // fully revealed. For example, with a header 60 px tall, an offset of 60 gives a percent
        // of 1.0. Below that, nothing changes and the prompt keeps the pull-down text.
        if (percent >= 1.0f) {
            if (!isRefresh) {
                isRefresh = true;
                tvRefresh.setText("松开立即刷新");
                // Starting playback and then setting progress to 0 restarts the animation from its
                // first frame, even if a previous run left it part-way through.
                mAnimationView.playAnimation();
                mAnimationView.setProgress(0);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Setting the flag here as well means a release that never reached full pull still
        // suppresses the onMoving switch until finish resets it.
        isRefresh = true;
        tvRefresh.setText("正在刷新  ");

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // Keeps the animation playing for the whole refresh, since onMoving only starts it on a
        // full pull.
        mAnimationView.playAnimation();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Clearing the flag lets the next full pull switch the prompt and restart the animation
        // again.
        isRefresh = false;
        tvRefresh.setText("下拉可以刷新");
        mAnimationView.cancelAnimation();
        // 0 is the delay this header asks for before the layout closes it.
        return 0;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any return to the pull-down state, such as pulling back below full height, re-arms the
        // full-pull switch and restores the prompt.
        if (newState == RefreshState.PullDownToRefresh) {
            isRefresh = false;
            tvRefresh.setText("下拉可以刷新");
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * 设置动画json文件
     */
    public void setAnimationViewJson(String animName) {
        mAnimationView.setAnimation(animName);
    }

    public void setAnimationViewJson(Animation anim) {
        mAnimationView.setAnimation(anim);
    }

    /**
     * false gives gray text with the blue animation asset, and true gives white text with the
     * white asset. Either asset then loops until onFinish cancels it.
     */
    public void setDesTextColor(boolean iswhite) {
        if (!iswhite) {
            tvRefresh.setTextColor(0xff666666);
            mAnimationView.setAnimation("refresh_content_blue.json");
        } else {
            tvRefresh.setTextColor(0xffffffff);
            mAnimationView.setAnimation("refresh_content_white.json");

        }
        mAnimationView.loop(true);

    }
}
