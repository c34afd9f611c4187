package net.welnobex.ydbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a clickable link span and its own click listener. A tap on the link reaches both;
 * the link calls {@link #preventNextClick()} so the view's listener skips that tap. After a long
 * press, {@link #ignoreSpannableClick()} tells the link to do nothing.
 */
public class ClickPreventableTextView extends AppCompatTextView {

    private boolean mPreventClick;
    private boolean mLongPressed;

    public ClickPreventableTextView(Context context) {
        super(context);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean ignoreSpannableClick() {
        return mLongPressed;
    }

    public void preventNextClick() {
        mPreventClick = true;
    }

    public boolean isClickPrevented() {
        return ignoreSpannableClick();
    }

    public void preventClick() {
        preventNextClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLongPressed = false;
            mPreventClick = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        mLongPressed = true;
        return super.performLongClick();
    }

    @Override
    public boolean performClick() {
        if (mPreventClick) {
            mPreventClick = false;
            return true;
        }
        return super.performClick();
    }
}
