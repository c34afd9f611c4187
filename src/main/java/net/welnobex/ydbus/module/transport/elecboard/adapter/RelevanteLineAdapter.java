/*
 * Backs a RecyclerView list of bus lines, where each row shows the name, the terminal stations,
 * the next station, a favorite-type icon and a real-time arrival text. The caller supplies rows
 * with setDetailList, then feeds live data through setupRealTimeBus. That method stores each
 * line's real-time buses keyed by getLocalSaveId and, on its first call only, may reorder the rows
 * to follow the result. bindLineDetail reads that map when drawing a row. Taps on a row or on its
 * icon come back to the adapter's onClick, which recovers the BusLineDetail from a view tag and
 * hands it to the registered OnItemClickListener.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
 * The adapter itself is the click listener for every row and every favorite icon.
 */
public class RelevanteLineAdapter extends RecyclerView.Adapter<RelevanteLineAdapter.RelevanteLineHolder> implements View.OnClickListener {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keyed by getLocalSaveId and rebuilt on each setupRealTimeBus call; a line with no entry
     * shows the empty real-time text.
     */
    private Map<String, List<RealTimeBus>> mRealTimeInfo = new HashMap<>();
    /**
     * Once set, later real-time updates only redraw rows and never reorder them; setDetailList
     * does not reset it.
     */
    private boolean hasSetRealTimeOrder = false;
    private LinkedList<BusLineDetail> mDetailList = new LinkedList<>();

    /**
     * 切换上行(下行)时替换数据并更新
     */

    public void notifyTypeChange(BusLineDetail busLineDetail) {
        // A row matches only when both lineId and direction are non-null and equal; just the first
        // match is replaced, and with no match nothing changes.
        for (int i= 0; i< mDetailList.size(); i++) {
            BusLineDetail temp = mDetailList.get(i);
            if (temp.lineId!= null && temp.lineId.equals(busLineDetail.lineId)
                    && temp.direction!= null && temp.direction.equals(busLineDetail.direction)) {
                // Removing and re-adding at the same index keeps the row's position, so a single
                // notifyItemChanged redraws it.
                mDetailList.remove(i);
                mDetailList.add(i, busLineDetail);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 保存实时公交信息，首次调用时按实时公交结果的顺序重排列表
     */
    public void setupRealTimeBus(List<BusLineDetail> result) {
        //加入实时公交信息
        mRealTimeInfo.clear();
        // If two results share a localSaveId, the later one's buses overwrite the earlier one's.
        for (BusLineDetail detail : result) {
            String localSaveId = detail.getLocalSaveId();
            mRealTimeInfo.put(localSaveId, detail.realTimeBuses);
        }

        LinkedList<BusLineDetail> interalList = new LinkedList<>();
        if (!hasSetRealTimeOrder) {
            //仅当mDetailList和result的大小一致时按result的顺序排序
            if (ValidateUtils.isNotEmptyList(mDetailList) && mDetailList.size() == result.size()) {
                // For each result, the first row with the same localSaveId is taken, so rows A,B,C
                // with results C,A,B give C,A,B.
                for (BusLineDetail busLineDetail : result) {
                    for (BusLineDetail x : mDetailList) {
                        if (x.getLocalSaveId().equals(busLineDetail.getLocalSaveId())) {
                            interalList.add(x);
                            break;
                        }
                    }
                }
            }

            // The new order is used only when every row found a match; rows A,B,C with results
            // C,A,D give two entries, so the order stays A,B,C.
            if (ValidateUtils.isNotEmptyList(mDetailList) && interalList.size() == mDetailList.size()) {
                mDetailList = interalList;
            }
            // The full refresh runs even when no reorder happened, and the flag is set anyway, so
            // a size mismatch on the first call means the list is never reordered.
            notifyDataSetChanged();
            hasSetRealTimeOrder = true;
        } else {
            if (ValidateUtils.isNotEmptyList(mDetailList)) {
                // Later calls keep positions and redraw every row so the new real-time text shows.
                notifyItemRangeChanged(0, mDetailList.size());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept as given, so notifyTypeChange and the reorder change or replace the
     * caller's list rather than a copy.
     */
    public void setDetailList(LinkedList<BusLineDetail> detailList) {
        mDetailList = detailList;
        notifyDataSetChanged();
    }

    @Override
    public RelevanteLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_relevante_line, parent, false);
        return new RelevanteLineHolder(view);
    }

    @Override
    public void onBindViewHolder(RelevanteLineHolder holder, int position) {
        BusLineDetail busLineDetail = mDetailList.get(position);
        holder.bindLineDetail(busLineDetail);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDetailList != null ? mDetailList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The row tag is stored under the layout id and the icon tag under the icon id, so icon
        // taps find no row tag and fall through to the favorite branch.
        Object tag = v.getTag(R.layout.adapter_relevante_line);
        if (tag != null) {
            if (tag instanceof BusLineDetail) {
                BusLineDetail detail = (BusLineDetail) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(detail);
                }
            }
        } else {
            Object anotherTag = v.getTag(R.id.relevante_line_iv_favorite_type);
            if (anotherTag != null && anotherTag instanceof BusLineDetail) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemFavoriteClick((BusLineDetail) anotherTag);
                }
            }
        }
    }

    /**
     * Inner class so it can read mRealTimeInfo and register the enclosing adapter as its click
     * listener.
     */
    class RelevanteLineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.relevante_line_name)
        TextView mName;

        @BindView(R.id.relevante_line_start_station)
        TextView mStartStation;

        @BindView(R.id.relevante_line_tv_real_time)
        TextView mTvRealTime;

        @BindView(R.id.relevante_line_tv_next_station)
        TextView mTvNextStation;

        @BindView(R.id.relevante_line_iv_favorite_type)
        ImageView mIvFavoriteType;

        public RelevanteLineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindLineDetail(BusLineDetail busLineDetail) {
            Context context = itemView.getContext();
            // Tags and listeners are set on every bind because holders are reused for different
            // lines.
            itemView.setTag(R.layout.adapter_relevante_line, busLineDetail);
            itemView.setOnClickListener(RelevanteLineAdapter.this);
            mName.setText(busLineDetail.lineName);
            mStartStation.setText(new StringBuilder().append(busLineDetail.startStation).append("-").append(busLineDetail.endStation));
            mTvNextStation.setText(context.getString(R.string.next_station
                    , busLineDetail.nextStationName));
            // favoriteType 1 to 4 picks the normal, home, company or none icon; any other value
            // leaves the icon as it was.
            switch (busLineDetail.favoriteType) {
                case 1:
                    mIvFavoriteType.setImageResource(R.drawable.icon_favorite_normal);
                    break;

                case 2:
                    mIvFavoriteType.setImageResource(R.drawable.icon_favorite_home);
                    break;

                case 3:
                    mIvFavoriteType.setImageResource(R.drawable.icon_favorite_company);
                    break;

                case 4:
                    mIvFavoriteType.setImageResource(R.drawable.icon_favorite_none);
                    break;
            }
            mIvFavoriteType.setTag(R.id.relevante_line_iv_favorite_type, busLineDetail);
            mIvFavoriteType.setOnClickListener(RelevanteLineAdapter.this);
            // A non-empty bus list is turned into status text and colored by the first bus's
            // distanceTime; a missing or empty list shows the empty real-time string.
            if (mRealTimeInfo.containsKey(busLineDetail.getLocalSaveId())) {
                List<RealTimeBus> realTimeBuses = mRealTimeInfo.get(busLineDetail.getLocalSaveId());
                if (ValidateUtils.isNotEmptyList(realTimeBuses)) {
                    CharSequence text = StringUtils.buildRealTimeBusStatus(realTimeBuses);
                    CharSequence charSequence = StringUtils.processRealTimeColor(text.toString(), realTimeBuses.get(0).distanceTime);
                    mTvRealTime.setText(charSequence);
                } else {
                    mTvRealTime.setText(R.string.empty_real_time);
                }
            } else {
                mTvRealTime.setText(R.string.empty_real_time);
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(BusLineDetail busLineDetail);

        void onItemFavoriteClick(BusLineDetail busLineDetail);
    }
}
