/*
 * Binds each region city to a row: the name comes from cityName, and the TextView's selected state
 * comes from isSelected.
 */
package net.welnobex.ydbus.module.city;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;

public class MoreSelectAdapter extends BaseRecyclerViewAdapter<OperationCity> {
    public MoreSelectAdapter(@NonNull List<OperationCity> data) {
        super(R.layout.list_item_more_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationCity item) {
        TextView cityName = helper.getView(R.id.tv_city_name);
        // isSelected is set by setRegionDialogData, so the row matching the current history city
        // is shown as selected.
        cityName.setSelected(item.isSelected);
        cityName.setText(item.cityName);
    }
}
