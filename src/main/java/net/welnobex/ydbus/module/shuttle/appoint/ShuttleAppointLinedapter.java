/*
 * Binds each ShuttleLine into a route row of the appointment list: its name, stations, price, sale
 * state, seat type and a horizontal strip of schedules. convert runs on every bind. It fills the
 * row, builds a new BusClassesAdapter and layout manager for the nested schedule list, and
 * attaches a click handler that keeps at most one schedule selected. The selection flag is stored
 * on the ShuttleSchedule objects, so it survives a rebind of the row. The adapter also acts as the
 * divider provider, giving a 2 dp gap and no drawable.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsavik.bus.util.ToastUtils;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.NumberUtils;

public class ShuttleAppointLinedapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {

    /**
     * Used for the nested layout managers and, through contextOf, for the toasts raised by
     * schedule clicks.
     */
    private Context mContext;

    public ShuttleAppointLinedapter(@NonNull List<ShuttleLine> data, Context context) {
        super(R.layout.module_didi_bus_list_item_all_route_ui, data);
        mContext = context;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // Returning null draws nothing, so the divider is only the 2 dp gap from dividerSize.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(App.Instance(),2.0F);
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        super.setOnRecyclerViewItemClickListener(listener);
    }

    //设置Adapter的数据绑定
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ShuttleLine item) {
        //设置点击事件
        helper.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());
        helper.setText(R.id.btn_buy, "预约");
        TextView ticketLineNoText= (TextView) helper.getView(R.id.ticket_line_no);
        ticketLineNoText.getPaint().setFakeBoldText(true);
        ticketLineNoText.setText(item.lineName);
        helper.setText(R.id.tv_start_station, item.startStationName);
        helper.setText(R.id.tv_end_station, item.endStationName);
        // The price is in hundredths, so 1250 becomes 12.5 before formatting; a formatted "0.0"
        // marks a free line.
        String price = NumberUtils.formatDouble1(item.price/100f);
        //计算是否免费
        boolean isZero = !("0.0").equals(price);
        // isZero is true when the formatted price is not "0.0", so the price block appears only
        // for paid lines. Status 0 shows the buy button, status 1 shows the suspended text, and
        // any other status shows the nearest sale date followed by the appointment word.
        if (item.lineBuyStatus == 0) {
            helper.setVisible(R.id.tv_sale_date, false);
            helper.setVisible(R.id.btn_buy, true);
            helper.setVisible(R.id.ly_money_show, isZero);
            if(isZero){
                helper.setText(R.id.tv_item_price, price);
            }
        } else {
            helper.setVisible(R.id.tv_sale_date, true);
            helper.setVisible(R.id.btn_buy, false);
            helper.setVisible(R.id.ly_money_show, false);
            if (item.lineBuyStatus == 1) {
                helper.setText(R.id.tv_sale_date, "临时停运");
            } else {
                // nearestSaleDate is parsed with format_YYYY_MM_DD and rewritten with MONE_M_DD.
                helper.setText(R.id.tv_sale_date, DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, item.nearestSaleDate) + "预约");
            }
        }
        View tagTextView = (TextView) helper.getView(R.id.tv_line_tag);
        RecyclerView classesRecyclerView = (RecyclerView) helper.getView(R.id.classes_recyclerView);
        //线路标签
        tagTextView.setVisibility(View.GONE);
        //座位类型
        String seatTypeDesc = item.seatTypeDesc;
        // A null or empty seatTypeDesc hides the seat label, which also clears a label left over
        // from a recycled row.
        if (seatTypeDesc == null || seatTypeDesc.isEmpty()) {
            helper.setVisible(R.id.tv_seat_type, false);
        } else {
            helper.setVisible(R.id.tv_seat_type, true);
            helper.setText(R.id.tv_seat_type, seatTypeDesc);
        }
        helper.setVisible(R.id.layout_scheduler, true);
        //班次
        BusClassesAdapter mClassesAdapter = new BusClassesAdapter(item.scheduleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        classesRecyclerView.setLayoutManager(linearLayoutManager);
        classesRecyclerView.setNestedScrollingEnabled(false);
        // Item decorations stay on a recycled RecyclerView, so the divider is added only when none
        // exists, which keeps gaps from stacking.
        if (classesRecyclerView.getItemDecorationCount() <= 0) {
            classesRecyclerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
        }
        classesRecyclerView.setAdapter(mClassesAdapter);
        //班次点击事件
        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                //重复点击 不执行
                if (item.scheduleList.get(position).isSelected) return;
                //该班次被禁用
                if (item.scheduleList.get(position).scheduleBuyStatus == 1) {
                    ToastUtils.show(contextOf(ShuttleAppointLinedapter.this), "很抱歉，该班次临时停运");
                    return;
                }
                if (item.scheduleList.get(position).scheduleBuyStatus == 2) {
                    String scheduleNearestSaleDate = "该班次" + DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MM_DD, item.scheduleList.get(position).scheduleNearestSaleDate) + "开始售票";
                    ToastUtils.show(contextOf(ShuttleAppointLinedapter.this), scheduleNearestSaleDate);
                    return;
                }
                //设置选中状态
                for (ShuttleSchedule schedule : item.scheduleList) {
                    schedule.isSelected = false;
                }
                item.scheduleList.get(position).isSelected = true;
                mClassesAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Lets the anonymous schedule click listener reach mContext through the outer adapter
     * instance.
     */
    Context contextOf(ShuttleAppointLinedapter linedapter){
        return linedapter.mContext;
    }
}
