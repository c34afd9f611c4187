/*
 * Lists Baidu points of interest as name-and-address rows and reports a tapped POI to an optional
 * OnPoiClickListener. The adapter owns its list: replaceItems copies the given entries into it and
 * redraws every row, so it does not keep the caller's list.
 */
package net.welnobex.ydbus.module.location.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;

/**
 * 搜索结果的
 *
 */

public class TextSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_text_search_result_item, parent, false);
        return new TextResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind attaches a new click listener that captures this row's POI, so a recycled row
        // always reports the item it currently shows.
        final PoiInfo poi = items.get(position);
        if (holder instanceof TextResultViewHolder) {
            ((TextResultViewHolder) holder).bind(poi);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives clicks.
                    if (listener != null) {
                        listener.onPoiClick(poi);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is cleared first, so the new entries replace the old ones instead of extending
     * them. notifyDataSetChanged then rebinds all rows.
     */
    public void replaceItems(List<PoiInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class TextResultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_search_result_tv)
        TextView mAdapterSearchResultTv;
        @Bind(R.id.adapter_search_result_tv_address)
        TextView mTVAddress;
        public TextResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(PoiInfo info) {
            mAdapterSearchResultTv.setText(info.name);
            mTVAddress.setText(info.address);
        }
    }

    /**
     * Starts empty, so getItemCount returns 0 until replaceItems is called.
     */
    private List<PoiInfo> items = new ArrayList<>();
    private OnPoiClickListener listener;

    public void setListener(OnPoiClickListener listener) {
        this.listener = listener;
    }

    public interface OnPoiClickListener {
        void onPoiClick(PoiInfo info);
    }
}
