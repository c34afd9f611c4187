/*
 * Shows the user's favorite bus lines as rows and reports taps back through
 * OnFavoriteClickListener. setLines hands over the list and redraws; onBindViewHolder passes each
 * position's line to ElecFavoriteHolder.bind. bind fills the row's text and picks the type icon,
 * then tags both the row and the icon with the line and makes this adapter their click listener.
 * onClick reads those tags to tell an icon tap from a row tap and forwards the tagged line.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;

/**
 * 电子站牌-收藏线路列表 adapter
 */
public class ElecFavoriteAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Can stay null; taps are then ignored, because onClick checks it before each call.
     */
    private OnFavoriteClickListener listener;

    public void setListener(OnFavoriteClickListener listener) {
        this.listener = listener;
    }

    public interface OnFavoriteClickListener {
        void onFavoriteTypeClick(BusLineDetail line);

        void onLineClick(BusLineDetail line);
    }

    /**
     * setLines replaces this reference with the caller's own list rather than copying it, so later
     * changes to that list by the caller show up on the next bind.
     */
    private List<BusLineDetail> lines = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((ElecFavoriteHolder) holder), position);
    }

    public ElecFavoriteHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_relevante_line, parent, false);
        return new ElecFavoriteHolder(view);
    }

    /**
     * position indexes straight into lines, because this adapter has only one kind of row.
     */
    public void bindItem(ElecFavoriteHolder holder, int position) {
        BusLineDetail line = lines.get(position);
        holder.bind(line);
    }

    @Override
    public int getItemCount() {
        return lines != null ? lines.size() : 0;
    }

    public void setLines(List<BusLineDetail> lines) {
        // A list that StringUtils.isEmpty reports as empty is ignored and the old rows stay, so
        // this method cannot be used to clear the adapter.
        if (!StringUtils.isEmpty(lines)) {
            this.lines = lines;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the icon carries a tag under the icon's id key, while the row uses the layout key,
        // so a non-null value here means the icon was tapped rather than the row.
        Object obj = v.getTag(R.id.relevante_line_iv_favorite_type);
        if (obj != null) {
            if (obj instanceof BusLineDetail) {
                BusLineDetail line = (BusLineDetail) obj;
                if (listener != null)
                    listener.onFavoriteTypeClick(line);
            }
        } else { // 点击收藏线路列表
            obj = v.getTag(R.layout.adapter_relevante_line);
            if (obj != null && obj instanceof BusLineDetail) {
                BusLineDetail line = (BusLineDetail) obj;
                if (listener != null)
                    listener.onLineClick(line);
            }
        }
    }

    class ElecFavoriteHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.relevante_line_name)
        TextView mRelevanteLineName;
        @Bind(R.id.relevante_line_tv_next_station)
        TextView mRelevanteLineTvNextStation;
        @Bind(R.id.relevante_line_start_station)
        TextView mRelevanteLineStartStation;
        @Bind(R.id.relevante_line_tv_real_time)
        TextView mRelevanteLineTvRealTime;
        @Bind(R.id.relevante_line_iv_favorite_type)
        ImageView mRelevanteLineIvFavoriteType;

        public ElecFavoriteHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Holders are recycled, so the tags and listeners are set again on every bind; without
         * this, a tap would report whichever line the view showed before.
         */
        public void bind(BusLineDetail line) {
            itemView.setTag(R.layout.adapter_relevante_line, line);
            itemView.setOnClickListener(ElecFavoriteAdapter.this);

            mRelevanteLineName.setText(line.lineName);
            mRelevanteLineStartStation.setText(line.startStation + "-" + line.endStation);

            // This list never shows the next-station or real-time fields, so both are hidden on
            // every bind.
            mRelevanteLineTvNextStation.setVisibility(View.GONE);
            mRelevanteLineTvRealTime.setVisibility(View.GONE);

            // favoriteType values 1 to 4 each select an icon; any other value sets no image, and
            // the view keeps whatever it last showed.
            switch (line.favoriteType) {
                case 1:
                    mRelevanteLineIvFavoriteType.setImageResource(R.mipmap.icon_favorite_normal);
                    break;
                case 2:
                    mRelevanteLineIvFavoriteType.setImageResource(R.mipmap.icon_favorite_home);
                    break;
                case 3:
                    mRelevanteLineIvFavoriteType.setImageResource(R.mipmap.icon_favorite_company);
                    break;
                case 4:
                    mRelevanteLineIvFavoriteType.setImageResource(R.mipmap.icon_favorite_none);
                    break;
            }

            // This tag is what onClick checks first, so the icon's taps go to onFavoriteTypeClick
            // instead of onLineClick.
            mRelevanteLineIvFavoriteType.setTag(R.id.relevante_line_iv_favorite_type, line);
            mRelevanteLineIvFavoriteType.setOnClickListener(ElecFavoriteAdapter.this);
        }
    }
}
