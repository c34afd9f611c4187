/*
 * Turns a press-and-hold into opening a ticket. ACTION_DOWN starts the opening frame animation and
 * posts a runnable that fires ANIMATION_DURATION ms later; that runnable sets isOpened and calls
 * the listener. An ACTION_UP or ACTION_CANCEL that arrives before then removes the runnable, and
 * because isOpened is still false, reset brings back the idle check animation. On detach, and when
 * the view becomes GONE, the current animation is stopped.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;

/**
 * 点击开启票据的动画
 */

public class CheckTicketView extends LinearLayout {
    /**
     * The press must be held this many milliseconds to count as opening the ticket: 1050 ms, which
     * is meant to cover the opening animation.
     */
    private static final int ANIMATION_DURATION = 1050;

    private OnStateListener mListener;
    private AnimationDrawable mAnimationDrawable;//点击开票的动画
    private ImageView mCheckImage;
    private boolean isOpened; //标志是否开票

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

    /**
     * Only runs if no release or cancel removed it first; setting isOpened here stops the later
     * ACTION_UP from calling reset.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOpened = true;
            if (mListener != null)
                mListener.onOpenTicket();
        }
    };

    private void initView(Context context) {
        inflate(context, R.layout.module_smallbus_layout_view_check_ticket, this);
        mCheckImage = (ImageView) findViewById(R.id.check_image);
    }

    /**
     * Does nothing when no animation is held; clearing the field makes later calls no-ops.
     */
    private void stop() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnable first keeps the listener from being called after the view
        // has left the window.
        removeCallbacks(runnable);
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true, so the view keeps getting the rest of the
        // gesture after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                removeCallbacks(runnable);
                // For example, a release at 600 ms means the 1050 ms timer was removed and
                // isOpened is still false, so the idle animation restarts.
                if (!isOpened) {//没有开票成功
                    reset();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                // Each press reloads the drawable, so the animation plays from its first frame;
                // the cast requires the resource to be an AnimationDrawable.
                mCheckImage.setImageResource(R.drawable.bg_animation_open_ticket);
                mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
                mAnimationDrawable.start();
                postDelayed(runnable, ANIMATION_DURATION);
                break;
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            stop();
        }
    }

    /**
     * Clears the opened flag and restarts the idle check animation; an owner can also call it to
     * return an opened view to its start state.
     */
    public void reset() {
        isOpened = false;
        mCheckImage.setImageResource(R.drawable.bg_animation_check_ticket);
        mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
        mAnimationDrawable.start();
    }

    public void setListener(OnStateListener listener) {
        mListener = listener;
    }

    public interface OnStateListener {
        void onOpenTicket();
    }
}
