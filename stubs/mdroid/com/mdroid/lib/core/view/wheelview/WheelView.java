// Stands in for the com.mdroid library (not served): a vertical wheel picker. It shows the adapter's rows around the current one, scrolls and flings by touch, settles on a row and tells its listeners.
package com.mdroid.lib.core.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int[] SHADOW_COLORS = {0xEEFFFFFF, 0x00FFFFFF};

    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private boolean mDrawShadows = true;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private int mItemHeight;
    private int mScrollingOffset;
    private LinearLayout mItemsLayout;
    private int mFirstItem;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastTouchY;
    private int mLastScrollY;
    private final Paint mLinePaint = new Paint();
    private final GradientDrawable mTopShadow =
            new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
    private final GradientDrawable mBottomShadow =
            new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        mItemHeight = 0;
        invalidateItems();
        requestLayout();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return mAdapter;
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        moveTo(index);
        invalidate();
    }

    private void moveTo(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            invalidateItems();
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidateItems();
    }

    public void setDrawShadows(boolean drawShadows) {
        mDrawShadows = drawShadows;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    private void invalidateItems() {
        mItemsLayout = null;
        invalidate();
    }

    private int itemHeight() {
        if (mItemHeight == 0 && itemsCount() > 0) {
            View sample = mAdapter.getItem(0, null, null);
            sample.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = sample.getMeasuredHeight();
        }
        return mItemHeight;
    }

    private void buildItems(int width) {
        int half = VISIBLE_ITEMS / 2 + 1;
        int count = itemsCount();
        int height = itemHeight();
        mFirstItem = mCurrentItem - half;
        mItemsLayout = new LinearLayout(getContext());
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = mFirstItem; i <= mCurrentItem + half; i++) {
            int index = mCyclic ? ((i % count) + count) % count : i;
            View item = index >= 0 && index < count ? mAdapter.getItem(index, null, mItemsLayout) : new View(getContext());
            mItemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        invalidateItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = itemHeight();
        if (height == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mItemsLayout == null) {
            buildItems(width);
        }
        int center = (getHeight() - height) / 2;
        canvas.save();
        canvas.translate(getPaddingLeft(), center - (mCurrentItem - mFirstItem) * height + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center, getWidth(), center, mLinePaint);
        canvas.drawLine(0, center + height, getWidth(), center + height, mLinePaint);
        if (mDrawShadows) {
            mTopShadow.setBounds(0, 0, getWidth(), center);
            mTopShadow.draw(canvas);
            mBottomShadow.setBounds(0, center + height, getWidth(), getHeight());
            mBottomShadow.draw(canvas);
        }
    }

    /** Moves the rows by delta px; each whole row passed changes the current item. */
    private void scrollBy(int delta) {
        int height = itemHeight();
        int count = itemsCount();
        if (height == 0 || count == 0) {
            return;
        }
        mScrollingOffset += delta;
        int shift = Math.round((float) mScrollingOffset / height);
        int target = mCurrentItem - shift;
        if (!mCyclic) {
            target = Math.max(0, Math.min(count - 1, target));
        }
        mScrollingOffset -= (mCurrentItem - target) * height;
        if (!mCyclic) {
            int limit = height * 2 / 3;
            mScrollingOffset = Math.max(-limit, Math.min(limit, mScrollingOffset));
        }
        moveTo(target);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (event.getY() - mLastTouchY));
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mLastScrollY = 0;
                if (Math.abs(velocity) > 300) {
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                } else {
                    settle();
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void settle() {
        mLastScrollY = 0;
        if (mScrollingOffset != 0) {
            mScroller.startScroll(0, 0, 0, -mScrollingOffset, 200);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollBy(y - mLastScrollY);
            mLastScrollY = y;
            if (mScroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }
}
