/*
 * Shows location search results in a RecyclerView. Each row is either the device's current
 * location (LocationResultItem) or a Baidu point of interest (PoiResultItem). onBindViewHolder
 * passes each item to SearchResultViewHolder.bindData and tags the row and its confirm button with
 * the position, so all clicks reach the adapter's single onClick. onClick turns the tapped item
 * into a LocationInfo and reports it to OnSearchResultListener. A row click also moves the
 * selection, and only the selected row shows the confirm button. selectedPosition is the state
 * that binding and click handling share.
 */
package net.welnobex.ydbus.module.location.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.ListItem;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> implements View.OnClickListener {

    private List<ListItem> items;
    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected until
     * another row is clicked.
     */
    private int selectedPosition;
    private OnSearchResultListener listener;

    public SearchResultAdapter(List<ListItem> items, OnSearchResultListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Row for the current location. With a null location it shows only the plain my-location
     * label, and clicks on it do nothing.
     */
    public class LocationResultItem extends ListItem {
        public BDLocation location;

        protected LocationResultItem() {
            super(0);
        }
    }

    public class PoiResultItem extends ListItem {
        public PoiInfo poiInfo;

        protected PoiResultItem() {
            super(0);
        }
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_location_search_result, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.bindData(items.get(position));
        // onClick reads these position tags to find the item. The row and its button share this
        // adapter as listener, and onClick tells them apart by whether the view is a Button.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.findViewById(R.id.confirmButton).setTag(position);
        holder.itemView.findViewById(R.id.confirmButton).setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.confirmButton)
        Button confirmButton;
        @Bind(R.id.addressView)
        TextView addressView;
        @Bind(R.id.addressDetailView)
        TextView addressDetailView;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Picks both texts by item type. hasInfo is set only when the item carries data, so the
         * confirm button can appear only on a selected row with a real location or POI. An item of
         * any other type leaves both texts empty.
         */
        public void bindData(ListItem item) {
            String addressText = "";
            String addressDetailText = "";
            boolean hasInfo = false;
            if (item instanceof LocationResultItem) {
                LocationResultItem locationResultItem = (LocationResultItem) item;
                BDLocation location = locationResultItem.location;
                if (location != null) {
                    // Joins district, street and street number with no separator. For example,
                    // "North District", "Main Road" and "12" give "North DistrictMain Road12",
                    // which is then put into the my_location format string.
                    String addressFullName = String.format("%s%s%s", location.getDistrict(), location.getStreet(), location.getStreetNumber());
                    addressText = itemView.getContext().getString(R.string.my_location, addressFullName);
                    addressDetailText = location.getLocationDescribe();
                    hasInfo = true;
                } else {
                    addressText = itemView.getContext().getString(R.string.label_my_location);
                }
            } else if (item instanceof PoiResultItem) {
                PoiResultItem resultItem = (PoiResultItem) item;
                PoiInfo info = resultItem.poiInfo;
                if (info != null) {
                    addressText = info.name;
                    addressDetailText = info.address;
                    hasInfo = true;
                }
            }
            addressView.setText(addressText);
            addressDetailView.setText(addressDetailText);
            // Hidden on every bind because a recycled holder may still show the button from an
            // earlier selected row.
            confirmButton.setVisibility(View.GONE);
            if (selectedPosition == getAdapterPosition()) {
                itemView.setSelected(true);
                if (hasInfo) {
                    confirmButton.setVisibility(View.VISIBLE);
                }
            } else {
                itemView.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            ListItem item = items.get(position);
            LocationInfo info = null;
            // onItemClick is called here for both row and button clicks, before the Button check
            // below.
            if (item instanceof LocationResultItem) {
                BDLocation location = ((LocationResultItem) item).location;
                if (location == null) return;
                info = new LocationInfo();
                info.locationName = location.getAddrStr();
                info.latitude = location.getLatitude();
                info.longitude = location.getLongitude();
                info.locationDesc = location.getLocationDescribe();
                if (listener != null) {
                    listener.onItemClick(info);
                }
            } else if (item instanceof PoiResultItem) {
                PoiInfo poi = ((PoiResultItem) item).poiInfo;
                if (poi == null) return;
                info = new LocationInfo();
                info.locationName = poi.name;
                info.latitude = poi.location.latitude;
                info.longitude = poi.location.longitude;
                info.locationDesc = poi.address;
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
            if (info != null) {
                if (v instanceof Button) {
                    if (listener != null) {
                        listener.onConfirmClick(info);
                    }
                } else {
                    // Clicking the already selected row changes nothing. Otherwise both rows are
                    // rebound, so one loses the highlight and the other gains it. For example,
                    // with selection at 0, a click on row 3 sets selectedPosition to 3 and rebinds
                    // rows 0 and 3.
                    if (selectedPosition != position) {
                        int preSelectedPosition = selectedPosition;
                        selectedPosition = position;
                        notifyItemChanged(preSelectedPosition);
                        notifyItemChanged(selectedPosition);
                    }
                }
            }
        }
    }

    public interface OnSearchResultListener {
        void onItemClick(LocationInfo location);

        void onConfirmClick(LocationInfo location);
    }
}
