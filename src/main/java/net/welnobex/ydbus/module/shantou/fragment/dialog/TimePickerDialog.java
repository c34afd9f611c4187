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
        // The date is copied into a new Calendar, so add() does not move the caller's
        // selectedDate. That date is still needed as the start of the range.
        endDate.setTimeInMillis(selectedDate.getTimeInMillis());
        // The range runs from selectedDate to two months later, and the wheel starts at
        // selectedDate.
        endDate.add(Calendar.MONTH, 2);

        mTimePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mLisenter != null){
                    // The listener gets the picked time as milliseconds since the epoch.
                    mLisenter.onDate(date.getTime());
                }
            }
        }).F(new boolean[]{true, true, true, true, true, false})
                .o("年", "月", "日", "点", "分", "")
                .j(selectedDate)
                .i(16)
                .l(App.Instance().getResources().getColor(R.color.divider_gray))
                .C(App.Instance().getResources().getColor(R.color.new_text_primary_black))
                .D(18)
                .E(title)
                .h("取消")
                .g(App.Instance().getResources().getColor(R.color.text_gray))
                .w("确定")
                .v(-14979073)
                .u(14)//确定取消按钮大小
                .B(-1)//底部背景色
                .s(true)//是否循环滚动
                .t(selectedDate, endDate)
                .d(true)
                .a();
        ((TextView) mTimePickerView.h(R.id.tvTitle)).getPaint().setFakeBoldText(true);
        ViewGroup contentContainer = (ViewGroup) mTimePickerView.h(R.id.content_container);
        Dialog dialog = mTimePickerView.getDialog();
        // Layout and window changes apply only when the picker returns a dialog.
        if (dialog != null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            // The container fills the full width with no side margins and sits at the bottom of
            // the screen.
            params.leftMargin = 0;
            params.rightMargin = 0;
            mTimePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null){
                // The slide animation and bottom gravity make the window appear as a bottom sheet.
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    public TimePickerDialog(Context context, String title){
        mContext = context;

        // Both calendars are read when the dialog is built, so the wheel starts at that moment.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The range ends at the same month, day and time one year later, even though the variable
        // is called startDate.
        startDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR)+1);

        mTimePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (mLisenter != null) {
                    mLisenter.onDate(date.getTime());
                }
            }
        }).F(new boolean[]{true, true, true, true, true, false})
                .o("年", "月", "日", "点", "分", "")
                .j(selectedDate)
                .i(16)
                .l(App.Instance().getResources().getColor(R.color.divider_gray))
                .C(App.Instance().getResources().getColor(R.color.new_text_primary_black))
                .E(title)
                .h("取消")
                .g(App.Instance().getResources().getColor(R.color.text_gray))
                .w("确定")
                .v(-14979073)//确定取消按钮文字颜色
                .D(18)
                .u(14)//确定取消按钮大小
                .B(-1)//底部背景色
                .s(true)//是否循环滚动
                .t(selectedDate, startDate)
                .d(true)
                .a();
        // This matches the window setup of the first constructor.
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
     * Only the most recent listener is called. If none is set, a confirmed time is dropped.
     */
    public void setLisenter(IDateListener lisenter){
        mLisenter = lisenter;
    }

    public void show(){
        mTimePickerView.o();
    }

    public interface IDateListener{
        void onDate(long dateTimestamp);
    }
}
