/*
 * A plus/minus counter that holds mCurrentCount, shows it in a TextView, and reports changes
 * through OnCountChangeListener. Each button click moves the count by one, notifies the listener,
 * updates the text, and then recomputes which buttons are enabled for the range 1 to mMaxCount.
 * Callers can also drive the counter through setCount, setMaxCount and three setButtonEnable
 * overloads. Some of these set the button states directly, without that range check. getCount
 * reads the displayed text rather than the field. The view always measures 113 by 24 dp.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.DimensionUtils;

public class SelectCountView extends LinearLayout {
    public interface OnCountChangeListener {
        void onCountChange(int currentCount);
    }
    private OnCountChangeListener mOnCountChangeListener;
    private ImageView mIvAdd;
    private TextView mTvCount;
    private ImageView mIvReduce;
    /**
     * The upper bound used by setButtonEnableState and the setButtonEnable overloads. It defaults
     * to 5 until setMaxCount changes it.
     */
    private int mMaxCount = 5;
    private int mCurrentCount = 1;
    private Context mContext;

    public SelectCountView(Context context) {
        super(context);
        init(context);
    }

    public SelectCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.view_select_count, this);
        mIvAdd = (ImageView)findViewById(R.id.select_count_view_add);
        mTvCount = (TextView)findViewById(R.id.select_count_view_count);
        mIvReduce = (ImageView)findViewById(R.id.select_count_view_reduce);
        mTvCount.setText(String.valueOf(1));
        mCurrentCount = 1;
        if (mOnCountChangeListener != null) {
            mOnCountChangeListener.onCountChange(mCurrentCount);
        }
        mIvAdd.setEnabled(true);
        // The starting count of 1 is the minimum, so reduce starts disabled and add starts
        // enabled.
        mIvReduce.setEnabled(false);
        mIvReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handlers do no bounds checks of their own. Only the disabled state
                // that setButtonEnableState sets keeps the count from going below 1 or above
                // mMaxCount. The listener receives the new value before the text changes.
                mCurrentCount--;
                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(mCurrentCount);
                }
                mTvCount.setText(String.valueOf(mCurrentCount));
                setButtonEnableState();
            }
        });
        mIvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentCount++;
                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(mCurrentCount);
                }
                mTvCount.setText(String.valueOf(mCurrentCount));
                setButtonEnableState();
            }
        });
    }

    private void setButtonEnableState() {
        // Example with mMaxCount 5: at count 1, reduce is off and add is on. At 3, both are on. At
        // 5, reduce is on and add is off. With mMaxCount 1 and count 1, both are off.
        if (mCurrentCount <= 1) {
            mIvReduce.setEnabled(false);
        } else {
            mIvReduce.setEnabled(true);
        }
        if (mCurrentCount >= mMaxCount) {
            mIvAdd.setEnabled(false);
        } else {
            mIvAdd.setEnabled(true);
        }
    }

    public int getCount() {
        // Every setter writes String.valueOf of the count, so this normally equals mCurrentCount.
        // Text that does not parse returns 0.
        String countStr = mTvCount.getText().toString();
        try {
            return Integer.parseInt(countStr);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After super measures the children, the view ignores the incoming specs and always
        // reports 113 by 24 dp, converted to pixels.
        setMeasuredDimension(DimensionUtils.dip2px(mContext, 113),
                DimensionUtils.dip2px(mContext, 24));
    }

    /**
     * True always gives reduce off and add on, whatever the current count. Neither branch changes
     * the count, but both still notify the listener with it.
     */
    public void setButtonEnable(boolean enable) {
        if (enable) {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(true);
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(mCurrentCount);
            }
        } else {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(false);
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(mCurrentCount);
            }
        }
    }

    /**
     * Example with mMaxCount 5: a count of 1 gives reduce off and add on. A count of 3 enables
     * both. Counts of 5 or 7 give reduce on and add off, and 7 is still stored. A count of 0 or
     * less disables both. False resets the count to 1 and disables both buttons.
     */
    public void setButtonEnable(boolean enable, int currentCount) {
        if (enable) {
            if (currentCount == 1 && mMaxCount == 1) {
                mIvReduce.setEnabled(false);
                mIvAdd.setEnabled(false);
            } else if (currentCount == 1) {
                mIvReduce.setEnabled(false);
                mIvAdd.setEnabled(true);
            } else if (currentCount > 1 && currentCount < mMaxCount) {
                mIvReduce.setEnabled(true);
                mIvAdd.setEnabled(true);
            } else if (currentCount == mMaxCount) {
                mIvReduce.setEnabled(true);
                mIvAdd.setEnabled(false);
            } else if (currentCount > mMaxCount) {
                mIvReduce.setEnabled(true);
                mIvAdd.setEnabled(false);
            } else {
                mIvReduce.setEnabled(false);
                mIvAdd.setEnabled(false);
            }
            mTvCount.setText(String.valueOf(currentCount));
            mCurrentCount = currentCount;
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(currentCount);
            }
        } else {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(false);
            mTvCount.setText(String.valueOf(1));
            mCurrentCount = 1;
            if (mOnCountChangeListener != null) {
                mOnCountChangeListener.onCountChange(1);
            }
        }
    }

    /**
     * The enabled states come straight from the two flags, with no check against mMaxCount. The
     * count is stored and reported as given.
     */
    public void setButtonEnable(boolean enableLeft,boolean enableRight,int currentCount){
        if(enableLeft){
            mIvReduce.setEnabled(true);
        }else{
            mIvReduce.setEnabled(false);
        }
        if(enableRight){
            mIvAdd.setEnabled(true);
        }else{
            mIvAdd.setEnabled(false);
        }
        mTvCount.setText(String.valueOf(currentCount));
        mCurrentCount=currentCount;
        if(mOnCountChangeListener!=null){
            mOnCountChangeListener.onCountChange(currentCount);
        }
    }

    /**
     * The count is not clamped. It is stored, shown and reported as given, and the buttons are
     * then recomputed from it against mMaxCount.
     */
    public void setCount(int count) {
        mCurrentCount = count;
        mTvCount.setText(String.valueOf(count));
        if (mOnCountChangeListener != null) {
            mOnCountChangeListener.onCountChange(mCurrentCount);
        }
        setButtonEnableState();
    }

    /**
     * The disable call runs before mMaxCount changes, so its listener still sees the old maximum.
     * Any other value re-evaluates the buttons against the new maximum.
     */
    public void setMaxCount(int maxCount) {
        // For zero, the count stays as it was and only the buttons are disabled.
        // setButtonEnableState is skipped, so it cannot re-enable reduce.
        if (maxCount == 0) {
            setButtonEnable(false);
        }
        mMaxCount = maxCount;
        if (maxCount != 0) {
            setButtonEnableState();
        }
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        // The listener hears only about later changes. Setting it does not report the current
        // count.
        mOnCountChangeListener = onCountChangeListener;
    }
}
