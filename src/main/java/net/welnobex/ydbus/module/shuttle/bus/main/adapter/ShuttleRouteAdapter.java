/*
 * Binds a list of shuttle lines to a RecyclerView, picking a layout from each item's type and
 * filling in the route, price, recommended stop, arrival estimate and a nested horizontal list of
 * schedules. For regular and group lines, each bind first sets the schedules' enabled and selected
 * flags. It then reads the selected schedule's recommended stop and opIdx, and that opIdx picks
 * the matching ETA entry. Selection state lives in the ShuttleSchedule objects rather than the
 * views: a tap in the nested list changes them and rebinds the whole outer list. Each
 * setGroupTimesDown call counts eligible group timers down in the data and redraws.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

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

/**
 * Also serves as the DrawableDivider provider, handing out one drawable with a reported size of 0
 * for every position.
 */
public class ShuttleRouteAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {

    /**
     * Static table from item type to layout, shared by every instance and given to the base
     * adapter; types 1 and 6 use the same layout.
     */
    private static SparseIntArray map = new SparseIntArray();
    /**
     * Loaded once in the constructor from the window_background color resource and returned for
     * every divider position.
     */
    private final Drawable mDrawable;
    private final String TAG = "ShuttleRouteAdapter";

    // item type -> layout
    static {
        map.put(1, R.layout.module_didi_bus_list_item_home_route_ui_new);
        map.put(3, R.layout.module_shuttle_list_item_group_route_ui_new_home);
        map.put(7, R.layout.module_didi_bus_list_item_home_route_ui_nearby);
        map.put(6, R.layout.module_didi_bus_list_item_home_route_ui_new);
    }

    /**
     * Glide options for the ETA GIF, keeping decoded resources in the disk cache.
     */
    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    /**
     * Kept here as well as in the base adapter so that a tap in a nested schedule list can report
     * to the same listener.
     */
    private OnRecyclerViewItemClickListener mOnTimeItemClickListener;

    public ShuttleRouteAdapter(@NonNull List<ShuttleLine> data) {
        super(map, data);
        // Uses the application's resources and theme rather than a view context, so the drawable
        // does not depend on which screen creates the adapter.
        mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    /**
     * A schedule counts as running only when scheduleBuyStatus is 0; a null schedule counts as not
     * running.
     */
    private boolean isBusRunning(ShuttleSchedule scheduleInfo) {
        if (scheduleInfo == null)
            return false;
        return scheduleInfo.scheduleBuyStatus == 0;
    }



    /**
     * Null info hides both the detailed ETA layout and the status text. Codes 2, 3, 4, 6, 7 and 8
     * hide the layout and show fixed text in tv_eta_status: 2, 3, 4 and 6 share one color, and 7
     * and 8 share another. Code 5 shows the detailed layout, and any other code hides both. An
     * exception anywhere in the switch also hides both, so the row loses its ETA instead of
     * failing the bind.
     */
    private void setEtaData(BaseViewHolder convertView, EtaLineInfo etaLineInfo) {
        if (etaLineInfo == null) {
            convertView.setVisible(R.id.eta_layout, false);
            convertView.setVisible(R.id.tv_eta_status, false);
        } else {
            try {
                switch (etaLineInfo.etaStatus) {
                    case 2:
                        convertView.setVisible(R.id.eta_layout, false);
                        convertView.setVisible(R.id.tv_eta_status, true);
                        convertView.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                        convertView.setText(R.id.tv_eta_status, "\u5373\u5c06\u5230\u7ad9");
                        break;
                    case 3:
                        convertView.setVisible(R.id.eta_layout, false);
                        convertView.setVisible(R.id.tv_eta_status, true);
                        convertView.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                        convertView.setText(R.id.tv_eta_status, "\u5df2\u5230\u7ad9");
                        break;
                    case 4:
                        convertView.setVisible(R.id.eta_layout, false);
                        convertView.setVisible(R.id.tv_eta_status, true);
                        convertView.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                        convertView.setText(R.id.tv_eta_status, "\u5df2\u8fc7\u7ad9");
                        break;
                    case 5: {
                        convertView.setVisible(R.id.eta_layout, true);
                        convertView.setVisible(R.id.tv_eta_status, false);
                        TextView arriveTime = convertView.getView(R.id.eta_arrive_time);
                        TextView arriveTimeUnit = convertView.getView(R.id.eta_arrive_time_unit);
                        ImageView gpsIcon = convertView.getView(R.id.iv_gps);
                        // Distance is formatted by DistanceUitl.getDistanceKM, the same helper the
                        // stop rows use.
                        convertView.setText(R.id.eta_distance, DistanceUitl.getDistanceKM(etaLineInfo.distance));
                        arriveTime.setTextColor(0xFF1B6FFF);
                        arriveTimeUnit.setTextColor(0xFF1B6FFF);
                        Glide.with(mContext).asGif().apply(options).load(R.drawable.icon_station_gps_blue).into(gpsIcon);
                        // Worked values: 45 or 60 seconds give "1", 150 gives "2" because integer
                        // division drops the remainder, and 0 or negative durations also give "1".
                        int duration = etaLineInfo.duration;
                        // duration is in seconds; shown as at least one minute
                        String minutesText = duration <= 60 ? "1" : String.valueOf(duration / 60);
                        // The unit label joins a fixed unit text with gapNum, so the number and
                        // its unit sit in separate TextViews sharing one color.
                        String unitText = "\u5206\u949f/" + etaLineInfo.gapNum + "\u7ad9";
                        arriveTime.getPaint().setFakeBoldText(true);
                        arriveTime.setText(minutesText);
                        arriveTimeUnit.setText(unitText);
                        break;
                    }
                    case 6:
                        convertView.setVisible(R.id.eta_layout, false);
                        convertView.setVisible(R.id.tv_eta_status, true);
                        convertView.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                        convertView.setText(R.id.tv_eta_status, "\u4fe1\u53f7\u5ef6\u8fdf");
                        break;
                    case 7:
                        convertView.setVisible(R.id.eta_layout, false);
                        convertView.setVisible(R.id.tv_eta_status, true);
                        convertView.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                        convertView.setText(R.id.tv_eta_status, "\u6682\u65e0\u9884\u8ba1\u65f6\u95f4");
                        break;
                    case 8:
                        convertView.setVisible(R.id.eta_layout, false);
                        convertView.setVisible(R.id.tv_eta_status, true);
                        convertView.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                        convertView.setText(R.id.tv_eta_status, "\u7b49\u5f85\u53d1\u8f66");
                        break;
                    default:
                        convertView.setVisible(R.id.eta_layout, false);
                        convertView.setVisible(R.id.tv_eta_status, false);
                        break;
                }
            } catch (Exception e) {
                convertView.setVisible(R.id.eta_layout, false);
                convertView.setVisible(R.id.tv_eta_status, false);
            }
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    /**
     * Binds a group-buy line: prices, the recommended boarding stop, the ETA and schedule list,
     * and then the group progress block. The group block is driven by lineGroupInfo.actJoined.
     * This method also writes to the data, setting the schedule flags and clamping remainTime.
     */
    private void setGroupLineView(BaseViewHolder helper, final ShuttleLine shuttleLine) {

        TextView ticketLineNo = helper.getView(R.id.ticket_line_no);
        View ly_money_show = helper.getView(R.id.ly_money_show);
        ticketLineNo.getPaint().setFakeBoldText(true);
        ticketLineNo.setText(shuttleLine.lineName);
        helper.setText(R.id.tv_start_station, shuttleLine.startStationName);
        helper.setText(R.id.tv_end_station, shuttleLine.endStationName);
        // Group price is set only when group info exists; otherwise the view keeps whatever text
        // it already had.
        if (shuttleLine.lineGroupInfo != null) {
            helper.setText(R.id.tv_group_price, ShuttleUtil.getGroupPrice(shuttleLine.lineGroupInfo.groupPrice));
        }
        // The struck-through original price shows only for a positive originPrice, so 0 or a
        // negative value hides it.
        if (shuttleLine.lineGroupInfo != null && shuttleLine.lineGroupInfo.originPrice > 0) {
            helper.setText(R.id.tv_group_old_price, ShuttleUtil.getOriginPricee(shuttleLine.lineGroupInfo.originPrice));
            helper.setVisible(R.id.tv_group_old_price, true);
        } else {
            helper.setVisible(R.id.tv_group_old_price, false);
        }


        // -1 marks that no schedule was chosen; etaViewHolder then matches only an ETA entry whose
        // opIdx is -1.
        int scheduleOpIndex = -1;
        ShuttleStop recommendStation = null;
        if (!ValidateUtils.isEmptyList(shuttleLine.scheduleList)) {

            // On a line that is not buyable, every schedule is disabled and existing isSelected
            // flags are left alone. Otherwise setScheduleSelected makes sure at most one running
            // schedule is selected.
            if(shuttleLine.lineBuyStatus !=0){
                for (ShuttleSchedule scheduleInfo : shuttleLine.scheduleList) {
                    scheduleInfo.isEnbleClick = false;
                }
            }else {
                setScheduleSelected(shuttleLine.scheduleList);
            }

            // The first selected schedule wins. Group lines read recommendOnStop, whereas
            // setLineView reads recommendStop.
            for (ShuttleSchedule scheduleInfo : shuttleLine.scheduleList) {
                if (scheduleInfo.isSelected) {
                    recommendStation = scheduleInfo.recommendOnStop;
                    scheduleOpIndex = scheduleInfo.opIdx;
                    break;
                }
            }
            // Falls back to the first schedule when none is selected or the selected one has no
            // recommendOnStop. The opIdx switches with it, so the ETA shown always belongs to the
            // schedule whose stop is displayed.
            if (recommendStation == null && shuttleLine.scheduleList.get(0) != null) {
                recommendStation = shuttleLine.scheduleList.get(0).recommendOnStop;
                scheduleOpIndex = shuttleLine.scheduleList.get(0).opIdx;
            }
            if (recommendStation != null) {
                helper.setText(R.id.station_name, recommendStation.stopName);
                String time = recommendStation.time;
                if (time != null) {
                    helper.setText(R.id.station_name_time, "(" + time + ")");
                }
                helper.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(recommendStation.toDistance));
                // stopType 2 picks one fixed label, and any other value picks the other.
                helper.setText(R.id.station_name_up_down, recommendStation.stopType == 2 ? "\u4e0b\u8f66" : "\u4e0a\u8f66");
            }
        }
        // Runs before the group-info check, so the ETA and schedule list are bound even when
        // lineGroupInfo is null.
        etaViewHolder(helper, shuttleLine, scheduleOpIndex);

        // Without group info, the countdown, progress and status widgets below are not touched.
        if (shuttleLine.lineGroupInfo == null) {
            return;
        }
        // The passenger text puts joinedNum and successNum into fixed wording.
        helper.setText(R.id.tv_group_passenger, "\u5df2\u62fc" + shuttleLine.lineGroupInfo.joinedNum + "\u4eba / " + shuttleLine.lineGroupInfo.successNum + "\u4eba");
        ProgressBar progressBar = helper.getView(R.id.pb_group);
        TextView btn_share_group = helper.getView(R.id.btn_share_group);
        TextView tv_group_status = helper.getView(R.id.tv_group_status);
        View group_right_timely = helper.getView(R.id.group_right_timely);

        // Same originPrice > 0 rule as above, applied again now that group info is known to be
        // present.
        helper.setVisible(R.id.tv_group_old_price, shuttleLine.lineGroupInfo.originPrice > 0);
        // The price area starts invisible (still taking space) and is made visible only in the
        // first status branch below.
        ly_money_show.setVisibility(View.INVISIBLE);
        if (shuttleLine.lineGroupInfo != null) {
            // Negative remaining time is clamped to 0 in the data itself, so later countdown ticks
            // and redraws start from 0.
            if (shuttleLine.lineGroupInfo.remainTime <= 0) {
                shuttleLine.lineGroupInfo.remainTime = 0;
            }
            // Server time is passed as 0, so remainTime is shown as is.
            setViewTime(shuttleLine.lineGroupInfo.remainTime, 0, helper);
            // The bar's maximum is the required count and its progress is the joined count; for
            // example, 3 joined out of 5 fills three fifths.
            progressBar.setMax(shuttleLine.lineGroupInfo.successNum);
            progressBar.setProgress(shuttleLine.lineGroupInfo.joinedNum);
            group_right_timely.setVisibility(View.VISIBLE);
            // Defaults are reset before branching because row views are recycled; each branch then
            // reveals only what it needs.
            btn_share_group.setVisibility(View.GONE);
            tv_group_status.setVisibility(View.GONE);

            helper.setVisible(R.id.gruop_divide, true);


            // The first two branches test with <=, so any actJoined up to PREPARED's status takes
            // the first branch and anything above it up to CHECKING's takes the second. SUCCESS
            // and FAILED need exact matches. Any other value keeps the defaults set just above.
            if (shuttleLine.lineGroupInfo.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) {
                ly_money_show.setVisibility(View.VISIBLE);
                btn_share_group.setVisibility(View.VISIBLE);
                btn_share_group.setText("\u53c2\u4e0e\u62fc\u56e2");
                btn_share_group.setBackgroundResource(R.drawable.bg_yellow_corner5);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));
            } else if (shuttleLine.lineGroupInfo.actJoined <= GroupOrderStatusEnum.CHECKING.getStatus()) {
                btn_share_group.setVisibility(View.VISIBLE);
                btn_share_group.setText("\u5206\u4eab");
                btn_share_group.setBackgroundResource(R.drawable.bg_green_border);
                tv_group_status.setVisibility(View.VISIBLE);
                tv_group_status.setText("\u5df2\u53c2\u4e0e");
                tv_group_status.setBackgroundResource(R.drawable.icon_blue_gruop_status);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));
            } else if (shuttleLine.lineGroupInfo.actJoined == GroupOrderStatusEnum.SUCCESS.getStatus()) {
                tv_group_status.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.gruop_divide, false);
                group_right_timely.setVisibility(View.GONE);
                tv_group_status.setText("\u62fc\u56e2\u6210\u529f");
                tv_group_status.setBackgroundResource(R.drawable.icon_gree_gruop_status);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_success));
            } else if (shuttleLine.lineGroupInfo.actJoined == GroupOrderStatusEnum.FAILED.getStatus()) {
                tv_group_status.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.gruop_divide, false);
                group_right_timely.setVisibility(View.GONE);
                tv_group_status.setText("\u62fc\u56e2\u5931\u8d25");
                tv_group_status.setBackgroundResource(R.drawable.bg_corne_gray_left);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_disable));
            }
            // The share button's click goes through the base adapter's child-click handling,
            // whatever the status branch.
            helper.setOnItemChildClickListener(R.id.btn_share_group, new OnItemChildClickListener());
        }

    }

    /**
     * Only GROUP-type lines whose actJoined is above 0 and below SUCCESS's status are counted
     * down. Each call subtracts 1 from remainTime, floors it at 0 (1 becomes 0 and then stays 0)
     * and clears isRefreshSchedule. notifyDataSetChanged then rebinds every row, not just the rows
     * that changed.
     */
    public void setGroupTimesDown() {
        List<ShuttleLine> data = getData();
        for (int i = 0; i < data.size(); i++) {
            ShuttleLine shuttleLine = data.get(i);
            if (shuttleLine.lineType == LineTypeEnum.GROUP.getType()) {
                if (shuttleLine.lineGroupInfo != null && (shuttleLine.lineGroupInfo.actJoined > 0
                        && shuttleLine.lineGroupInfo.actJoined < GroupOrderStatusEnum.SUCCESS.getStatus())) {
                    getData().get(i).lineGroupInfo.isRefreshSchedule = false;
                    getData().get(i).lineGroupInfo.remainTime -= 1;
                    if (getData().get(i).lineGroupInfo.remainTime < 0) {
                        getData().get(i).lineGroupInfo.remainTime = 0;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The difference is cast to int before TimeUtil splits it into days, hours, minutes and
     * seconds. Day text gets a fixed suffix, and each of the other fields is padded to two digits:
     * 5 becomes "05", 0 becomes "00" and 12 stays "12". A negative part falls through to the last
     * branch and is printed unpadded.
     */
    private void setViewTime(long grouptime, long servertime, BaseViewHolder helper) {
        int time = (int) (grouptime - servertime);
        helper.setText(R.id.tv_group_day, TimeUtil.getDay(time) + "\u5929");
        int d = TimeUtil.getHours(time);
        if (d == 0) {
            helper.setText(R.id.tv_group_hour, "00");
        } else if (d > 0 && d < 10) {
            helper.setText(R.id.tv_group_hour, "0" + d);
        } else {
            helper.setText(R.id.tv_group_hour, d + "");
        }
        int f = TimeUtil.getMinutes(time);
        if (f == 0) {
            helper.setText(R.id.tv_group_min, "00");
        } else if (f > 0 && f < 10) {
            helper.setText(R.id.tv_group_min, "0" + f);
        } else {
            helper.setText(R.id.tv_group_min, f + "");
        }
        int s = TimeUtil.getSeconds(time);
        if (s == 0) {
            helper.setText(R.id.tv_group_second, "00");
        } else if (s > 0 && s < 10) {
            helper.setText(R.id.tv_group_second, "0" + s);
        } else {
            helper.setText(R.id.tv_group_second, s + "");
        }
    }

    /**
     * Binds a regular line (item types 1 and 6): name, stations, breakfast tag, price, a buy
     * button or sale-status label, the recommended stop, and the ETA and schedule list. Mode 8
     * with buyType 2 then overrides the buy area.
     */
    private void setLineView(BaseViewHolder helper, final ShuttleLine shuttleLine) {
        View btnBuy = helper.getView(R.id.btn_buy);
        View ly_money_show = helper.getView(R.id.ly_money_show);
        TextView ticketLineNo = helper.getView(R.id.ticket_line_no);
        ticketLineNo.getPaint().setFakeBoldText(true);
        ticketLineNo.setText(shuttleLine.lineName);
        helper.setText(R.id.tv_start_station, shuttleLine.startStationName);
        helper.setText(R.id.tv_end_station, shuttleLine.endStationName);
        helper.setVisible(R.id.tv_breakfast_lable, shuttleLine.isBreakfast);
        // Price is divided by 100 before formatting; for example, 350 becomes 3.5 before
        // formatDouble1.
        helper.setText(R.id.tv_item_home_ticket_prise, NumberUtils.formatDouble1(shuttleLine.price * 1.0 / 100) + "" );
        TextView tv_sale_date = helper.getView(R.id.tv_sale_date);

        // A buyable line normalizes its schedule selection and shows the buy button and price area
        // in place of the sale-date label.
        if (shuttleLine.lineBuyStatus == 0 ) {
            setScheduleSelected(shuttleLine.scheduleList);
            tv_sale_date.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);
            ly_money_show.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.btn_buy, true);
        } else {
            // Not buyable: every schedule is disabled, so taps in the nested list show a toast
            // instead of selecting.
            if (shuttleLine.scheduleList != null) {
                for (ShuttleSchedule scheduleInfo : shuttleLine.scheduleList) {
                    scheduleInfo.isEnbleClick = false;
                }
            }
            tv_sale_date.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.INVISIBLE);
            ly_money_show.setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.btn_buy, false);
            // Status 1 shows a gray label whose fixed text depends on whether lineStatus is 0. Any
            // other non-zero status shows nearestSaleDate, converted from DateTimeUtils'
            // year-month-day pattern to its month-day pattern, with a fixed suffix.
            if (shuttleLine.lineBuyStatus == 1) {
                tv_sale_date.setBackgroundResource(R.drawable.bg_gray_line_border5);
                tv_sale_date.setTextColor(0xff999999);
                if(shuttleLine.lineStatus == 0){
                    tv_sale_date.setText("\u5df2\u4e0b\u7ebf");
                }else{
                    tv_sale_date.setText("\u4e34\u65f6\u505c\u8fd0");
                }
            } else {
                tv_sale_date.setText(DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, shuttleLine.nearestSaleDate) + "\u552e\u7968");
            }
        }

        TextView tv_line_tag = helper.getView(R.id.tv_line_tag);
        // The line tag is hidden on every bind.
        tv_line_tag.setVisibility(View.GONE);

        int scheduleOpIndex = -1;
        if (!ValidateUtils.isEmptyList(shuttleLine.scheduleList)) {
            ShuttleStop recommendStation = null;

            // The same first-selected, then first-in-list rule as the group view, but reading
            // recommendStop.
            for (ShuttleSchedule scheduleInfo : shuttleLine.scheduleList) {
                if (scheduleInfo.isSelected) {
                    recommendStation = scheduleInfo.recommendStop;
                    scheduleOpIndex = scheduleInfo.opIdx;
                    break;
                }
            }
            if (recommendStation == null && shuttleLine.scheduleList.get(0) != null) {
                recommendStation = shuttleLine.scheduleList.get(0).recommendStop;
                scheduleOpIndex = shuttleLine.scheduleList.get(0).opIdx;
            }
            if (recommendStation != null) {
                helper.setText(R.id.station_name, recommendStation.stopName);
                String time = recommendStation.time;
                if (time != null) {
                    helper.setText(R.id.station_name_time, "(" + time + ")");
                }
                helper.setText(R.id.station_name_up_down, recommendStation.stopType == 2 ? "\u4e0b\u8f66" : "\u4e0a\u8f66");
                helper.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(recommendStation.toDistance));
            }

        }
        etaViewHolder(helper, shuttleLine, scheduleOpIndex);

        // Mode 8 with buyType 2 replaces the buy button with a fixed label and registers no
        // buy-button listener; this overrides the sale-date settings made above. Every other
        // combination registers the buy-button click listener.
        if(shuttleLine.mode == 8){
            if(shuttleLine.buyType ==2){
                tv_sale_date.setVisibility(View.VISIBLE);
                tv_sale_date.setBackgroundColor(0);
                tv_sale_date.setTextColor(0xff999999);
                tv_sale_date.getPaint().setFakeBoldText(true);
                tv_sale_date.setText("\u7ebf\u4e0b\u8d2d\u7968");
                helper.setVisible(R.id.btn_buy ,false);

            }else{
                helper.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());
            }
        }else{
            helper.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());
        }
    }

    /**
     * The loop does not break, so when several ETA entries share the opIdx the last one wins. A
     * non-empty list with no match passes null, which hides the ETA views. The schedule list gets
     * a fresh ScheduleAdapter on every bind.
     */
    private void etaViewHolder(BaseViewHolder convertView, ShuttleLine shuttleLine, int operationIndex) {
        LogUtils.d("etaViewHolder",shuttleLine.lineName+"  "+shuttleLine.etaLineInfoListV4);
        EtaLineInfo etaLineInfo = null;
        RecyclerView rv_classes = convertView.getView(R.id.classes_recyclerView);

        if (!ValidateUtils.isEmptyList(shuttleLine.etaLineInfoListV4)) {
            for (EtaLineInfo info : shuttleLine.etaLineInfoListV4) {
                if (info.opIdx == operationIndex) {
                    etaLineInfo = info;
                }
            }

            setEtaData(convertView, etaLineInfo);
        } else {
            convertView.setVisible(R.id.eta_layout, false);
            convertView.setVisible(R.id.tv_eta_status, false);
        }
        if (ValidateUtils.isEmptyList(shuttleLine.scheduleList)) {
            convertView.setVisible(R.id.layout_scheduler, false);
        } else {
            convertView.setVisible(R.id.layout_scheduler, true);
            List<ShuttleSchedule> timeslist = shuttleLine.scheduleList;

            // The nested adapter wraps the ShuttleLine's own schedule list, so taps change the
            // outer data directly.
            ScheduleAdapter localShuttleAdapter = new ScheduleAdapter(timeslist);
            localShuttleAdapter.setSelectedEnable(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setAutoMeasureEnabled(true);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            rv_classes.setLayoutManager(linearLayoutManager);
            rv_classes.setNestedScrollingEnabled(false);
            // The RecyclerView is recycled with its row and keeps its decorations, so one is added
            // only the first time. That first adapter stays as the divider provider.
            if (rv_classes.getItemDecorationCount() <= 0) {
                rv_classes.addItemDecoration(new DrawableDivider(localShuttleAdapter));
            }

            rv_classes.setVisibility(View.VISIBLE);
            rv_classes.setAdapter(localShuttleAdapter);

            localShuttleAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {


                    // A disabled schedule shows a toast with fixed text and changes nothing.
                    if( timeslist.get(position).isEnbleClick) {
                        // Single selection: every schedule is cleared before the tapped one is
                        // marked.
                        for (ShuttleSchedule localScheduleInfo : timeslist) {
                            localScheduleInfo.isSelected = false;
                        }
                        ShuttleSchedule localScheduleInfo = timeslist.get(position);

                        localScheduleInfo.isSelected = true;

                        String planTime ;

                        // Prefers the recommended boarding stop's time when it is non-empty, and
                        // falls back to the schedule's planTime.
                        if(!TextUtils.isEmpty(localScheduleInfo.recommendOnStop.time)){
                            planTime= localScheduleInfo.recommendOnStop.time ;
                        }else{
                            planTime= localScheduleInfo.planTime;
                        }
                        if (planTime != null) {
                            convertView.setText(R.id.station_name_time, "(" + planTime + ")");
                        }

                        if (mOnTimeItemClickListener != null) {
                            // Reports the row's root view with position -2 rather than an adapter
                            // position.
                            mOnTimeItemClickListener.onItemClick(convertView.getConvertView(), -2);
                        }
                        // Rebinds the outer list so the recommended stop and ETA follow the new
                        // selection. On buyable lines, setScheduleSelected keeps the first
                        // selected running schedule, so the tap survives the rebind.
                        notifyDataSetChanged();
                    }else{
                        ToastUtils.showToastSys(view.getContext(),"\u8be5\u73ed\u6b21\u6682\u65e0\u6392\u73ed");
                    }
                }
            });
        }
    }


    /**
     * Null lists and lists of 0 or 1 schedules are left untouched. For longer lists, each running
     * schedule is enabled, and only the first one already selected stays selected. Schedules that
     * are not running are disabled and deselected. If no running schedule was selected, the first
     * running one is selected. Example: [A stopped and selected, B running, C running and
     * selected] ends with A off, B enabled and unselected, and C selected. If none are running,
     * nothing ends up selected.
     */
    private void setScheduleSelected(List<ShuttleSchedule> scheduleInfoList) {
        if (scheduleInfoList == null) {
            return;
        }
        if (scheduleInfoList.size() > 1) {
            boolean selected = false;
            ShuttleSchedule firstScheduleInfo = null;
            for (ShuttleSchedule scheduleInfo : scheduleInfoList) {
                LogUtils.d("selectTime",scheduleInfo.time+"  isSelected = "+   scheduleInfo.isSelected + " opIdx = "+scheduleInfo.opIdx) ;
                if (isBusRunning(scheduleInfo)) {
                    if(firstScheduleInfo == null){
                        firstScheduleInfo = scheduleInfo;
                    }

                    scheduleInfo.isEnbleClick = true;
                    if (scheduleInfo.isSelected && !selected) {
                        scheduleInfo.isSelected = true;
                        selected = true;
                    } else {
                        scheduleInfo.isSelected = false;
                    }
                } else {
                    scheduleInfo.isEnbleClick = false;
                    scheduleInfo.isSelected = false;
                }
            }
            if(firstScheduleInfo != null && !selected){
                firstScheduleInfo.isEnbleClick = true;
                firstScheduleInfo.isSelected = true;
            }
        }

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShuttleLine shuttleLine) {
        if (shuttleLine.getItemType() == 1) {
            setLineView(baseViewHolder, shuttleLine);

        } else if (shuttleLine.getItemType() == 3) {
            setGroupLineView(baseViewHolder, shuttleLine);
        } else if (shuttleLine.getItemType() == 7) {
            setNearbyLineView(baseViewHolder, shuttleLine);
        } else if (shuttleLine.getItemType() == 6) {
            setLineView(baseViewHolder, shuttleLine);
        }

    }

    /**
     * Nearby rows show only the stop name, the line numbers passing it, the distance and a walking
     * time in minutes from cost inside fixed text; no schedules or ETA.
     */
    private void setNearbyLineView(BaseViewHolder helper, ShuttleLine shuttleLine) {
        helper.setVisible(R.id.tv_breakfast_lable, shuttleLine.isBreakfast);
        helper.setText(R.id.station_line_no, shuttleLine.stopName);
        helper.setText(R.id.pass_station_name, shuttleLine.passingLineNos);
        helper.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(shuttleLine.distance));
        helper.setText(R.id.tv_distance_time, "\u6b65\u884c\u7ea6" + shuttleLine.cost + "\u5206\u949f");
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnTimeItemClickListener = onRecyclerViewItemClickListener;
        super.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }
}
