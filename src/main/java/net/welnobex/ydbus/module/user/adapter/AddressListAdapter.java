/*
 * Lists point-of-interest results as rows with a name, an address and a confirm button that only
 * the selected row shows. setPois swaps in a new list and resets the selection. Tapping a row
 * moves selectedIndex, redraws every row and reports onSelect, while the confirm button reports
 * onConfirm for that row's point. When showMyLocation is set, the first row's name is wrapped in
 * the my_location string.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.FormatUtils;
import net.welnobex.ydbus.utils.StringUtils;

public class AddressListAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so getItemCount is 0 before setPois is called.
     */
    private List<PoiInfo> pois = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder) holder, position);
    }

    private AddressSelectListener listener;
    private boolean showMyLocation;
    /**
     * Starts at 0, so the first row shows confirm until another row is tapped. It is reset to 0
     * when setPois swaps the list.
     */
    private int selectedIndex = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    public void setListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    public interface AddressSelectListener {
        void onConfirm(PoiInfo poi);

        void onSelect(PoiInfo poi);
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_address, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * When StringUtils.isEmpty reports the new list as empty, the call does nothing, and the old
     * list, flag and selection stay.
     */
    public void setPois(List<PoiInfo> pois, boolean showMyLocation) {
        if (!StringUtils.isEmpty(pois)) {
            this.pois = pois;
            this.showMyLocation = showMyLocation;
            selectedIndex = 0;
            notifyDataSetChanged();
        }
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.address_list_tv_name)
        TextView mAddressListTvName;
        @Bind(R.id.address_list_tv_address)
        TextView mAddressListTvAddress;
        @Bind(R.id.address_list_btn_confirm)
        Button mBtnConfirm;

        AddressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(PoiInfo poi, int position) {
            String address = null;
            // Only position 0 gets the my-location text, and only when the last accepted setPois
            // asked for it.
            if (showMyLocation && position == 0) {
                address = FormatUtils.formatString(R.string.my_location, poi.name);
            } else address = poi.name;
            mAddressListTvName.setText(address);
            mAddressListTvAddress.setText(poi.address);
            if (position == selectedIndex) {
                mBtnConfirm.setVisibility(View.VISIBLE);
            } else mBtnConfirm.setVisibility(View.GONE);
        }
    }

    public void bindAddress(final AddressViewHolder holder, final int position) {
        final PoiInfo poi = pois.get(position);
        holder.bindData(poi, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's adapter position at tap time rather than the bound position,
                // then redraws all rows so the confirm button leaves the old row and appears on
                // the new one.
                selectedIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(poi);
                }
            }
        });
        // This is the same button as mBtnConfirm; its listener reports the point captured when the
        // row was bound.
        holder.itemView.findViewById(R.id.address_list_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(poi);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }
}
