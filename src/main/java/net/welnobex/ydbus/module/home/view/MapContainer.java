/*
 * Keeps a touch gesture that starts inside this layout, such as a map drag, from being taken by
 * pull-to-refresh containers. On ACTION_DOWN it disables whichever refresh layouts were handed in
 * and asks ancestors not to intercept. When UP or CANCEL reaches onInterceptTouchEvent, it drops
 * that request and enables them again.
 */
package net.welnobex.ydbus.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MapContainer extends RelativeLayout {

    /**
     * Both refresh fields start null and are set through the two setSwipeRefreshView overloads;
     * either may stay unset, hence the null checks.
     */
    private SwipeRefreshLayout mSwipeRefresh;
    private SmartRefreshLayout mSmartRefreshLayout;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setEnabled(false);
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.setEnabled(false);
                }
                requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                requestDisallowInterceptTouchEvent(false);
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setEnabled(true);
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.setEnabled(true);
                }
                break;
            }
        }

        // Never intercepts, so child views keep receiving every event.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes events that no child handled, so this view keeps getting the rest of that
        // gesture.
        return true;
    }

    public void setSwipeRefreshView(SwipeRefreshLayout swipeRefreshView) {
        mSwipeRefresh = swipeRefreshView;
    }

    public void setSwipeRefreshView(SmartRefreshLayout smartRefreshLayout) {
        mSmartRefreshLayout = smartRefreshLayout;
    }

}
