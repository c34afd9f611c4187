/*
 * Binds a list of ShuttleTicket objects into rows of one layout, showing line name, start and end
 * stations, distance to the boarding station, bus number, boarding time and stop, the supported
 * ticket-check methods and an arrival estimate. The base adapter calls convert once per row.
 * convert fills the plain fields first, then calls setSupportLable, then switches on the ticket's
 * ETA status to choose between a countdown block and a single status text. The class also acts as
 * the DrawableDivider provider for its list, sharing one drawable across all dividers.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.utils.DistanceUitl;

public class ShuttleTodayRouteAdapter extends BaseRecyclerViewAdapter<ShuttleTicket> implements DrawableDivider.DrawableProvider {

    /**
     * Built once in the constructor from the window background color resource through the App
     * singleton, then returned for every divider position.
     */
    private final Drawable mDrawable;

    public ShuttleTodayRouteAdapter(@NonNull List<ShuttleTicket> data) {
        super(R.layout.module_did_bus_list_item_today_ticket_ui, data);
        mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    /**
     * Gives size 0 at position 0 and at position mData.size(), and size 1 everywhere else. With
     * three tickets, positions 0 and 3 get 0 while positions 1 and 2 get 1.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0)
            return 0;
        else if (position == mData.size())
            return 0;

        return 1;
    }

    /**
     * When line is null the method returns without touching the view, so the label keeps whatever
     * it showed before. Each check flag is an Integer compared to 1 behind a null guard, so a null
     * flag counts as unsupported. Each enabled method is appended with a trailing "、".
     */
    private void setSupportLable(final TextView mTvNoticLable, final ShuttleTicket line) {
        if (line == null) return;
        String lable = "支持: ";
        if (line.checkPassengerQrCode != null && line.checkPassengerQrCode == 1) {
            lable = lable + "二维码、";
        }

        if (line.checkFace != null && line.checkFace == 1) {
            lable = lable + "人脸识别、";
        }

        if (line.checkIcNfc != null && line.checkIcNfc == 1) {
            lable = lable + "IC/NFC、";
        }

        // The prefix "支持: " is four characters, so a longer string means at least one method was
        // appended. The last "、" is then replaced by " 验票". For example, QR code plus face gives
        // "支持: 二维码、人脸识别 验票"; with no method enabled, the label is hidden.
        if (lable.length() > 4) {
            String msgString = lable.substring(0, lable.length() - 1) + " 验票";
            mTvNoticLable.setText(msgString);
            mTvNoticLable.setVisibility(View.VISIBLE);
        } else {
            mTvNoticLable.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShuttleTicket item) {

        TextView mTvLineNo = (TextView) holder.getView(R.id.ticket_line_no);
        TextView mTvNoticLable = (TextView) holder.getView(R.id.ticket_support_lable);
        mTvLineNo.getPaint().setFakeBoldText(true);
        mTvLineNo.setText(item.lineName);

        holder.setText(R.id.tv_bus_start, item.startStationName);
        holder.setText(R.id.tv_bus_end, item.endStationName);

        // A distance of zero or less hides the distance view. A positive distance is formatted by
        // DistanceUitl.getDistanceKM.
        if (item.distance > 0) {
            holder.setVisible(R.id.ticket_on_station_distance, true);
            holder.setText(R.id.ticket_on_station_distance, DistanceUitl.getDistanceKM(item.distance));
        } else
            holder.setVisible(R.id.ticket_on_station_distance, false);

        // The view is set VISIBLE explicitly on this branch because a recycled row may have hidden
        // it for an earlier ticket with no bus number.
        if (item.busNo != null) {
            TextView mTvTicketBusNo = (TextView) holder.getView(R.id.tv_ticket_bus_no);
            mTvTicketBusNo.getPaint().setFakeBoldText(true);
            mTvTicketBusNo.setText(item.busNo);
            mTvTicketBusNo.setVisibility(View.VISIBLE);
        } else {
            holder.setVisible(R.id.tv_ticket_bus_no, false);
        }
        // The text is cleared when onStop is null so a recycled row does not keep the previous
        // ticket's time and stop.
        if (item.onStop != null)
            holder.setText(R.id.ticket_on_time, item.onStop.getArrivalTime() + " " + item.onStop.stopName);
        else
            holder.setText(R.id.ticket_on_time, "");

        // New listeners are registered on both child views on every bind.
        holder.setOnItemChildClickListener(R.id.layout_check_ticket, new OnItemChildClickListener());
        holder.setOnItemChildClickListener(R.id.ticket_on_station_gotomap, new OnItemChildClickListener());
        TextView tvDistanceInfo = (TextView) holder.getView(R.id.tv_distance_info);
        ImageView iv_bus_gps = (ImageView) holder.getView(R.id.iv_gps);

        setSupportLable(mTvNoticLable, item);

        EtaLineInfo lineInfo = item.lineScheduleEtaInfo;
        // Within this branch the ETA block is shown and the status text hidden up front. The
        // switch then overrides this: statuses 1, 8, 3, 4, 6 and 7 swap to the status text,
        // statuses 2 and 5 keep the ETA block, and any other value hides both.
        if (lineInfo != null) {
            try {
                holder.setVisible(R.id.eta_layout, true);
                holder.setVisible(R.id.ticke_station_pass, false);
                // Shared by the GIF loads in cases 2 and 5 so Glide caches the decoded resource on
                // disk.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                TextView tvTicket_arrive_time = (TextView) holder.getView(R.id.ticket_arrive_time);
                TextView tvTicket_arrive_time_unit = (TextView) holder.getView(R.id.ticket_arrive_time_unit);
                switch (lineInfo.etaStatus) {
                    case 1: // 待发车
                    case 8:
                        holder.setVisible(R.id.eta_layout, false);
                        holder.setVisible(R.id.ticke_station_pass, true);
                        holder.setTextColor(R.id.ticke_station_pass, 0xFF1B6FFF);
                        holder.setText(R.id.ticke_station_pass, "等待发车");
                        break;
                    // Shows duration unconverted, in seconds, in orange with the yellow GPS GIF.
                    // For example, duration 45 and gapNum 2 show "45" with the unit "秒/2站".
                    case 2: {
                        Glide.with(mContext).asGif().apply(options).load(R.drawable.icon_station_gps_yellow).into(iv_bus_gps);
                        tvDistanceInfo.setText(DistanceUitl.getDistanceKM(lineInfo.distance));
                        String duration = lineInfo.duration + "";
                        tvTicket_arrive_time.setTextColor(0xFFFF5C32);
                        tvTicket_arrive_time_unit.setTextColor(0xFFFF5C32);
                        String String_unit = "秒/" + lineInfo.gapNum + "站";
                        tvTicket_arrive_time.getPaint().setFakeBoldText(true);
                        tvTicket_arrive_time.setText(duration);
                        tvTicket_arrive_time_unit.setText(String_unit);
                        break;
                    }
                    // Converts duration to whole minutes with integer division, in blue with the
                    // blue GPS GIF. For example, duration 150 and gapNum 3 show "2" with "分钟/3站";
                    // any duration under 60 shows "0".
                    case 5: {
                        tvDistanceInfo.setText(DistanceUitl.getDistanceKM(lineInfo.distance));
                        iv_bus_gps.setVisibility(View.VISIBLE);
                        tvTicket_arrive_time.setTextColor(0xFF1B6FFF);
                        tvTicket_arrive_time_unit.setTextColor(0xFF1B6FFF);
                        Glide.with(mContext).asGif().apply(options).load(R.drawable.icon_station_gps_blue).into(iv_bus_gps);
                        String duration = (lineInfo.duration / 60) + "";
                        String String_unit = "分钟/" + lineInfo.gapNum + "站";
                        tvTicket_arrive_time.getPaint().setFakeBoldText(true);
                        tvTicket_arrive_time.setText(duration);
                        tvTicket_arrive_time_unit.setText(String_unit);
                        break;
                    }
                    case 3: // 已到站
                        holder.setVisible(R.id.eta_layout, false);
                        holder.setVisible(R.id.ticke_station_pass, true);
                        holder.setTextColor(R.id.ticke_station_pass, 0xFFFF5C32);
                        holder.setText(R.id.ticke_station_pass, "已到站");
                        break;
                    case 4: // 已过站
                        holder.setVisible(R.id.eta_layout, false);
                        holder.setVisible(R.id.ticke_station_pass, true);
                        holder.setTextColor(R.id.ticke_station_pass, 0xFFFF5C32);
                        holder.setText(R.id.ticke_station_pass, "已过站");
                        break;
                    case 6: // 信号延迟
                        holder.setVisible(R.id.eta_layout, false);
                        holder.setVisible(R.id.ticke_station_pass, true);
                        holder.setTextColor(R.id.ticke_station_pass, 0xFFFF5C32);
                        holder.setText(R.id.ticke_station_pass, "信号延迟");
                        break;
                    case 7: // 暂无预计时间
                        holder.setVisible(R.id.eta_layout, false);
                        holder.setVisible(R.id.ticke_station_pass, true);
                        holder.setTextColor(R.id.ticke_station_pass, 0xFF1B6FFF);
                        holder.setText(R.id.ticke_station_pass, "暂无预计时间");
                        break;
                    default:
                        holder.setVisible(R.id.eta_layout, false);
                        holder.setVisible(R.id.ticke_station_pass, false);
                        break;
                }
            } catch (Exception e) {
                holder.setVisible(R.id.eta_layout, false);
                holder.setVisible(R.id.ticke_station_pass, false);
            }
        } else {
            // With no ETA info, both the ETA block and the status text are hidden.
            holder.setVisible(R.id.eta_layout, false);
            holder.setVisible(R.id.ticke_station_pass, false);
        }
    }
}
