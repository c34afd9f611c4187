/*
 * Plus/minus stepper for choosing a ticket count from 0 up to mMaxCount. It shows the count in a
 * label between two image buttons. Taps change mCurrentCount, notify the listener, refresh the
 * label and then re-derive which buttons are enabled. The setButtonEnable overloads and setCount
 * let the host set the count and button states directly. getCount reads the label back rather than
 * the field, so both must be kept in step. The view always measures itself at a fixed 113 x 24 dp.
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

/**
 * 描述：购票选择数量
 */

public class TicketSelectCountView extends LinearLayout {

    private ImageView mIvAdd;
    private TextView mTvCount;
    private ImageView mIvReduce;
    @SuppressWarnings("FieldCanBeLocal")
    private Context mContext;
    @SuppressWarnings("FieldCanBeLocal")
    private int mMaxCount = 5; //最大购票数
    /**
     * Count behind the label. Every setter below writes it together with the label text.
     */
    private int mCurrentCount = 0;

    public TicketSelectCountView(Context context) {
        super(context);
        init(context);
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public interface OnCountChangeListener {
        void onCountChange(int count);
    }

    private OnCountChangeListener mOnCountChangeListener;

    public TicketSelectCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_select_count, this);
        mIvAdd = (ImageView) findViewById(R.id.select_count_view_add);
        mTvCount = (TextView) findViewById(R.id.select_count_view_count);
        mIvReduce = (ImageView) findViewById(R.id.select_count_view_reduce);
        mTvCount.setText(String.valueOf(0));
        mCurrentCount = 0;
        mIvAdd.setEnabled(true);
        // Minus starts disabled because the count starts at 0.
        mIvReduce.setEnabled(false);
        mIvReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bound check happens here. The minus button is disabled at 0 by
                // setButtonEnableState, which is what keeps the count from going below 0.
                mCurrentCount--;
                if (mOnCountChangeListener != null) {
                    // The listener receives the new count before the label is updated.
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
        // Minus is enabled from 1 upward, and plus is enabled below the maximum. For example, with
        // a maximum of 5, a count of 4 enables both buttons; one more tap on plus gives 5 and
        // disables plus.
        if (mCurrentCount < 1) {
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
        // The count is parsed from the label text, and 0 is returned when the text is not a valid
        // integer.
        String countStr = mTvCount.getText().toString();
        try {
            return Integer.parseInt(countStr);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super still measures the children, but the measured size of this view is then forced to
        // 113 x 24 dp, whatever the parent allowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(DimensionUtils.dip2px(mContext, 113), DimensionUtils.dip2px(mContext, 24));
    }

    public void setButtonEnable(boolean enable) {
        if (enable) {
            // When enabled, only plus becomes active; minus stays off. The count and label are
            // left unchanged.
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(true);
        } else {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(false);
        }
    }
    public void setButtonEnable(boolean enable,int count) {
        if (enable) {
            // Button states are chosen from count against the maximum. With a maximum of 5: count
            // 1 enables plus only, count 3 enables both, count 5 or more enables minus only, and 0
            // or a negative count disables both. A maximum of 1 with a count of 1 disables both
            // buttons.
            if (count==1&&mMaxCount==1){
                mIvReduce.setEnabled(false);
                mIvAdd.setEnabled(false);
            }else  if (count==1){
                mIvReduce.setEnabled(false);
                mIvAdd.setEnabled(true);
            }else if (count>1&&count<mMaxCount){
                mIvReduce.setEnabled(true);
                mIvAdd.setEnabled(true);
            }else if (count==mMaxCount){
                mIvReduce.setEnabled(true);
                mIvAdd.setEnabled(false);
            }else if (count>mMaxCount){
                mIvReduce.setEnabled(true);
                mIvAdd.setEnabled(false);
            }else {
                mIvReduce.setEnabled(false);
                mIvAdd.setEnabled(false);
            }
            mTvCount.setText(String.valueOf(count));
            mCurrentCount = count;
        } else {
            mIvReduce.setEnabled(false);
            mIvAdd.setEnabled(false);
            mTvCount.setText(String.valueOf(0));
            mCurrentCount = 0;
        }
    }

    /**
     * The caller decides each button's state directly; the count is not checked against the
     * maximum.
     */
    public void setButtonEnable(boolean left, boolean right, int count) {
        if (left) {
            mIvReduce.setEnabled(true);
        } else {
            mIvReduce.setEnabled(false);
        }
        if (right) {
            mIvAdd.setEnabled(true);
        } else {
            mIvAdd.setEnabled(false);
        }
        mTvCount.setText(String.valueOf(count));
        mCurrentCount = count;
    }

    public void setCount(int count) {
        mCurrentCount = count;
        mTvCount.setText(String.valueOf(count));
        // The button states follow the new count under the same rule that taps use.
        setButtonEnableState();
    }

    public void setMaxCount(int maxCount) {
        // A maximum of 0 disables both buttons right away. For any other value, the button states
        // are only re-derived on the next tap or setCount.
        if (maxCount == 0) {
            setButtonEnable(false);
        }

        mMaxCount = maxCount;
    }


    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.mOnCountChangeListener = onCountChangeListener;
    }





}
