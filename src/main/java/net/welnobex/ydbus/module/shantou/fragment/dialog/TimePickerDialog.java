/*
 * Wraps a wheel date-time picker that shows year, month, day, hour and minute, and reports the
 * picked moment to an IDateListener as epoch milliseconds. Both constructors set up the same look
 * and bottom-sheet placement but differ in range: one runs from a given date to two months after
 * it, the other from now to one year ahead. The listener is read at selection time, so setLisenter
 * may be called any time before the user confirms. show then displays the picker.
 */
package net.welnobex.ydbus.module.shantou.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

/**
 * 时间滚轴选择弹窗
 */
public class TimePickerDialog {

    private Context mContext;
    private TimePickerView mTimePickerView;
    private IDateListener mLisenter;

    public TimePickerDialog(Context context, String title, Calendar selectedDate){
        mContext = context;
        Calendar endDate = Calendar.getInstance();
        // Copies the millis into a fresh Calendar so that add below moves only endDate; adding to
        // selectedDate directly would shift both the start of the range and the initial selection.
        endDate.setTimeInMillis(selectedDate.getTimeInMillis());
        // The end keeps the day and time and lands two months later; Calendar.add clamps the day
        // when that month is shorter, so the 31st of a month whose target month has 30 days
        // becomes the 30th.
        endDate.add(Calendar.MONTH, 2);

        mTimePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Fires when the user confirms; with a null listener the selection does nothing.
                if (mLisenter != null){
                    mLisenter.onDate(date.getTime());
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .setDate(selectedDate)
                .setContentTextSize(16)
                .setDividerColor(App.Instance().getResources().getColor(R.color.divider_gray))
                .setTextColorCenter(App.Instance().getResources().getColor(R.color.new_text_primary_black))
                .setTitleSize(18)
                .setTitleText(title)
                .setCancelText("取消")
                .setCancelColor(App.Instance().getResources().getColor(R.color.text_gray))
                .setSubmitText("确定")
                .setSubmitColor(-14979073)
                .setSubCalSize(14)//确定取消按钮大小
                .setBgColor(-1)//底部背景色
                .isCyclic(true)//是否循环滚动
                .setRangDate(selectedDate, endDate)
                .isDialog(true)
                .build();
        ((TextView) mTimePickerView.findViewById(R.id.tvTitle)).getPaint().setFakeBoldText(true);
        ViewGroup contentContainer = (ViewGroup) mTimePickerView.findViewById(R.id.content_container);
        Dialog dialog = mTimePickerView.getDialog();
        // The layout changes below run only when getDialog returns a dialog. The content then
        // spans the full width, hugs its content height and sits at the bottom, and the window
        // gets a slide animation and bottom gravity.
        if (dialog != null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            mTimePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null){
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    public TimePickerDialog(Context context, String title){
        mContext = context;

        // The picker opens on the current moment, which is also the lower bound of the range.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The same moment one year ahead, used as the upper bound passed to setRangDate below.
        startDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR)+1);

        mTimePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mLisenter != null) {
                    mLisenter.onDate(date.getTime());
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .setDate(selectedDate)
                .setContentTextSize(16)
                .setDividerColor(App.Instance().getResources().getColor(R.color.divider_gray))
                .setTextColorCenter(App.Instance().getResources().getColor(R.color.new_text_primary_black))
                .setTitleText(title)
                .setCancelText("取消")
                .setCancelColor(App.Instance().getResources().getColor(R.color.text_gray))
                .setSubmitText("确定")
                .setSubmitColor(-14979073)//确定取消按钮文字颜色
                .setTitleSize(18)
                .setSubCalSize(14)//确定取消按钮大小
                .setBgColor(-1)//底部背景色
                .isCyclic(true)//是否循环滚动
                .setRangDate(selectedDate, startDate)
                .isDialog(true)
                .build();
        // Same bottom-sheet placement as the other constructor; the title here keeps the builder's
        // default weight.
        Dialog dialog = mTimePickerView.getDialog();
        if (dialog != null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            mTimePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null){
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Replaces any earlier listener; only the latest one receives selections.
     */
    public void setLisenter(IDateListener lisenter){
        mLisenter = lisenter;
    }

    public void show(){
        mTimePickerView.show();
    }

    public interface IDateListener{
        void onDate(long dateTimestamp);
    }
}
