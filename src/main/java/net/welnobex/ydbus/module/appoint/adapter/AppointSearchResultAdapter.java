/*
 * Binds each AppointLineBean of a search-result RecyclerView to one row: convert hands the holder
 * and bean to setLineView, which fills line number, price, first and last times and the boarding
 * and alighting stops, then calls etaViewHolder, which hides the ETA views or passes etaInfo to
 * setEtaData to pick a status display. The else branches clear text or hide views, so a recycled
 * row does not show the previous bean's stops or ETA. The adapter is also a divider provider,
 * returning one drawable for every position with size 0. A registered item-click listener is
 * stored and forwarded to the base adapter.
 */
package net.welnobex.ydbus.module.appoint.adapter;

import android.graphics.drawable.Drawable;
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
import net.welnobex.ydbus.utils.StringUtils;

public class AppointSearchResultAdapter extends BaseRecyclerViewAdapter<AppointLineBean> implements DrawableDivider.DrawableProvider {
    private final String TAG = "ShuttleRouteAdapter";
    /**
     * Disk-caches the decoded resource for the animated GPS icon loaded in the detailed ETA case.
     */
    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    private final Drawable mDrawable;
    private OnRecyclerViewItemClickListener mOnTimeItemClickListener;

    public AppointSearchResultAdapter(@NonNull List<AppointLineBean> data) {
        super(R.layout.appoint_search_list_item_ui, data);
        // Built once from a colour resource through the application instance, so App.Instance()
        // must already be set when the adapter is created; dividerDrawable returns this same
        // object for every position.
        mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    /**
     * Hides both ETA views when the bean has no etaInfo; setEtaData repeats the null check, so
     * either path ends with both views hidden.
     */
    private void etaViewHolder(BaseViewHolder helper, AppointLineBean shuttleRouteBean) {
        LogUtils.d("etaViewHolder", shuttleRouteBean.lineName + "  " + shuttleRouteBean.etaInfo);
        if (shuttleRouteBean.etaInfo != null) {
            setEtaData(helper, shuttleRouteBean.etaInfo);
        } else {
            helper.setVisible(R.id.eta_layout, false);
            helper.setVisible(R.id.tv_eta_status, false);
        }
    }

    /**
     * Exactly one of eta_layout and tv_eta_status is visible for codes 2 to 8: codes 2, 3, 4 and 6
     * show orange text (arriving soon, arrived, passed, signal delay), 7 and 8 show blue text (no
     * estimate yet, waiting to depart), and 5 shows the detailed layout; any other code hides both
     * views.
     */
    private void setEtaData(BaseViewHolder helper, EtaLineInfo busEta) {
        if (busEta == null) {
            helper.setVisible(R.id.eta_layout, false);
            helper.setVisible(R.id.tv_eta_status, false);
            return;
        }
        // Any exception thrown while filling the views falls back to hiding both, so a bad ETA
        // entry blanks this row's ETA rather than breaking the bind.
        try {
            switch (busEta.etaStatus) {
                case 2:
                    helper.setVisible(R.id.eta_layout, false);
                    helper.setVisible(R.id.tv_eta_status, true);
                    helper.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    helper.setText(R.id.tv_eta_status, "即将到站");
                    break;
                case 3:
                    helper.setVisible(R.id.eta_layout, false);
                    helper.setVisible(R.id.tv_eta_status, true);
                    helper.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    helper.setText(R.id.tv_eta_status, "已到站");
                    break;
                case 4:
                    helper.setVisible(R.id.eta_layout, false);
                    helper.setVisible(R.id.tv_eta_status, true);
                    helper.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    helper.setText(R.id.tv_eta_status, "已过站");
                    break;
                case 5:
                    helper.setVisible(R.id.eta_layout, true);
                    helper.setVisible(R.id.tv_eta_status, false);

                    TextView eta_arrive_time = (TextView) helper.getView(R.id.eta_arrive_time);
                    TextView eta_arrive_time_unit = (TextView) helper.getView(R.id.eta_arrive_time_unit);
                    ImageView iv_gps = (ImageView) helper.getView(R.id.iv_gps);
                    helper.setText(R.id.eta_distance, DistanceUitl.getDistanceKM(busEta.distance));
                    eta_arrive_time.setTextColor(0xFF1B6FFF);
                    eta_arrive_time_unit.setTextColor(0xFF1B6FFF);
                    // The GIF is reloaded into iv_gps on every bind of a status-5 row.
                    Glide.with(mContext).asGif().apply(options).load(R.drawable.icon_station_gps_blue).into(iv_gps);

                    // Duration is divided by 60 and shown as minutes; anything at or below 60
                    // shows 1 so the row never reads 0, and an integer duration of 150 gives 150 /
                    // 60 = 2.
                    String timeString = busEta.duration <= 60 ? "1" : String.valueOf(busEta.duration / 60);
                    // Gives "minutes/N stops", where N is gapNum, e.g. 2 with gapNum 3 reads as 2
                    // minutes/3 stops.
                    String timUnit = "分钟/" + busEta.gapNum + "站";
                    //文字加粗
                    eta_arrive_time.getPaint().setFakeBoldText(true);
                    eta_arrive_time.setText(timeString);
                    eta_arrive_time_unit.setText(timUnit);

                    break;
                case 6:
                    helper.setVisible(R.id.eta_layout, false);
                    helper.setVisible(R.id.tv_eta_status, true);
                    helper.setTextColor(R.id.tv_eta_status, 0xFFFF5C32);
                    helper.setText(R.id.tv_eta_status, "信号延迟");
                    break;
                case 7:
                    helper.setVisible(R.id.eta_layout, false);
                    helper.setVisible(R.id.tv_eta_status, true);
                    helper.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                    helper.setText(R.id.tv_eta_status, "暂无预计时间");
                    break;
                case 8:
                    helper.setVisible(R.id.eta_layout, false);
                    helper.setVisible(R.id.tv_eta_status, true);
                    helper.setTextColor(R.id.tv_eta_status, 0xFF1B6FFF);
                    helper.setText(R.id.tv_eta_status, "等待发车");
                    break;
                default:
                    helper.setVisible(R.id.eta_layout, false);
                    helper.setVisible(R.id.tv_eta_status, false);
                    break;
            }
        } catch (Exception e2) {
            helper.setVisible(R.id.eta_layout, false);
            helper.setVisible(R.id.tv_eta_status, false);
        }
    }

    private void setLineView(BaseViewHolder helper, AppointLineBean shuttleRouteBean) {
        //绑定子条目点击
        OnItemChildClickListener onItemChildClickListener = new OnItemChildClickListener();
        helper.setOnItemChildClickListener(R.id.buy_ticket, onItemChildClickListener);

        TextView lineNoView = helper.getView(R.id.appoint_line_no);
        lineNoView.getPaint().setFakeBoldText(true);
        // Shows lineId, not lineName, and an empty string when it is null.
        lineNoView.setText(shuttleRouteBean.lineId == null ? "" : shuttleRouteBean.lineId);

        if (shuttleRouteBean.price != null) {
            // Price is held in hundredths and divided by 100 before formatting, so 250 becomes
            // 2.5; a null price shows the fixed text 0.0.
            helper.setText(R.id.tv_item_price, "" + NumberUtils.formatDouble1(shuttleRouteBean.price * 1.0 /100));
        } else {
            helper.setText(R.id.tv_item_price, "0.0");
        }

        helper.setText(R.id.tv_bus_time, "首 " + shuttleRouteBean.startTime + "  末 " + shuttleRouteBean.endTime);

        AppointStop onStop = shuttleRouteBean.recommendOnStop;
        // When recommendOnStop is null, the boarding stop views are cleared for this row.
        if (onStop != null) {
            helper.setText(R.id.tv_start_station, onStop.stopName);
            // The two trailing spaces separate the time from the next text only when a time
            // exists.
            helper.setText(R.id.on_station_time, onStop.time == null ? "" : onStop.time + "  ");
            helper.setText(R.id.on_station_name, onStop.stopName);
            String dis = onStop.toDistance == null ? "" : StringUtils.getDistaceQianMi(onStop.toDistance);

            // The walk-distance view is shown only when toDistance is present, so rows without it
            // lose the view instead of keeping an old value.
            if (onStop.toDistance != null) {
                helper.setVisible(R.id.on_station_walk_distance, true);
                helper.setText(R.id.on_station_walk_distance, dis);
            } else {
                helper.setVisible(R.id.on_station_walk_distance, false);
            }
        } else {
            helper.setText(R.id.tv_start_station, "");
            helper.setText(R.id.on_station_time, "");
            helper.setText(R.id.on_station_name, "");
            helper.setVisible(R.id.on_station_walk_distance, false);
        }

        AppointStop offStop = shuttleRouteBean.recommendOffStop;
        // When recommendOffStop is null, the alighting stop views are cleared for this
        // row.
        if (offStop != null) {
            helper.setText(R.id.tv_end_station, offStop.stopName);
            helper.setText(R.id.off_station_time, offStop.time == null ? "" : offStop.time + "  ");
            helper.setText(R.id.off_station_name, offStop.stopName);
            if (offStop.toDistance != null) {
                helper.setVisible(R.id.off_station_walk_distance, true);
                helper.setText(R.id.off_station_walk_distance, StringUtils.getDistaceQianMi(offStop.toDistance));
            } else {
                helper.setVisible(R.id.off_station_walk_distance, false);
            }
        } else {
            helper.setText(R.id.tv_end_station, "");
            helper.setText(R.id.off_station_time, "");
            helper.setText(R.id.off_station_name, "");
            helper.setVisible(R.id.off_station_walk_distance, false);
        }
        // ETA is bound last, after the line and stop views.
        etaViewHolder(helper, shuttleRouteBean);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    //选中回调
    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onTimeItemClickListener) {
        this.mOnTimeItemClickListener = onTimeItemClickListener;

        super.setOnRecyclerViewItemClickListener(onTimeItemClickListener);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointLineBean shuttleRouteBean) {
        setLineView(helper, shuttleRouteBean);
    }
}
