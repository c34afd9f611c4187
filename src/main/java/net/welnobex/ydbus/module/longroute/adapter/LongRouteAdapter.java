/*
 * Renders a list of ShuttleLine rows in one of two layouts chosen by each item's type, 5 or 6.
 * Both layouts show name, stations, price and sale status, plus the departures as a nested
 * horizontal list backed by ClassAdapter. Type 5 also shows the first schedule's boarding stop and
 * may replace the departures with live arrival info. Type 6 shows boarding and alighting city
 * labels and the line model. Clicks inside a nested list are forwarded to the stored outer
 * listener as a click on the whole row. The adapter also serves as the divider provider, returning
 * one cached drawable.
 */
package net.welnobex.ydbus.module.longroute.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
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

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.hongkong.line.ClassAdapter;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class LongRouteAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {
    /**
     * Maps item type to row layout and is handed to the base adapter, which inflates by type. Only
     * types 5 and 6 have layouts here.
     */
    private static SparseIntArray map = new SparseIntArray();
    /**
     * Resolved once from the window_background color and returned for every divider position.
     */
    private final Drawable mDrawable;

    static {
        map = new SparseIntArray();
        map.put(5, R.layout.module_didi_bus_list_item_route_ui_new);
        map.put(6, R.layout.module_didi_bus_list_item_long_route_ui);
    }

    /**
     * Kept here as well as in the base class so the nested ClassAdapter click handlers can reach
     * it.
     */
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public LongRouteAdapter(@NonNull List<ShuttleLine> data) {
        super(map, data);
        mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ShuttleLine item) {
        // Two independent checks. An item whose type is neither 5 nor 6 is bound with nothing.
        if (item.getItemType() == 5) {
            setLongRouteVieW(holder, item);
        }
        if (item.getItemType() == 6) {
            setLongRouteViewWithCity(holder, item);
        }

    }

    private void setLongRouteVieW(final BaseViewHolder holder, final ShuttleLine item) {

        // The type-5 row never shows the tag label or its icons, so they are hidden on every bind.
        holder.setVisible(R.id.icon_tag, false);
        holder.setVisible(R.id.tv_line_tag, false);
        holder.setVisible(R.id.icon_line, false);
        // The buy button is reported through the base adapter's item-child click mechanism, not
        // through mOnRecyclerViewItemClickListener.
        holder.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());
        TextView ticketLineNo = holder.getView(R.id.ticket_line_no);
        ticketLineNo.getPaint().setFakeBoldText(true);
        ticketLineNo.setText(item.lineName);
        holder.setText(R.id.tv_start_station, item.startStationName);//设置上下站点
        holder.setText(R.id.tv_end_station, item.endStationName);
        // price is stored in hundredths. For example, 1250 becomes 12.5 before formatDouble1
        // formats it.
        holder.setText(R.id.long_route_prices, NumberUtils.formatDouble1((item.price * 1.0) / 100));
        /*设置售票*/
        if (item.lineBuyStatus == 0) {
            // Status 0 means on sale: the buy button and price block show and the sale text hides.
            // Status 1 shows a fixed suspension text. Any other value shows nearestSaleDate
            // converted from the YYYY_MM_DD pattern to MONE_M_DD, with a sale suffix.
            holder.setVisible(R.id.tv_sale_date, false);
            holder.setVisible(R.id.btn_buy, true);
            holder.setVisible(R.id.long_route_ly, true);
        } else {
            holder.setVisible(R.id.tv_sale_date, true);
            holder.setVisible(R.id.btn_buy, false);
            holder.setVisible(R.id.long_route_ly, false);
            if (item.lineBuyStatus == 1) {
                holder.setText(R.id.tv_sale_date, "临时停运");
            } else {
                holder.setText(R.id.tv_sale_date, DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, item.nearestSaleDate) + "售票");
            }
        }
        TextView etaInfoView = holder.getView(R.id.tv_eta_info);
        ImageView ivGpsView = holder.getView(R.id.iv_gps);
        RecyclerView classesRecyclerView = (RecyclerView) holder.getView(R.id.classes_recyclerView);
        // Only the first schedule's recommended stop is shown. If it is null, the station name and
        // distance are left empty.
        holder.setText(R.id.station_name, "");
        holder.setText(R.id.tv_distance, "");
        // The station and distance texts are cleared just above before this check, so a recycled
        // row never keeps a previous line's stop.
        if (!ValidateUtils.isEmptyList(item.scheduleList)) {
            ShuttleStop stopInfo = item.scheduleList.get(0).recommendOnStop;
            if (stopInfo != null) {
                holder.setText(R.id.station_name, stopInfo.stopName);
                // toDistance is converted for display by DistanceUitl.getDistanceKM.
                holder.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(stopInfo.toDistance));
            }
        }
        etaViewHolder(holder,item,etaInfoView, ivGpsView, classesRecyclerView);
    }

    /**
     * 到达信息
     */
    private void etaViewHolder(BaseViewHolder holder,ShuttleLine item,TextView etaInfo, ImageView ivGps, RecyclerView recyclerView) {
        // Live arrival info replaces the departure list only when etaMode is 1 and at least one
        // eta entry exists. Otherwise the departure branch below runs.
        if (item.etaMode == 1 && !ValidateUtils.isEmptyList(item.etaLineInfoList)) {
            holder.setVisible(R.id.layout_scheduler, false);
            holder.setVisible(R.id.eta_layout, true);
            // Hidden first as the default. Only busToTargetStatus 0 turns it back on.
            ivGps.setVisibility(View.GONE);
            // Only the first eta entry is displayed, even if the list holds more.
            EtaLineInfo etaLineInfo = item.etaLineInfoList.get(0);
            if (etaLineInfo.busToTargetStatus == 0) {
                ivGps.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // The blue animated icon is loaded first. DiskCacheStrategy.RESOURCE caches the
                // decoded resource.
                Glide.with(mContext).asGif().apply(requestOptions).load(R.drawable.icon_station_gps_blue).into(ivGps);
                //车距离停靠站不超过5站 且 行程时间不超过3分钟 显示黄色
                if (etaLineInfo.gapNum <= 5 && etaLineInfo.duration <= 180) {
                    // For example, gapNum 3 with duration 120 loads the yellow icon into the same
                    // ImageView, replacing the blue request. gapNum 6 or duration 200 leaves it
                    // blue.
                    Glide.with(mContext).asGif().apply(requestOptions).load(R.drawable.icon_station_gps_yellow).into(ivGps);
                }
            } else {
                ivGps.setVisibility(View.GONE);
            }
            //车辆状态为2或3时不显示定位图标
            if (etaLineInfo.busStatus == 2 || etaLineInfo.busStatus == 3) {
                // This check runs after the icon is loaded, so it hides the icon even when
                // busToTargetStatus was 0.
                ivGps.setVisibility(View.GONE);
            }
            // The arrival text and its styling are built by ShuttleUtil from the same first entry.
            etaInfo.setText(ShuttleUtil.getListEtaInfoSpannable(etaLineInfo));
        } else {
            holder.setVisible(R.id.eta_layout, false);
            // With no schedules, the departure block is hidden rather than left showing a previous
            // row's list.
            if (ValidateUtils.isEmptyList(item.scheduleList)) {
                holder.setVisible(R.id.layout_scheduler, false);
            } else {
                holder.setVisible(R.id.layout_scheduler, true);
                // A fresh ClassAdapter is built on each bind, with selection turned off because
                // the list is display-only.
                ClassAdapter classAdapter = new ClassAdapter(item.scheduleList);
                classAdapter.setSelectedEnable(false);
                LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                // Auto-measure lets the horizontal list size its height to its content inside the
                // row.
                layout.setAutoMeasureEnabled(true);
                layout.setSmoothScrollbarEnabled(true);
                recyclerView.setLayoutManager(layout);
                // Nested scrolling is disabled so vertical drags go to the outer list.
                recyclerView.setNestedScrollingEnabled(false);
                // A recycled RecyclerView keeps its decorations, so without this guard each bind
                // would add another divider. The one kept stays tied to the first ClassAdapter it
                // was built with.
                if (recyclerView.getItemDecorationCount() <= 0) {
                    recyclerView.addItemDecoration(new DrawableDivider(classAdapter));
                }
                recyclerView.setAdapter(classAdapter);
                // Any child click in the departure list is reported as a click on the whole outer
                // row. The position is read from holder.getAdapterPosition() when the click
                // happens, not when the row was bound.
                classAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                        if (mOnRecyclerViewItemClickListener != null) {
                            mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * The type-6 row has no stop, distance or live-arrival section. Its departures are always
     * shown as a list whenever schedules exist.
     */
    private void setLongRouteViewWithCity(final BaseViewHolder holder, final ShuttleLine item) {
        TextView ticketLineNo = holder.getView(R.id.ticket_line_no);
        ticketLineNo.getPaint().setFakeBoldText(true);
        ticketLineNo.setText(item.lineName);
        holder.setText(R.id.tv_ticket_on_station, item.startStationName);//设置上下站点
        holder.setText(R.id.tv_ticket_off_station, item.endStationName);
        holder.setText(R.id.long_route_prices, NumberUtils.formatDouble1((item.price * 1.0) / 100));
        // The button text is set on every bind rather than relying on the layout's default.
        holder.setText(R.id.btn_buy, "购票");
        holder.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());
        //上下车城市
        if (item.onStop != null && (!TextUtils.isEmpty(item.onStop.cityName) || !TextUtils.isEmpty(item.onStop.areaName))) {
            // A label shows when cityName or areaName is non-empty. Null parts become "" and are
            // joined by a space, so city "X" with a null area shows "X ".
            holder.setVisible(R.id.tv_on_city,true);
            holder.setText(R.id.tv_on_city, (item.onStop.cityName == null ? "" : item.onStop.cityName) + " " + (item.onStop.areaName == null ? "" : item.onStop.areaName));
        }else {
            holder.setVisible(R.id.tv_on_city,false);
        }

        if (item.offStop != null && (!TextUtils.isEmpty(item.offStop.cityName) || !TextUtils.isEmpty(item.offStop.areaName))) {
            // Same rule as the boarding label, applied to offStop.
            holder.setVisible(R.id.tv_off_city,true);
            holder.setText(R.id.tv_off_city, (item.offStop.cityName == null ? "" : item.offStop.cityName) + " " + (item.offStop.areaName == null ? "" : item.offStop.areaName));
        }else {
            holder.setVisible(R.id.tv_off_city,false);
        }
        //是否在售票 不在售时隐藏价格
        if (item.lineBuyStatus == 0) {
            // Same sale-status rule as the type-5 row, except the price block here is
            // price_layout_ly.
            holder.setVisible(R.id.tv_sale_date, false);
            holder.setVisible(R.id.btn_buy, true);
            holder.setVisible(R.id.price_layout_ly, true);
        } else {
            holder.setVisible(R.id.tv_sale_date, true);
            holder.setVisible(R.id.btn_buy, false);
            holder.setVisible(R.id.price_layout_ly, false);
            if (item.lineBuyStatus == 1) {
                holder.setText(R.id.tv_sale_date, "临时停运");
            } else {
                holder.setText(R.id.tv_sale_date, DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, item.nearestSaleDate) + "售票");
            }
        }
        /*型号，规格的显示与隐藏*/
        if (ValidateUtils.isEmptyText(item.lineModel)) {
            // An empty line model hides the label.
            holder.setVisible(R.id.tv_line_model, false);
        } else {
            holder.setVisible(R.id.tv_line_model, true);
        }
        // The text is set even when the label is hidden, so stale text from a recycled row never
        // remains in the view.
        holder.setText(R.id.tv_line_model,item.lineModel);
        RecyclerView classesRecyclerView = (RecyclerView) holder.getView(R.id.classes_recyclerView);
        if (ValidateUtils.isEmptyList(item.scheduleList)) {
            holder.setVisible(R.id.layout_scheduler, false);
        } else {
            holder.setVisible(R.id.layout_scheduler, true);
            ClassAdapter classAdapter = new ClassAdapter(item.scheduleList);
            classAdapter.setSelectedEnable(false);
            LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            layout.setAutoMeasureEnabled(true);
            layout.setSmoothScrollbarEnabled(true);
            classesRecyclerView.setLayoutManager(layout);
            classesRecyclerView.setNestedScrollingEnabled(false);
            // Same guard as in the type-5 row, so recycled lists do not accumulate dividers.
            if (classesRecyclerView.getItemDecorationCount() <= 0) {
                classesRecyclerView.addItemDecoration(new DrawableDivider(classAdapter));
            }
            classesRecyclerView.setAdapter(classAdapter);
            classAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (mOnRecyclerViewItemClickListener != null) {
                        // As in the type-5 row, a departure click is forwarded as a click on the
                        // outer row at its current adapter position.
                        mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                    }
                }
            });
        }

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // The same drawable serves every position, whatever the position or parent.
        return mDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Every divider is given size 0.
        return 0;
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener clickListener) {
        // The listener is stored locally before being passed up, so the nested-list forwarding
        // above uses the same listener as the base adapter.
        this.mOnRecyclerViewItemClickListener = clickListener;
        super.setOnRecyclerViewItemClickListener(clickListener);
    }

}
