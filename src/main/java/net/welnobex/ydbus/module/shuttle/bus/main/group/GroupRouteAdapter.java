/*
 * Fills each group-buy row with the line name, stations, prices, the recommended stop of the
 * selected schedule, a horizontal schedule list, a progress bar of joined against required
 * passengers, a countdown, and a button and badge set by the group status. The isSelected and
 * isEnbleClick flags live on the ShuttleSchedule objects themselves. Selection therefore survives
 * rebinds, and the nested ScheduleAdapter reads the same flags. convert hands off to
 * setGroupLineView, which first settles the selection and then calls etaViewHolder to wire the
 * nested list. Clicks on the share button reach the activity's child-click listener.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.group;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.hongkong.line.ScheduleAdapter;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.TimeUtil;
import net.welnobex.ydbus.utils.ToastUtils;

public class GroupRouteAdapter extends BaseRecyclerViewAdapter<ShuttleSearchLine> implements DrawableDivider.DrawableProvider {
    /**
     * This keeps the listener that is also registered with the base adapter in
     * setOnRecyclerViewItemClickListener.
     */
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public GroupRouteAdapter(@NonNull List<ShuttleSearchLine> data) {
        super(R.layout.module_shuttle_list_item_group_route_ui_new_home, data);
    }

    /**
     * Builds a new ScheduleAdapter for the row on every bind, or hides the schedule block and
     * stops if the list is null or empty.
     */
    private void etaViewHolder(BaseViewHolder holder, ShuttleSearchLine item, RecyclerView mClassesrecyclerView) {
        if (ValidateUtils.isEmptyList(item.scheduleList)) {
            holder.setVisible(R.id.layout_scheduler, false);
            return;
        }
        holder.setVisible(R.id.layout_scheduler, true);
        ScheduleAdapter mScheduleAdapter = new ScheduleAdapter(item.scheduleList);
        mScheduleAdapter.setSelectedEnable(true);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Auto-measure lets the horizontal list take the height of its content inside the row.
        mlayoutManager.setAutoMeasureEnabled(true);
        mlayoutManager.setSmoothScrollbarEnabled(true);
        mClassesrecyclerView.setLayoutManager(mlayoutManager);
        // With nested scrolling off, this inner list does not take part in the outer vertical
        // list's scrolling.
        mClassesrecyclerView.setNestedScrollingEnabled(false);
        // A recycled row keeps its decorations, so a divider is added only when none exists;
        // otherwise the dividers would pile up on each rebind.
        if (mClassesrecyclerView.getItemDecorationCount() <= 0) {
            mClassesrecyclerView.addItemDecoration(new DrawableDivider(mScheduleAdapter));
        }
        mClassesrecyclerView.setAdapter(mScheduleAdapter);
        mScheduleAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                List<ShuttleSchedule> classList = mScheduleAdapter.getData();
                // A schedule marked not clickable shows a toast and leaves the selection as it is.
                if (!classList.get(position).isEnbleClick) {
                    ToastUtils.showToastSys(view.getContext(), "该班次暂无排班");
                    return;
                }
                // Only one schedule may be selected: every flag is cleared, then the tapped one is
                // set.
                for (ShuttleSchedule shuttleSchedule : classList) {
                    shuttleSchedule.isSelected = false;
                }
                ShuttleSchedule selectSchedule = classList.get(position);
                selectSchedule.isSelected = true;
                mScheduleAdapter.notifyDataSetChanged();
                // planTime is used unless it is empty, in which case time is used; the result
                // replaces the stop time that setGroupLineView wrote into the same label.
                String dir = TextUtils.isEmpty(selectSchedule.planTime) ? selectSchedule.time : selectSchedule.planTime;
                if (dir != null) {
                    holder.setText(R.id.station_name_time, "(" + dir + ")");
                }
            }

        });
    }

    //班次是否处于运行中（可购买）
    private boolean isBusRunning(ShuttleSchedule item) {
        if (item == null) {
            return false;
        }
        // Only a status of 0 counts; any other value, or a null schedule, counts as not running.
        return item.scheduleBuyStatus == 0;
    }

    private void setGroupLineView(BaseViewHolder helper, ShuttleSearchLine item) {
        TextView ticket_line_no = (TextView) helper.getView(R.id.ticket_line_no);
        // The line name is drawn with fake bold on the view's paint.
        ticket_line_no.getPaint().setFakeBoldText(true);
        ticket_line_no.setText(item.lineName);
        helper.setText(R.id.tv_start_station, item.startStationName);
        helper.setText(R.id.tv_end_station, item.endStationName);
        RecyclerView mClassesrecyclerView = (RecyclerView) helper.getView(R.id.classes_recyclerView);
        if (item.lineGroupInfo != null) {
            helper.setText(R.id.tv_group_price, ShuttleUtil.getGroupPrice(item.lineGroupInfo.ticketPrice));
        }
        // The original price is shown only when it is above zero; for example, 0 hides the label.
        if (item.lineGroupInfo != null && item.lineGroupInfo.originPrice > 0) {
            helper.setText(R.id.tv_group_old_price, ShuttleUtil.getOriginPricee(item.lineGroupInfo.originPrice));
            helper.setVisible(R.id.tv_group_old_price, true);
        } else {
            helper.setVisible(R.id.tv_group_old_price, false);
        }
        ShuttleStop selectstop = null;
        if (!ValidateUtils.isEmptyList(item.scheduleList)) {
            // A line status of 0 settles the selection; any other status disables every schedule
            // and leaves their isSelected flags untouched.
            if (item.lineBuyStatus == 0) {
                //默认选中班次：保留已选中的运行中班次，否则选中第一个运行中班次
                setScheduleSelected(item.scheduleList);
            } else {
                for (ShuttleSchedule shuttleSchedule : item.scheduleList) {
                    shuttleSchedule.isEnbleClick = false;//不可选
                }
            }
            //查找被选中班次，取推荐上车点展示
            for (ShuttleSchedule shuttleSchedule : item.scheduleList) {
                if (shuttleSchedule.isSelected) {
                    selectstop = shuttleSchedule.recommendOnStop;
                    break;
                }
            }
            // If no schedule is marked selected, the first schedule's recommended stop is used. A
            // one-schedule list reaches this point unless it already carries a flag, because
            // setScheduleSelected changes only lists of two or more.
            if (selectstop == null && item.scheduleList.get(0) != null) {
                selectstop = item.scheduleList.get(0).recommendOnStop;
            }
            if (selectstop != null) {
                helper.setVisible(R.id.layout_station, true);
                helper.setText(R.id.station_name, selectstop.stopName);
                String dir = selectstop.time;
                if (dir != null) {
                    helper.setText(R.id.station_name_time, "(" + dir + ")");
                }
                helper.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(selectstop.distance));
                // A stopType of 2 gets the get-off label, and any other value gets the get-on
                // label.
                helper.setText(R.id.station_name_up_down, selectstop.stopType == 2 ? "下车" : "上车");
            } else {
                helper.setVisible(R.id.layout_station, false);
            }
        }
        // The list is made visible first; etaViewHolder may then hide the surrounding schedule
        // layout.
        mClassesrecyclerView.setVisibility(View.VISIBLE);
        etaViewHolder(helper, item, mClassesrecyclerView);
        // Without group info, the passenger count, progress, countdown and status views are not
        // touched.
        if (item.lineGroupInfo == null) {
            return;
        }
        // The text shows joinedNum over successNum, for example 3 joined out of 10.
        helper.setText(R.id.tv_group_passenger, "已拼" + item.lineGroupInfo.joinedNum + "人 / " + item.lineGroupInfo.successNum + "人");
        ProgressBar pb_group = (ProgressBar) helper.getView(R.id.pb_group);
        TextView btn_share_group = (TextView) helper.getView(R.id.btn_share_group);
        TextView tv_group_status = (TextView) helper.getView(R.id.tv_group_status);
        View timelyView = helper.getView(R.id.group_right_timely);
        // The money block is hidden by default and shown again only in the in-progress branch
        // below.
        helper.setVisible(R.id.ly_money_show, false);
        helper.setVisible(R.id.tv_group_old_price, item.lineGroupInfo.originPrice > 0);
        if (item.lineGroupInfo != null) {
            // Writing 0 back into the model means a countdown that has gone to -1 is reset at this
            // bind, so the timer never shows a negative value.
            if (item.lineGroupInfo.remainTime <= 0) {
                item.lineGroupInfo.remainTime = 0;
            }
            //计算时间差的显示
            setViewTime(item.lineGroupInfo.remainTime, 0, helper);
            // With successNum as the maximum, 3 joined out of 10 fills 30% of the bar.
            pb_group.setMax(item.lineGroupInfo.successNum);
            pb_group.setProgress(item.lineGroupInfo.joinedNum);
            // These are the defaults: timer visible, button and badge hidden, divider shown; the
            // status branches below change them.
            timelyView.setVisibility(View.VISIBLE);
            btn_share_group.setVisibility(View.GONE);
            tv_group_status.setVisibility(View.GONE);
            helper.setVisible(R.id.gruop_divide, true);//右侧的分割线
            // The branches are checked in order. Values up to PREPARED are in progress, values
            // above that up to CHECKING are joined, and SUCCESS and FAILED must match exactly. A
            // value that matches none keeps the defaults.
            if (item.lineGroupInfo.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) {
                helper.setVisible(R.id.ly_money_show, true);
                //拼团进行中
                btn_share_group.setVisibility(View.VISIBLE);
                btn_share_group.setText("参与拼团");
                btn_share_group.setBackgroundResource(R.drawable.bg_yellow_corner5);
                pb_group.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));
            } else if (item.lineGroupInfo.actJoined <= GroupOrderStatusEnum.CHECKING.getStatus()) {
                //已参与但未成团
                btn_share_group.setVisibility(View.VISIBLE);
                btn_share_group.setText("分享");
                btn_share_group.setBackgroundResource(R.drawable.bg_green_border);
                tv_group_status.setVisibility(View.VISIBLE);
                tv_group_status.setText("已参与");
                tv_group_status.setBackgroundResource(R.drawable.icon_blue_gruop_status);
                pb_group.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));

            } else if (item.lineGroupInfo.actJoined == GroupOrderStatusEnum.SUCCESS.getStatus()) {
                //拼团成功
                tv_group_status.setVisibility(View.VISIBLE);
                // A finished group, whether it succeeded or failed, hides the timer and the right
                // divider.
                helper.setVisible(R.id.gruop_divide, false);
                timelyView.setVisibility(View.GONE);
                tv_group_status.setText("拼团成功");
                tv_group_status.setBackgroundResource(R.drawable.icon_gree_gruop_status);
                pb_group.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_success));

            } else if (item.lineGroupInfo.actJoined == GroupOrderStatusEnum.FAILED.getStatus()) {
                //拼团失败
                tv_group_status.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.gruop_divide, false);
                timelyView.setVisibility(View.GONE);
                tv_group_status.setText("拼团失败");
                tv_group_status.setBackgroundResource(R.drawable.bg_corne_gray_left);
                pb_group.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_disable));
            }
            // Registering the button sends its clicks, with the row position, to the activity's
            // onItemChildClick.
            helper.setOnItemChildClickListener(R.id.btn_share_group, new OnItemChildClickListener());

        }
    }

    //多于一个班次时：保留第一个已选中的运行中班次，否则选中第一个运行中班次；非运行中班次不可选
    private void setScheduleSelected(List<ShuttleSchedule> scheduleList) {
        // A null list returns at once, and lists with fewer than two schedules keep whatever flags
        // they already have.
        if (scheduleList == null) {
            return;
        }
        if (scheduleList.size() > 1) {
            ShuttleSchedule selectedSchedule = null;
            boolean selected = false;
            // The first running schedule becomes the fallback. Every running schedule is enabled,
            // and only the first one already selected stays selected. Non-running schedules are
            // disabled and deselected. For example, statuses [1,0,0] with the third selected give
            // a disabled first, an enabled second, and a selected third.
            for (ShuttleSchedule shuttleSchedule : scheduleList) {
                if (isBusRunning(shuttleSchedule)) {
                    if (selectedSchedule == null) {
                        selectedSchedule = shuttleSchedule;
                    }
                    shuttleSchedule.isEnbleClick = true;//可选
                    if (shuttleSchedule.isSelected && !selected) {
                        selected = true;
                    } else {
                        shuttleSchedule.isSelected = false;
                    }
                } else {
                    shuttleSchedule.isEnbleClick = false;//不可选
                    shuttleSchedule.isSelected = false;//不可选
                }
            }
            // If no running schedule was selected, the fallback is selected; if none are running,
            // nothing ends up selected.
            if (selectedSchedule != null && !selected) {
                selectedSchedule.isEnbleClick = true;
                selectedSchedule.isSelected = true;
            }
        }
    }

    /**
     * 计算定时任务的时间差
     */
    private void setViewTime(long remainTime, long passTime, final BaseViewHolder holder) {
        // Callers pass a passTime of 0, so the remaining time is used unchanged; it is cast to int
        // for the TimeUtil splits.
        remainTime -= passTime;
        int rday = TimeUtil.getDay((int) remainTime);
        holder.setText(R.id.tv_group_day, rday + "天");
        int hour = TimeUtil.getHours((int) remainTime);
        // Each field is padded to two digits: 0 becomes "00", 7 becomes "07", and 12 stays "12".
        // The minute and second fields below follow the same rule.
        if (hour == 0) {
            holder.setText(R.id.tv_group_hour, "00");
        } else if (hour > 0 && hour < 10) {
            holder.setText(R.id.tv_group_hour, "0" + String.valueOf(hour));
        } else {
            holder.setText(R.id.tv_group_hour, String.valueOf(hour));
        }
        int minute = TimeUtil.getMinutes((int) remainTime);
        if (minute == 0) {
            holder.setText(R.id.tv_group_min, "00");
        } else if (minute > 0 && minute < 10) {
            holder.setText(R.id.tv_group_min, "0" + String.valueOf(minute));
        } else {
            holder.setText(R.id.tv_group_min, String.valueOf(minute));
        }
        int second = TimeUtil.getSeconds((int) remainTime);
        if (second == 0) {
            holder.setText(R.id.tv_group_second, "00");
        } else if (second > 0 && second < 10) {
            holder.setText(R.id.tv_group_second, "0" + String.valueOf(second));
        } else {
            holder.setText(R.id.tv_group_second, String.valueOf(second));
        }

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // With no drawable and a size of zero, DrawableDivider draws no visible gap between rows.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
        // The listener is still passed to the base adapter, so row taps reach the activity's
        // onItemClick.
        super.setOnRecyclerViewItemClickListener(listener);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleSearchLine item) {
        // The base adapter calls this once per bound row, including every redraw caused by a
        // countdown tick.
        setGroupLineView(helper, item);
    }
}
