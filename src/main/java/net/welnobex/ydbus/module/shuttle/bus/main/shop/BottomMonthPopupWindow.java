/*
 * Builds a full-screen, dimmed popup that shows one month of ShuttleCalendar days in a
 * seven-column grid under a row of weekday labels, titled with the current year and month. The
 * constructor does all the setup, and show places the popup at the bottom of the anchor's window.
 * Tapping a day or the close icon dismisses it; a day tap also passes the tapped view on to the
 * caller's listener. When the calendar list is null or empty, the constructor returns early and
 * popupWindow stays null, so show does nothing and isshow returns false.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.ShopCalendarAdapter;
import net.welnobex.ydbus.utils.ValidateUtils;

public class BottomMonthPopupWindow {


    /**
     * Stays null when the constructor received no calendar days; show and isshow check for that
     * case.
     */
    private PopupWindow popupWindow;


    public BottomMonthPopupWindow(Context context, List<ShuttleCalendar> mCalendarByMonthList, View.OnClickListener clickListener) {
        // Logs and returns, leaving an object whose show call does nothing.
        if(mCalendarByMonthList==null||mCalendarByMonthList.size()==0){

            LogUtils.d("popupWindownull","---- nulll");
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_shop_select_month_ui, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key and touch input while shown.
        popupWindow.setFocusable(true);
        // The ARGB colour puts a partly transparent black backdrop behind the content, and it
        // fills the screen because both popup sizes are match-parent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));//设置透明度
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        ImageView close=(ImageView)contentView.findViewById(R.id.dialog_close);
        TextView dialogtitle = (TextView) contentView.findViewById(R.id.dialog_tv_month);
        LinearLayout weekBar = (LinearLayout) contentView.findViewById(R.id.dialog_week_label);
        RecyclerView dialog_list = (RecyclerView) contentView.findViewById(R.id.dialog_month_list);

        //add data to  weekBar
        weekBar.removeAllViews();

        dialogtitle.setText(TimeUtil.getCurrentTimeYM());

        // Adds one label per entry of the week_label array, each with zero width and weight 1, so
        // the labels share the bar equally and line up with the seven grid columns below.
        String[] mDayOfweeks = context.getResources().getStringArray(R.array.week_label);
        for (String date : mDayOfweeks) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_buy_ticket_date, null);
            ((TextView) view.findViewById(R.id.tv_date)).setText(date);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(lp);
            weekBar.addView(view);
        }
        //add data to  dialog list

        LinearLayoutManager layoutManager = new GridLayoutManager(context, 7);
        layoutManager.setSmoothScrollbarEnabled(false);//Disabling the Smooth Scrollbar
        // The manager is a seven-column GridLayoutManager held through its LinearLayoutManager
        // type, and seven columns match the weekday bar.
        dialog_list.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the grid does not pass nested scroll events to its
        // parent.
        dialog_list.setNestedScrollingEnabled(false);
        // Wraps the adapter's day click so the popup closes first and the caller's listener then
        // gets the tapped view.
        dialog_list.setAdapter(new ShopCalendarAdapter(mCalendarByMonthList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        }));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Shows the month of the first entry, then replaces it with the month of the first entry
     * flagged as selected, if there is one. For example, with days from two months and a selected
     * day in the second month, the title shows the second month.
     */
    private void updateMonth(TextView mTvMonth,List<ShuttleCalendar>mTicketTimes){
        mTvMonth.setText(mTicketTimes.get(0).getYearAndMonth());
        if (!ValidateUtils.isEmptyList(mTicketTimes)) {
            for (ShuttleCalendar calendar : mTicketTimes) {
                if (calendar.isSelected) {
                    mTvMonth.setText(calendar.getYearAndMonth());
                    break;
                }
            }
        }
    }
    public void dismiss(){
        popupWindow.dismiss();
    }
    /**
     * Returns false when no popup was built, otherwise whether it is currently showing.
     */
    public boolean isshow() {
       if(popupWindow==null){

           return false;
       }
        return popupWindow.isShowing();
    }


    /**
     * Shows the popup at the bottom of the anchor view's window with no offset, and does nothing
     * when no popup was built.
     */
    public void show(View view){
        if(popupWindow!=null){
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }



}
