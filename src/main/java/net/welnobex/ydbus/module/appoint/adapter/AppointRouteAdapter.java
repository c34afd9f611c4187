/*
 * Binds each AppointLineBean as a route card with the line number, the end stations, the fare, the
 * first and last times, the recommended stop and a live ETA section. convert hands off to
 * setLineView, which fills the fixed fields and then calls etaViewHolder. etaViewHolder passes a
 * non-null etaInfo to setEtaData, which uses etaStatus to show either the ETA layout or a single
 * status text. The adapter also supplies a zero-size divider, and it keeps the row click listener
 * as well as passing it to the base adapter.
 */
package net.welnobex.ydbus.module.appoint.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointStop;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;

public class AppointRouteAdapter extends BaseRecyclerViewAdapter<AppointLineBean> implements DrawableDivider.DrawableProvider {
    private final String TAG = "ShuttleRouteAdapter";
    // 配置项
    RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


    /**
     * Resolved once from the window background colour and returned for every position.
     */
    private final Drawable mDrawable;

    public AppointRouteAdapter(@NonNull List<AppointLineBean> data) {
        super(R.layout.appoint_list_item_home_route_ui, data);
        mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }
    /**
     * Only assigned, in setOnRecyclerViewItemClickListener.
     */
    private OnRecyclerViewItemClickListener mOnTimeItemClickListener;

    @Override
    protected void convert(BaseViewHolder holder, AppointLineBean item) {
        setLineView(holder, item);
    }

    private void setLineView(BaseViewHolder holder, AppointLineBean item) {
        // Buy button taps go through the base adapter's child-click mechanism, not through a
        // listener held here.
        holder.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());
        TextView lineTv = holder.getView(R.id.appoint_line_no);
        lineTv.getPaint().setFakeBoldText(true);
        String lineId = item.lineId;
        // A null line id shows an empty string rather than "null".
        lineTv.setText(lineId == null ? "" : lineId);
        holder.setText(R.id.tv_start_station, item.startStationName);
        holder.setText(R.id.tv_end_station, item.endStationName);
        // The price is held in hundredths, so 250 becomes 2.5 before formatDouble1. intValue drops
        // any fraction before the division, and a missing price shows "0.0".
        if (item.price != null) {
            holder.setText(R.id.tv_item_price, "" + NumberUtils.formatDouble1(item.price.intValue() * 1.0 / 100));
        } else {
            holder.setText(R.id.tv_item_price, "0.0");
        }

        holder.setText(R.id.tv_bus_time, "首 " + item.startTime + "  末 " + item.endTime);

        // Every text in this block is set in both branches, so a recycled card never keeps the
        // previous line's stop.
        AppointStop recommendOnStop = item.recommendOnStop;
        if (recommendOnStop != null) {
            holder.setText(R.id.station_name, recommendOnStop.stopName);
            // The bracketed arrival time appears only when the raw time field is non-empty;
            // otherwise the view is cleared.
            if (!TextUtils.isEmpty(recommendOnStop.time)) {
                holder.setText(R.id.station_name_time, "(" + recommendOnStop.getArrivalTime() + ")");
            } else {
                holder.setText(R.id.station_name_time, "");
            }
            // A stopType of 2 shows "下车"; null or any other value shows "上车".
            holder.setText(R.id.station_name_up_down, recommendOnStop.stopType != null && recommendOnStop.stopType == 2 ? "下车" : "上车");
            holder.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(recommendOnStop.toDistance.doubleValue()));
        } else {
            holder.setText(R.id.station_name, "");
            holder.setText(R.id.station_name_time, "");
            holder.setText(R.id.station_name_up_down, "");
            holder.setText(R.id.tv_distance, "");
        }

        etaViewHolder(holder, item);
    }

    /**
     * 实时公交信息刷新
     */
    private void etaViewHolder(BaseViewHolder holder, AppointLineBean item) {
        LogUtils.d("etaViewHolder", item.lineName + "  " + item.etaInfo);
        // With no ETA data, the ETA layout and the status text are both hidden, so a recycled card
        // shows no old ETA.
        if (item.etaInfo != null) {
            setEtaData(holder, item.etaInfo);
        } else {
            holder.setVisible(R.id.eta_layout, false);
            holder.setVisible(R.id.tv_eta_status, false);
        }
    }

    private void setEtaData(BaseViewHolder holder, EtaLineInfo etaLineInfo) {
        if (etaLineInfo == null) {
            holder.setVisible(R.id.eta_layout, false);
            holder.setVisible(R.id.tv_eta_status, false);
            return;
        }
        // Any exception while binding hides both ETA views, so the card shows no ETA rather than a
        // partly filled one.
        try {
            // Statuses 2, 3, 4, 6, 7 and 8 show only the status text, in orange or blue, with the
            // ETA layout hidden. Status 5 shows the ETA layout, and any other value hides both.
            switch (etaLineInfo.etaStatus) {
                case 6: // 信号延迟

                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    holder.setText(R.id.tv_eta_status, "信号延迟");
                    break;
                case 3:
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    holder.setText(R.id.tv_eta_status, "已到站");
                    break;
                case 4:
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    holder.setText(R.id.tv_eta_status, "已过站");
                    break;
                case 7:
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                    holder.setText(R.id.tv_eta_status, "暂无预计时间");
                    break;
                case 8:
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                    holder.setText(R.id.tv_eta_status, "等待发车");

                    break;
                case 2:
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, true);
                    holder.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    holder.setText(R.id.tv_eta_status, "即将到站");
                    break;

                // Status 5 is the only case that fills the distance, the time and the animated GPS
                // icon.
                case 5:
                    holder.setVisible(R.id.eta_layout, true);
                    holder.setVisible(R.id.tv_eta_status, false);
                    final TextView tvTime = (TextView) holder.getView(R.id.eta_arrive_time);
                    TextView timeUnit = (TextView) holder.getView(R.id.eta_arrive_time_unit);
                    ImageView mEtaIconIv = (ImageView) holder.getView(R.id.iv_gps);
                    holder.setText(R.id.eta_distance, DistanceUitl.getDistanceKM(etaLineInfo.distance));
                    tvTime.setTextColor(0xFF1B6FFF);
                    timeUnit.setTextColor(0xFF1B6FFF);
                    // Loads the animated GPS icon as a gif, using the shared options and the
                    // adapter's context.
                    Glide.with(mContext).asGif().apply(options).load(R.drawable.icon_station_gps_blue).into(mEtaIconIv);

                    // A duration of 60 or less shows "1". Otherwise it is divided by 60 with
                    // integer division, so both 150 and 179 show "2". The unit text adds the stop
                    // count, e.g. gapNum 3 gives "分钟/3站".
                    String showStr = "";
                    String showStr2 = "分钟/" + etaLineInfo.gapNum + "站";
                    if (etaLineInfo.duration <= 60) {
                        showStr = "1";
                    } else {
                        showStr = etaLineInfo.duration / 60 + "";
                    }
                    tvTime.getPaint().setFakeBoldText(true);
                    tvTime.setText(showStr);
                    timeUnit.setText(showStr2);
                    break;
                default:
                    holder.setVisible(R.id.eta_layout, false);
                    holder.setVisible(R.id.tv_eta_status, false);
                    break;
            }
        } catch (Exception e) {
            holder.setVisible(R.id.eta_layout, false);
            holder.setVisible(R.id.tv_eta_status, false);
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    /**
     * Zero size, so the divider drawable takes up no space.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    /**
     * The listener is kept here and also passed on to the base adapter.
     */
    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnTimeItemClickListener = listener;
        super.setOnRecyclerViewItemClickListener(listener);
    }
}
