/*
 * Relative layout that tells a dragging gesture apart from a tap and reports drag positions to an
 * OnPositionListener. On finger down it records the raw screen point and assumes a click. A move
 * that passes the touch slop on both axes marks a drag and sends a position offset by a third of
 * the view's size. A finger lift after a drag is consumed, so no click fires; other events go to
 * the default handling.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import net.welnobex.ydbus.module.home.OnPositionListener;

public class VDHLayout  extends RelativeLayout {
    /**
     * Set on finger down and cleared once a move counts as a drag. It decides whether the finger
     * lift may act as a click.
     */
    private boolean isClickable = false;
    private int mLastX ;
    private int mLastY;
    private Context mContext;
    private OnPositionListener mListener;


    public VDHLayout(Context context) {
        this(context,null);
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        // Only this constructor stores the context used to look up the touch slop.
        initView(context);

    }

    public VDHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        mContext = context;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, so the moving view's own position does not change the
        // distance measured.
        int currX = (int) event.getRawX();
        int currY = (int) event.getRawY();
        switch (event.getAction()) {
            /**
             * 手指按下去记下坐标
             */
            case MotionEvent.ACTION_DOWN:
                mLastX = currX;
                mLastY = currY;
                isClickable = true;
                break;
            /**
             * 两个方向的移动都超过阈值时，通知新位置并返回true
             */
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the finger-down point, since mLastX and mLastY are
                // not updated during moves.
                int dx = currX - mLastX;
                int dy = currY - mLastY;
                int sacleTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                // Both axes must pass the slop. For example, with a slop of 16 px, dx 20 and dy 5
                // is not treated as a drag, while dx 20 and dy 18 is.
                if (Math.abs(dx) >= sacleTouchSlop && Math.abs(dy) >= sacleTouchSlop) {
                    isClickable = false;
                    // The reported point sits up-left of the finger by a third of the view's size.
                    // For example, a raw X of 300 with a width of 90 gives an X of 270.
                    int mX = (int) (event.getRawX() - this.getWidth() / 3d);
                    int mY = (int) (event.getRawY() - this.getHeight() / 3d);
                    if (mListener != null) {
                        mListener.onPosition(mX, mY);
                    }
                    return true;
                }
                break;
            /**
             * 手指离开，如果没有移动则认为是点击事件。移动则返回true
             */
            case MotionEvent.ACTION_UP:
                // After a drag the lift is consumed, so no click fires. Without a drag, control
                // falls through to super, which can perform the click.
                if (!isClickable) {
                    return true;
                }

        }
        return super.onTouchEvent(event);
    }

    public void setListener(OnPositionListener listener) {
        this.mListener = listener;
    }
}
