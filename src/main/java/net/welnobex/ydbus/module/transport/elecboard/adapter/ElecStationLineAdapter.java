/*
 * Feeds a RecyclerView with the bus lines of an electronic stop board, one row per BusLineDetail.
 * Each row shows the line name, the next station and one real-time slot. The slot holds either the
 * first known bus's time and distance or a placeholder. setDetailList supplies the rows, and
 * setupRealTimeBus fills a map of real-time buses keyed by getLocalSaveId. bindLineDetail reads
 * that map each time a row is bound, so new real-time data appears only after a refresh
 * notification. Clicks on a row reach OnItemClickListener through a view tag that binding puts on
 * the row.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 电子站牌线路适配器
 */
public class ElecStationLineAdapter extends RecyclerView.Adapter<ElecStationLineAdapter.RelevanteLineHolder>
        implements View.OnClickListener {
    /**
     * Used to inflate the real-time slot layouts and to read their string and color resources.
     */
    private Context mContext;
    private LinkedList<BusLineDetail> mDetailList = new LinkedList<>();
    /**
     * Rebuilt from scratch by setupRealTimeBus and only read in bindLineDetail; a line missing
     * from it shows the waiting placeholder.
     */
    private Map<String, List<RealTimeBus>> mRealTimeInfo = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * 是否已经设置实时位置的数据了
     */
    private boolean hasSetRealTimeOrder = false;

    public ElecStationLineAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RelevanteLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_elec_station_line, parent, false);
        return new RelevanteLineHolder(view);
    }

    @Override
    public void onBindViewHolder(RelevanteLineHolder holder, int position) {
        holder.bindLineDetail(mDetailList.get(position));
    }

    /**
     * 获取实时公交的View Item
     *
     * @param realTimeBus     实时公交Model
     * @param contenter       contenter父类
     */
    private View getRealTimeItem(RealTimeBus realTimeBus, LinearLayout contenter, int pos) {
        // The slot is inflated against contenter for its layout params but not attached; the
        // caller adds it. A distanceStations of 0 shows only the arrived label. Any other value
        // shows time, distance and an animated signal.
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_complete_real_time_item_station_line, contenter, false);
        TextView timeView = (TextView) view.findViewById(R.id.elec_line_simple_tv_time);
        TextView distanceView = (TextView) view.findViewById(R.id.elec_line_simple_tv_distance);
        ImageView signalView = (ImageView) view.findViewById(R.id.elec_line_signal);
        TextView arrivedView = (TextView) view.findViewById(R.id.elec_line_simple_tv_arrived);
        if (realTimeBus.distanceStations == 0) {//到站了
            arrivedView.setText(R.string.has_arrive);
            arrivedView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            distanceView.setVisibility(View.GONE);
        } else {
            // distanceTime is treated as seconds and integer-divided, then raised to 1 so a near
            // bus never reads 0 minutes: 45 s gives 0 and becomes 1, while 150 s gives 2.
            int minutes = realTimeBus.distanceTime / 60;
            if (minutes == 0) {
                minutes = 1;
            }
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            String string = mContext.getString(R.string.minutes_args, minutes);
            SpannableString SpanString = new SpannableString(string);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.4f);
            // Only the last character of the formatted text is shrunk to 40% of the 24sp size.
            SpanString.setSpan(sizeSpan, SpanString.length() - 1, SpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeView.setText(SpanString);

            StringBuilder sb = new StringBuilder();
            int stations = realTimeBus.distanceStations;
            // One station away uses its own phrase; any other count, including negative ones, goes
            // through the counting string.
            if (stations == 1) {
                sb.append(mContext.getString(R.string.will_arrive_in_time));
            } else {
                sb.append(mContext.getString(R.string.dis_by_station_count, stations));
            }

            sb.append("/");
            double length = realTimeBus.distance;
            // distance is treated as metres. 1500 gives 1.5 and prints "1.5km". 999 gives 0.999,
            // below 1, so it prints "999m", with any fraction dropped by the int cast. "#.0" keeps
            // one decimal, so 2.04 prints "2.0km".
            double kiloMeter = length * 1.0 / 1000;
            if (kiloMeter >= 1) {
                DecimalFormat format = new DecimalFormat("#.0");
                sb.append(format.format(kiloMeter));
                sb.append("km");
            } else {
                sb.append((int) length);
                sb.append("m");
            }
            distanceView.setVisibility(View.VISIBLE);
            // The image is set before getDrawable so the cast and start apply to this drawable;
            // the cast needs that resource to be an animation drawable.
            signalView.setImageResource(R.drawable.bg_elec_line_sigal_blue);
            distanceView.setText(sb.toString());
            signalView.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) signalView.getDrawable();
            animationDrawable.start();
        }
        return view;
    }

    /**
     * 没有实时车辆信息的item
     */
    private View getWaitForSendItem(LinearLayout contenter) {
        // Placeholder slot used when a line has no entry in mRealTimeInfo or its bus list is
        // empty.
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_complete_real_time_item_wait_station_line, contenter, false);
        TextView timeView = (TextView) view.findViewById(R.id.elec_line_simple_tv_time);
        TextView distanceView = (TextView) view.findViewById(R.id.elec_line_simple_tv_distance);

        timeView.setText("- -");
        timeView.setTextSize(18);
        timeView.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
        distanceView.setText(mContext.getString(R.string.wait_for_start));
        return view;
    }

    @Override
    public void onClick(View view) {
        // The key matches the one bindLineDetail uses for setTag; a missing or foreign tag, or a
        // null listener, drops the click.
        Object tag = view.getTag(R.layout.adapter_relevante_line);
        if (tag != null && tag instanceof BusLineDetail) {
            BusLineDetail busLineDetail = (BusLineDetail) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(busLineDetail);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDetailList != null) {
            return mDetailList.size();
        }
        return 0;
    }

    /**
     * 用新的线路详情替换同一线路同一方向的项
     */
    public void notifyTypeChange(BusLineDetail busLineDetail) {
        // Only the first row whose stored lineId and direction both equal the new one's is
        // replaced, and only that position is refreshed. Stored rows with a null lineId or
        // direction never match. If no row matches, nothing changes.
        for (int i = 0; i < mDetailList.size(); i++) {
            BusLineDetail detail = mDetailList.get(i);
            if (detail.lineId != null && detail.lineId.equals(busLineDetail.lineId)) {
                if (detail.direction != null && detail.direction.equals(busLineDetail.direction)) {
                    mDetailList.remove(i);
                    mDetailList.add(i, busLineDetail);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    class RelevanteLineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.relevante_line_name)
        TextView mName;
        @BindView(R.id.relevante_line_tv_next_station)
        TextView mTvNextStation;
        @BindView(R.id.item_elec_station_line_real_time_layout)
        LinearLayout llContenter;

        public RelevanteLineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindLineDetail(BusLineDetail busLineDetail) {
            Context context = itemView.getContext();
            // The row's own BusLineDetail is stored as the tag, and the adapter itself handles the
            // click, so onClick can tell which line was tapped.
            itemView.setTag(R.layout.adapter_relevante_line, busLineDetail);
            itemView.setOnClickListener(ElecStationLineAdapter.this);
            mName.setText(StringUtils.setLineNameLu(busLineDetail.lineName));//设置线路名称
            mTvNextStation.setText(context.getString(R.string.next_station, busLineDetail.nextStationName));//当前站相关信息

            // Holders are reused, so earlier slots must be removed or they would pile up with each
            // bind.
            llContenter.removeAllViews();
            // Three cases: no entry and an empty list both give the placeholder; otherwise only
            // the first bus of the list is shown.
            if (mRealTimeInfo.containsKey(busLineDetail.getLocalSaveId())) {
                List<RealTimeBus> list = mRealTimeInfo.get(busLineDetail.getLocalSaveId());
                if (ValidateUtils.isEmptyList(list)) {
                    View view = getWaitForSendItem(llContenter);
                    llContenter.addView(view);
                } else {
                    RealTimeBus bus = list.get(0);
                    View view = getRealTimeItem(bus, llContenter, 0);
                    llContenter.addView(view);
                }
            } else {
                View view = getWaitForSendItem(llContenter);
                llContenter.addView(view);
            }
        }
    }

    /**
     * 每条线路点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(BusLineDetail busLineDetail);

        void onItemFavoriteClick(BusLineDetail busLineDetail);
    }

    /**
     * 设置每条线路点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 设置线路列表
     */
    public void setDetailList(LinkedList<BusLineDetail> mDetailList) {
        // The caller's list is kept as is, not copied, so notifyTypeChange edits that same list.
        this.mDetailList = mDetailList;
        notifyDataSetChanged();
    }

    /**
     * 设置实时车辆信息
     *
     * @param result 查询到的实时公交
     */
    public void setupRealTimeBus(List<BusLineDetail> result) {
        // Each call replaces every earlier entry. If two details share a getLocalSaveId, the later
        // one's buses win.
        mRealTimeInfo.clear();
        for (BusLineDetail busLineDetail : result) {
            String localSaveId = busLineDetail.getLocalSaveId();
            mRealTimeInfo.put(localSaveId, busLineDetail.realTimeBuses);
        }
        List<BusLineDetail> realTimeDetailList = new LinkedList<>();
        // The first call with real-time data refreshes the whole data set and sets the flag; every
        // later call sends a change for the full row range instead. The flag is never set back to
        // false.
        if (!hasSetRealTimeOrder) {
            if (ValidateUtils.isNotEmptyList(mDetailList) && mDetailList.size() == result.size()) {
                for (BusLineDetail realTimeDetail : result) {
                    for (BusLineDetail busLineDetail : mDetailList) {
                        if (busLineDetail.getLocalSaveId().equals(realTimeDetail.getLocalSaveId())) {
                            int indexOf = mDetailList.indexOf(busLineDetail);
                            mDetailList.set(indexOf, busLineDetail);
                            break;
                        }
                    }
                }
            }
            // No refresh is sent while the line list is empty.
            if (ValidateUtils.isNotEmptyList(mDetailList)) {
                notifyDataSetChanged();
            }
            hasSetRealTimeOrder = true;
        } else {
            if (ValidateUtils.isNotEmptyList(mDetailList)) {
                notifyItemRangeChanged(0, mDetailList.size());
            }
        }
    }
}
