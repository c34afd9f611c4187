/*
 * Binds each shuttle line to a list row showing its name, stations, price and purchase state, and
 * fills a nested horizontal list with the line's schedules through a ClassAdapter. Before each
 * bind, setScheduleSelected marks which schedules may be tapped and makes sure a running schedule
 * is selected. A tap on a schedule chip moves the selection within that line. Other child taps are
 * forwarded to the item click listener kept by setOnRecyclerViewItemClickListener, so that
 * listener must be set for those taps to reach the screen.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.line;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.hongkong.line.ClassAdapter;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;

public class ShuttleAllLineAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public ShuttleAllLineAdapter(@NonNull List<ShuttleLine> data) {
        super(R.layout.module_didi_bus_list_item_all_route_ui, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied, so the divider between rows is only the 2dp gap from
        // dividerSize.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(App.Instance(), 2);
    }


    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Kept in this field as well so the nested schedule listener in convert can forward
        // non-schedule taps with this row's view and position.
        mOnRecyclerViewItemClickListener = listener;
        super.setOnRecyclerViewItemClickListener(listener);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ShuttleLine item) {
        holder.setOnClickListener(R.id.btn_buy, new OnItemChildClickListener());
        TextView allNumber = holder.getView(R.id.ticket_line_no);
        allNumber.getPaint().setFakeBoldText(true);

        allNumber.setText(item.lineName);
        holder.setText(R.id.tv_start_station, item.startStationName);
        holder.setText(R.id.tv_end_station, item.endStationName);
        // Price is stored in hundredths, so 1250 becomes 12.5 before NumberUtils formats it.
        holder.setText(R.id.tv_item_price, "" + NumberUtils.formatDouble1(item.price / 100f));
        // Status 0 shows the buy button and the price. Any other value hides them and shows a text
        // instead: 1 shows the suspended-service label, and every other value shows the nearest
        // sale date.
        if (item.lineBuyStatus == 0) {
            holder.setVisible(R.id.tv_sale_date, false);
            holder.setVisible(R.id.btn_buy, true);
            holder.setVisible(R.id.ly_money_show, true);

        } else {
            holder.setVisible(R.id.tv_sale_date, true);
            holder.setVisible(R.id.btn_buy, false);
            holder.setVisible(R.id.ly_money_show, false);
            if (item.lineBuyStatus == 1) {
                holder.setText(R.id.tv_sale_date, "临时停运");
            } else {
                // nearestSaleDate is parsed with the year-month-day pattern and rewritten in the
                // shorter month-day pattern.
                String saleStr = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, item.nearestSaleDate);
                holder.setText(R.id.tv_sale_date, saleStr + "售票");
            }
        }
        TextView tv_line_tag = holder.getView(R.id.tv_line_tag);

        RecyclerView rv_schedule = (RecyclerView) holder.getView(R.id.classes_recyclerView);


        tv_line_tag.setVisibility(View.GONE);
        //座位类型
        String mSeatTypeDesc = item.seatTypeDesc;
        if (mSeatTypeDesc != null && !mSeatTypeDesc.isEmpty()) {
            holder.setVisible(R.id.tv_seat_type, true);
            holder.setText(R.id.tv_seat_type, mSeatTypeDesc);
        } else {
            holder.setVisible(R.id.tv_seat_type, false);
        }
        holder.setVisible(R.id.layout_scheduler, true);

        // Must run before the ClassAdapter is built so the enabled and selected flags are already
        // set when the chips are drawn.
        setScheduleSelected(item.scheduleList);
        final ClassAdapter mClassesAdapter = new ClassAdapter(item.scheduleList);
        mClassesAdapter.setSelectedEnable(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        rv_schedule.setLayoutManager(mLayoutManager);
        rv_schedule.setNestedScrollingEnabled(false);
        // Rows are recycled, so the decoration is added only on the first bind; adding it on every
        // bind would stack dividers. Later binds keep the divider that was built with the first
        // bind's adapter.
        if (rv_schedule.getItemDecorationCount() <= 0) {
            DrawableDivider brandDivider = new DrawableDivider(mClassesAdapter);
            rv_schedule.addItemDecoration(brandDivider);
        }
        rv_schedule.setAdapter(mClassesAdapter);

        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_schedule) {
                    List<ShuttleSchedule> scheduleList = mClassesAdapter.getData();
                    // Lines with a single schedule ignore chip taps, which matches
                    // setScheduleSelected leaving their flags untouched.
                    if (scheduleList.size() > 1) {
                        if (!scheduleList.get(position).isEnbleClick) {
                            ToastUtils.showToastSys(view.getContext(), "该班次暂无排班");
                            return;
                        }
                        if (scheduleList.get(position).scheduleBuyStatus == 1) {//0为可以、1为禁用//不允许点击
                            ToastUtils.showToastSys(view.getContext(), "该班次暂无排班");
                            return;
                        }

                        // Clearing every flag first leaves exactly one schedule selected after the
                        // tap.
                        for (ShuttleSchedule s : scheduleList) {
                            s.isSelected = false;
                        }
                        ShuttleSchedule mShuttleSchedule = scheduleList.get(position);
                        mShuttleSchedule.isSelected = true;
                        LogUtils.e("onItemChildClick", "mShuttleSchedule, " + mShuttleSchedule.time);
                        mClassesAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mOnRecyclerViewItemClickListener != null) {
                        // Uses the position the holder has at tap time, not the position it had
                        // when this row was bound.
                        mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                    }
                }
            }

        });
    }

    private boolean isBusRunning(ShuttleSchedule mSchedule) {
        if (mSchedule == null)
            return false;
        // Only status 0 counts as running, and a null schedule counts as not running.
        return (mSchedule.scheduleBuyStatus == 0);
    }

    /**
     * Lists that are null or hold one schedule are left as they are. Otherwise each non-running
     * schedule is disabled and deselected, and each running one is enabled. If no running schedule
     * is already selected, the first running one is selected. For statuses [1, 0, 0] with nothing
     * selected, index 0 is disabled and index 1 becomes selected. If index 2 was already selected,
     * it stays selected and index 1 is left unselected.
     */
    private void setScheduleSelected(List<ShuttleSchedule> data) {
        if (data == null)
            return;
        if (data.size() > 1) {
            //可运营状态的车次
            boolean isSelected = false;
            ShuttleSchedule mLastSchedule = null;
            for (ShuttleSchedule mSchedule : data) {
                if (isBusRunning(mSchedule)) {
                    //运营中车次
                    mSchedule.isEnbleClick = true;
                    if (!isSelected) {
                        if (mLastSchedule == null) {
                            // Despite its name, this holds the first running schedule, because it
                            // is assigned only while it is still null.
                            mLastSchedule = mSchedule;
                        }
                        //如果已经有选中的排班，那么最后一个排班就不会被设置为选中，因地不会被点击。
                        if (mSchedule.isSelected) {
                            isSelected = true;
                        }
                    }
                } else {
                    mSchedule.isEnbleClick = false;
                    mSchedule.isSelected = false;
                }
            }
            //默认第一个选中
            if (mLastSchedule != null && !isSelected) {
                mLastSchedule.isEnbleClick = true;
                mLastSchedule.isSelected = true;
            }
        }
    }

}
