// Stand-in for aigestudio WheelPicker's WheelHourPicker (com.aigestudio.wheelpicker.widget.curved): "00" to "23".
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelHourPicker extends AbstractWheelPicker {

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            data.add(String.format("%02d", i));
        }
        setData(data);
    }

    public void setCurrentHour(int hour) {
        setItemIndex(hour);
    }
}
