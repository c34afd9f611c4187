/*
 * Binds each shuttle line to a list row showing its name, stations, price, a buy button or a sale
 * label, a tag icon, the recommended boarding stop and a nested horizontal list of schedules.
 * convert passes every row to setLineView. setLineView first writes each schedule's isEnbleClick
 * flag from the line and schedule statuses. The nested ClassAdapter's click handler later reads
 * that flag. Tapping a schedule moves the single selection to it, and a notice appears when that
 * schedule is not clickable.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.passline;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.hongkong.line.ClassAdapter;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;

public class ShuttlePassLineAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {

    public ShuttlePassLineAdapter(@NonNull List<ShuttleLine> data) {
        super(R.layout.module_didi_bus_list_item_home_route_ui_new, data);
    }

    /**
     * A schedule counts as running only when it is non-null and its scheduleBuyStatus is 0. A null
     * schedule gives false, so it stays unclickable.
     */
    private boolean isBusRunning(ShuttleSchedule schedule) {
        if (schedule == null)
            return false;
        return schedule.scheduleBuyStatus == 0;
    }

    private void setLineView(final BaseViewHolder viewHolder, ShuttleLine item) {
        // Registers the buy button for the base adapter's item-child click handling.
        viewHolder.setOnItemChildClickListener(R.id.btn_buy , new OnItemChildClickListener()) ;//售票按钮

        //设置数据
        viewHolder.setText(R.id.ticket_line_no, item.lineName);
        viewHolder.setText(R.id.tv_start_station, item.startStationName);
        viewHolder.setText(R.id.tv_end_station, item.endStationName);
        // price is in hundredths, so 350 becomes 3.5 before NumberUtils.formatDouble1 formats it.
        // Multiplying by 1.00 forces double division, so 350 does not truncate to 3.
        viewHolder.setText(R.id.tv_item_home_ticket_prise, NumberUtils.formatDouble1(item.price * 1.00 / 100) + "");

        // Only lineBuyStatus 0 shows the buy button and price. Any other status hides both, marks
        // every schedule unclickable and shows a sale label instead.
        if (item.lineBuyStatus == 0) {
            // When sales are open, each schedule becomes clickable exactly when isBusRunning
            // accepts it. The flag is written onto the schedule objects themselves, and the nested
            // adapter below wraps those same objects.
            for (ShuttleSchedule scheduleBuy : item.scheduleList) {
                if (isBusRunning(scheduleBuy))
                    scheduleBuy.isEnbleClick = true;
                else
                    scheduleBuy.isEnbleClick = false;
            }

            viewHolder.setVisible(R.id.tv_sale_date, false);
            viewHolder.setVisible(R.id.btn_buy, true) ;
            viewHolder.setVisible(R.id.ly_money_show,  true) ;//显示价格部分
        }else{
            if (item.scheduleList != null) {
                for (ShuttleSchedule scheduleBuy : item.scheduleList) {
                    scheduleBuy.isEnbleClick = false;
                }
            }

            viewHolder.setVisible(R.id.tv_sale_date, true);
            viewHolder.setVisible(R.id.btn_buy, false);
            viewHolder.setVisible(R.id.ly_money_show,  false) ;//隐藏价格部分

            // Status 1 shows a fixed suspension label. Any other non-zero status shows
            // nearestSaleDate, converted from format_YYYY_MM_DD to MONE_M_DD, with a sale suffix
            // appended.
            if (item.lineBuyStatus == 1) {
                viewHolder.setText(R.id.tv_sale_date, "临时停运");
            }else{
                viewHolder.setText(R.id.tv_sale_date, DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, item.nearestSaleDate) + "售票");
            }
        }

        final RecyclerView mClassRecyclerView = viewHolder.getView(R.id.classes_recyclerView);

        //扩展信息
        ImageView tagIcon = viewHolder.getView(R.id.icon_tag) ;
        // An exclusive group (exclusiveStatus 2) and an enterprise line both show the same tag
        // icon. The else branch hides the icon again on a recycled row.
        if(item.lineGroupInfo != null && item.lineGroupInfo.exclusiveStatus == 2){
            tagIcon.setVisibility(View.VISIBLE);//专属标志
        }else if(item.enterpriseInfo != null){
            tagIcon.setVisibility(View.VISIBLE);//企业
        }else{
            tagIcon.setVisibility(View.GONE);
        }

        TextView lineTag = viewHolder.getView(R.id.tv_line_tag);
        lineTag.setVisibility(View.GONE);

        //排班信息
        viewHolder.setText(R.id.station_name, "");
        viewHolder.setText(R.id.station_name_time, "");
        viewHolder.setText(R.id.tv_distance, "");
        if (!ValidateUtils.isEmptyList(item.scheduleList)) {
            // Only the first schedule's recommended boarding stop is shown, and its toDistance is
            // formatted by DistanceUitl.getDistanceKM.
            ShuttleStop recommendOnStop = item.scheduleList.get(0).recommendOnStop;//推荐上车站
            if(recommendOnStop != null) {
                viewHolder.setText(R.id.station_name, recommendOnStop.stopName);
                viewHolder.setText(R.id.station_name_time, "(" + recommendOnStop.time + ")");
                viewHolder.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(recommendOnStop.toDistance));
            }
        }

        if (ValidateUtils.isEmptyList(item.scheduleList)) {
            viewHolder.setVisible(R.id.layout_scheduler, false);
        } else {
            viewHolder.setVisible(R.id.layout_scheduler, true);

            // A new ClassAdapter is built on every bind. It wraps the same scheduleList whose
            // isEnbleClick flags were set above.
            final ClassAdapter mClassesAdapter = new ClassAdapter(item.scheduleList);
            mClassesAdapter.setSelectedEnable(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setSmoothScrollbarEnabled(true);
            mClassRecyclerView.setLayoutManager(layoutManager);
            mClassRecyclerView.setNestedScrollingEnabled(false);
            // The nested RecyclerView survives row recycling, so the divider is added only on its
            // first bind. Without this check, each bind would stack one more divider.
            if (mClassRecyclerView.getItemDecorationCount() <= 0) {
                mClassRecyclerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
            }
            mClassRecyclerView.setAdapter(mClassesAdapter);

            //班次列表点击
            mClassesAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View v, int position) {
                    List<ShuttleSchedule> list = mClassesAdapter.getData();
                    // Clearing every isSelected flag before setting one keeps at most one schedule
                    // selected. notifyDataSetChanged then redraws all of them.
                    for (ShuttleSchedule data : list) {
                        data.isSelected = false;
                    }
                    list.get(position).isSelected = true;
                    mClassesAdapter.notifyDataSetChanged();
                    // The tapped schedule becomes selected even when it is not clickable; the
                    // toast only tells the user it has no run.
                    if (!list.get(position).isEnbleClick) {
                        ToastUtils.showToastSys(v.getContext(), "该班次暂无排班");
                    }
                }
            }) ;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleLine item) {
        setLineView(holder,item) ;
    }
}
