/*
 * Rotates a list of text lines through a TextSwitcher, one line every 3 seconds, with slide-in and
 * slide-out animations. startWiths is the entry point: an empty list is ignored, a single line is
 * shown without rotation, and longer lists go to startWithMore, which drives the rotation from a
 * repeating ValueAnimator. The animator is cancelled by stopAnim on detach or when the view or an
 * ancestor stops being visible. It restarts from the first line of mNews when visibility returns.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;

/**
 * description: 走马灯
 */
public class MarqueeView extends RelativeLayout {

    /**
     * Holds two TextViews from the factory below; each setText swaps them and plays the in and out
     * animations.
     */
    private TextSwitcher mMessageView;

    /**
     * Position of the next line to show. stopAnim resets it to 0, so every new rotation starts
     * from the first line.
     */
    private int mCount = 0;

    /**
     * Last list passed to startWiths, reused when visibility returns. It starts empty, so a
     * visibility change before any list has been given does nothing.
     */
    private List<String> mNews = new ArrayList<>(0);
    /**
     * Null whenever no rotation is running; stopAnim cancels it and clears it.
     */
    private ValueAnimator animator;
    private int index;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.moudle_smallbus_layout_marquee, this);
        mMessageView = findViewById(R.id.tv_news_message);
        mMessageView.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in));
        mMessageView.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out));
        // TextSwitcher calls this for each of its two children, so both lines share the same size,
        // colour, three-line limit and end ellipsis.
        mMessageView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView mTextView = new TextView(context);
                mTextView.setTextSize(14);
                mTextView.setTextColor(getResources().getColor(R.color.gray_999999));
                mTextView.setMaxLines(3);
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT;
                mTextView.setLayoutParams(params);

                return mTextView;
            }
        });


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor, so hiding a parent also stops the rotation.
        // Only while both are VISIBLE does the last list restart from item 0.
        if (visibility != VISIBLE || getVisibility() != VISIBLE) {
            stopAnim();
        } else {
            startWiths(mNews);
        }

    }

    public void startWithMore(List<String> news) {
        stopAnim();

        mMessageView.setText(news.get(0));
        animator = ValueAnimator.ofInt(0, 100);
        mCount++;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                index = mCount;

                mMessageView.setText(news.get(index));
                mCount++;
                // Wraps to 0 after the last line so the rotation loops forever.
                if (mCount >= news.size()) {
                    mCount = 0;
                }
            }
        });
        // Only repeats are handled, so the 3000 ms duration with infinite reverse repeats acts as
        // a 3-second clock.
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void startWiths(List<String> news) {
        if (news == null || news.size() == 0) {
            return;
        }
        // A non-empty list makes the view visible again, even if it was hidden before.
        this.setVisibility(VISIBLE);

        mNews = news;

        // A single line needs no rotation, so any running animator is stopped and the line stays
        // fixed.
        if (news.size() == 1) {
            stopAnim();
            mMessageView.setText(news.get(0));
        } else {
            startWithMore(news);
        }
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        mCount = 0;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
