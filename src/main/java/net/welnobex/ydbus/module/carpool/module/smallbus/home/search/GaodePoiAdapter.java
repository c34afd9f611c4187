/*
 * Turns a list of Address entries into rows for the place-search results. Each row shows a name
 * with the keyword highlighted, a secondary address line, an icon chosen by entry kind and a
 * distance from App's current location. setData, setKeyword and setIsStart must be called before
 * the list is laid out for their values to show. setKeyword and setIsStart do not refresh rows on
 * their own, so they take effect on the next bind. A tapped row reports its Address, its position
 * and the current keyword to the registered listener.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;

/**
 * 高德Poi 适配器
 */
public class GaodePoiAdapter extends RecyclerView.Adapter<GaodePoiAdapter.PoiHolder> {
    /**
     * Whole metres, for distances under 1 km. For example, 850.6 m is shown as "851 m".
     */
    private final DecimalFormat format = new DecimalFormat("######0");
    /**
     * Up to two decimals for kilometres. For example, 1234 m is shown as "1.23 km", and 2000 m as
     * "2 km".
     */
    private final DecimalFormat formatKM = new DecimalFormat("#.##");

    private OnItemClickListener mOnItemClickListener;
    private List<Address> poiList = new ArrayList<>();
    private String mKeyword = "";
    /**
     * true shows the start label on every row and false shows the end label; it is shared by all
     * rows.
     */
    private Boolean mIsStart = false;

    /**
     * Colours only the first occurrence of the keyword, and the match is case-sensitive. For
     * content "Central Station" and keyword "Station", the span covers indices 8 to 15. No match,
     * or an empty argument, returns the text unchanged.
     */
    private CharSequence highlightKeyword(String content, String keyword) {

        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(content)) {
            return content;
        }

        try {
            int start = content.indexOf(keyword);

            if (start >= 0) {
                SpannableString spannableString = new SpannableString(content);

                spannableString.setSpan(new ForegroundColorSpan(0xff4a90e2),
                        start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                return spannableString;
            }
        } catch (Exception e) {
            return content;
        }
        return content;
    }

    @Override
    public int getItemCount() {
        return poiList.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not shown; null clears the rows.
     */
    public void setData(List<Address> list) {

        poiList.clear();
        if (list != null) {
            poiList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void setIsStart(Boolean isStart) {
        mIsStart = isStart;
    }

    public void setKeyword(String keyword) {
        // Null is stored as "", so highlightKeyword skips highlighting and click callbacks never
        // receive null.
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        mKeyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull GaodePoiAdapter.PoiHolder holder, final int position) {

        final Address poiItem = poiList.get(position);

        holder.tvName.getPaint().setFakeBoldText(true);
        if (mIsStart) {
            holder.tvStart.setVisibility(View.VISIBLE);
            holder.tvEnd.setVisibility(View.GONE);
        } else {
            holder.tvStart.setVisibility(View.GONE);
            holder.tvEnd.setVisibility(View.VISIBLE);
        }

        // Entries whose locationName contains the current-location text show that name as-is, with
        // no highlight, a special icon and no distance.
        if (!TextUtils.isEmpty(poiItem.locationName) && poiItem.locationName.contains("当前位置")) {
            holder.tvName.setText(poiItem.locationName);
        } else {
            holder.tvName.setText(highlightKeyword(poiItem.name, mKeyword));
        }

        holder.tvAddr.setVisibility(View.VISIBLE);
        // For system stations the alias is preferred, then the district. Other entries show only
        // the district, and the line is hidden when the chosen text is empty.
        if (poiItem.systemStationTag) {
            if (TextUtils.isEmpty(poiItem.alias)) {
                if (!TextUtils.isEmpty(poiItem.district)) {
                    holder.tvAddr.setText(poiItem.district);
                } else {
                    holder.tvAddr.setVisibility(View.GONE);
                }
            } else {
                holder.tvAddr.setText(poiItem.alias);
            }
        } else {
            if (!TextUtils.isEmpty(poiItem.district)) {
                holder.tvAddr.setText(poiItem.district);
            } else {
                holder.tvAddr.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(poiItem.locationName) && poiItem.locationName.contains("当前位置")) {
            holder.icon.setImageResource(R.drawable.icon_current_location);

        } else {
            // Icons follow two tests. A non-zero time marks a saved history entry and
            // systemStationTag marks a station, which gives four icons.
            if (poiItem.time > 0) {
                if (poiItem.systemStationTag) {
                    holder.icon.setImageResource(R.drawable.ic_big_station_grey);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_search_position_history);
                }
            } else {
                if (poiItem.systemStationTag) {
                    holder.icon.setImageResource(R.drawable.ic_search_off_station);
                } else {
                    holder.icon.setImageResource(R.drawable.icon_location);
                }
            }
        }


        // Starts blank, because a recycled holder may still show the previous row's distance.
        holder.tvDistance.setText("");
        LatLng latLng = App.getInstance().getLatLng();
        if (null != latLng) {
            float distance = AMapUtils.calculateLineDistance(new LatLng(latLng.latitude, latLng.longitude), new LatLng(poiItem.lat, poiItem.lng));
            if (!TextUtils.isEmpty(poiItem.locationName) && poiItem.locationName.contains("当前位置")) {
                holder.tvDistance.setText("");
            } else {
                if (distance < 1000) {
                    holder.tvDistance.setText(format.format(distance) + " m");

                } else {
                    holder.tvDistance.setText(formatKM.format(distance / 1000) + " km");
                }
            }

        } else {
            holder.tvDistance.setText("");
        }
        // History entries never show a distance, even when a location is known.
        if (poiItem.time > 0) {
            holder.tvDistance.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    // position is the value captured when the row was bound, and mKeyword is read
                    // at click time.
                    mOnItemClickListener.onItemClick(poiItem, position, mKeyword);
                }
            }
        });
    }

    @NonNull
    @Override
    public PoiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_smallbus_list_item_poi_address, parent, false);
        return new PoiHolder(view);
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddr;
        ImageView icon;
        TextView tvDistance;
        TextView tvStart;
        TextView tvEnd;

        public PoiHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.adapter_search_address_tv_name);
            tvAddr = itemView.findViewById(R.id.adapter_search_address_tv_addr);
            icon = itemView.findViewById(R.id.icon);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvStart = itemView.findViewById(R.id.adapter_search_address_confirm_start_tv);
            tvEnd = itemView.findViewById(R.id.adapter_search_address_confirm_end_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Address poiItem, int positon, String keyword);
    }
}
