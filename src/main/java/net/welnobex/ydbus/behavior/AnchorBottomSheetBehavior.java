package net.welnobex.ydbus.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;

/**
 * A bottom sheet with a fourth resting place between collapsed and expanded: the anchor point.
 * The sheet rests collapsed (peekHeight visible), at the anchor point (anchorPoint visible),
 * expanded (its whole height visible) or hidden, and is dragged between them directly or by
 * scrolling its content.
 */
public class AnchorBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_ANCHOR_POINT = 3;
    public static final int STATE_EXPANDED = 4;
    public static final int STATE_COLLAPSED = 5;
    public static final int STATE_HIDDEN = 6;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private int mPeekHeight;
    private int mAnchorPoint;
    private int mState = STATE_ANCHOR_POINT;
    private boolean mIsVertical;
    private boolean mIsTouchMin;

    private int mParentHeight;
    private int mMinOffset;
    private int mMaxOffset;
    private ViewDragHelper mDragHelper;
    private V mView;
    private View mNestedScrollingChild;
    private int mLastNestedDy;
    private float mDownX;
    private float mDownY;
    private final List<BottomSheetCallback> mCallbacks = new ArrayList<>();

    public AnchorBottomSheetBehavior() {
    }

    public AnchorBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomSheetBehavior_Layout);
        mPeekHeight = a.getDimensionPixelSize(R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight, 0);
        a.recycle();
    }

    /**
     * The behavior of a child of a CoordinatorLayout. vertical: the sheet is dragged directly only
     * by mostly vertical moves (see {@link #setIsVertical(boolean)}).
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> AnchorBottomSheetBehavior<V> from(V view, boolean vertical) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof AnchorBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with AnchorBottomSheetBehavior");
        }
        AnchorBottomSheetBehavior<V> sheet = (AnchorBottomSheetBehavior<V>) behavior;
        sheet.setIsVertical(vertical);
        return sheet;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Direct drags start only when the finger moves more vertically than horizontally, so
     * horizontal swipes go to the sheet's content.
     */
    public void setIsVertical(boolean vertical) {
        mIsVertical = vertical;
    }

    /**
     * The collapsed position becomes the lowest the sheet can be dragged to: it is not hidden by
     * dragging it down.
     */
    public void setIsTouchMin() {
        mIsTouchMin = true;
    }

    public int getPeekHeight() {
        return mPeekHeight;
    }

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = Math.max(0, peekHeight);
        relayout();
    }

    /**
     * The height of the sheet shown at the anchor point.
     */
    public void setAnchorPoint(int anchorPoint) {
        mAnchorPoint = Math.max(0, anchorPoint);
        relayout();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (state == mState || state < STATE_ANCHOR_POINT || state > STATE_HIDDEN) {
            return;
        }
        if (mView == null) {
            mState = state;
            return;
        }
        settleTo(mView, state);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        mView = child;
        mParentHeight = parent.getHeight();
        mMinOffset = Math.max(0, mParentHeight - child.getHeight());
        mMaxOffset = Math.max(mParentHeight - mPeekHeight, mMinOffset);
        if (mDragHelper == null) {
            mDragHelper = ViewDragHelper.create(parent, mDragCallback);
        }
        int top = mState == STATE_DRAGGING || mState == STATE_SETTLING ? savedTop : topOf(mState);
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        return true;
    }

    private void relayout() {
        if (mView != null && mView.getParent() != null) {
            mView.requestLayout();
        }
    }

    private int topOf(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return mMinOffset;
            case STATE_ANCHOR_POINT:
                return Math.min(Math.max(mParentHeight - mAnchorPoint, mMinOffset), mMaxOffset);
            case STATE_HIDDEN:
                return mParentHeight;
            default:
                return mMaxOffset;
        }
    }

    private void settleTo(View child, int state) {
        if (mDragHelper != null && mDragHelper.smoothSlideViewTo(child, child.getLeft(), topOf(state))) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            if (mDragHelper == null) {
                ViewCompat.offsetTopAndBottom(child, topOf(state) - child.getTop());
            }
            setStateInternal(state);
        }
    }

    private void setStateInternal(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mView != null) {
            for (BottomSheetCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onStateChanged(mView, state);
            }
        }
    }

    private void dispatchOnSlide(int top) {
        if (mView == null) {
            return;
        }
        float range = mMaxOffset - mMinOffset;
        float offset = range == 0 ? 0 : (mMaxOffset - top) / range;
        for (BottomSheetCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onSlide(mView, offset);
        }
    }

    /**
     * The resting state whose position is nearest to top.
     */
    private int nearestState(int top) {
        int[] states = mIsTouchMin
                ? new int[]{STATE_EXPANDED, STATE_ANCHOR_POINT, STATE_COLLAPSED}
                : new int[]{STATE_EXPANDED, STATE_ANCHOR_POINT, STATE_COLLAPSED, STATE_HIDDEN};
        int nearest = STATE_COLLAPSED;
        int distance = Integer.MAX_VALUE;
        for (int state : states) {
            int d = Math.abs(topOf(state) - top);
            if (d < distance) {
                distance = d;
                nearest = state;
            }
        }
        return nearest;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown() || mDragHelper == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        }
        if (mIsVertical && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown() || mDragHelper == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        mLastNestedDy = 0;
        mNestedScrollingChild = target;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        if (target != mNestedScrollingChild) {
            return;
        }
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        int lowest = mIsTouchMin ? mMaxOffset : mParentHeight;
        if (dy > 0) {
            // Moving up: the sheet rises until it is expanded, then the content scrolls.
            if (newTop < mMinOffset) {
                consumed[1] = currentTop - mMinOffset;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(STATE_EXPANDED);
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            }
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            // Moving down with the content at its top: the sheet goes down.
            if (newTop <= lowest) {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            } else {
                consumed[1] = currentTop - lowest;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
            }
        }
        dispatchOnSlide(child.getTop());
        mLastNestedDy = dy;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                   @NonNull View target, int type) {
        if (target != mNestedScrollingChild || mState != STATE_DRAGGING) {
            return;
        }
        settleTo(child, nearestState(child.getTop() - mLastNestedDy));
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == mView && mState != STATE_SETTLING;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int target = nearestState(releasedChild.getTop() + (int) (yvel / 10));
            if (mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), topOf(target))) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, target));
            } else {
                setStateInternal(target);
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            int lowest = mIsTouchMin ? mMaxOffset : mParentHeight;
            return Math.max(mMinOffset, Math.min(top, lowest));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return mParentHeight - mMinOffset;
        }
    };

    private class SettleRunnable implements Runnable {
        private final View mSheet;
        private final int mTargetState;

        SettleRunnable(View sheet, int targetState) {
            mSheet = sheet;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            if (mDragHelper != null && mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mSheet, this);
            } else {
                setStateInternal(mTargetState);
            }
        }
    }
}
