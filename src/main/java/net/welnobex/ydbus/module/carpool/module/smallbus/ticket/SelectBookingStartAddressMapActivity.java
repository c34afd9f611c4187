package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.app.Activity;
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
        launch(context, list, searchType, "1");
    }
}
