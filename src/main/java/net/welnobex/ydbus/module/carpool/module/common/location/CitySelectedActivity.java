/*
 * Lets the user pick a city for one business type, posts the choice on EventBus, and then closes.
 * initData reads the caller's from, type and area extras, sets up the list and starts the list
 * request for that type. Meanwhile, each successful location fix starts a current-city lookup, and
 * its result enables the header shortcut. Location runs between onResume and onPause and also
 * stops once a city is found. Any list failure shows a toast and ends the page.
 */
package net.welnobex.ydbus.module.carpool.module.common.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppLocationActivity;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.common.location.CitySelectContract.ICitySelectPresenter;
import net.welnobex.ydbus.module.carpool.module.common.location.CitySelectContract.ICitySelectView;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CitySelectedActivity extends AppLocationActivity<ICitySelectView, ICitySelectPresenter>
        implements ICitySelectView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Values for the type extra; doSearchCity and sendCity compare against them.
     */
    public static final String TYPE_SMALLBUS = "small_bus";
    public static final String TYPE_AIRPORT = "airport";
    public static final String TYPE_CITYPOOL = "citypool";
    public static final String TYPE_CITYBUS = "citybus";
    /**
     * Values for the from extra, which decide the event sendCity posts.
     */
    public static final String FROM_SMALL_BUS = "from_smallbus";
    public static final String FROM_SEARCH = "from_search";

    private int mAreaId;
    private String mFrom;
    private String mBusinessType;
    /**
     * Shared request input: doSearchCity fills areaId, onLocationChanged fills lat and lng, and
     * showCurrentCitySuccess copies the coordinates onto the found city.
     */
    private CitySelectCondition mCondition = new CitySelectCondition();
    /**
     * Stays null until the first current-city result arrives.
     */
    private OperationCity mCity;
    private CitySelectAdapter mAdapter;
    private List<OperationCity> mCities = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_cur_location)
    TextView mCurLocationView;

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_city_select;
    }

    @Override
    protected String getPageTitle() {
        return "选择城市";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected ICitySelectPresenter initPresenter() {
        return new CitySelectPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mFrom = getIntent().getStringExtra("from");
        mBusinessType = getIntent().getStringExtra("type");
        // Holds -1 when the caller used the launch overload without an area id.
        mAreaId = getIntent().getIntExtra("key_area_id", -1);

        mCurLocationView.setText("定位中...");
        // Stays disabled until a current city is known, so a disabled view never runs the click
        // below with a null city.
        mCurLocationView.setEnabled(false);
        mCurLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCity(mCity);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CitySelectAdapter(mCities);
        // The adapter also serves as divider provider and leaves no divider above the first row.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        doSearchCity();
    }

    private void doSearchCity(){
        // Chooses the API by type; airport, for example, sends the intent's area id, which may be
        // -1. A type that matches none of the four constants sends no request, and the list stays
        // empty.
        if (mBusinessType.equals(TYPE_SMALLBUS)) {
            mPresenter.listOperationCity(mCondition);
        } else if (mBusinessType.equals(TYPE_AIRPORT)) {
            mCondition.areaId = mAreaId;
            mPresenter.listCarpoolCity(mCondition);
        }else if (mBusinessType.equals(TYPE_CITYPOOL)){
            mPresenter.listCitypoolCity();
        }else if (mBusinessType.equals(TYPE_CITYBUS)){
            mPresenter.listCitybusOpenCity();
        }
    }

    @Override
    public void showListCitySuccess(List<OperationCity> cities) {
        mAdapter.resetData(cities);
    }

    @Override
    public void showError(String error) {
        // Any list failure ends the page after the toast.
        ToastUtils.showToastCenter(this, error);
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        sendCity(mCities.get(position));
    }

    /**
     * Opens the picker without an area id, which initData then reads as -1.
     */
    public static void launch(Context context, String from, String business) {
        Intent intent = new Intent(context, CitySelectedActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("type", business);
        context.startActivity(intent);
    }

    public static void launch(Context context, String from, String business, int areaId) {
        Intent intent = new Intent(context, CitySelectedActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("type", business);
        intent.putExtra("key_area_id", areaId);
        context.startActivity(intent);
    }


    @Override
    public void showCurrentCitySuccess(OperationCity city) {
        // Location is switched off once a city is known; onResume switches it on again.
        deactivate();
        // The coordinates of the fix used for the lookup are stored on the returned city, so the
        // posted city carries the user's location.
        mCity = city;
        mCity.lat = mCondition.lat;
        mCity.lng = mCondition.lng;
        mCurLocationView.setText("当前定位城市：" + city.name);
        mCurLocationView.setEnabled(true);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // AMap reports a usable fix with error code 0. Failed fixes are ignored, and the header
        // keeps its locating text until a later fix succeeds.
        if (location.getErrorCode() == 0) {
            mCondition.lat = location.getLatitude();
            mCondition.lng = location.getLongitude();
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    // Posts the chosen city with the event id the calling page listens for, then closes
    private void sendCity(OperationCity city){
        // A from value of from_smallbus takes precedence over the type, and the citybus type takes
        // precedence over from_search. For example, from_search with type citybus posts
        // TYPE_CITY_CITYBUS_SELECTION. If nothing matches, no event is posted, but the page still
        // closes.
        if (mFrom.equals(FROM_SMALL_BUS)) {
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CITY_SELECTION, city));
        } else if (mBusinessType.equals(TYPE_CITYBUS)){
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CITY_CITYBUS_SELECTION, city));
        } else if (mFrom.equals(FROM_SEARCH)){
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CITY_SELECTION_CHANGED, city));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location each time the page returns, undoing the stop in
        // showCurrentCitySuccess.
        activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
    }
}
