/*
 * Binds a RecyclerView list of shuttle line entries, choosing each row's layout and its binding
 * routine from the entry's item type. The static table gives the base adapter a layout for each
 * type, and convert sends the row to one of four binders or fills a section header. The binders
 * share helpers: etaViewHolder (or matching inline code) shows either live arrival info or a
 * horizontal strip of departures, itemTopStatusSwitch draws a three-step header, and setViewTime
 * fills a countdown. Because rows are recycled, binders reset visibility before applying per-state
 * changes. Taps inside a nested departures strip are forwarded to the row click listener stored by
 * setOnRecyclerViewItemClickListener.
 */
package net.welnobex.ydbus.module.shuttle.user.custom;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import net.welnobex.ydbus.bean.apibean.shuttle.CustomLineEntity;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.hongkong.line.ClassAdapter;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.TimeUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * @desc: 点单班车页 Adapter
 */

public class ShuttleCustomAdapter extends BaseRecyclerViewAdapter<CustomLineEntity> implements DrawableDivider.DrawableProvider {

    /**
     * Item type to layout resource table, handed to the base adapter in the constructor so it can
     * inflate the right layout per row. Several types share one layout (1 and 4; 3 and 8; 5, 6 and
     * 7; 10 and 11) and differ only in how convert binds them. A type with no entry here has no
     * layout to inflate.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        //自定义线路
        map.put(1, R.layout.module_didi_bus_list_item_custom_line_ui);

        //拼团中的线路
        map.put(2, R.layout.module_shuttle_list_item_group_route_ui);

        //普通班车线路
        map.put(3, R.layout.module_didi_bus_list_item_route_ui_new);

        //不显示标题，布局同自定义线路
        map.put(4, R.layout.module_didi_bus_list_item_custom_line_ui);

        //其他拼团线路
        map.put(5, R.layout.module_shuttle_list_item_group_route_ui_new_home);
        // Types 5, 6 and 7 share the home-style group layout; setOtherGroupLineView picks the
        // row's state from the group data, not from the type.
        map.put(6, R.layout.module_shuttle_list_item_group_route_ui_new_home);
        map.put(7, R.layout.module_shuttle_list_item_group_route_ui_new_home);

        //普通班车线路 不显示标题
        map.put(8, R.layout.module_didi_bus_list_item_route_ui_new);

        //进行中
        map.put(10, R.layout.list_item_separate);

        //已结束
        map.put(11, R.layout.list_item_separate);


    }

    /**
     * Own copy of the row click listener, kept so the nested schedule adapters' child-click
     * callbacks can reach it through getItemClickListener.
     */
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    /**
     * The list is held by the base adapter; each entry's getItemType must be a key of the static
     * table so a layout can be inflated for it.
     */
    public ShuttleCustomAdapter(@NonNull List<CustomLineEntity> data) {
        super(map, data);
    }

    /**
     * As a divider provider this adapter returns no drawable for any position.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    /**
     * Zero size for every position, matching the null drawable above.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener) {
        // Stored here as well as in the base adapter: the base uses it for whole-row clicks, while
        // the nested schedule strips call it directly to report a tap as a click on the enclosing
        // row.
        this.mOnRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
        super.setOnRecyclerViewItemClickListener(mOnRecyclerViewItemClickListener);
    }

    /**
     * Picks the binder by item type; the checks are independent ifs, and each type matches exactly
     * one of them. Types 1 and 4 share the custom-demand binder, 3 and 8 the regular-line binder,
     * 5 to 7 the other-group binder, and 10 and 11 are plain section headers.
     */
    @Override
    protected void convert(BaseViewHolder holder, CustomLineEntity item) {

        LogUtils.d("ShuttleCustomAdapter", "item.getItemType = " + item.getItemType() + "  ---- " + item.toString());
        if (item.getItemType() == 2) {
            setGroupLineView(holder, item);

        }

        if (item.getItemType() == 1) {
            setCustomLineView(holder, item);
        }

        if (item.getItemType() == 3) {
            setLineView(holder, item);
        }

        if (item.getItemType() == 4) {
            setCustomLineView(holder, item);
        }

        if (item.getItemType() == 5) {
            setOtherGroupLineView(holder, item);

        }

        if (item.getItemType() == 6) {
            setOtherGroupLineView(holder, item);

        }


        if (item.getItemType() == 7) {
            setOtherGroupLineView(holder, item);

        }

        if (item.getItemType() == 8) {
            setLineView(holder, item);

        }

        // Section header rows only get a title and are disabled; they carry no line data to bind.
        if (item.getItemType() == 10) {
            holder.setText(R.id.tv_title, "进行中");
            holder.itemView.setEnabled(false);
        }

        if (item.getItemType() == 11) {
            holder.setText(R.id.tv_title, "已结束");
            holder.itemView.setEnabled(false);
        }
    }

    /**
     * Fills the arrival area of a group row. When the line has live ETA entries, the departures
     * strip is hidden and the first entry's status picks the GPS gif: 5 gives blue, 2 gives
     * yellow, any other status leaves the icon hidden. Without ETA entries the ETA area is hidden
     * and, if there are departures, a horizontal strip of them is shown instead. Expects
     * item.lineEntity to be non-null.
     */
    private void etaViewHolder(BaseViewHolder holder, CustomLineEntity item, TextView etaInfo, ImageView ivGps, RecyclerView recyclerView) {
        if (!ValidateUtils.isEmptyList(item.lineEntity.etaLineInfoListV4)) {

            holder.setVisible(R.id.layout_scheduler, false);
            holder.setVisible(R.id.eta_layout, true);
            // Hidden first so that a status other than 5 or 2 ends with no icon, even on a
            // recycled row that showed one before.
            ivGps.setVisibility(View.GONE);

            // Only the first ETA entry is shown, even when the list holds several.
            EtaLineInfo info = item.lineEntity.etaLineInfoListV4.get(0);

            // Caches the decoded resource on disk so the animated gif is not decoded again each
            // time the row is bound.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            switch (info.etaStatus) {
                case 5:
                    ivGps.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .asGif()
                            .apply(options)
                            .load(R.drawable.icon_station_gps_blue)
                            .into(ivGps);
                    break;

                case 2:
                    ivGps.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .asGif()
                            .apply(options)
                            .load(R.drawable.icon_station_gps_yellow)
                            .into(ivGps);
                    etaInfo.setText(ShuttleUtil.getListEtaInfoSpannable(info));

                    break;

                default:
                    break;
            }

            // The ETA text is set for every status after the switch, not only for status 2.
            etaInfo.setText(ShuttleUtil.getListEtaInfoSpannable(info));
        } else {

            holder.setVisible(R.id.eta_layout, false);


            if (ValidateUtils.isEmptyList(item.lineEntity.scheduleList)) {
                holder.setVisible(R.id.layout_scheduler, false);
            } else {
                holder.setVisible(R.id.layout_scheduler, true);

                // A new schedule adapter is created on each bind; selection is turned off so the
                // strip only displays departures.
                ClassAdapter adapter = new ClassAdapter(item.lineEntity.scheduleList);
                adapter.setSelectedEnable(false);

                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                // Auto-measure lets the horizontal strip size itself to its content inside the
                // row, and disabling nested scrolling keeps it from taking scroll events from the
                // outer list.
                manager.setAutoMeasureEnabled(true);
                manager.setSmoothScrollbarEnabled(true);
                recyclerView.setLayoutManager(manager);
                recyclerView.setNestedScrollingEnabled(false);
                // Recycled rows keep their item decorations, so the divider is added only on the
                // first bind; adding one each time would stack a new divider per rebind.
                if (recyclerView.getItemDecorationCount() <= 0) {
                    recyclerView.addItemDecoration(new DrawableDivider(adapter));
                }
                recyclerView.setAdapter(adapter);
                // A tap on a departure is reported as a click on the whole row, so the caller
                // handles both the same way.
                adapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                        if (getItemClickListener(ShuttleCustomAdapter.this) != null) {
                            // The position is read at tap time, so it reflects where the row is
                            // now; it can be RecyclerView.NO_POSITION if the row is no longer
                            // bound.
                            getItemClickListener(ShuttleCustomAdapter.this).onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                        }

                    }
                });

            }

        }
    }

    /**
     * Formats metres for display: below 1000 the raw value gets an m suffix, e.g. 850 gives 850m.
     * From 1000 up the value is divided by 1000 and passed to NumberUtils.formatDoubleMax1 with a
     * km suffix, e.g. 1500 becomes 1.5 before formatting.
     */
    private String getDistance(long distance) {
        if (distance < 1000) {
            return distance + "m";
        } else {
            return NumberUtils.formatDoubleMax1(distance / 1000.0f) + "km";
        }
    }

    /**
     * status 为 0 时不显示顶部状态栏
     */
    private void itemTopStatusSwitch(BaseViewHolder holder, int status) {
        // Made visible first so a recycled row whose header was hidden by status 0 shows it again
        // for statuses 1 to 3.
        holder.setVisible(R.id.layout_item_top, true);
        if (status == 0) {
            holder.setVisible(R.id.layout_item_top, false);
        } else if (status == 1) {
            // Status 1 lights only the first step: icon1 and tv1 blue, both arrows and steps 2 and
            // 3 grey. Each status 1 to 3 sets all eight views, so no colour from a previous bind
            // survives; any other non-zero status leaves the header visible with whatever it
            // showed before.
            holder.setImageResource(R.id.icon1, R.drawable.icon_custom_line_select);
            holder.setTextColor(R.id.tv1, Color.parseColor("#FF1B6FFF"));
            holder.setImageResource(R.id.icon_arrow_1, R.drawable.icon_custom_line_arrow_unselect);
            holder.setImageResource(R.id.icon2, R.drawable.icon_custom_line_unselect);
            holder.setTextColor(R.id.tv2, Color.parseColor("#FF999999"));
            holder.setImageResource(R.id.icon_arrow_2, R.drawable.icon_custom_line_arrow_unselect);
            holder.setImageResource(R.id.icon3, R.drawable.icon_custom_line_unselect);
            holder.setTextColor(R.id.tv3, Color.parseColor("#FF999999"));

        } else if (status == 2) {
            // Status 2 lights steps 1 and 2 and the arrow between them; the second arrow and step
            // 3 stay grey.
            holder.setImageResource(R.id.icon1, R.drawable.icon_custom_line_select);
            holder.setTextColor(R.id.tv1, Color.parseColor("#FF1B6FFF"));
            holder.setImageResource(R.id.icon_arrow_1, R.drawable.icon_custom_line_arrow_select);
            holder.setImageResource(R.id.icon2, R.drawable.icon_custom_line_select);
            holder.setTextColor(R.id.tv2, Color.parseColor("#FF1B6FFF"));
            holder.setImageResource(R.id.icon_arrow_2, R.drawable.icon_custom_line_arrow_unselect);
            holder.setImageResource(R.id.icon3, R.drawable.icon_custom_line_unselect);
            holder.setTextColor(R.id.tv3, Color.parseColor("#FF999999"));
        } else if (status == 3) {
            // Status 3 lights all three steps and both arrows.
            holder.setImageResource(R.id.icon1, R.drawable.icon_custom_line_select);
            holder.setTextColor(R.id.tv1, Color.parseColor("#FF1B6FFF"));
            holder.setImageResource(R.id.icon_arrow_1, R.drawable.icon_custom_line_arrow_select);
            holder.setImageResource(R.id.icon2, R.drawable.icon_custom_line_select);
            holder.setTextColor(R.id.tv2, Color.parseColor("#FF1B6FFF"));
            holder.setImageResource(R.id.icon_arrow_2, R.drawable.icon_custom_line_arrow_select);
            holder.setImageResource(R.id.icon3, R.drawable.icon_custom_line_select);
            holder.setTextColor(R.id.tv3, Color.parseColor("#FF1B6FFF"));
        }
    }

    /**
     * Binds a custom-demand row (types 1 and 4) from customLineInfo. When customLineInfo is null
     * nothing is set, so a recycled row keeps the content of its previous entry.
     */
    private void setCustomLineView(BaseViewHolder holder, CustomLineEntity item) {
        if (item.customLineInfo != null) {

            if (TextUtils.isEmpty(item.customLineInfo.startTime)) {
                holder.setVisible(R.id.tv_on_time, false);
            } else {
                holder.setVisible(R.id.tv_on_time, true);
                holder.setText(R.id.tv_on_time, item.customLineInfo.startTime);

            }

            holder.setText(R.id.tv_on_station, item.customLineInfo.startStationName);
            holder.setText(R.id.tv_off_station, item.customLineInfo.endStationName);

            // Distances of zero or less are treated as unknown and hide the label; positive values
            // go through getDistance.
            if (item.customLineInfo.startStationDistance > 0) {
                holder.setVisible(R.id.tv_on_distance, true);
                holder.setText(R.id.tv_on_distance, getDistance(item.customLineInfo.startStationDistance));
            } else {
                holder.setVisible(R.id.tv_on_distance, false);
            }

            if (item.customLineInfo.endStationDistance > 0) {
                holder.setVisible(R.id.tv_off_distance, true);
                holder.setText(R.id.tv_off_distance, getDistance(item.customLineInfo.endStationDistance));
            } else {
                holder.setVisible(R.id.tv_off_distance, false);
            }

            // The join button is always hidden here, though a click handler is still attached to
            // it below.
            holder.setVisible(R.id.btn_join, false);
            // Progress text uses the current join count and the count needed to open presale, e.g.
            // 3 and 10.
            holder.setText(R.id.tv_custom_line_count, "已有" + item.customLineInfo.joinNum + "人参与,参与人数达到" + item.customLineInfo.successNum + "人开启预售");

            // Each child view gets a fresh handler that routes taps to the adapter's child-click
            // callback, identified by view id.
            holder.setOnItemChildClickListener(R.id.btn_join, new OnItemChildClickListener());
            holder.setOnItemChildClickListener(R.id.btn_custom_share, new OnItemChildClickListener());
            holder.setOnItemChildClickListener(R.id.custom_join_group_cancel, new OnItemChildClickListener());

            ((LinearLayout) holder.getView(R.id.layout_today_route)).setEnabled(false);
            // Type 1 is an active demand: share button, cancel option and header at step 1. Type 4
            // is an expired demand: header hidden, the progress text above replaced by the expiry
            // notice, and the button turned into a relaunch action with the cancel option hidden.
            if (item.getItemType() == 1) {
                holder.setBackgroundRes(R.id.btn_custom_share, R.drawable.bg_green_border);
                holder.setText(R.id.btn_custom_share, "分享");
                holder.setVisible(R.id.custom_join_group_cancel, true);

                itemTopStatusSwitch(holder, 1);
            } else {
                itemTopStatusSwitch(holder, 0);
                holder.setText(R.id.tv_custom_line_count, "因为长期不活跃，需求已失效。您可以重新发起");
                holder.setBackgroundRes(R.id.btn_custom_share, R.drawable.bg_blue_border5);
                holder.setVisible(R.id.custom_join_group_cancel, false);
                holder.setText(R.id.btn_custom_share, "重新发起");
            }
        }

    }

    /**
     * Binds the user's own group-buy row (type 2). Expects lineEntity, its onStop, offStop and
     * lineGroupInfo to be non-null, since all are read without checks. Route and stops are filled
     * first, then arrival info via etaViewHolder, then price, countdown and progress, and finally
     * a reset of the status widgets followed by per-type changes.
     */
    private void setGroupLineView(BaseViewHolder holder, CustomLineEntity item) {

        holder.setVisible(R.id.tv_line_tag, false);
        holder.setVisible(R.id.icon_tag, false);
        holder.setText(R.id.ticket_line_no, item.lineEntity.lineName);
        holder.setText(R.id.tv_start_station, item.lineEntity.startStationName);
        holder.setText(R.id.tv_end_station, item.lineEntity.endStationName);

        holder.setText(R.id.tv_ticket_on_station, item.lineEntity.onStop.stopName);
        holder.setText(R.id.tv_ticket_off_station, item.lineEntity.offStop.stopName);
        RecyclerView classesRecyclerView = (RecyclerView) holder.getView(R.id.classes_recyclerView);
        TextView etaInfo = (TextView) holder.getView(R.id.tv_eta_info);
        ImageView ivGps = (ImageView) holder.getView(R.id.iv_gps);

        // Both arrival areas are hidden before etaViewHolder decides which one to show, so a
        // recycled row starts from a blank state.
        holder.setVisible(R.id.layout_scheduler, false);
        holder.setVisible(R.id.eta_layout, false);
        holder.setText(R.id.tv_time_desc, "班次");
        etaViewHolder(holder, item, etaInfo, ivGps, classesRecyclerView);

        holder.setText(R.id.tv_group_price, ShuttleUtil.getGroupPrice(item.lineEntity.lineGroupInfo.groupPrice));

        ShuttleGroupInfo groupInfo = item.lineEntity.lineGroupInfo;
        // A negative remaining time is clamped to zero so the countdown shows zeros instead of
        // negative parts; this writes back into the shared entity, so later binds see the clamped
        // value.
        if (groupInfo.remainTime <= 0) {
            groupInfo.remainTime = 0;
        }
        // remainTime is passed with an offset of 0, so setViewTime treats it directly as the
        // number of seconds left.
        setViewTime(groupInfo.remainTime, 0, holder);
        holder.setText(R.id.tv_group_passenger, "已拼" + item.lineEntity.lineGroupInfo.joinedNum + "人 / " + item.lineEntity.lineGroupInfo.successNum + "人");

        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pb_group);
        TextView btnShareGroup = (TextView) holder.getView(R.id.btn_share_group);
        TextView tvGroupStatus = (TextView) holder.getView(R.id.tv_group_status);

        // Progress is joined count over required count, e.g. max 10 and progress 3 fills three
        // tenths of the bar.
        progressBar.setMax(item.lineEntity.lineGroupInfo.successNum);
        progressBar.setProgress(item.lineEntity.lineGroupInfo.joinedNum);

        holder.setText(R.id.on_station_walk_distance, StringUtils.getDistaceQianMi(item.lineEntity.onStop.toDistance));
        holder.setText(R.id.off_station_walk_distance, StringUtils.getDistaceQianMi(item.lineEntity.offStop.toDistance));
        holder.setText(R.id.tv_group_price, ShuttleUtil.getGroupPrice(item.lineEntity.lineGroupInfo.groupPrice));

        if (item.lineEntity != null
                && item.lineEntity.lineGroupInfo.originPrice > 0) {
            holder.setText(R.id.tv_group_old_price, ShuttleUtil.getOriginPricee(item.lineEntity.lineGroupInfo.originPrice));
            holder.setVisible(R.id.tv_group_old_price, true);
        } else {
            holder.setVisible(R.id.tv_group_old_price, false);
        }

        // If either stop's walking distance is exactly zero, both distance labels are hidden
        // together so the row never shows just one.
        if (item.lineEntity.onStop.toDistance == 0d || item.lineEntity.offStop.toDistance == 0d) {
            holder.setVisible(R.id.on_station_walk_distance, false);
            holder.setVisible(R.id.off_station_walk_distance, false);
        } else {
            holder.setVisible(R.id.on_station_walk_distance, true);
            holder.setVisible(R.id.off_station_walk_distance, true);
        }

        // Default state for every group row before the per-type branches: countdown shown, share
        // button, price block, old price and status badge hidden, top header hidden.
        holder.setVisible(R.id.group_right_timely, true);
        btnShareGroup.setVisibility(View.GONE);
        holder.setVisible(R.id.ly_money_show, false);
        holder.setVisible(R.id.tv_group_old_price, false);
        tvGroupStatus.setVisibility(View.GONE);
        // 0 不显示顶部状态栏
        itemTopStatusSwitch(holder, 0);
        // Type 2 shows header step 2, the price block and the share button; actJoined equal to 1
        // turns the button into an orange join action, any other value into a green-bordered
        // share.
        if (item.getItemType() == 2) {
            itemTopStatusSwitch(holder, 2);
            btnShareGroup.setVisibility(View.VISIBLE);


            holder.setVisible(R.id.ly_money_show, true);
            holder.setVisible(R.id.tv_group_old_price, item.lineEntity.lineGroupInfo.originPrice > 0);


            progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));
            if (item.lineEntity.lineGroupInfo.actJoined == 1) {
                btnShareGroup.setText("参与拼团");
                btnShareGroup.setBackgroundResource(R.drawable.bg_selector_solid_orange_corner_3);
            } else {
                btnShareGroup.setText("分享");
                btnShareGroup.setBackgroundResource(R.drawable.bg_green_border);
            }

        }

        // For type 5 the button is a share action and a blue joined badge is shown.
        if (item.getItemType() == 5) {
            btnShareGroup.setVisibility(View.VISIBLE);
            btnShareGroup.setText("分享");
            btnShareGroup.setBackgroundResource(R.drawable.bg_green_border);
            tvGroupStatus.setVisibility(View.VISIBLE);
            tvGroupStatus.setText("已参与");
            tvGroupStatus.setBackgroundResource(R.drawable.icon_blue_gruop_status);
        }

        // For type 6 the countdown, button and prices are hidden, a success badge is shown and the
        // bar switches to its success drawable.
        if (item.getItemType() == 6) {


            holder.setVisible(R.id.group_right_timely, false);
            holder.setVisible(R.id.btn_share_group, false);
            holder.setVisible(R.id.ly_money_show, false);
            holder.setVisible(R.id.tv_group_old_price, false);
            holder.setVisible(R.id.tv_group_status, true);
            tvGroupStatus.setText("拼团成功");
            tvGroupStatus.setBackgroundResource(R.drawable.icon_gree_gruop_status);
            progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_success));
        }
        // For type 7 the same parts are hidden, a grey failure badge is shown and the bar switches
        // to its disabled drawable.
        if (item.getItemType() == 7) {

            holder.setVisible(R.id.group_right_timely, false);
            holder.setVisible(R.id.btn_share_group, false);
            holder.setVisible(R.id.ly_money_show, false);
            holder.setVisible(R.id.tv_group_old_price, false);
            holder.setVisible(R.id.tv_group_status, true);
            tvGroupStatus.setText("拼团失败");
            tvGroupStatus.setBackgroundResource(R.drawable.bg_corne_gray_left);
            progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_disable));
            holder.setVisible(R.id.group_right_timely, false);


        }

        // The share button's handler is attached on every bind, whatever state made it visible.
        holder.setOnItemChildClickListener(R.id.btn_share_group, new OnItemChildClickListener());
        // lineStatus 0 gives the card a shadowed background; any other value gives a flat white
        // one.
        if (item.lineEntity.lineGroupInfo.lineStatus == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_white_corner_shadow);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_white_corner);
        }

    }

    /**
     * Binds a regular shuttle line row (types 3 and 8): route, sale state, recommended boarding
     * stop, then either live arrival info or the departures strip, and finally the header or
     * exclusive tag.
     */
    private void setLineView(BaseViewHolder holder, CustomLineEntity item) {

        holder.setVisible(R.id.tv_line_tag, false);
        holder.setVisible(R.id.icon_tag, false);
        holder.setText(R.id.ticket_line_no, item.lineEntity.lineName);
        holder.setText(R.id.tv_start_station, item.lineEntity.startStationName);
        holder.setText(R.id.tv_end_station, item.lineEntity.endStationName);


        // lineBuyStatus 0 shows the buy button; 1 shows a suspension notice; any other value shows
        // nearestSaleDate reformatted from the yyyy-MM-dd pattern to the short month-day pattern
        // with a sale suffix.
        if (item.lineEntity.lineBuyStatus == 0) {//可售
            holder.setVisible(R.id.tv_sale_date, false);
            holder.setVisible(R.id.btn_buy, true);
        } else {
            holder.setVisible(R.id.tv_sale_date, true);
            holder.setVisible(R.id.btn_buy, false);
            if (item.lineEntity.lineBuyStatus == 1) {
                holder.setText(R.id.tv_sale_date, "临时停运");
            } else {
                holder.setText(R.id.tv_sale_date, DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, item.lineEntity.nearestSaleDate) + "售票");
            }
        }

        holder.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());


        TextView etaInfo = (TextView) holder.getView(R.id.tv_eta_info);
        ImageView ivGps = (ImageView) holder.getView(R.id.iv_gps);
        RecyclerView classesRecyclerView = (RecyclerView) holder.getView(R.id.classes_recyclerView);
        // The recommended boarding stop comes from the first departure only; if it is null the
        // station labels keep whatever they held before.
        if (!ValidateUtils.isEmptyList(item.lineEntity.scheduleList)) {
            ShuttleStop shuttleStop = item.lineEntity.scheduleList.get(0).recommendOnStop;
            if (shuttleStop != null) {
                holder.setText(R.id.station_name, shuttleStop.stopName);
                holder.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(shuttleStop.toDistance));

            }

        }

        // Live arrival info is used only when etaMode is 1 and there is at least one ETA entry;
        // otherwise the departures strip is shown.
        if (item.lineEntity.etaMode == 1 && !ValidateUtils.isEmptyList(item.lineEntity.etaLineInfoListV4)) {
            holder.setVisible(R.id.layout_scheduler, false);
            holder.setVisible(R.id.eta_layout, true);


            ivGps.setVisibility(View.GONE);
            EtaLineInfo info = item.lineEntity.etaLineInfoListV4.get(0);
            // busToTargetStatus 0 shows the blue gif, replaced by the yellow one when the bus is
            // at most 5 stops and at most 3 * 60 = 180 in duration's units away, e.g. 4 stops and
            // 120 gives yellow, 6 stops gives blue.
            if (info.busToTargetStatus == 0) {
                ivGps.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mContext)
                        .asGif()
                        .apply(options)
                        .load(R.drawable.icon_station_gps_blue)
                        .into(ivGps);
                if (info.gapNum <= 5 && info.duration <= 3 * 60) {
                    Glide.with(mContext)
                            .asGif()
                            .apply(options)
                            .load(R.drawable.icon_station_gps_yellow)
                            .into(ivGps);
                }
            } else {
                ivGps.setVisibility(View.GONE);
            }
            // busStatus 2 or 3 hides the GPS icon whatever the checks above chose.
            if (info.busStatus == 2 || info.busStatus == 3) {
                ivGps.setVisibility(View.GONE);
            }
            etaInfo.setText(ShuttleUtil.getListEtaInfoSpannable(info));
        } else {

            holder.setVisible(R.id.layout_scheduler, true);
            holder.setVisible(R.id.eta_layout, false);
            // The strip's visibility follows whether departures exist, but its adapter is set up
            // in both cases.
            if (ValidateUtils.isEmptyList(item.lineEntity.scheduleList)) {
                holder.setVisible(R.id.layout_scheduler, false);
            } else {
                holder.setVisible(R.id.layout_scheduler, true);
            }
            ClassAdapter adapter = new ClassAdapter(item.lineEntity.scheduleList);
            adapter.setSelectedEnable(false);

            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            manager.setAutoMeasureEnabled(true);
            manager.setSmoothScrollbarEnabled(true);
            classesRecyclerView.setLayoutManager(manager);
            classesRecyclerView.setNestedScrollingEnabled(false);
            // The divider is added only on the first bind of this recycled strip so dividers do
            // not accumulate.
            if (classesRecyclerView.getItemDecorationCount() <= 0) {
                classesRecyclerView.addItemDecoration(new DrawableDivider(adapter));
            }
            classesRecyclerView.setAdapter(adapter);
            adapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (getItemClickListener(ShuttleCustomAdapter.this) != null) {
                        getItemClickListener(ShuttleCustomAdapter.this).onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                    }

                }
            });

        }

        // Type 3 shows the header at step 3; type 8 has no header and instead shows the tag icon
        // when exclusiveStatus is 2, which requires lineGroupInfo to be non-null.
        if (item.getItemType() == 3) {
            itemTopStatusSwitch(holder, 3);
        } else {
            holder.setVisible(R.id.icon_tag, item.lineEntity.lineGroupInfo.exclusiveStatus == 2);
        }
    }

    /**
     * 其他人的拼团班车
     */
    private void setOtherGroupLineView(BaseViewHolder holder, CustomLineEntity item) {


        holder.setText(R.id.ticket_line_no, item.lineEntity.lineName);
        holder.setText(R.id.tv_start_station, item.lineEntity.startStationName);
        holder.setText(R.id.tv_end_station, item.lineEntity.endStationName);
        RecyclerView classesRecyclerView = (RecyclerView) holder.getView(R.id.classes_recyclerView);


        holder.setVisible(R.id.eta_layout, false);


        // Without departures the strip is hidden; otherwise a fresh adapter is attached as in
        // etaViewHolder.
        if (ValidateUtils.isEmptyList(item.lineEntity.scheduleList)) {
            holder.setVisible(R.id.layout_scheduler, false);
        } else {
            holder.setVisible(R.id.layout_scheduler, true);

            ClassAdapter adapter = new ClassAdapter(item.lineEntity.scheduleList);
            adapter.setSelectedEnable(false);

            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            manager.setAutoMeasureEnabled(true);
            manager.setSmoothScrollbarEnabled(true);
            classesRecyclerView.setLayoutManager(manager);
            classesRecyclerView.setNestedScrollingEnabled(false);
            // Added only once because recycled rows keep their decorations.
            if (classesRecyclerView.getItemDecorationCount() <= 0) {
                classesRecyclerView.addItemDecoration(new DrawableDivider(adapter));
            }
            classesRecyclerView.setAdapter(adapter);
            adapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (getItemClickListener(ShuttleCustomAdapter.this) != null) {
                        getItemClickListener(ShuttleCustomAdapter.this).onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                    }

                }
            });

        }


        // Boarding stop comes from the first departure's recommendation and is left unchanged when
        // that is null.
        if (!ValidateUtils.isEmptyList(item.lineEntity.scheduleList)) {
            ShuttleStop shuttleStop = item.lineEntity.scheduleList.get(0).recommendOnStop;
            if (shuttleStop != null) {
                holder.setText(R.id.station_name, shuttleStop.stopName);
                holder.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(shuttleStop.toDistance));
            }
        }

        //其他人的拼团
        if (item.lineEntity.lineGroupInfo == null) {
            return;
        }

        holder.setVisible(R.id.ly_money_show, true);

        holder.setText(R.id.tv_group_price, ShuttleUtil.getGroupPrice(item.lineEntity.lineGroupInfo.groupPrice));

        if (item.lineEntity != null
                && item.lineEntity.lineGroupInfo.originPrice > 0) {
            holder.setText(R.id.tv_group_old_price, ShuttleUtil.getOriginPricee(item.lineEntity.lineGroupInfo.originPrice));
            holder.setVisible(R.id.tv_group_old_price, true);
        } else {
            holder.setVisible(R.id.tv_group_old_price, false);
        }

        holder.setText(R.id.tv_group_passenger, "已拼" + item.lineEntity.lineGroupInfo.joinedNum + "人 / " + item.lineEntity.lineGroupInfo.successNum + "人");

        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pb_group);
        TextView btnShareGroup = (TextView) holder.getView(R.id.btn_share_group);
        TextView tvGroupPrice = (TextView) holder.getView(R.id.tv_group_price);
        TextView tvGroupStatus = (TextView) holder.getView(R.id.tv_group_status);


        ShuttleGroupInfo groupInfo = item.lineEntity.lineGroupInfo;

        if (groupInfo != null) {
            // Same clamp as for the user's own group: negative remaining time becomes zero and is
            // written back to the entity.
            if (groupInfo.remainTime <= 0) {
                groupInfo.remainTime = 0;
            }
            setViewTime(groupInfo.remainTime, 0, holder);

            progressBar.setMax(item.lineEntity.lineGroupInfo.successNum);
            progressBar.setProgress(item.lineEntity.lineGroupInfo.joinedNum);


            // Reset to the default state so the branches below only switch on what each state
            // needs.
            holder.setVisible(R.id.group_right_timely, true);
            btnShareGroup.setVisibility(View.GONE);
            holder.setVisible(R.id.ly_money_show, false);
            holder.setVisible(R.id.tv_group_old_price, false);
            holder.setVisible(R.id.tv_group_old_price, false);
            tvGroupStatus.setVisibility(View.GONE);

            //按参与状态切换显示
            if (item.lineEntity.lineGroupInfo.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) {
                btnShareGroup.setVisibility(View.VISIBLE);
                btnShareGroup.setText("参与拼团");
                btnShareGroup.setBackgroundResource(R.drawable.bg_selector_solid_orange_corner_3);
                holder.setVisible(R.id.ly_money_show, true);
                holder.setVisible(R.id.tv_group_old_price, item.lineEntity.lineGroupInfo.originPrice > 0);
                tvGroupPrice.setTextColor(App.Instance().getResources().getColor(R.color.orange_FF8D3F));
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));

            } else if (item.lineEntity.lineGroupInfo.actJoined <= GroupOrderStatusEnum.CHECKING.getStatus()) {
                // Joined but not yet settled: share action plus a blue joined badge.
                btnShareGroup.setVisibility(View.VISIBLE);
                btnShareGroup.setText("分享");
                btnShareGroup.setBackgroundResource(R.drawable.bg_green_border);
                tvGroupStatus.setVisibility(View.VISIBLE);
                tvGroupStatus.setText("已参与");
                tvGroupStatus.setBackgroundResource(R.drawable.icon_blue_gruop_status);

            } else if (item.lineEntity.lineGroupInfo.actJoined == GroupOrderStatusEnum.SUCCESS.getStatus()) {

                // Success hides the countdown and uses the success progress drawable.
                tvGroupStatus.setVisibility(View.VISIBLE);
                tvGroupStatus.setText("拼团成功");
                tvGroupStatus.setBackgroundResource(R.drawable.icon_gree_gruop_status);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_success));
                holder.setVisible(R.id.group_right_timely, false);

            } else if (item.lineEntity.lineGroupInfo.actJoined == GroupOrderStatusEnum.FAILED.getStatus()) {
                // Failure hides the countdown and uses the disabled progress drawable with a grey
                // badge.
                tvGroupStatus.setVisibility(View.VISIBLE);
                tvGroupStatus.setText("拼团失败");
                tvGroupStatus.setBackgroundResource(R.drawable.bg_corne_gray_left);
                progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_disable));
                holder.setVisible(R.id.group_right_timely, false);

            }
            // Attached only inside the group block, so rows without group data get no share
            // handler from this bind.
            holder.setOnItemChildClickListener(R.id.btn_share_group, new OnItemChildClickListener());
        }


    }

    /**
     * Fills the day, hour, minute and second labels from remainTime minus mills, cast to int and
     * split by TimeUtil. Hours, minutes and seconds from 0 to 9 are zero-padded, e.g. 7 gives 07
     * and 0 gives 00, while 10 and above are shown as they are; days get only a day suffix.
     */
    private void setViewTime(long remainTime, long mills, BaseViewHolder baseViewHolder) {
        int seconds = (int) (remainTime - mills);
        Log.d("setViewTime", remainTime + "   2mills = " + mills + "  2seconds = " + seconds);


        baseViewHolder.setText(R.id.tv_group_day, TimeUtil.getDay(seconds) + "天");

        int hours = TimeUtil.getHours(seconds);
        if (hours == 0) {
            baseViewHolder.setText(R.id.tv_group_hour, "00");
        } else if (hours > 0 && hours < 10) {
            baseViewHolder.setText(R.id.tv_group_hour, "0" + hours);
        } else {
            baseViewHolder.setText(R.id.tv_group_hour, "" + hours);
        }

        int minutes = TimeUtil.getMinutes(seconds);

        if (minutes == 0) {
            baseViewHolder.setText(R.id.tv_group_min, "00");
        } else if (minutes > 0 && minutes < 10) {
            baseViewHolder.setText(R.id.tv_group_min, "0" + minutes);
        } else {
            baseViewHolder.setText(R.id.tv_group_min, "" + minutes);
        }

        int second = TimeUtil.getSeconds(seconds);
        if (second == 0) {
            baseViewHolder.setText(R.id.tv_group_second, "00");
        } else if (second > 0 && second < 10) {
            baseViewHolder.setText(R.id.tv_group_second, "0" + second);
        } else {
            baseViewHolder.setText(R.id.tv_group_second, "" + second);
        }
    }

    /**
     * Static accessor used by the anonymous schedule-strip listeners to read the row click
     * listener stored on this adapter; returns null until a listener is set.
     */
    static OnRecyclerViewItemClickListener getItemClickListener(ShuttleCustomAdapter adapter) {
        return adapter.mOnRecyclerViewItemClickListener;
    }
}
