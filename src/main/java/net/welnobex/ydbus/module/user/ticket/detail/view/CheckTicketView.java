/*
 * Shows a ticket-check animation that the user must press and hold. A press swaps in a second
 * animation and schedules a callback after ANIMATION_DURATION ms, and releasing earlier cancels
 * that callback and returns to the first animation. Once the callback has run, isOpened stays
 * true, so a later release leaves the view as it is until reset() is called. The touch handler and
 * the pending callback share mAnimationDrawable and isOpened, and detaching from the window clears
 * both the callback and the drawable.
 */
package net.welnobex.ydbus.module.user.ticket.detail.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;

/**
 * 点击检票按钮，开始播放动画，播放结束后执行回调
 */
public class CheckTicketView extends LinearLayout {

    /**
     * Hold time in milliseconds before a press counts as completed; a press released sooner never
     * reaches the listener.
     */
    private static final int ANIMATION_DURATION = 1050;
    private ImageView mCheckImage;
    private AnimationDrawable mAnimationDrawable;
    private OnStateListener mListener;
    /**
     * Set only by runnable once the hold time has passed, and cleared only by reset().
     */
    private boolean isOpened;

    public CheckTicketView(Context context) {
        this(context, null);
    }

    public CheckTicketView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTicketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_view_check_ticket, this);
        mCheckImage = (ImageView) findViewById(R.id.check_image);
        // The layout's image must carry an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending callback keeps onEnd from firing after the view has left the
        // window.
        removeCallbacks(runnable);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                // The drawable is re-read after each setImageResource because the old reference no
                // longer belongs to the image.
                mCheckImage.setImageResource(R.drawable.bg_animation_open_ticket);
                mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
                mAnimationDrawable.start();
                // Example: if the finger lifts after 600 ms, the UP branch removes this callback
                // first, so onEnd never runs.
                postDelayed(runnable, ANIMATION_DURATION);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                removeCallbacks(runnable);
                // After a completed hold the view keeps its current frame instead of going back to
                // the waiting animation.
                if (!isOpened) {
                    reset();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what lets the later UP and CANCEL events
        // reach this view.
        return true;
    }

    public void reset() {
        isOpened = false;
        mCheckImage.setImageResource(R.drawable.bg_animation_validate_ticket);
        mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
        mAnimationDrawable.start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOpened = true;
            if (mListener != null) mListener.onEnd();
        }
    };

    public interface OnStateListener {
        void onEnd();
    }

    public void setListener(OnStateListener mListener) {
        this.mListener = mListener;
    }
}
