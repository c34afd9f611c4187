package net.welnobex.ydbus.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelStraightPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of numbers, 1 to 30 unless other items are set; getCurrentNumber reads the selected one.
 */
public class NumberPicker extends WheelStraightPicker {

    private static final int DEFAULT_MAX = 30;

    private List<String> mData = new ArrayList<>();
    private int mIndex;
    private OnWheelChangeListener mListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnWheelChangeListener(new SimpleWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (mListener != null) {
                    mListener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                mIndex = index;
                if (mListener != null) {
                    mListener.onWheelSelected(index, data);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(state);
                }
            }
        });
        List<String> numbers = new ArrayList<>();
        for (int i = 1; i <= DEFAULT_MAX; i++) {
            numbers.add(String.valueOf(i));
        }
        setData(numbers);
    }

    @Override
    public void setData(List<String> data) {
        mData = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        mIndex = Math.max(0, Math.min(mIndex, mData.size() - 1));
        super.setData(data);
    }

    @Override
    public void setItemIndex(int index) {
        mIndex = Math.max(0, Math.min(index, mData.size() - 1));
        super.setItemIndex(index);
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    /**
     * The leading number of the selected item, 0 when there is none.
     */
    public int getCurrentNumber() {
        if (mData.isEmpty()) {
            return 0;
        }
        String digits = mData.get(mIndex).replaceAll("^\\D*(\\d+).*$", "$1");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
