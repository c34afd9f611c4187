package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

/**
 * 预约拼车 map pick of the 上车点（起点）: SelectBookingAddressMapActivity in booking mode, which takes the
 * searched stations in the same order and posts the picked station under the search type.
 */
public class SelectBookingStartAddressMapActivity extends SelectBookingAddressMapActivity {
    TextView mTvArrivalPoiName;
    View mConfirmTitle;
    TextView mTvTips;
    TextView mTvBookingStationName;

    public static void launch(Activity context, List<Station> list, OperationCity city, int searchType) {
        launch(context, SelectBookingStartAddressMapActivity.class, list, searchType, "1");
    }

    /**
     * This screen's own binding holds only the views it names; the list, marker and search views
     * of SelectBookingAddressMapActivity are bound by its binding.
     */
    @Override
    protected void bind() {
        new SelectBookingAddressMapActivity_ViewBinding(this);
        super.bind();
    }

    /**
     * The searched place is the first station of the list: its name shows, and the map opens on it
     * and lists the stations near it once loaded.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        List<Station> list = (List<Station>) getIntent().getSerializableExtra("key_locationinfo");
        Station place = list.get(0);
        mTvArrivalPoiName.setText(place.name);
        mCondition.lat = place.lat;
        mCondition.lng = place.lng;
    }
}
