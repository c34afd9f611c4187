/*
 * Rotates a list of short messages through a TextSwitcher, swapping the text every three seconds
 * with in and out animations. startWiths is the entry point: it stores the list and shows a single
 * message statically. Longer lists go to startWithMore, which uses an endlessly repeating
 * ValueAnimator purely as a timer. stopAnim cancels that timer and resets the position. Detaching
 * and hiding call it, and becoming visible again restarts from the stored list.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

// 跑马灯
public class MarqueeView extends RelativeLayout {

    /**
     * Only mirrors mCount just before each switch.
     */
    private int index;
    /**
     * Position of the next message to show.
     */
    private int mCount = 0;
    private ValueAnimator animator;
    private TextSwitcher mMessageView;
    private List<String> mNews = new ArrayList<>(0);
    private Context mContext;


    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.moudle_smallbus_layout_marquee, this);
        mMessageView = (TextSwitcher) findViewById(R.id.tv_news_message);
        mMessageView.setInAnimation( AnimationUtils.loadAnimation  (context,R.anim.anim_marquee_in));
        mMessageView. setOutAnimation  (AnimationUtils.loadAnimation  (context,R.anim.anim_marquee_out));
        // Each message view is a single-line, end-ellipsized 14sp text centered horizontally; the
        // switcher builds its views from this factory.
        mMessageView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setSingleLine();
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.text_primary_black));
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                textView.setLayoutParams(params);
                return textView;
            }
        });
     }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    /**
     * GONE or INVISIBLE, of this view or the changed one, stops the rotation. While both are
     * VISIBLE it restarts from mNews, which is a no-op while mNews is still empty.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE || getVisibility() != VISIBLE) {
            stopAnim();
        } else {
            startWiths(mNews);
        }
    }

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

    /**
     * Precondition: news has at least one element. After news[0] is shown, the counter points at
     * 1. Each repeat, every 3000 ms, shows news[mCount] and advances it with wrap-around. With
     * three messages: 0 at start, 1 after 3 s, 2 after 6 s, 0 after 9 s. The animated values are
     * unused, so REVERSE mode does not affect timing.
     */
    public void startWithMore(final List<String> news) {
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
                if (mCount >= news.size()){
                    mCount = 0;
                }
            }
        });
        animator.setDuration(3000);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }


    /**
     * A null or empty list returns before anything changes, so the previous text and timer stay. A
     * one-item list stops any rotation and shows its text; two or more start rotation from the
     * first message. Either way the view is made visible.
     */
    public void startWiths(List<String> news) {
        if (news == null || news.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        mNews = news;
        if (news.size() == 1) {
            stopAnim();
            mMessageView.setText(news.get(0));
        }else {
            startWithMore(news);
        }
    }

    /**
     * With no timer this only resets the counter. Cancelling does not fire onAnimationRepeat, so
     * no extra switch happens.
     */
    public void stopAnim() {
        mCount = 0;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

}
