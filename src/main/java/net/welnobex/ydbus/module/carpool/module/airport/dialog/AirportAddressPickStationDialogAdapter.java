/*
 * Binds each start station to a row showing its name and a selected or unselected check image
 * chosen by isSelected; the address pick dialog flips those flags and calls notifyDataSetChanged,
 * so this adapter only reads them.
 */
package net.welnobex.ydbus.module.carpool.module.airport.dialog;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportStartStation;

public class AirportAddressPickStationDialogAdapter extends BaseRecyclerViewAdapter<AirportStartStation> {
    public AirportAddressPickStationDialogAdapter(@NonNull List<AirportStartStation> data) {
        super(R.layout.item_list_airport_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirportStartStation item) {
        helper.setText(R.id.tv_name, item.startStationName);
        // Both branches set the image, since a recycled row would otherwise keep the previous
        // station's icon.
        if (item.isSelected) {
            helper.setImageResource(R.id.img_ststion_select, R.drawable.ic_choose_selelcted);
        } else {
            helper.setImageResource(R.id.img_ststion_select, R.drawable.ic_choose_unselelcted);
        }
    }
}
