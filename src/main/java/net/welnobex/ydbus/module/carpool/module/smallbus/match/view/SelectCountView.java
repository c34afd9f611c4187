/*
 * A horizontal plus/minus counter that inflates its own layout, shows the count in a text view and
 * reports each change to one optional listener. The count is kept in mCurrentCount and copied into
 * the text, but getCount reads the text back, not the field. Clicks, setCount and setButtonEnable
 * all change the count. After clicks and setCount, setButtonEnableState disables minus at or below
 * 1 and plus at or above mMaxCount.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;

/**
 * 人数选择控件
 */

public class SelectCountView extends LinearLayout {

	private ImageView mIvAdd;
	private ImageView mIvReduce;
	private TextView mTvCount;
	private Context mContext;

	/**
	 * Upper bound used only to decide whether plus is enabled; it stays 10 until setMaxCount is
	 * called.
	 */
	private int mMaxCount = 10;
	private OnCountChangeListener mOnCountChangeListener;
	public int mCurrentCount = 1;

	public SelectCountView(Context context) {
		super(context);
		init(context);
	}

	public SelectCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.module_smallbus_view_select_count, this);
		mIvAdd = (ImageView) this.findViewById(R.id.select_count_view_add);
		mTvCount = (TextView) this.findViewById(R.id.select_count_view_count);
		mIvReduce = (ImageView) this.findViewById(R.id.select_count_view_reduce);

		// The counter starts at 1 with minus disabled, so clicking can never take the count below
		// 1.
		mTvCount.setText(String.valueOf(1));
		mCurrentCount = 1;
		mIvAdd.setEnabled(true);
		mIvReduce.setEnabled(false);

		mIvReduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener gets the new count before the text and buttons are refreshed, so a
				// listener that calls getCount still sees the old value.
				mCurrentCount--;
				if (mOnCountChangeListener != null) {
					mOnCountChangeListener.onCountChange(mCurrentCount, 2);
				}

				mTvCount.setText(String.valueOf(mCurrentCount));
				setButtonEnableState();
			}
		});

		mIvAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Example with max 10: at count 9, a plus click gives 10, the listener receives
				// (10, 1), and plus is then disabled because 10 >= 10.
				mCurrentCount++;
				if (mOnCountChangeListener != null) {
					mOnCountChangeListener.onCountChange(mCurrentCount, 1);
				}

				mTvCount.setText(String.valueOf(mCurrentCount));
				setButtonEnableState();
			}
		});
	}

	private void setButtonEnableState() {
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
		// Returns the displayed number, or 0 if the text does not parse as an int.
		String number = mTvCount.getText().toString();
		try {
			return Integer.parseInt(number);
		} catch (Exception e) {
			return 0;
		}
	}

	public int getMaxCount() {
		return mMaxCount;
	}

	/**
	 * true resets to 1 with only plus active and reports (1, 1). false shows 0, disables both
	 * buttons and reports (0, 2). Neither click works after that until setCount or
	 * setButtonEnable(true) is called.
	 */
	public void setButtonEnable(boolean enable) {
		if (enable) {
			mIvReduce.setEnabled(false);
			mIvAdd.setEnabled(true);
			mTvCount.setText(String.valueOf(1));
			mCurrentCount = 1;
			if (mOnCountChangeListener != null) {
				mOnCountChangeListener.onCountChange(1, 1);
			}
		} else {
			mIvReduce.setEnabled(false);
			mIvAdd.setEnabled(false);

			mTvCount.setText(String.valueOf(0));
			mCurrentCount = 0;
			if (mOnCountChangeListener != null) {
				mOnCountChangeListener.onCountChange(0, 2);
			}
		}
	}

	/**
	 * The value is stored as given and the listener is not called. Only the enabled state of the
	 * buttons reflects the 1..max range.
	 */
	public void setCount(int count) {
		mCurrentCount = count;
		mTvCount.setText(String.valueOf(count));
		setButtonEnableState();
	}

	/**
	 * A max of 0 zeroes the count before the new max is stored. Other values only disable plus
	 * when the count has reached the new max; other button state waits for the next click or setCount.
	 */
	public void setMaxCount(int maxCount) {
		if (maxCount == 0) {
			setButtonEnable(false);
		}

		this.mMaxCount = maxCount;
		if (mCurrentCount >= maxCount) {
			mIvAdd.setEnabled(false);
		}
	}

	public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
		this.mOnCountChangeListener = onCountChangeListener;
	}

	public interface OnCountChangeListener {
		/**
		 * @param number
		 * @param flag   无效参数，只是为了区分是减还是加,1表示加，2表示减
		 */
		void onCountChange(int number, int flag);
	}
}
