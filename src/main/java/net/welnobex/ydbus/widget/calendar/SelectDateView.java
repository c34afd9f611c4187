/*
 * Shows the current month and the next side by side in one view twice its given width, and pages
 * between them by shifting its own translationX. Both pages are MonthView grids of week rows. Each
 * cell is built by a subclass's DateViewHolder and bound to data found through findDataByDate, and
 * invalidate rebuilds the grids so new data in mDatas appears. Every touch is handled here: a drag
 * beyond half a page flips to the other month and notifies the listener, and a shorter drag snaps
 * back. A movement within 5 pixels is hit-tested down to a day cell and passed to onItemViewClick
 * if that cell is enabled.
 */
package net.welnobex.ydbus.widget.calendar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.DimensionUtils;

/**
 * 载入数据的日历控件，包含本月和下月两页，可左右滑动切换
 * 定义为使用范型的抽象类，子类实现抽象方法显示不同的日历数据
 */
public abstract class SelectDateView<D> extends ViewGroup {

    /**
     * Subclasses fill this map and read it in findDataByDate; it outlives rebuilds of the grid.
     */
    protected HashMap<String, D> mDatas = new HashMap<>();

    public static final int CHILD_LEFT = 0;
    public static final int CHILD_RIGHT = 1;
    /**
     * Which page is shown: CHILD_LEFT is this month at translation 0, and CHILD_RIGHT is next
     * month at minus one page width.
     */
    private int currentChild = 0;

    public enum MonthType {
        THIS_MONTH, NEXT_MONTH
    }

    private MonthView mLeftChild;
    private MonthView mRightChild;
    private float mInterceptDownRawX;
    /**
     * Raw screen x of the last ACTION_DOWN, the origin for drag and tap distances.
     */
    private float mDownX;
    protected static final String TAG = "SelectDateView";

    public SelectDateView(Context context) {
        super(context);
        init(context);
    }

    public SelectDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnMonthChangeListener {
        /**
         * Receives a copy of the Calendar of the month that just became visible.
         */
        void onMonthChange(Calendar deadCalendar);
    }

    private OnMonthChangeListener mOnMonthChangeListener;

    /**
     * Height of one week row. MonthView uses it both for cell layout params and when measuring its
     * total height.
     */
    private int getChildHeight() {
        return DimensionUtils.dip2px(getContext(), 38.4f);
    }

    private int getTitleHeight() {
        return DimensionUtils.dip2px(getContext(), 33f);
    }

    /**
     * Clears the old pages first, since invalidate calls this again to rebuild. Both months are
     * taken from the current time on each call.
     */
    private void init(Context context) {
        removeAllViews();
        Calendar instance = Calendar.getInstance();
        mLeftChild = new MonthView(context, null, instance);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLeftChild.setLayoutParams(layoutParams);
        addView(mLeftChild);

        Calendar instance2 = Calendar.getInstance();
        // Calendar clamps the day when adding a month, so a 31st becomes the last day of a shorter
        // next month instead of spilling past it.
        instance2.add(Calendar.MONTH, 1);
        mRightChild = new MonthView(context, null, instance2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRightChild.setLayoutParams(layoutParams2);
        addView(mRightChild);
    }

    /**
     * Called once per cell with its index in the month grid and its Calendar as date.
     */
    public abstract DateViewHolder getViewHolder(int pos, Object date);

    /**
     * Receives the tapped cell's view; it is called only for enabled cells.
     */
    public abstract void onItemViewClick(View itemview);

    protected int getMonthTitleTextColor() {
        return getResources().getColor(R.color.new_text_primary_black);
    }

    /**
     * Rebuilds both month grids rather than only redrawing, so every cell is rebound. currentChild
     * and the current translation are kept.
     */
    @Override
    public void invalidate() {
        init(getContext());
    }

    /**
     * Returns the data for a cell's date, or null. It is only called for dates inside the page's
     * own month.
     */
    protected abstract D findDataByDate(Calendar date);


    /**
     * 日期格子的数据持有者
     */
    abstract class DateViewHolder {
        protected View mView;
        protected Calendar mDate;
        protected Context mContext;

        public DateViewHolder(Context context, Calendar mDate) {
            this.mDate = mDate;
            this.mContext = context;
        }

        /**
         * Returns a clone, so callers cannot move the cell's own date.
         */
        public Calendar getDate() {
            return (Calendar) mDate.clone();
        }

        /**
         * 创建日期格子的view
         */
        public abstract View getView();

        /**
         * 对每个child绑定其具体的业务数据，渲染包括隐藏等操作在此完成
         */
        public abstract void bindData(D data);
    }

    /**
     * Children never receive touches. onTouchEvent handles dragging and resolves taps itself by
     * screen position.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * 查找包含该屏幕坐标的子view
     *
     * @param wX      事件的x轴绝对坐标
     * @param wY      事件的y轴绝对坐标
     * @param current 查找父布局，例如 daysofmonth
     * @return 子view的下标，没有找到时返回-1
     */
    private int findChildIndex(float wX, float wY, ViewGroup current) {
        // Compares the point with each child's on-screen bounds and returns the first match. A
        // point exactly on an edge matches no child.
        int childCount = current.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = current.getChildAt(i);
            //child绝对坐标xy轴点，左上角
            int[] location = new int[2];
            childAt.getLocationOnScreen(location);
            //wh属性
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();

            int xStart = location[0];
            int xEnd = xStart + measuredWidth;
            if (!(wX > xStart && wX < xEnd)) {
                continue;
            }
            int yStart = location[1];
            int yEnd = yStart + measuredHeight;
            if (!(wY > yStart && wY < yEnd)) {
                continue;
            }
            return i;
        }
        return -1;
    }


    abstract public void setData(@NonNull List<D> data);


    /**
     * 左右两个月份并排布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The left page fills the first half of the doubled width and the right page the second,
        // both at full height. With 1080-pixel pages, the right page spans 1080 to 2160.
        setPadding(0, 0, 0, 0);
        int leftMesureWidth = mLeftChild.getMeasuredWidth();
        mLeftChild.layout(0, 0, leftMesureWidth, b - t);
        mRightChild.layout(leftMesureWidth, 0, leftMesureWidth * 2, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width is required because each page is sized to it and this view reports twice
        // that width.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("must specific a width");
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childMode = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // 最高的view作为控件高度
        measureChild(mLeftChild, childMode, heightMeasureSpec);
        measureChild(mRightChild, childMode, heightMeasureSpec);

        // The taller page sets the height, so a six-week month keeps its room while a five-week
        // month is shown.
        setMeasuredDimension(width * 2, Math.max(mLeftChild.getMeasuredHeight(), mRightChild.getMeasuredHeight()));
    }

    /**
     * 单个月份的视图
     */
    private class MonthView extends LinearLayout {
        private Calendar mCalendar;

        public MonthView(Context context, AttributeSet attrs, Calendar calendar) {
            super(context, attrs);
            this.mCalendar = calendar;
            initMonthView(context);
        }

        /**
         * 初始化周头
         *
         * @param context
         */
        private void addWeekTitle(Context context) {
            // The title row holds 7 equal-weight labels from R.array.week_label, which needs at
            // least seven entries.
            LinearLayout title = new LinearLayout(context);
            title.setOrientation(HORIZONTAL);
            LayoutParams titlelp = new LayoutParams(LayoutParams.MATCH_PARENT, getTitleHeight());
            // 这里依赖了week_labal.xml中定义周日到周六
            title.setLayoutParams(titlelp);
            String[] week_label = context.getResources().getStringArray(R.array.week_label);
            for (int i = 0; i < 7; i++) {
                TextView cView = new TextView(context);
                cView.setText(week_label[i]);
                LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                llp.weight = 1;
                llp.gravity = Gravity.CENTER;
                cView.setLayoutParams(llp);
                cView.setGravity(Gravity.CENTER);
                cView.setTextColor(getMonthTitleTextColor());
                title.addView(cView);
            }
            addView(title);
        }

        private void initMonthView(Context context) {
            setOrientation(VERTICAL);
            addWeekTitle(context);
            addDate(context);
        }

        private void addDate(final Context context) {
            // A six-week month gives 42 cells built as six rows of seven. dayCount drops by one
            // per cell, so the outer loop ends after whole rows.
            int dayCount = CalendarUtils.getMonthViewDayCount(mCalendar);
            int totalDayCount = dayCount;
            while (dayCount > 0) {
                LinearLayout current = new LinearLayout(context);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                current.setLayoutParams(lp);
                current.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < 7; i++) {
                    final Calendar current1 = (Calendar) mCalendar.clone();
                    current1.setFirstDayOfWeek(Calendar.SUNDAY);
                    //设置本月第一天
                    current1.set(Calendar.DAY_OF_MONTH, 1);
                    //获取本月第一天是周几
                    int DayofWeekInthisMonth = current1.get(Calendar.DAY_OF_WEEK);
                    //因为从周日开始 所以减1
                    current1.add(Calendar.DAY_OF_MONTH, -(DayofWeekInthisMonth - 1));
                    // totalDayCount - dayCount is the cell's index from 0. For a month whose 1st
                    // is a Wednesday (DAY_OF_WEEK 4), the date moves back 3 days to the Sunday
                    // before. So cell 0 is in the previous month and cell 3 is the 1st.
                    current1.add(Calendar.DAY_OF_MONTH, totalDayCount - dayCount);
                    final DateViewHolder viewHolder = getViewHolder(totalDayCount - dayCount, current1);
                    final View dv = viewHolder.getView();
                    LayoutParams layoutParams = new LayoutParams(0, getChildHeight());
                    layoutParams.weight = 1f;
                    layoutParams.gravity = Gravity.CENTER;
                    dv.setLayoutParams(layoutParams);
                    // 检索数据当对应的data不是同一个月时，不予显示
                    final D dataByDate = mCalendar.get(Calendar.MONTH) == current1.get(Calendar.MONTH) ? findDataByDate(current1) : null;
                    dv.setTag(CalendarUtils.formatCalendarToYYYYMMDD(current1));
                    // Cells outside this month are bound with null, which the subclass can use to
                    // disable them.
                    viewHolder.bindData(dataByDate);
                    current.addView(dv);
                    dayCount--;
                }
                addView(current);
            }
        }

        public Calendar getCalendar() {
            // A copy, so listeners receiving it cannot change the page's month.
            Calendar calendar = (Calendar) mCalendar.clone();
            return calendar;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int childMode = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // title 占据的高度
            int titleH = getTitleHeight();
            // 本页面总周数
            int weekCount = CalendarUtils.getWeekCount((Calendar) mCalendar.clone());
            // 显示部分的每周高度
            int childH = getChildHeight();
            // Six weeks give 33 + 6 × 38.4 = 263.4 dp, in pixels. The height is exact so rows keep
            // their fixed size.
            int finalH = titleH + weekCount * childH;
            super.onMeasure(childMode, MeasureSpec.makeMeasureSpec(finalH, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 移动动画
     */
    private void animateToEnd(int toXTranslate) {
        // Starts from the current translation, so a release mid-drag animates on from where the
        // finger left the view. A target of 0 shows this month, and minus the page width shows the
        // next.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), toXTranslate);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                int measuredWidth = mLeftChild.getMeasuredWidth();
                float transition = event.getRawX() - mDownX;
                // The drag only follows the direction toward the other page. On the right page the
                // offset starts from minus one page width.
                if (currentChild == CHILD_LEFT && transition < 0) {
                    setTranslationX(transition);
                } else if (currentChild == CHILD_RIGHT && transition > 0) {
                    setTranslationX(transition - measuredWidth);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float upX = event.getRawX();
                float transition1 = upX - mDownX;
                // 移动超过5像素视为滑动，否则视为点击
                if (Math.abs(transition1) > 5) {
                    int measuredWidth1 = mLeftChild.getMeasuredWidth();
                    // With 1080-pixel pages on this month, a release at -600 passes -540 and flips
                    // to next month. A release at -300, or any rightward drag, snaps back to 0.
                    if (currentChild == CHILD_LEFT && transition1 < -measuredWidth1 * 0.5f) {
                        animateToEnd(-measuredWidth1);
                        currentChild = CHILD_RIGHT;
                        // The listener hears only of real page flips, not of snap-backs.
                        if (mOnMonthChangeListener != null) {
                            mOnMonthChangeListener.onMonthChange(mRightChild.getCalendar());
                        }
                    } else if (currentChild == CHILD_RIGHT && transition1 > measuredWidth1 * 0.5f) {
                        animateToEnd(0);
                        currentChild = CHILD_LEFT;
                        if (mOnMonthChangeListener != null) {
                            mOnMonthChangeListener.onMonthChange(mLeftChild.getCalendar());
                        }
                    } else if (currentChild == CHILD_LEFT && transition1 > -measuredWidth1 * 0.5f) {
                        animateToEnd(0);
                        currentChild = CHILD_LEFT;
                    } else if (currentChild == CHILD_RIGHT && transition1 < measuredWidth1 * 0.5f) {
                        animateToEnd(-measuredWidth1);
                        currentChild = CHILD_RIGHT;
                    }
                } else {
                    // A tap restores the exact page position, undoing any few-pixel drag applied
                    // during ACTION_MOVE.
                    setTranslationX(currentChild == CHILD_LEFT ? 0 : -mLeftChild.getMeasuredWidth());
                    // A cancelled gesture only restores the position and never counts as a tap.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    float upY = event.getRawY();
                    ViewGroup childAt = null;
                    if (currentChild == CHILD_LEFT) {
                        childAt = mLeftChild;
                    } else {
                        childAt = mRightChild;
                    }
                    // 获取到了具体月份的控件，再判定是否处于日期之内
                    int childIndex2 = findChildIndex(upX, upY, childAt);
                    // Index 0 is the week title row and -1 means the point hit no row, so neither
                    // holds a day cell.
                    if (childIndex2 == 0 || childIndex2 == -1) {
                        break;
                    }
                    ViewGroup weekRow = (LinearLayout) childAt.getChildAt(childIndex2);
                    if (weekRow != null) {
                        int childIndex3 = findChildIndex(upX, upY, weekRow);
                        if (childIndex3 != -1) {
                            View dataView = weekRow.getChildAt(childIndex3);
                            // Cells disabled in bindData are ignored here.
                            if (dataView != null && dataView.isEnabled()) {
                                onItemViewClick(dataView);
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Switches pages from code with the same animation. The listener is notified even when that
     * page is already shown.
     */
    public void setMonth(MonthType type) {
        if (type == MonthType.THIS_MONTH) {
            animateToEnd(0);
            currentChild = CHILD_LEFT;
            if (mOnMonthChangeListener != null) {
                mOnMonthChangeListener.onMonthChange(mLeftChild.getCalendar());
            }
        } else {
            animateToEnd(-mLeftChild.getMeasuredWidth());
            currentChild = CHILD_RIGHT;
            if (mOnMonthChangeListener != null) {
                mOnMonthChangeListener.onMonthChange(mRightChild.getCalendar());
            }
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        mOnMonthChangeListener = onMonthChangeListener;
    }
}
