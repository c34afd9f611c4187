/*
 * Binds nearby shuttle lines into RecyclerView rows, each showing the line name, its stations, a
 * price converted from cents, its sale status, a horizontal strip of schedules and a live ETA.
 * While binding, setLineView first sets which schedules are clickable and which one is selected.
 * It then takes the selected schedule's opIdx and hands it to etaViewHolder, which finds the
 * matching ETA entry and renders it through setEtaData. A tap on a schedule changes the selection
 * flags and notifies the listener given to setOnRecyclerViewItemClickListener. setAlldata, setOpen
 * and setFreshETAData switch the rows between all lines and the first three.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.hongkong.line.ScheduleAdapter;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * The adapter also serves as its own DrawableDivider provider, returning one fixed drawable with a
 * size of zero.
 */
public class ShuttleNearByAdpter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {
    /**
     * True while every line in alldata is shown and false while only three are shown; setAlldata
     * resets it to false.
     */
    private boolean mOpen =false;
    /**
     * Holds the same listener that is passed to the base class, so that taps inside a row's
     * schedule strip can also notify it.
     */
    private OnRecyclerViewItemClickListener mOnTimeItemClickListener;
    /**
     * The full list used when expanding; it is only assigned by setAlldata, and while it is null
     * setOpen does nothing.
     */
    private List<ShuttleLine> alldata;

    public ShuttleNearByAdpter(@NonNull List<ShuttleLine> data) {
        super(R.layout.module_home_nearby_route_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleLine item) {
        setLineView(holder, item);
    }

    /**
     * Fills one row; the schedule flags must be settled before ScheduleOpIdx is chosen below,
     * because both the ETA shown and the strip's scroll position read isSelected.
     */
    private void setLineView(BaseViewHolder holder, ShuttleLine item) {
        TextView nearby_station_name_tv = holder.getView(R.id.nearby_station_name_tv);
        nearby_station_name_tv.getPaint().setFakeBoldText(true);
        nearby_station_name_tv.setText(item.lineName);
        holder.setVisible(R.id.tv_breakfast_lable, item.isBreakfast);
        holder.setText(R.id.nearby_start_station_tv, item.startStationName);

        holder.setText(R.id.nearby_end_station_tv, item.endStationName);
        // The price arrives in cents, so 1250 becomes 12.5 before it is formatted.
        double p = item.price / 100.00; //转化为元
        holder.setText(R.id.nearby_prise_tv, "" + NumberUtils.formatDouble1(p));
        //未停运
        if (item.lineBuyStatus == 0) {
            //处理班次可点击
            setScheduleSelected(item.scheduleList, item.lineName);
            // Only lineBuyStatus 0 runs setScheduleSelected, so only lines still on sale get a
            // selection picked automatically.
            holder.setVisible(R.id.nearby_sale_date_tv, false);
            holder.setVisible(R.id.nearby_buy_bnt, true);//显示购买按钮
        } else {
            // Any nonzero lineBuyStatus disables every schedule. Like setScheduleSelected, this
            // loop skips a null scheduleList.
            if (item.scheduleList != null) {
                for (ShuttleSchedule ss : item.scheduleList
                        ) {
                    ss.isEnbleClick = false;
                }
            }
            holder.setVisible(R.id.nearby_sale_date_tv, true);
            holder.setVisible(R.id.nearby_buy_bnt, false);//隐藏购买按钮
            if (item.lineBuyStatus == 1) {
                holder.setText(R.id.nearby_sale_date_tv, "临时停运");
            } else {
                // Any lineBuyStatus other than 0 or 1 reaches this branch; nearestSaleDate is
                // parsed with the year-month-day pattern and reformatted before the sale suffix is
                // added.
                String date = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, item.nearestSaleDate);
                holder.setText(R.id.nearby_sale_date_tv, date + "售票");
            }

        }
        //处理eta
        ImageView ivGps = holder.getView(R.id.nearby_iv_gps);
        RecyclerView recyclerView = holder.getView(R.id.nearby_time_recyclerView);
        // The tag icon shows when the group's exclusiveStatus is 2 or when any enterpriseInfo is
        // present, and is hidden otherwise.
        ImageView ivIconTag = holder.getView(R.id.nearby_icon_tag);
        // 企业报班路线》独享线路》路线信息展示
        if (item.lineGroupInfo != null && item.lineGroupInfo.exclusiveStatus ==2) {
            ivIconTag.setVisibility(View.VISIBLE);
        } else if (item.enterpriseInfo != null) {
            ivIconTag.setVisibility(View.VISIBLE);
        } else {
            ivIconTag.setVisibility(View.GONE);
        }
        //Eta
        int ScheduleOpIdx = -1;
        // ScheduleOpIdx defaults to the first schedule's opIdx, and the first selected schedule
        // overrides it; with no schedules it stays -1.
        if (!ValidateUtils.isEmptyList(item.scheduleList)) {
            ScheduleOpIdx = item.scheduleList.get(0).opIdx;
            for (ShuttleSchedule shuttleSchedule : item.scheduleList
            ) {
                if (shuttleSchedule.isSelected) {
                    ScheduleOpIdx = shuttleSchedule.opIdx;
                    break;
                }
            }
        }
        etaViewHolder(holder, item, ivGps, recyclerView, ScheduleOpIdx);
        // The buy button goes through the base adapter's child click handling and not through
        // mOnTimeItemClickListener.
        holder.setOnItemChildClickListener(R.id.nearby_buy_bnt, new OnItemChildClickListener());
    }

    /**
     * Shows the ETA for the schedule whose opIdx matches, then rebuilds the schedule strip with a
     * new ScheduleAdapter on every bind.
     */
    private void etaViewHolder(final BaseViewHolder holder, ShuttleLine item, ImageView ivGps, RecyclerView recyclerView, int ScheduleOpIdx) {
        //Eta
        if (!ValidateUtils.isEmptyList(item.etaLineInfoList)) {
            EtaLineInfo etaLineInfo1 = null;
            for (EtaLineInfo etaLineInfo : item.etaLineInfoList) {
                // The loop has no break, so the last matching entry wins; if nothing matches,
                // etaLineInfo1 stays null and setEtaData hides both ETA views.
                if (etaLineInfo.opIdx == ScheduleOpIdx) etaLineInfo1 = etaLineInfo;
            }
            setEtaData(holder, etaLineInfo1, ivGps);
        } else {
            holder.setVisible(R.id.eta_layout, false);
            holder.setVisible(R.id.tv_eta_status, false);
        }

        //RecycleView考虑可用性
        if (ValidateUtils.isEmptyList(item.scheduleList)) {
            //无班次
            holder.setVisible(R.id.nearby_time_recyclerView, false);
        } else {
            holder.setVisible(R.id.nearby_time_recyclerView, true);

            // Ends at the last selected index, or 0 when nothing is selected.
            int position = 0;
            for (int i = 0; i < item.scheduleList.size(); i++) {
                if (item.scheduleList.get(i).isSelected) {
                    position = i;
                }
            }

            //适配器
            ScheduleAdapter mScheduleAdapter = new ScheduleAdapter(item.scheduleList);
            mScheduleAdapter.setSelectedEnable(true);

            //布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            // Auto-measure lets the horizontal list size itself inside the outer row.
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setSmoothScrollbarEnabled(true);

            recyclerView.setLayoutManager(layoutManager);//不带滚动
            recyclerView.setNestedScrollingEnabled(false);
            // Row views are recycled, so without this check every rebind would stack another
            // divider on the same RecyclerView.
            if (recyclerView.getItemDecorationCount() <= 0) {
                recyclerView.addItemDecoration(new DrawableDivider(mScheduleAdapter));
            }
            recyclerView.setAdapter(mScheduleAdapter);

            //滚动至视屏
            if (position > 0) {
                // Index 0 is already in view, so scrolling is only needed for a later selection.
                recyclerView.scrollToPosition(position);
            }

            //单点选择班次
            mScheduleAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    List<ShuttleSchedule> schedules = mScheduleAdapter.getData();
                    // A line with a single schedule ignores taps; a disabled schedule shows a
                    // toast and keeps the current selection.
                    if (schedules.size() > 1) {
                        if (!schedules.get(position).isEnbleClick) {
                            ToastUtils.showToastSys(view.getContext(), "该班次暂无排班");
                            return;
                        } else {
                            for (ShuttleSchedule shuttleSchedule : schedules
                            ) {
                                shuttleSchedule.isSelected = false;
                            }
                            schedules.get(position).isSelected = true;
                            // Clears every flag and then sets the tapped one, so at most one
                            // schedule stays selected.
                            mScheduleAdapter.notifyDataSetChanged();
                            if (mOnTimeItemClickListener != null) {
                                // Passes the row's convert view and -2 in place of an adapter
                                // position.
                                mOnTimeItemClickListener.onItemClick(holder.getConvertView(), -2);
                            }
                        }
                    }
                }
            });
        }
    }

    //选中状态，可点击状态 item，可购买的，已点击
    private void setScheduleSelected(List<ShuttleSchedule> scheduleList, String lineName) {
        // With two or more schedules, those whose buy status is not 0 are disabled and deselected,
        // and the first running schedule, or the first selected running one, is enabled. If no
        // running schedule was selected, the first running one becomes selected. For example,
        // statuses [1,0,0] with nothing selected give index 0 disabled and index 1 enabled and
        // selected, while index 2 keeps its earlier isEnbleClick. A single schedule is left
        // unchanged.
        if (scheduleList == null) return;
        if (scheduleList.size() > 1) {
            ShuttleSchedule firstBetItem = null;
            boolean hasSelected = false;
            for (ShuttleSchedule schedule : scheduleList) {
                //运营中
                if (isBusRunning(schedule)) {
                    if (!hasSelected) {
                        if (firstBetItem == null) {
                            firstBetItem = schedule;
                        }
                        if (schedule.isSelected) {
                            hasSelected = true;
                            firstBetItem = schedule;
                        }
                        // This runs on every running schedule until a selected one is found, but
                        // it re-enables only the current candidate and never the other running
                        // schedules.
                        firstBetItem.isEnbleClick = true;
                    }
                } else {
                    schedule.isEnbleClick = false;
                    schedule.isSelected = false;
                }

            }
            // hasSelected set to true means a selection already exists; otherwise the first
            // running schedule is chosen.
            if (firstBetItem != null && !hasSelected) {
                firstBetItem.isEnbleClick = true;
                firstBetItem.isSelected = true;
            }
        }
    }

    /**
     * 判断sechdule 是在运营中
     */
    private boolean isBusRunning(ShuttleSchedule schedule) {
        if (schedule == null) return false;
        // A scheduleBuyStatus of 0 counts as running; a null schedule does not.
        return schedule.scheduleBuyStatus == 0;
    }


    /**
     * ETA数据
     */
    private void setEtaData(BaseViewHolder holder, EtaLineInfo etaLineInfo, ImageView ivGps) {
        // A null entry means no ETA matched the selected schedule, so both views are hidden.
        if (etaLineInfo == null) {
            holder.setVisible(R.id.eta_layout, false);
            holder.setVisible(R.id.tv_eta_status, false);
            return;
        }
        try {
            // The layout is made visible before the switch, so every case that hides it has to
            // hide it again explicitly.
            holder.setVisible(R.id.eta_layout, true);
            ivGps.setVisibility(View.VISIBLE);
            TextView eta_arrive_time = holder.getView(R.id.eta_arrive_time);
            TextView eta_arrive_time_unit = holder.getView(R.id.eta_arrive_time_unit);
            holder.setVisible(R.id.tv_eta_status, false);
            String distance = DistanceUitl.getDistanceKM(etaLineInfo.distance);
            holder.setText(R.id.ticket_arrive_distance, distance);
            // The GIFs are disk-cached as transformed resources, which keeps rebinds of recycled
            // rows from decoding them again.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // -1 and any unlisted status hide both views.
            switch (etaLineInfo.etaStatus) {
                case -1:
                default:
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, false);
                    break;
                case 2: //即将到站
                    // Here duration is shown unconverted with a seconds unit, whereas case 5
                    // divides it by 60 for a minutes unit.
                    String time = etaLineInfo.duration + "";
                    Glide.with(mContext).asGif().apply(options).load(R.drawable.icon_station_gps_yellow).into(ivGps);
                    eta_arrive_time.setTextColor(0xFFFF5C32);
                    eta_arrive_time_unit.setTextColor(0xFFFF5C32);
                    eta_arrive_time.getPaint().setFakeBoldText(true);
                    eta_arrive_time.setText(time);
                    eta_arrive_time_unit.setText("秒/即将到站");
                    break;
                case 3: //已到站
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    holder.setText(R.id.tv_eta_status, "已到站");

                    break;
                case 4: //已过站
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    holder.setText(R.id.tv_eta_status, "已过站");
                    break;
                case 5: //正常
                    String time1 = String.valueOf(etaLineInfo.duration / 60);
                    // gapNum is shown next to the minutes as the number of stops remaining.
                    String extra1 = "分钟/" + etaLineInfo.gapNum + "站";
                    eta_arrive_time.setTextColor(0xFF1B6FFF);
                    eta_arrive_time_unit.setTextColor(0xFF1B6FFF);
                    Glide.with(mContext).asGif().apply(options).load(R.drawable.icon_station_gps_blue).into(ivGps);
                    eta_arrive_time.getPaint().setFakeBoldText(true);
                    eta_arrive_time.setText(time1);
                    eta_arrive_time_unit.setText(extra1);
                    break;
                case 6: //信号延迟
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    holder.setText(R.id.tv_eta_status, "信号延迟");
                    break;
                case 7://暂无预计时间
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                    holder.setText(R.id.tv_eta_status, "暂无预计时间");
                    break;
                case 8:
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                    holder.setText(R.id.tv_eta_status, "信号延迟");
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while binding the ETA hides both views instead of crashing the
            // list.
            holder.setVisible(R.id.eta_layout, false);
            holder.setVisible(R.id.tv_eta_status, false);
        }
    }



    /**
     * Built when the adapter is constructed, from the App instance's resources and theme, so that
     * instance must already exist.
     */
    private final Drawable mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());


    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // Every position returns the same drawable, and dividerSize makes it zero height.
        return mDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        // The listener is stored locally for schedule-strip taps and is also passed on to the base
        // class for ordinary row clicks.
        mOnTimeItemClickListener = listener;
        super.setOnRecyclerViewItemClickListener(listener);
    }

    public boolean ismOpen() {
        return mOpen;
    }

    /**
     * Switches between all of alldata and its first three lines; with three or fewer lines there
     * is nothing to collapse, so the call returns.
     */
    public void setOpen() {
        if (alldata == null || alldata.size() <= 3) {
            return;
        }


        if (!mOpen) {
            mOpen = true;
            resetData(alldata);
        } else {
            List<ShuttleLine> tmp = getShortList(alldata);
            resetData(tmp);
            mOpen = false;
        }
    }

    /**
     * Copies the first three elements; the caller must pass at least three, which setOpen ensures
     * by returning when alldata has three or fewer.
     */
    public List<ShuttleLine> getShortList(List<ShuttleLine> list) {
        List<ShuttleLine> st = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            st.add(list.get(i));
        }
        return st;
    }

    /**
     * Only stores the list and resets mOpen; the rows shown do not change until setOpen or another
     * data call runs.
     */
    public void setAlldata(List<ShuttleLine> alldata) {
        this.alldata = alldata;
        mOpen = false;

    }

    /**
     * Replaces the rows shown with refreshed lines, copying each schedule's selection from the
     * current rows by lineId.
     */
    public void setFreshETAData(ArrayList<ShuttleLine> shuttleLineList) {
        if (shuttleLineList == null || shuttleLineList.size() == 0) {
            return;//防御性
        }
        //将原数据中班次的选中状态同步到刷新后的数据

        for (int i = 0; i < getData().size(); i++) {
            //获取原数据
            ShuttleLine shuttleLine = getData().get(i);
            //找出被刷新的数据
            for (ShuttleLine shuttleLineETA : shuttleLineList
            ) {
                if (shuttleLine.lineId.equals(shuttleLineETA.lineId)) {
                    // Selection is copied by index up to the shorter schedule list; lines that are
                    // not currently shown have no flags to copy.
                    for (int j = 0; j < shuttleLine.scheduleList.size(); j++) {
                        if (j < shuttleLineETA.scheduleList.size()) {
                            shuttleLineETA.scheduleList.get(j).isSelected = shuttleLine.scheduleList.get(j).isSelected;
                        }
                    }
                }
            }
        }
        // The rows are rebuilt from the refreshed list, at most three of them while collapsed, and
        // alldata is left as it was, so a later setOpen rebuilds from the list given to
        // setAlldata.
        getData().clear();
        if (ismOpen()) {
            getData().addAll(shuttleLineList);
        } else {
            if (shuttleLineList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    getData().add(shuttleLineList.get(i));
                }
            } else {
                getData().addAll(shuttleLineList);
            }
        }

        notifyDataSetChanged();
    }
}
