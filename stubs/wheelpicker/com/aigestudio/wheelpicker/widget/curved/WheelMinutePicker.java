// Stand-in for aigestudio WheelPicker's WheelMinutePicker (com.aigestudio.wheelpicker.widget.curved): "00" to "59".
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelMinutePicker extends AbstractWheelPicker {

    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            data.add(String.format("%02d", i));
        }
        setData(data);
    }

    public void setCurrentMinute(int minute) {
        setItemIndex(minute);
    }
}
