/*
 * Renders one day cell of a month grid, choosing between two modes. In group mode (isGroup true
 * and descriptions off), the status text is hidden and colours follow the item's isGroup flag and
 * the group status set from outside. Otherwise the cell shows the date, an operating label and
 * colours chosen by ticketStatus and inventory. Both modes label the day through setDayTime, which
 * compares it with today's date. Both flags are expected to be set before binding, because they
 * are read on every bind.
 */
package net.welnobex.ydbus.module.schoolline.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class SchoolCalendarAdapter extends BaseRecyclerViewAdapter<ShuttleCalendar> {
    /**
     * Today's date, formatted once at construction with the same year-month-day pattern compared
     * against getMYD. It stays fixed for the adapter's lifetime.
     */
    String today ;
    /**
     * True when the month supplied a calendar list rather than period tickets.
     */
    boolean isGroup ;
    public SchoolCalendarAdapter(@NonNull List<ShuttleCalendar> data,boolean isg) {
        super(R.layout.list_item_buy_ticket, data);
        isGroup = isg;
         today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
    }

    private void setDataView(BaseViewHolder helper, ShuttleCalendar item){
        TextView et= helper.getView(R.id.status);
        // Group mode returns early, so none of the ticket-status styling below runs for these
        // cells.
        if(isGroup&&!isShowDesc){
            et.setVisibility(View.GONE);
            setGroupData(helper,item);
            return;
        }
        TextView titleTv = helper.getView(R.id.date);
        et.setVisibility(View.VISIBLE);
        setDayTime(item, titleTv);
        et.setText("营运");
        // Statuses 1 and 3 are shown blue on a light background. Statuses 2 and 4 are shown grey
        // on white, and 2 also gets the sold-out label. Status 0 depends on inventory and date.
        // Any other value sets no colours.
        switch (item.ticketStatus) {
            case 0:
                // For example, status 0 with inventory 5 is blue if the day has not passed and
                // grey once isPassToday is true. Inventory 0 is always grey.
                if(item.inventory > 0){
                    if(!item.isPassToday()){
                        titleTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
                        et.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
                        helper.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
                    }else{
                        titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                        et.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                        helper.getConvertView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    }
                }else{
                    // INVISIBLE hides the label but keeps its space, so the date does not shift
                    // inside the cell.
                    et.setVisibility(View.INVISIBLE);
                    titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                    et.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                }

            break;
            case 1:
                titleTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
                et.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
                helper.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
                break;
            case 2:
                titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                et.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                helper.getConvertView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                // Overrides the operating label set before the switch.
                et.setText("售罄");
                break;
            case 3:
                titleTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
                et.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
                helper.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
                break;
            case 4:
                titleTv.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                et.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                helper.getConvertView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                break;
        }
        LogUtils.d("ticketStatus","ticketStatus = "+item.ticketStatus+"   "+et.getVisibility());
    }

    private void setDayTime(ShuttleCalendar item, TextView tt) {
        if(today==null)  today="";
        // A cell shows the today label only when its date equals today and its status is 1, 2 or
        // 3. Every other case falls through to the day number.
        if(!TextUtils.isEmpty(item.date)&&today.equals(item.getMYD())){
            switch (item.ticketStatus){
                case 1:
                case 2:
                case 3:
                    tt.setText("今天");
                    return;
            }
        }
        // A cell with an empty date, such as a padding cell, shows no text.
        tt.setText(TextUtils.isEmpty(item.date) ? "" : item.getDay());
    }
    private void setGroupData(BaseViewHolder helper, ShuttleCalendar item) {
        TextView tv = helper.getView(R.id.date);
        setDayTime(item,tv);
        // Only days flagged isGroup == 1 can be highlighted. Group statuses 0, 1 and 2 make them
        // blue. Any other status, including the default -1, makes them grey.
        if(item.isGroup==1){
            switch (groupStatus){
                case 0:
                case 1:
                case 2:
                    tv.setTextColor(mContext.getResources().getColor(R.color.blue_1B6FFF));
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#FFE7F6FF"));
                    break;
                default:
                    tv.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    break;
            }
        }else{
            helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffffff"));
            tv.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
        }
    }
    private boolean isShowDesc = false;
    public void isShowDescText(boolean isShowDescText) {
        this.isShowDesc = isShowDescText;
    }
    /**
     * -1 falls into the grey branch of setGroupData until a status is set.
     */
    private int groupStatus = -1;
    public void setGroupStatus(int status){
        groupStatus=status;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleCalendar item) {
        setDataView(helper,item);
    }
}
