/*
 * Opens the route list for a destination and station. launch packs the destination id, coordinates
 * and station name into the Intent. initData reads them back, sets up the toolbar with the station
 * name and puts a HolidaySearchLineFragment built from the same values into the fragment
 * container. The activity itself makes no requests; the fragment owns the presenter and the list.
 */
package net.welnobex.ydbus.module.holiday.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;

/**
 * 通过车站获取支持旅游专线
 */

public class HolidaySearchLineActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private static final String HOLIDAY_DESTINATION_ID = "destinationId";
    private static final String HOLIDAY_STATION_NAME = "holiday_station_name";
    private static final String HOLIDAY_STATION_LON = "holiday_station_lon";
    private static final String HOLIDAY_STATION_LAT = "holiday_station_lat";

    /**
     * Latitude is passed before longitude here and in newInstance; swapping them would query the
     * wrong point.
     */
    public static void launch(Context context, String destinationId, double lat, double lon, String stationName) {
        Intent intent = new Intent(context, HolidaySearchLineActivity.class);
        intent.putExtra(HOLIDAY_DESTINATION_ID, destinationId);
        intent.putExtra(HOLIDAY_STATION_LAT, lat);
        intent.putExtra(HOLIDAY_STATION_LON, lon);
        intent.putExtra(HOLIDAY_STATION_NAME, stationName);
        context.startActivity(intent);
    }
    @Override protected int getContentView() {
        return R.layout.activity_holiday_line_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extras fall back to an empty string and 0.0, so the fragment still starts but
        // queries with those defaults.
        String stationName = getIntent().getExtras().getString(HOLIDAY_STATION_NAME,"");
        String destinationId = getIntent().getExtras().getString(HOLIDAY_DESTINATION_ID,"");
        double lat = getIntent().getExtras().getDouble(HOLIDAY_STATION_LAT, 0);
        double lon = getIntent().getExtras().getDouble(HOLIDAY_STATION_LON, 0);
        requestBaseInit(mToolbar,stationName);

        HolidaySearchLineFragment mHolidayFragment = HolidaySearchLineFragment.newInstance(destinationId,lat,lon, stationName);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // replace, not add, so only the new fragment stays in the container each time initData
        // runs.
        transaction.replace(R.id.fragment_container, mHolidayFragment);
        transaction.commit();
    }

    @Override protected BasePresenter initPresenter() {
        // No presenter or status for the activity itself; loading and error states are handled by
        // the fragment.
        return null;
    }

    @Override protected Status getCurrentStatus() {
        return null;
    }

    @Override protected String getPageTitle() {
        return "";
    }

}
