/*
 * Binds ShuttleLine rows for a RecyclerView list, picking a layout and a fill method by item type:
 * regular lines (types 1 and 6), group-buy lines (type 3) and nearby-stop rows (type 7). Regular
 * and group lines share one flow. The buy state first normalises the schedules' enabled and
 * selected flags. The selected schedule then supplies the recommended stop and an opIdx.
 * etaViewHolder uses that opIdx to show arrival info and to build a horizontal schedule strip.
 * Schedule flags live on the shared model objects, so a tap in the strip changes them, and a full
 * rebind then redraws every row from the new selection. setGroupTimesDown also mutates the models,
 * lowering group countdowns before rebinding.
 */
package net.welnobex.ydbus.module.schoolline.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.hongkong.line.ScheduleAdapter;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.module.shuttle.bus.enums.LineTypeEnum;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.TimeUtil;
import net.welnobex.ydbus.utils.ToastUtils;

public class SchoolLinedapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {

    private final String TAG = "ShuttleRouteAdapter";
    /**
     * Static item-type to layout table shared by every adapter instance and handed to the base
     * class. The keys must match the types that convert dispatches on, or a row gets a layout its
     * fill method cannot find views in.
     */
    private static SparseIntArray map = new SparseIntArray();
    static {
        map.put(1, R.layout.module_didi_bus_list_item_home_route_ui_new);
        map.put(3, R.layout.module_shuttle_list_item_group_route_ui_new_home);
        map.put(7, R.layout.module_didi_bus_list_item_home_route_ui_nearby);
        map.put(6, R.layout.module_didi_bus_list_item_home_route_ui_new);
    }

    /**
     * Kept in addition to the base-class listener so that schedule taps inside a row's inner strip
     * can report back to the outer list's click handler.
     */
    private BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener mOnTimeItemClickListener;
    /**
     * Glide options for the animated GPS icon in setEtaData; the RESOURCE disk cache strategy
     * caches the decoded resource rather than the source.
     */
    final RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * Drawable built from the window background colour, returned for every divider position; with
     * dividerSize returning 0 it is only a provider requirement.
     */
    private final Drawable mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(),
            R.color.window_background, App.Instance().getTheme());

    /**
     * The static layout map is passed to the base adapter, which uses it to inflate per-type views
     * for the given data list.
     */
    public SchoolLinedapter(@NonNull List<ShuttleLine> data) {
        super(map, data);
    }

    /**
     * Stores the listener before delegating so the schedule-strip click handler in etaViewHolder
     * can call it with the sentinel position -2.
     */
    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnTimeItemClickListener = listener;
        super.setOnRecyclerViewItemClickListener(listener);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleLine item) {
        if (item.getItemType() == 1) {
            setLineView(helper, item);
        } else if (item.getItemType() == 3) {
            setGroupLineView(helper, item);
        } else if (item.getItemType() == 7) {
            setNearbyLineView(helper, item);
        } else if (item.getItemType() == 6) {
            setLineView(helper, item);
        }
    }

    // 填充线路
    private void setLineView(BaseViewHolder t, ShuttleLine item) {
        View btn_buy = t.getView(R.id.btn_buy);
        View ly_money = t.getView(R.id.ly_money_show);
        t.setOnClickListener(R.id.btn_buy, new OnItemChildClickListener());
        TextView lineView = (TextView) t.getView(R.id.ticket_line_no);
        lineView.getPaint().setFakeBoldText(true);
        lineView.setText(item.lineName);
        t.setText(R.id.tv_start_station, item.startStationName);
        t.setText(R.id.tv_end_station, item.endStationName);
        t.setVisible(R.id.tv_breakfast_lable, item.isBreakfast);

        // Price is held in integer hundredths, so 1250 becomes 12.5 before
        // NumberUtils.formatDouble1 formats it.
        double fomat = item.price * 1.0 / 100;
        t.setText(R.id.tv_item_home_ticket_prise, item.price != 0 ? NumberUtils.formatDouble1(fomat) + "" : NumberUtils.formatDouble1(fomat) + "");

        TextView saleDate = (TextView) t.getView(R.id.tv_sale_date);
        // lineBuyStatus 0 means the line is buyable: schedules are normalised by
        // setScheduleSelected and the buy button and price are shown. Any other status disables
        // every schedule tap and swaps the button area for the status label.
        if (item.lineBuyStatus == 0) {
            setScheduleSelected(item.scheduleList);
            saleDate.setVisibility(View.GONE);
            btn_buy.setVisibility(View.VISIBLE);
            ly_money.setVisibility(View.VISIBLE);
            t.setVisible(R.id.btn_buy, true);
        } else {
            if (item.scheduleList != null) {
                for (ShuttleSchedule schedule : item.scheduleList) {
                    schedule.isEnbleClick = false;
                }
            }
            saleDate.setVisibility(View.VISIBLE);
            btn_buy.setVisibility(View.INVISIBLE);
            ly_money.setVisibility(View.INVISIBLE);
            t.setVisible(R.id.btn_buy, false);
            // Status 1 shows a grey label whose text depends on lineStatus (0 versus anything
            // else). Other non-zero statuses show the nearest sale date reformatted from
            // year-month-day with a sale suffix.
            if (item.lineBuyStatus == 1) {
                saleDate.setBackgroundResource(R.drawable.bg_gray_line_border5);
                saleDate.setTextColor(0xFF999999);
                if (item.lineStatus == 0) {
                    saleDate.setText("已下线");
                } else {
                    saleDate.setText("临时停运");
                }
            } else {
                String str = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD,
                        DateTimeUtils.MONE_M_DD, item.nearestSaleDate);
                saleDate.setText(str + "售票");
            }
        }

        TextView view = (TextView) t.getView(R.id.tv_line_tag);
        view.setVisibility(View.GONE);


        // -1 stays as the opIdx when no schedule yields a stop, so the ETA lookup then matches
        // only an entry whose opIdx is also -1.
        int scheduleOPidx = -1;
        ShuttleStop stop = null;
        if (!ValidateUtils.isEmptyList(item.scheduleList)) {
            // Walks schedules until the first selected one; each visited schedule overwrites the
            // remaining-ticket label, so the last one seen before the break decides what is shown.
            for (ShuttleSchedule shuttleSchedule : item.scheduleList) {
                if (shuttleSchedule.remainingTickets == null || shuttleSchedule.remainingTickets.isEmpty()) {
                    t.setVisible(R.id.tv_remain_ticket, false);
                } else {
                    t.setVisible(R.id.tv_remain_ticket, true);
                    t.setText(R.id.tv_remain_ticket, "余" + shuttleSchedule.remainingTickets + "张");
                }
                if (shuttleSchedule.isSelected) {
                    stop = shuttleSchedule.recommendStop;
                    scheduleOPidx = shuttleSchedule.opIdx;
                    break;
                }
            }
            // Falls back to the first schedule's stop and opIdx when none is selected or the
            // selected one has no recommendStop. For example, [A, B selected with null stop] ends
            // with A's stop and A's opIdx.
            if (stop == null && item.scheduleList.get(0) != null) {
                stop = item.scheduleList.get(0).recommendStop;
                scheduleOPidx = item.scheduleList.get(0).opIdx;
            }
            if (stop != null) {
                t.setText(R.id.station_name, stop.stopName);
                if (stop.time != null) {
                    t.setText(R.id.station_name_time, ("(" + stop.time + ")"));
                }
                // stopType 2 labels the stop as a drop-off point; every other value labels it as a
                // boarding point.
                t.setText(R.id.station_name_up_down, stop.stopType == 2 ? "下车" : "上车");

                t.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(stop.toDistance));
            }
        }

        // Must run after the stop lookup, because the opIdx chosen above selects which ETA entry
        // is displayed.
        etaViewHolder(t, item, scheduleOPidx);

        // Placed last so that, for mode 8 with buyType 2, the offline-purchase label overrides
        // whatever the buy-status branch did to the sale label and buy button.
        if (item.mode == 8 && item.buyType == 2) {// 线下购票
            saleDate.setVisibility(View.VISIBLE);
            saleDate.setBackgroundColor(Color.TRANSPARENT);
            saleDate.setTextColor(0xff999999);
            saleDate.getPaint().setFakeBoldText(true);
            saleDate.setText("线下购票");
            t.setVisible(R.id.btn_buy, false);
        }

    }

    /**
     * eta 数据处理
     */
    private void etaViewHolder(BaseViewHolder t, ShuttleLine item, int selelctOpIdx) {
        // Logs the line name and its raw ETA list for debugging.
        LogUtils.d("etaViewHolder", item.lineName + "  " + item.etaLineInfoListV4);

        RecyclerView classesView = (RecyclerView) t.getView(R.id.classes_recyclerView);
        EtaLineInfo selectLineInfo = null;
        // Scans every ETA entry without breaking, so if several share the selected opIdx the last
        // one wins. No match leaves null, which setEtaData treats as hidden.
        if (!ValidateUtils.isEmptyList(item.etaLineInfoListV4)) {
            for (EtaLineInfo eachInfo : item.etaLineInfoListV4) {
                if (eachInfo.opIdx == selelctOpIdx) {
                    selectLineInfo = eachInfo;
                }
            }

            setEtaData(t, selectLineInfo);

        } else {
            t.setVisible(R.id.eta_layout, false);
            t.setVisible(R.id.tv_eta_status, false);

        }


        // The schedule strip is rebuilt on every bind with a fresh ScheduleAdapter over the live
        // scheduleList, so flag changes made by taps are seen directly by the outer model.
        if (ValidateUtils.isEmptyList(item.scheduleList)) {
            t.setVisible(R.id.layout_scheduler, false);
        } else {
            t.setVisible(R.id.layout_scheduler, true);
            final List<ShuttleSchedule> timeslist = item.scheduleList;
            ScheduleAdapter scheduleAdapter = new ScheduleAdapter(timeslist);
            scheduleAdapter.setSelectedEnable(true);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            manager.setAutoMeasureEnabled(true);
            manager.setSmoothScrollbarEnabled(true);
            classesView.setLayoutManager(manager);
            classesView.setNestedScrollingEnabled(false);
            // Recycled RecyclerViews keep their decorations, so the divider is added only when
            // none exists; otherwise each rebind would stack another divider.
            if (classesView.getItemDecorationCount() <= 0) {
                classesView.addItemDecoration(new DrawableDivider(scheduleAdapter));
            }
            classesView.setVisibility(View.VISIBLE);
            classesView.setAdapter(scheduleAdapter);
            // Handles a tap on a schedule chip: disabled chips show a "no schedule" toast, and a
            // single-schedule list ignores the tap.
            scheduleAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (!timeslist.get(position).isEnbleClick) {
                        ToastUtils.showToastSys(view.getContext(), "该班次暂无排班");
                        return;
                    }
                    if (timeslist.size() == 1) {
                        return;
                    }
                    // Clears every selection before marking the tapped one, keeping at most one
                    // selected schedule, which is the rule setScheduleSelected and the stop lookup
                    // rely on.
                    for (ShuttleSchedule schedule : timeslist) {
                        schedule.isSelected = false;
                    }
                    ShuttleSchedule schedule = timeslist.get(position);
                    schedule.isSelected = true;
                    String time = null;
                    // Shows the recommended boarding stop's time, falling back to the schedule's
                    // planTime when that stop time is empty.
                    if (TextUtils.isEmpty(schedule.recommendOnStop.time)) {
                        time = schedule.planTime;
                    } else {
                        time = schedule.recommendOnStop.time;
                    }
                    if (time != null) {
                        t.setText(R.id.station_name_time, ("(" + time + ")"));
                    }
                    if (mOnTimeItemClickListener != null) {
                        // -2 is passed instead of a real position so the outer handler can tell a
                        // schedule change from an ordinary row click.
                        mOnTimeItemClickListener.onItemClick(t.getConvertView(), -2);
                    }
                    // Rebinds the whole list, so the stop and ETA for the newly selected opIdx are
                    // recomputed from the updated isSelected flags.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Maps etaStatus to either the detailed ETA layout (status 5) or a single status text (2, 3,
     * 4, 6, 7, 8). The two views are always toggled as a pair so a recycled row never shows both.
     */
    private void setEtaData(BaseViewHolder t, EtaLineInfo etaLineInfo) {
        if (etaLineInfo == null) {
            t.setVisible(R.id.eta_layout, false);
            t.setVisible(R.id.tv_eta_status, false);
            return;
        }
        try {
            switch (etaLineInfo.etaStatus) {
                // Statuses 2, 3 and 4 (arriving, arrived, passed) and 6 (signal delay) use orange
                // text; 7 (no estimate) and 8 (waiting to depart) use blue.
                case 2:
                    t.setVisible(R.id.eta_layout, false);
                    t.setVisible(R.id.tv_eta_status, true);
                    t.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    t.setText(R.id.tv_eta_status, "即将到站");
                    break;
                case 3:
                    t.setVisible(R.id.eta_layout, false);
                    t.setVisible(R.id.tv_eta_status, true);
                    t.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    t.setText(R.id.tv_eta_status, "已到站");
                    break;
                case 4:
                    t.setVisible(R.id.eta_layout, false);
                    t.setVisible(R.id.tv_eta_status, true);
                    t.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    t.setText(R.id.tv_eta_status, "已过站");
                    break;
                case 5:
                    t.setVisible(R.id.eta_layout, true);
                    t.setVisible(R.id.tv_eta_status, false);
                    TextView arrive_time = (TextView) t.getView(R.id.eta_arrive_time);
                    TextView arrive_time_unit = (TextView) t.getView(R.id.eta_arrive_time_unit);
                    ImageView iv_gps = (ImageView) t.getView(R.id.iv_gps);
                    t.setText(R.id.eta_distance, DistanceUitl.getDistanceKM(etaLineInfo.distance));
                    arrive_time.setTextColor(0xFF1B6FFF);
                    arrive_time_unit.setTextColor(0xFF1B6FFF);
                    Glide.with(mContext).asGif().apply(options).load(R.drawable.icon_station_gps_blue).into(iv_gps);
                    // duration is shown in whole minutes with a floor of one. For example, 45
                    // gives "1", 150 gives 150/60 = "2" (integer division), and the unit line adds
                    // gapNum remaining stops.
                    int duration = etaLineInfo.duration;
                    String time = duration <= 60 ? "1" : String.valueOf(duration / 60);
                    String unit = "分钟" + "/" + etaLineInfo.gapNum + "站";
                    arrive_time.getPaint().setFakeBoldText(true);
                    arrive_time.setText(time);
                    arrive_time_unit.setText(unit);
                    break;
                case 6:
                    t.setVisible(R.id.eta_layout, false);
                    t.setVisible(R.id.tv_eta_status, true);
                    t.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    t.setText(R.id.tv_eta_status, "信号延迟");
                    break;
                case 7:
                    t.setVisible(R.id.eta_layout, false);
                    t.setVisible(R.id.tv_eta_status, true);
                    t.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                    t.setText(R.id.tv_eta_status, "暂无预计时间");
                    break;
                case 8:
                    t.setVisible(R.id.eta_layout, false);
                    t.setVisible(R.id.tv_eta_status, true);
                    t.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                    t.setText(R.id.tv_eta_status, "等待发车");
                    break;
                // Unknown statuses hide both views, and so does any exception thrown while
                // binding, leaving the row without ETA info.
                default:
                    t.setVisible(R.id.eta_layout, false);
                    t.setVisible(R.id.tv_eta_status, false);
                    break;
            }
        } catch (Exception e) {
            t.setVisible(R.id.eta_layout, false);
            t.setVisible(R.id.tv_eta_status, false);
        }
    }

    /**
     * A schedule counts as running, and so as selectable, only when scheduleBuyStatus is 0; null
     * counts as not running.
     */
    private boolean isBusRunning(ShuttleSchedule shuttleSchedule) {
        if (shuttleSchedule == null) {
            return false;
        }
        return shuttleSchedule.scheduleBuyStatus == 0;
    }

    // 拼团线路
    private void setGroupLineView(BaseViewHolder t, ShuttleLine item) {
        TextView lineView = (TextView) t.getView(R.id.ticket_line_no);
        View ly_money = t.getView(R.id.ly_money_show);
        lineView.getPaint().setFakeBoldText(true);
        lineView.setText(item.lineName);
        t.setText(R.id.tv_start_station, item.startStationName);
        t.setText(R.id.tv_end_station, item.endStationName);

        if (item.lineGroupInfo != null) {
            t.setText(R.id.tv_group_price, ShuttleUtil.getGroupPrice(item.lineGroupInfo.groupPrice));
        }

        if (item.lineGroupInfo != null && item.lineGroupInfo.originPrice > 0) {
            t.setText(R.id.tv_group_old_price, ShuttleUtil.getOriginPricee(item.lineGroupInfo.originPrice));
            t.setVisible(R.id.tv_group_old_price, true);
        } else {
            t.setVisible(R.id.tv_group_old_price, false);
        }

        int scheduleOPidx = -1;
        ShuttleStop stop = null;

        // Same normalisation as setLineView, but only when the list is non-empty: buyable lines
        // get setScheduleSelected, others get every schedule disabled.
        if (!ValidateUtils.isEmptyList(item.scheduleList)) {
            if (item.lineBuyStatus == 0) {
                setScheduleSelected(item.scheduleList);
            } else {
                for (ShuttleSchedule schedule : item.scheduleList) {
                    schedule.isEnbleClick = false;
                }
            }
            for (ShuttleSchedule schedule : item.scheduleList) {

                if (schedule.isSelected) {
                    stop = schedule.recommendOnStop;
                    scheduleOPidx = schedule.opIdx;
                    break;
                }
            }
            if (stop == null && item.scheduleList.get(0) != null) {
                stop = item.scheduleList.get(0).recommendOnStop;
                scheduleOPidx = item.scheduleList.get(0).opIdx;
            }
            if (stop != null) {
                t.setText(R.id.station_name, stop.stopName);
                String time = stop.time;
                if (time != null) {
                    t.setText(R.id.station_name_time, ("(" + time + ")"));
                }
                t.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(stop.toDistance));
                t.setText(R.id.station_name_up_down, stop.stopType == 2 ? "下车" : "上车");
            }
        }

        etaViewHolder(t, item, scheduleOPidx);

        // Without group info the prices and ETA are shown but the progress, countdown and action
        // button keep whatever the recycled view last held.
        if (item.lineGroupInfo == null) {
            return;
        }

        t.setText(R.id.tv_group_passenger, "已拼" + item.lineGroupInfo.joinedNum + "人 / " + item.lineGroupInfo.successNum + "人");


        ProgressBar progressBar = (ProgressBar) t.getView(R.id.pb_group);
        TextView group_share = (TextView) t.getView(R.id.btn_share_group);
        TextView tv_group_status = (TextView) t.getView(R.id.tv_group_status);
        View group_right_time = t.getView(R.id.group_right_timely);
        t.setVisible(R.id.tv_group_old_price, item.lineGroupInfo.originPrice > 0);
        // Price area starts hidden and is made visible only in the can-join branch below.
        ly_money.setVisibility(View.INVISIBLE);
        // 设置拼团时间
        ShuttleGroupInfo groupInfo = item.lineGroupInfo;

        if (groupInfo != null) {

            // Negative remaining time is clamped to 0 and written back into the model, so later
            // countdown ticks and rebinds start from 0.
            if (groupInfo.remainTime <= 0) {
                groupInfo.remainTime = 0;
            }

            setViewTime(groupInfo.remainTime, 0, t);

            // Progress shows joined against required participants; for example 3 joined of 5
            // needed fills three fifths of the bar.
            progressBar.setMax(item.lineGroupInfo.successNum);
            progressBar.setProgress(item.lineGroupInfo.joinedNum);

            group_right_time.setVisibility(View.VISIBLE);
            group_share.setVisibility(View.GONE);
            tv_group_status.setVisibility(View.GONE);
            t.setVisible(R.id.gruop_divide, true);

            // The checks are ordered: the first catches every actJoined up to PREPARED's status
            // (join button), the second the values up to CHECKING's (share button plus joined
            // tag), and the last two exact SUCCESS or FAILED. Any other value keeps the defaults
            // set just above.
            if (item.lineGroupInfo.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) { // 马上参与
                ly_money.setVisibility(View.VISIBLE);
                group_share.setVisibility(View.VISIBLE);
                group_share.setText("参与拼团");
                group_share.setBackgroundResource(R.drawable.bg_yellow_corner5);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));

            } else if (item.lineGroupInfo.actJoined <= GroupOrderStatusEnum.CHECKING.getStatus()) { // 分享 已参与

                group_share.setVisibility(View.VISIBLE);
                group_share.setText("分享");
                group_share.setBackgroundResource(R.drawable.bg_green_border);

                tv_group_status.setVisibility(View.VISIBLE);
                tv_group_status.setText("已参与");
                tv_group_status.setBackgroundResource(R.drawable.icon_blue_gruop_status);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));

            } else if (item.lineGroupInfo.actJoined == GroupOrderStatusEnum.SUCCESS.getStatus()) { // 拼团成功

                tv_group_status.setVisibility(View.VISIBLE);
                t.setVisible(R.id.gruop_divide, false);
                group_right_time.setVisibility(View.GONE);
                tv_group_status.setText("拼团成功");
                tv_group_status.setBackgroundResource(R.drawable.icon_gree_gruop_status);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_success));

            } else if (item.lineGroupInfo.actJoined == GroupOrderStatusEnum.FAILED.getStatus()) { // 拼团失败


                tv_group_status.setVisibility(View.VISIBLE);
                t.setVisible(R.id.gruop_divide, false);
                group_right_time.setVisibility(View.GONE);
                tv_group_status.setText("拼团失败");
                tv_group_status.setBackgroundResource(R.drawable.bg_corne_gray_left);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_disable));

            }
            // The share/join button click is routed through the base adapter's child-click
            // mechanism.
            t.setOnClickListener(R.id.btn_share_group, new OnItemChildClickListener());
        }


    }

    // 填充附近站点
    private void setNearbyLineView(BaseViewHolder t, ShuttleLine item) {
        t.setVisible(R.id.tv_breakfast_lable, item.isBreakfast);

        t.setText(R.id.station_line_no, item.stopName);
        t.setText(R.id.pass_station_name, item.passingLineNos);
        t.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(item.distance));
        t.setText(R.id.tv_distance_time, "步行约" + item.cost + "分钟");

    }

    /**
     * A zero divider size makes dividers effectively invisible even though a drawable is provided.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    /**
     * 拼团倒计时
     */
    public void setGroupTimesDown() {
        List<ShuttleLine> data = getData();
        for (int i = 0; i < data.size(); i++) {
            ShuttleLine item = data.get(i);
            if (item.lineType == LineTypeEnum.GROUP.getType()) {
                ShuttleGroupInfo groupInfo = item.lineGroupInfo;
                if (groupInfo != null) {
                    int actJoined = item.lineGroupInfo.actJoined;
                    if (actJoined > 0 && actJoined < GroupOrderStatusEnum.SUCCESS.getStatus()) {
                        // Marks the group info as changed by the countdown rather than by a
                        // schedule refresh before decrementing.
                        getData().get(i).lineGroupInfo.isRefreshSchedule = false;
                        getData().get(i).lineGroupInfo.remainTime = getData().get(i).lineGroupInfo.remainTime - 1;
                        if (getData().get(i).lineGroupInfo.remainTime < 0) {
                            getData().get(i).lineGroupInfo.remainTime = 0L;
                        }

                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Splits mMillis minus sYear (always 0 from setGroupLineView) into day, hour, minute and
     * second fields through TimeUtil. The long difference is narrowed to int before splitting.
     */
    private void setViewTime(long mMillis, long sYear, BaseViewHolder t) {
        int mills = (int) (mMillis - sYear);
        t.setText(R.id.tv_group_day, TimeUtil.getDay(mills) + "天");

        // Hours, minutes and seconds are zero-padded to two digits: 0 gives "00", 7 gives "07", 12
        // stays "12". Negative values fall through to the unpadded branch.
        int hours = TimeUtil.getHours(mills);
        if (hours == 0) {
            t.setText(R.id.tv_group_hour, "00");
        } else if(hours > 0 && hours < 10){
            t.setText(R.id.tv_group_hour, "0" + hours);
        }else{
            t.setText(R.id.tv_group_hour, hours + "");
        }

        int min = TimeUtil.getMinutes(mills);
        if (min == 0) {
            t.setText(R.id.tv_group_min, "00");
        } else if (min > 0 && min < 10) {

            t.setText(R.id.tv_group_min, "0" + min);
        } else {

            t.setText(R.id.tv_group_min, min + "");
        }

            int  sec = TimeUtil.getSeconds(mills);

            if (sec == 0) {
                t.setText(R.id.tv_group_second, "00");
            } else if (sec > 0 && sec < 10) {
                t.setText(R.id.tv_group_second, "0" + sec);
            } else {
                t.setText(R.id.tv_group_second, sec + "");
            }

    }
    /**
     * Normalises schedule flags for lists of two or more. Running schedules are enabled and
     * non-running ones are disabled and deselected. Only the first already-selected running
     * schedule keeps its selection. With no such schedule, the first running one is selected. For
     * example, [A stopped+selected, B running, C running+selected] ends with only C selected and A
     * disabled.
     */
    private void setScheduleSelected(List<ShuttleSchedule> scheduleList){
        if (scheduleList == null) return;
        boolean select = false;
        // Single-schedule lists are left as they are, which matches the strip's click handler
        // ignoring taps when only one schedule exists.
        if(scheduleList.size()>1){
            ShuttleSchedule first = null;
            for (ShuttleSchedule schedule : scheduleList) {
                LogUtils.d("selectTime",schedule.time+"  isSelected = "+schedule.isSelected+" opIdx = "+schedule.opIdx);
                if (isBusRunning(schedule)) {
                    if (first == null){
                        first = schedule;
                    }
                    schedule.isEnbleClick = true;
                    if (schedule.isSelected && !select){
                        schedule.isSelected = true;
                        select = true;
                    }else{
                        schedule.isSelected = false;
                    }
                }else{
                    schedule.isEnbleClick = false;
                    schedule.isSelected = false;
                }
            }
            // If no schedule is running, first stays null and nothing ends up selected, so the
            // stop lookups fall back to the first schedule.
            if (first != null && !select) {
                first.isEnbleClick = true;
                first.isSelected = true;
            }
        }
    }
}
