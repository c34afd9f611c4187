/*
 * Shows each station service time as one list row whose text is the start and end joined by a
 * hyphen; the row layout is fixed once in the constructor.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match.station;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceTime;

public class ServiceTimeAdapter extends BaseRecyclerViewAdapter<ServiceTime> {
    public ServiceTimeAdapter(@NonNull List<ServiceTime> data) {
        super(R.layout.module_smallbus_list_item_service_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceTime serviceTime) {
        // For example, a start of 07:00 and an end of 09:00 show as 07:00-09:00; a null field is
        // concatenated as the text null.
        helper.setText(R.id.tv_service_time, serviceTime.startTime + "-" + serviceTime.endTime);
    }
}
