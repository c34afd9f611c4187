/*
 * Binds shuttle route search results to a RecyclerView. Each ShuttleSearchLine's item type picks a
 * layout from the static map, and convert picks one of the view-filling methods. Operating and
 * long-distance lines copy their schedules into a horizontal nested list, fill the stop views from
 * the selected schedule, and show the first ETA entry with a GPS animation. Group lines show a
 * countdown and a join progress bar. Taps inside a nested schedule list are reported as clicks on
 * the outer row through the listener stored by the setOnRecyclerViewItemClickListener override, so
 * that listener must be set for those taps to reach callers.
 */
package net.welnobex.ydbus.module.shuttle.bus.search.result;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.module.hongkong.line.ClassAdapter;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.TimeUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 显示线路项
 */
public class RouteSearchAdapter extends BaseRecyclerViewAdapter<ShuttleSearchLine>
        implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<RouteSearchAdapter.OrdersHeaderViewHolder> {

    /**
     * Maps item type to layout id and is handed to the base adapter; types 4 and 6 share one
     * layout. Because it is static, it is filled once for all instances.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(1, R.layout.module_custom_bus_list_item_search_line_ui); // 营运班线
        map.put(3, R.layout.module_shuttle_list_item_group_route_search_ui); // 拼团班次
        map.put(4, R.layout.module_didi_bus_list_item_search_line_ui);
        map.put(6, R.layout.module_didi_bus_list_item_search_line_ui);
        map.put(5, R.layout.module_shuttle_bus_list_item_taxi_line_ui);
        map.put(7, R.layout.module_custom_bus_list_item_search_long_line_ui); // 长途巴士
    }

    /**
     * Kept here as well as in the base class so the nested schedule lists can report their taps as
     * clicks on the whole row.
     */
    private BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    /**
     * Passes the type-to-layout map and the data list to the base adapter.
     */
    public RouteSearchAdapter(@NonNull List<ShuttleSearchLine> data) {
        super(map, data);

    }

    public void setLocation(ShuttleAddress start, ShuttleAddress dest) {

    }


    /**
     * 距离 截取小数点后一位
     */
    private String getDistance(long stopDistance) {
        // Below 1000 the value prints as whole metres, e.g. 850 gives "850m". From 1000 up it is
        // divided by 1000, e.g. 1534 passes 1.534 to the formatter and gets a "km" suffix.
        // Negative values take the metre branch.
        if (stopDistance < 1000) {
            return stopDistance + "m";
        }

        return NumberUtils.formatDoubleMax1(stopDistance / 1000f) + "km";
    }

    /**
     * Fills a joinable custom line (item types 4 and 6): time, stations, walking distances and
     * participant counts, then switches the buttons on joinStatus.
     */
    private void setCustomLineView(final BaseViewHolder holder, final ShuttleSearchLine line) {

        // Both walking distances go through getDistance with a fixed prefix; the two counts are
        // placed inside fixed sentences.
        holder.setText(R.id.tv_on_time, line.startTime);
        holder.setText(R.id.tv_on_station, line.startStationName);
        holder.setText(R.id.tv_off_station, line.endStationName);
        holder.setText(R.id.tv_on_distance, "步行" + getDistance(line.startStationDistance));
        holder.setText(R.id.tv_off_distance, "步行" + getDistance(line.endStationDistance));
        holder.setText(R.id.tv_custom_line_count, "已有" + line.joinNum + "人参与");
        holder.setText(R.id.tv_custom_arrch_count, "参与人数达到" + line.successNum + "人开启拼团");

        TextView shareButton = holder.getView(R.id.btn_join);
        // The cancel view is hidden on every bind, whatever joinStatus is.
        holder.setVisible(R.id.custom_join_group_cancel, false);

        // 0 shows the join button; any other value shows the joined label and the share button
        // instead. Both branches set all three views, because rows are recycled and may still show
        // an earlier row's state.
        if (line.joinStatus == 0) {
            //未参与拼团
            holder.setVisible(R.id.btn_join, true);
            holder.setVisible(R.id.custom_hasjoin_tv, false);
            holder.setVisible(R.id.btn_custom_share, false);
            // The click handler goes on whichever button this branch makes visible.
            holder.setOnItemChildClickListener(R.id.btn_join, new OnItemChildClickListener());

        } else {
            holder.setVisible(R.id.custom_hasjoin_tv, true);
            holder.setVisible(R.id.btn_custom_share, true);
            holder.setVisible(R.id.btn_join, false);
            holder.setOnItemChildClickListener(R.id.btn_custom_share, new OnItemChildClickListener());
        }
        // Disabled on every bind; setEnabled does not pass down to its children.
        LinearLayout ll = holder.getView(R.id.layout_today_route);
        ll.setEnabled(false);


    }

    /**
     * Fills a group-ride line: its names, the stops from the first schedule, a nested schedule
     * list, the countdown and the join progress.
     */
    private void setGroupLineView(final BaseViewHolder holder, final ShuttleSearchLine line) {
        TextView lineName = holder.getView(R.id.ticket_line_no);
        // Fake bold draws thicker strokes through the Paint, so no bold typeface is needed.
        lineName.getPaint().setFakeBoldText(true);
        lineName.setText(line.lineName);

        holder.setText(R.id.tv_start_station, line.startStationName);
        holder.setText(R.id.tv_end_station, line.endStationName);

        final List<ShuttleSchedule> scheduleList = line.scheduleList;
        // Stop names and distances come from the first schedule only. With an empty list they are
        // cleared here.
        if (!ValidateUtils.isEmptyList(scheduleList)) {
            ShuttleSchedule schedule = scheduleList.get(0);
            holder.setText(R.id.tv_ticket_on_station, schedule.onStop.stopName);
            holder.setText(R.id.tv_ticket_off_station, schedule.offStop.stopName);
            holder.setText(R.id.on_station_walk_distance, getDistance(schedule.onStop.distance));
            holder.setText(R.id.off_station_walk_distance, getDistance(schedule.offStop.distance));
        } else {
            holder.setText(R.id.tv_ticket_on_station, "");
            holder.setText(R.id.tv_ticket_off_station, "");
            holder.setText(R.id.on_station_walk_distance, "");
            holder.setText(R.id.off_station_walk_distance, "");
        }

        // An empty schedule list hides the nested list. Otherwise a new ClassAdapter is built on
        // each bind from the original schedule objects.
        final RecyclerView recyclerView = holder.getView(R.id.classes_recyclerView);
        if (ValidateUtils.isEmptyList(line.scheduleList)) {
            holder.setVisible(R.id.classes_recyclerView, false);
        } else {
            holder.setVisible(R.id.classes_recyclerView, true);
            ClassAdapter classAdapter = new ClassAdapter(line.scheduleList);
            classAdapter.setSelectedEnable(false);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            manager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setNestedScrollingEnabled(false);

            // Recycled rows keep their decorations, so this check adds at most one divider however
            // often the row is rebound.
            if (recyclerView.getItemDecorationCount() <= 0) {
                recyclerView.addItemDecoration(new DrawableDivider(classAdapter));
            }

            recyclerView.setAdapter(classAdapter);
            // The nested position is ignored. A tap inside the list is reported as a tap on the
            // whole outer row at its current adapter position.
            classAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (mOnRecyclerViewItemClickListener != null) {
                        mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                    }
                }
            });
        }

        final ShuttleGroupInfo lineGroupInfo = line.lineGroupInfo;
        // Negative remaining time is clamped to 0 in the data item itself, so setViewTime never
        // gets a negative value from here and later binds also see 0.
        if (lineGroupInfo.remainTime <= 0) {
            lineGroupInfo.remainTime = 0;
        }
        // An updateTime of 0 means the whole remaining time is shown.
        setViewTime(lineGroupInfo.remainTime, 0, holder);
        holder.setText(R.id.tv_group_passenger, "已拼" + line.lineGroupInfo.joinedNum + "人 / " + line.lineGroupInfo.successNum + "人");
        // The bar's max is successNum and its progress is joinedNum, e.g. 3 joined of 10 fills
        // 30%.
        final ProgressBar progressBar = holder.getView(R.id.pb_group);
        progressBar.setMax(line.lineGroupInfo.successNum);
        progressBar.setProgress(line.lineGroupInfo.joinedNum);

        final TextView shareButton = holder.getView(R.id.btn_share_group);

        // Visibility, text, enabled state and background are set unconditionally, so a recycled
        // button cannot keep another row's look.
        shareButton.setVisibility(View.VISIBLE);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.bg_group_progressbar));
        shareButton.setText("参与拼团");
        shareButton.setEnabled(true);
        shareButton.setBackgroundResource(R.drawable.icon_gruop_bg);
        holder.setOnItemChildClickListener(R.id.btn_share_group, new OnItemChildClickListener());
    }

    /**
     * Fills a long-distance line (type 7). Unlike setOperationLine, the nested schedule list is
     * shown whenever there are schedules, even in ETA mode.
     */
    private void setLongRouteView(final BaseViewHolder holder, ShuttleSearchLine info) {
        holder.setVisible(R.id.eta_layout, false);
        holder.setText(R.id.tv_time_desc, "班次");
        holder.setOnItemChildClickListener(R.id.buy_ticket_bnt, new OnItemChildClickListener());
        TextView lineShow = holder.getView(R.id.line_no);
        lineShow.getPaint().setFakeBoldText(true);
        lineShow.setText(info.lineName);
        // The price is in hundredths: 1250 becomes 12.5 before formatting.
        holder.setText(R.id.tv_prices, NumberUtils.formatDouble1(info.price * 1D / 100));
        // 0 means on sale, and the price and buy button are shown. 1 shows a fixed status text.
        // Any other value shows nearestSaleDate, converted from the format_YYYY_MM_DD pattern to
        // MONE_M_DD, followed by a suffix.
        if (info.lineBuyStatus == 0) {
            holder.setVisible(R.id.tv_sale_date, false);
            holder.setVisible(R.id.buy_ticket_bnt, true);
            holder.setVisible(R.id.prices_ly, true);
        } else {
            holder.setVisible(R.id.tv_sale_date, true);
            holder.setVisible(R.id.prices_ly, false);
            holder.setVisible(R.id.buy_ticket_bnt, false);
            if (info.lineBuyStatus == 1) {
                holder.setText(R.id.tv_sale_date, "临时停运");
            } else {
                String saleText = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, info.nearestSaleDate) + "售票";
                holder.setText(R.id.tv_sale_date, saleText);
            }
        }
        // The model label is shown only when lineModel has text.
        holder.setVisible(R.id.tv_line_model,!ValidateUtils.isEmptyText(info.lineModel));
        holder.setText(R.id.tv_line_model,info.lineModel);
        TextView etaView = holder.getView(R.id.tv_eta_info);
        ImageView gpsStatus = holder.getView(R.id.iv_gps);
        ImageView flag_enterprise = holder.getView(R.id.iv_flag_enterprise);
        // Without enterprise info the flag is hidden; otherwise the enterprise icon is loaded into
        // it.
        if (info.enterpriseInfo == null) {
            holder.setVisible(R.id.iv_flag_enterprise, false);
        } else {
            holder.setVisible(R.id.iv_flag_enterprise, true);
            ImageLoader.loadImage(flag_enterprise, 0, info.enterpriseInfo.enterpriseIcon);
        }
        // The nested list gets copies that hold only time and isSelected, so ClassAdapter does not
        // share the original schedule objects.
        List<ShuttleSchedule> scheduleList = new ArrayList<>();
        for (ShuttleSchedule schedule : info.scheduleList) {
            ShuttleSchedule desSchedule = new ShuttleSchedule();
            desSchedule.time = schedule.time;
            desSchedule.isSelected = schedule.isSelected;
            scheduleList.add(desSchedule);
            // The stop names and walking distances come from the selected schedule. If several
            // schedules are selected, the last one wins.
            if (schedule.isSelected) {
                String onStation, offStation;
                // A non-empty city name is joined to the stop name with a middle dot; otherwise
                // the stop name stands alone.
                if (!TextUtils.isEmpty(schedule.onStop.cityName)) {
                    onStation = schedule.onStop.cityName + "·" + schedule.onStop.stopName;
                } else {
                    onStation = schedule.onStop.stopName;
                }
                if (!TextUtils.isEmpty(schedule.offStop.cityName)) {
                    offStation = schedule.offStop.cityName + "·" + schedule.offStop.stopName;
                } else {
                    offStation = schedule.offStop.stopName;
                }

                holder.setText(R.id.on_station_name, onStation);
                holder.setText(R.id.on_station_walk_distance, getDistance(schedule.onStop.distance));
                holder.setText(R.id.off_station_name, offStation);
                holder.setText(R.id.off_station_walk_distance, getDistance(schedule.offStop.distance));
            }
        }
        // ETA applies only in etaMode 1 with at least one entry, and only the first EtaLineInfo is
        // used.
        if (info.etaMode == 1 && !ValidateUtils.isEmptyList(info.etaLineInfoList)) {
            gpsStatus.setVisibility(View.GONE);
            EtaLineInfo lineInfo = info.etaLineInfoList.get(0);
            // The GPS icon starts hidden. It shows the blue animation when busToTargetStatus is 0
            // and switches to yellow when gapNum is at most 5 and duration is at most 180.
            // busStatus 2 or 3 hides it again whatever came before. E.g. gapNum 3 with duration
            // 120 gives yellow.
            if (lineInfo.busToTargetStatus == 0) {
                gpsStatus.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mContext)
                        .asGif()
                        .apply(options)
                        .load(R.drawable.icon_station_gps_blue).into(gpsStatus);
                // A second into() on the same ImageView replaces the blue request, so only one
                // animation shows.
                if (lineInfo.gapNum <= 5 && lineInfo.duration <= 180) {
                    Glide.with(mContext)
                            .asGif()
                            .apply(options)
                            .load(R.drawable.icon_station_gps_yellow).into(gpsStatus);
                }
            } else {
                gpsStatus.setVisibility(View.GONE);
            }
            if (lineInfo.busStatus == 2 || lineInfo.busStatus == 3) {
                gpsStatus.setVisibility(View.GONE);
            }
            etaView.setText(ShuttleUtil.getListEtaInfoSpannable(lineInfo));
        }

        // With no schedules, both the label and the nested list are hidden.
        if (scheduleList.size() > 0) {
            holder.setVisible(R.id.tv_time_desc, true);
            holder.setVisible(R.id.classes_recyclerView, true);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            manager.setSmoothScrollbarEnabled(true);
            final RecyclerView recyclerView = holder.getView(R.id.classes_recyclerView);
            recyclerView.setLayoutManager(manager);
            recyclerView.setNestedScrollingEnabled(false);
            ClassAdapter classAdapter = new ClassAdapter(scheduleList);
            classAdapter.setSelectedEnable(false);
            // Checked before adding, as in setGroupLineView, so a rebound row keeps a single
            // divider.
            if (recyclerView.getItemDecorationCount() <= 0) {
                recyclerView.addItemDecoration(new DrawableDivider(classAdapter));
            }
            classAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (mOnRecyclerViewItemClickListener != null) {
                        mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                    }
                }
            });
            recyclerView.setAdapter(classAdapter);
            // Only a selected schedule past index 4 is scrolled into view. E.g. index 7 scrolls,
            // while index 3 leaves the list at its start. If several are selected, the last such
            // index wins.
            for (int i = 0; i < scheduleList.size(); i++) {
                if (scheduleList.get(i).isSelected && i > 4) {
                    recyclerView.scrollToPosition(i);
                }
            }
        } else {
            holder.setVisible(R.id.tv_time_desc, false);
            holder.setVisible(R.id.classes_recyclerView, false);
        }

    }

    /**
     * The return icon shows exactly when returnToWorkLine is true.
     */
    private void setReturnLine(BaseViewHolder holder, ShuttleSearchLine info) {
        if (info.returnToWorkLine) {
            holder.setVisible(R.id.icon_line, true);
        } else {
            holder.setVisible(R.id.icon_line, false);
        }
    }

    /**
     * Writes the countdown as a day count plus hours, minutes and seconds, using TimeUtil to split
     * the difference.
     */
    private void setViewTime(long remainTime, long updateTime, BaseViewHolder helper) {

        // The difference is narrowed to int before it is split.
        int total = (int) (remainTime - updateTime);

        Log.d("setViewTime", remainTime + "  mills = " + updateTime + "  seconds = " + total);
        helper.setText(R.id.tv_group_day, TimeUtil.getDay(total) + "天");
        // Each part is padded: 0 gives "00", 1 to 9 get a leading zero (7 gives "07"), and other
        // values print as they are.
        if (TimeUtil.getHours(total) == 0) {
            helper.setText(R.id.tv_group_hour, "00");
        } else if (TimeUtil.getHours(total) > 0 && TimeUtil.getHours(total) < 10) {
            helper.setText(R.id.tv_group_hour, "0" + TimeUtil.getHours(total));
        } else {
            helper.setText(R.id.tv_group_hour, "" + TimeUtil.getHours(total));
        }

        if (TimeUtil.getMinutes(total) == 0) {
            helper.setText(R.id.tv_group_min, "00");
        } else if (TimeUtil.getMinutes(total) > 0 && TimeUtil.getMinutes(total) < 10) {
            helper.setText(R.id.tv_group_min, "0" + TimeUtil.getMinutes(total));
        } else {
            helper.setText(R.id.tv_group_min, "" + TimeUtil.getMinutes(total));
        }


        if (TimeUtil.getSeconds(total) == 0) {
            helper.setText(R.id.tv_group_second, "00");
        } else if (TimeUtil.getSeconds(total) > 0 && TimeUtil.getSeconds(total) < 10) {
            helper.setText(R.id.tv_group_second, "0" + TimeUtil.getSeconds(total));
        } else {
            helper.setText(R.id.tv_group_second, "" + TimeUtil.getSeconds(total));
        }
    }

    /**
     * Stores the listener for the nested-list forwarding before passing it on to the base adapter.
     */
    @Override
    public void setOnRecyclerViewItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        super.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }

    /**
     * 营运班线
     */
    public void setOperationLine(final BaseViewHolder holder, ShuttleSearchLine info) {
        // The return icon is set first. The ETA layout starts hidden and the nested list shown,
        // and the ETA branch below may swap the two.
        setReturnLine(holder, info);

        holder.setVisible(R.id.eta_layout, false);
        holder.setVisible(R.id.classes_recyclerView, true);
        holder.setVisible(R.id.tv_breakfast_lable, info.isBreakfast);
        holder.setOnItemChildClickListener(R.id.buy_ticket_bnt, new OnItemChildClickListener());

        holder.setText(R.id.start_station_name, info.startStationName);
        holder.setText(R.id.end_station_name, info.endStationName);
        TextView lineShow = holder.getView(R.id.line_no);
        lineShow.getPaint().setFakeBoldText(true);
        lineShow.setText(info.lineName);
        holder.setText(R.id.buy_ticket, NumberUtils.formatDouble1(info.price * 1D / 100));
        // Same sale rules as setLongRouteView, except that no price area is toggled here.
        if (info.lineBuyStatus == 0) {
            holder.setVisible(R.id.tv_sale_date, false);
            holder.setVisible(R.id.buy_ticket_bnt, true);

        } else {
            holder.setVisible(R.id.tv_sale_date, true);
            holder.setVisible(R.id.buy_ticket_bnt, false);
            if (info.lineBuyStatus == 1) {
                holder.setText(R.id.tv_sale_date, "临时停运");

            } else {
                String saleText = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, info.nearestSaleDate) + "售票";
                holder.setText(R.id.tv_sale_date, saleText);
            }

        }
        TextView etaView = holder.getView(R.id.tv_eta_info);
        ImageView gpsStatus = holder.getView(R.id.iv_gps);
        ImageView flag_enterprise = holder.getView(R.id.iv_flag_enterprise);
        if (info.enterpriseInfo == null) {
            holder.setVisible(R.id.iv_flag_enterprise, false);
        } else {
            holder.setVisible(R.id.iv_flag_enterprise, true);
            ImageLoader.loadImage(flag_enterprise, 0, info.enterpriseInfo.enterpriseIcon);
        }

        // As in setLongRouteView, schedules are copied with only time and isSelected. Here the
        // selected one's stop names are prefixed with its stop time and a space.
        final List<ShuttleSchedule> scheduleList = new ArrayList<>();
        for (ShuttleSchedule schedule : info.scheduleList) {
            ShuttleSchedule desSchedule = new ShuttleSchedule();
            desSchedule.time = schedule.time;
            desSchedule.isSelected = schedule.isSelected;
            scheduleList.add(desSchedule);
            if (schedule.isSelected) {
                String onStation, offStation;
                onStation = schedule.onStop.time + " " + schedule.onStop.stopName;
                offStation = schedule.offStop.time + " " + schedule.offStop.stopName;

                holder.setText(R.id.on_station_name, onStation);
                holder.setText(R.id.off_station_name, offStation);
                holder.setText(R.id.on_station_walk_distance, getDistance(schedule.onStop.distance));
                holder.setText(R.id.off_station_walk_distance, getDistance(schedule.offStop.distance));
            }
        }
        // In ETA mode the ETA layout takes the place of the nested schedule list. The GPS icon
        // rules are the same as in setLongRouteView.
        if (info.etaMode == 1 && !ValidateUtils.isEmptyList(info.etaLineInfoList)) {
            holder.setVisible(R.id.eta_layout, true);
            holder.setVisible(R.id.classes_recyclerView, false);
            gpsStatus.setVisibility(View.GONE);
            EtaLineInfo lineInfo = info.etaLineInfoList.get(0);
            if (lineInfo.busToTargetStatus == 0) {
                gpsStatus.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mContext)
                        .asGif()
                        .apply(options)
                        .load(R.drawable.icon_station_gps_blue).into(gpsStatus);
                if (lineInfo.gapNum <= 5 && lineInfo.duration <= 180) {
                    Glide.with(mContext)
                            .asGif()
                            .apply(options)
                            .load(R.drawable.icon_station_gps_yellow).into(gpsStatus);
                }
            } else {
                gpsStatus.setVisibility(View.GONE);
            }
            if (lineInfo.busStatus == 2 || lineInfo.busStatus == 3) {
                gpsStatus.setVisibility(View.GONE);
            }
            etaView.setText(ShuttleUtil.getListEtaInfoSpannable(lineInfo));
        } else {
            // Without ETA data the schedule list is rebuilt on each bind, with the same
            // one-divider check, click forwarding and scroll rule as above.
            holder.setVisible(R.id.classes_recyclerView, true);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            manager.setSmoothScrollbarEnabled(true);
            final RecyclerView recyclerView = holder.getView(R.id.classes_recyclerView);
            recyclerView.setLayoutManager(manager);
            recyclerView.setNestedScrollingEnabled(false);
            ClassAdapter classAdapter = new ClassAdapter(scheduleList);
            classAdapter.setSelectedEnable(false);
            if (recyclerView.getItemDecorationCount() <= 0) {
                recyclerView.addItemDecoration(new DrawableDivider(classAdapter));
            }
            classAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (mOnRecyclerViewItemClickListener != null) {
                        mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                    }
                }
            });
            recyclerView.setAdapter(classAdapter);
            for (int i = 0; i < scheduleList.size(); i++) {
                if (scheduleList.get(i).isSelected && i > 4) {
                    recyclerView.scrollToPosition(i);
                }
            }
        }


    }

    /**
     * Picks the filler by item type, and types 4 and 6 share the custom line view. Each if is
     * separate, but an item has one type, so at most one runs.
     */
    @Override
    protected void convert(BaseViewHolder holder, ShuttleSearchLine item) {
        if (item.getItemType() == 1) {
            setOperationLine(holder, item);
        }

        if (item.getItemType() == 3) {
            setGroupLineView(holder, item);
        }
        if (item.getItemType() == 6) {
            setCustomLineView(holder, item);
        }
        if (item.getItemType() == 4) {
            setCustomLineView(holder, item);
        }

        if (item.getItemType() == 7) {
            setLongRouteView(holder, item);
        }

    }


    /**
     * As a divider provider, the adapter skips no rows but gives every row a zero size and no
     * drawable.
     */
    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public int dividerSize(int partition, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    public Drawable dividerDrawable(int partition, RecyclerView recyclerView) {
        return null;
    }

    /**
     * Every row gets header id 0, so all rows belong to one sticky group.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * Inflates list_header_order with parent's layout params without attaching it.
     */
    @Override
    public OrdersHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new OrdersHeaderViewHolder(mLayoutInflater.inflate(R.layout.list_header_order, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(OrdersHeaderViewHolder viewholder, int position) {
        long id = getHeaderId(position);
        // Id 0 hides the header text; any other id is shown through bindId.
        if (id == 0) {
            viewholder.mItemTvType.setVisibility(View.GONE);
        } else {
            viewholder.mItemTvType.setVisibility(View.VISIBLE);
            viewholder.bindId(id);
        }
    }

    /**
     * ButterKnife.bind fills mItemTvType through the matching ViewBinding class, which throws if
     * the layout lacks that TextView.
     */
    static class OrdersHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orders_item_tv_month)
        TextView mItemTvType;

        public OrdersHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindId(long id) {
            StringBuilder sb = new StringBuilder(String.valueOf(id));
            // Inserts " - " after the fourth digit, e.g. 123456 shows "1234 - 56". An id with
            // fewer than four digits throws StringIndexOutOfBoundsException.
            sb.insert(4, " - ");
            mItemTvType.setText(sb);
        }
    }
}
