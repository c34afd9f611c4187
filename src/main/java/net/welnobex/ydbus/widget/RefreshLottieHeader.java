/*
 * Serves as a SmartRefreshLayout pull-to-refresh header that pairs a hint text with a Lottie
 * animation. The layout drives it through RefreshHeader callbacks: onInitialized and
 * onStateChanged set the pull hint, and onMoving switches to the release hint once the pull
 * reaches full height. onReleased shows the refreshing text, onStartAnimator plays the animation,
 * and onFinish resets the text and stops it. isRefresh keeps the release hint from being set again
 * on every move.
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

public class RefreshLottieHeader extends LinearLayout implements RefreshHeader {

    private boolean isRefresh;
    private TextView tvRefresh;
    LottieAnimationView mAnimationView;

    public RefreshLottieHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_refresh_anima_layout, this);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.refresh_loading_lottie);
    }



    //此处方法确定了播放动画的内容
    public void setAnimationViewJson(String filePath) {
        // Loads the Lottie composition by this asset name; call it before a refresh so
        // onStartAnimator has something to play.
        mAnimationView.setAnimation(filePath);
    }

    public void setAnimationViewJson(Animation animation) {
        // Takes an Android view Animation and passes it to the view's setAnimation rather than
        // loading a Lottie file.
        mAnimationView.setAnimation(animation);
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not supported, so onHorizontalDrag has nothing to do.
        return false;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    /**
     * @param kernel       RefreshKernel 核心接口，用于精细化操作SmartRefreshLayout
     * @param height       HeaderHeight or FooterHeight
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        tvRefresh.setText("下拉可以刷新");

    }

    /**
     * @param isDragging 是否正在拖动
     * @param percent    当前下拉的百分比
     * @param offset     当前下拉的偏移量
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // While the user drags, a frame left over from the previous refresh is reset to the first
        // frame.
        if (mAnimationView.getProgress() != 0f && isDragging) {
            mAnimationView.setProgress(0);
        }
        // percent reaches 1 when the pull equals the header height; the flag makes the text change
        // happen once per pull.
        if (percent >= 1 && !isRefresh) {
            isRefresh = true;
            tvRefresh.setText("松开立即刷新");

        }

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content, which slides down to reveal it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    @NonNull
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    /**
     * 完成刷新
     *
     * @param layout  主布局
     * @param success 是否加载成功
     * @return 延迟多少时间关闭 View消失
     */
    @Override
    @SuppressLint("RestrictedApi")
    public int onFinish(RefreshLayout layout, boolean success) {
        isRefresh = false;
        tvRefresh.setText("下拉可以刷新");

        mAnimationView.cancelAnimation();
        // Returning 0 lets the layout close the header with no extra delay.
        return 0;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Entering the pull state again, for example by dragging back under the threshold,
        // restores the pull hint and clears the flag so the release hint can appear again.
        if (newState == RefreshState.PullDownToRefresh) {
            isRefresh = false;
            tvRefresh.setText("下拉可以刷新");
        }
    }

    /**
     * Colours offered by the layout are ignored, and the header keeps its layout's colours.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void setPrimaryColors(int... colors) {
    }

    /**
     * @param height       下拉的高度
     * @param maxDragHeight 最大的高度
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Marks the refresh as under way, so onMoving does not set the release hint while the
        // header settles.
        isRefresh = true;
        tvRefresh.setText("正在刷新");
    }

    /**
     * 开始刷新
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        mAnimationView.playAnimation();
    }

}
