/*
 * Shows a list of bus lines, each with its favorite icon and live arrival text, in a RecyclerView,
 * and forwards row and icon taps to a listener. Line details live in lineDetails, while arrival
 * lists are kept apart in realTimeBuses, keyed by each line's local save id. This lets
 * refreshLineDetails update arrivals and rebind rows without replacing the row objects.
 * updateLineDetail swaps a single row in place. Each holder tags its item view and its favorite
 * icon with the bound detail, and onClick reads those tags to decide which callback to fire.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class RelevanteLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Filled only by refreshLineDetails and read at bind time; a row whose id has no entry shows
     * the empty real-time text.
     */
    private Map<String, List<RealTimeBus>> realTimeBuses = new HashMap<>();
    private OnRelevanteLineListener listener;
    /**
     * False until the first refreshLineDetails call; after that, refreshes only rebind the
     * existing rows.
     */
    private boolean loaded = false;
    private LinkedList<BusLineDetail> lineDetails = new LinkedList<>();

    /**
     * Finds the first row with the same lineId and direction, replaces it at that index and
     * redraws only that row. Rows with a null lineId or direction never match, and when nothing
     * matches the list is left unchanged.
     */
    public void updateLineDetail(BusLineDetail lineDetail) {
        BusLineDetail busLine;
        for (int i = 0; i < lineDetails.size(); i++) {
            busLine = lineDetails.get(i);
            if (busLine.lineId != null && busLine.lineId.equals(lineDetail.lineId) &&
                    busLine.direction != null && busLine.direction.equals(lineDetail.direction)) {

                // Removing and then inserting at i keeps the row's position, so
                // notifyItemChanged(i) points at the replaced entry.
                lineDetails.remove(i);
                lineDetails.add(i, lineDetail);
                notifyItemChanged(i);
                break;
            }
        }
    }


    public void refreshLineDetails(List<BusLineDetail> lineDetailList) {
        //把实时数据保存起来用于显示列表
        realTimeBuses.clear();
        for (BusLineDetail detail : lineDetailList) {
            String iden = detail.getLocalSaveId();
            realTimeBuses.put(iden, detail.realTimeBuses);
        }

        LinkedList<BusLineDetail> newList = new LinkedList<>();

        // On the first call the list is rebuilt from the current rows, in the order of
        // lineDetailList. A current row is kept only when its save id matches an incoming one. If
        // the current list is empty or its size differs from the incoming one, the list becomes
        // empty.
        if (!loaded) {
            if (StringUtils.isNotEmpty(lineDetails)
                    && lineDetails.size() == lineDetailList.size()) {
                for (BusLineDetail busLineDetail : lineDetailList) {
                    for (BusLineDetail detail : lineDetails) {
                        if (detail.getLocalSaveId().equals(busLineDetail.getLocalSaveId())) {
                            newList.add(detail);
                            break;
                        }
                    }
                }
            }

            lineDetails = newList;
            notifyDataSetChanged();
            loaded = true;
        } else {
            if (StringUtils.isNotEmpty(lineDetails)) {
                notifyItemRangeChanged(0, lineDetails.size());
            }
        }

    }

    public void setListener(OnRelevanteLineListener listener) {
        this.listener = listener;
    }

    public void setLineDetails(LinkedList<BusLineDetail> lineDetails) {
        this.lineDetails = lineDetails;
        notifyDataSetChanged();
    }

    public RelevanteLineHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_relevante_line, parent, false);
        return new RelevanteLineHolder(convertView);
    }

    public void bindHolder(RelevanteLineHolder holder, int position) {
        holder.bindLineDetail(lineDetails.get(position));
    }

    @Override
    public int getItemCount() {
        // setLineDetails can store null, so a null list counts as zero rows.
        return lineDetails != null ? lineDetails.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RelevanteLineHolder) holder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        // The item view carries the detail under the layout id and the favorite icon carries it
        // under its own view id, so the key that is present tells which part was tapped. The icon
        // tag is read only when the layout-id tag is absent.
        Object object = v.getTag(R.layout.adapter_relevante_line);
        if (object != null) {
            if (object instanceof BusLineDetail) {
                BusLineDetail lineDetail = (BusLineDetail) object;
                if (listener != null) {
                    listener.onLineClicked(lineDetail);
                }
            }
        } else {
            Object o = v.getTag(R.id.relevante_line_iv_favorite_type);
            if (o != null) {
                if (o instanceof BusLineDetail) {
                    BusLineDetail lineDetail = (BusLineDetail) o;
                    if (listener != null) {
                        listener.onFavoriteClicked(lineDetail);
                    }
                }
            }
        }
    }

    class RelevanteLineHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relevante_line_name)
        TextView mName;
        @Bind(R.id.relevante_line_start_station)
        TextView mStartStation;
        @Bind(R.id.relevante_line_tv_real_time)
        TextView mTvRealTime;
        @Bind(R.id.relevante_line_tv_next_station)
        TextView mTvNextStation;
        @Bind(R.id.relevante_line_iv_favorite_type)
        ImageView mIvFavoriteType;

        public RelevanteLineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressWarnings({"ResourceType", "deprecation"})
        public void bindLineDetail(BusLineDetail lineDetail) {
            Context context = itemView.getContext();
            // Tags and the listener are set on every bind because recycled views still carry the
            // previous row's detail.
            itemView.setTag(R.layout.adapter_relevante_line, lineDetail);
            itemView.setOnClickListener(RelevanteLineAdapter.this);

            mName.setText(lineDetail.lineName);
            mStartStation.setText(lineDetail.startStation + "-" + lineDetail.endStation);
            mTvNextStation.setText(context.getString(R.string.next_station, lineDetail.nextStationName));
            // favoriteType 1 to 4 picks the icon; any other value leaves the image from this
            // view's last bind.
            switch (lineDetail.favoriteType) {
                case 1: {
                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_normal);
                    break;
                }
                case 2: {
                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_home);
                    break;
                }
                case 3: {
                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_company);
                    break;
                }
                case 4: {
                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_none);
                    break;
                }
            }

            mIvFavoriteType.setTag(R.id.relevante_line_iv_favorite_type, lineDetail);
            mIvFavoriteType.setOnClickListener(RelevanteLineAdapter.this);

            //设置实时数据

            if (realTimeBuses.containsKey(lineDetail.getLocalSaveId())) {
                List<RealTimeBus> buses = realTimeBuses.get(lineDetail.getLocalSaveId());
                if (StringUtils.isNotEmpty(buses)) {
                    CharSequence charSequence = FormatUtils.formatRealTime(FormatUtils.joinBusTimes(buses).toString(), buses.get(0).distanceTime);
                    mTvRealTime.setText(charSequence);

                } else {
                    mTvRealTime.setText(R.string.empty_real_time);
                }
            } else {
                mTvRealTime.setText(R.string.empty_real_time);
            }

        }
    }

    /**
     * Receives taps: onLineClicked for a row body and onFavoriteClicked for the favorite icon. It
     * is set through setListener, and taps are ignored while it is null.
     */
    public interface OnRelevanteLineListener {
        void onLineClicked(BusLineDetail lineDetail);

        void onFavoriteClicked(BusLineDetail lineDetail);
    }
}
