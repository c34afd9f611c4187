/*
 * Shows a map and a list of recommended small-bus stations passed in by the caller, lets the user
 * pick one, and returns the pick as the activity result. initData reads the RecommendStationResult
 * extra, and setAddList flattens it into mNearestStations, sets the initial selection and computes
 * the map bounds. The markers, lines, camera move and list adapter all depend on that. A list tap
 * moves the single selection and redraws its highlight. The confirm button sends back
 * currentSelectStation, while the return button and key presses send back the same result code
 * with no data.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.AppBusSelectMapActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.RecommendStation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.RecommendStationResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SamllBusStation;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.RecommendStationListAdapter;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class SmallbusRecommondStationActivity extends AppBusSelectMapActivity {
    @BindView(R.id.recommend_title)
    TextView mTitleTv;
    @BindView(R.id.recommend_desc)
    TextView mDescTv;
    @BindView(R.id.recommend_confirm)
    TextView mOkTv;
    @BindView(R.id.recommend_map)
    TextureMapView mMapView;
    @BindView(R.id.bg_recommend_top)
    View mRcommendTitleView;
    @BindView(R.id.recommend_right_icon)
    ImageView mRightIconView;
    @BindView(R.id.recommend_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Input read from the launch intent; its type (1, 2 or 3) chooses which list is read and which
     * texts and colours are shown.
     */
    private RecommendStationResult mRecommendStation;
    /**
     * Rows shown in the list and on the map, filled once by setAddList. The adapter holds this
     * same list, so in-place changes show after a notify.
     */
    private List<RecommendStation> mNearestStations = new ArrayList<>();
    private RecommendStationListAdapter mStationListAdapter;
    /**
     * Box around every station point, built in setAddList and used for the first camera move.
     */
    private LatLngBounds bounds;
    /**
     * Row sent back on confirm. It stays null when no row was recommended and none has been
     * tapped.
     */
    private RecommendStation currentSelectStation;


    /**
     * The result object travels as a Serializable extra under the key that initData reads back.
     */
    public static void launch(Activity activity, RecommendStationResult stationResult) {
        Intent intent = new Intent(activity, SmallbusRecommondStationActivity.class);
        intent.putExtra("key_smallbus_recommendstation", stationResult);
        activity.startActivityForResult(intent, SmallBusUrl.RequestCode.SMALLBUS_RECOMMEND_CODE);
    }

    @Override
    protected String getPageTitle() {
        return "地图选点";
    }


    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_recommond_station_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);

        // The map view must get onCreate before initMap uses it.
        mMapView.onCreate(savedInstanceState);
        initMap(mMapView, false);

        mRecommendStation = (RecommendStationResult) getIntent().getSerializableExtra("key_smallbus_recommendstation");
        // Without the extra there is nothing to show, and bounds would never be built. Returning
        // here keeps the code below from running.
        if (mRecommendStation == null) {
            LogUtils.e("SmallbusRecommondStation", "data is  null-------");
            finish();
            return;
        }

        // Must run first: it fills mNearestStations, picks currentSelectStation and builds bounds,
        // which the next three steps read.
        setAddList();
        addPointMarkToMap();
        //将所有点放置在合适的位置
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 500, 400, 400, 350));
        mStationListAdapter = new RecommendStationListAdapter(mNearestStations);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mStationListAdapter);
        mStationListAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Clearing every flag first keeps exactly one row selected after a tap, even when
                // setAddList left several flagged.
                for (RecommendStation recommendStation : mNearestStations) {
                    recommendStation.isSelected = false;
                }
                currentSelectStation = mNearestStations.get(position);
                currentSelectStation.isSelected = true;
                mStationListAdapter.notifyDataSetChanged();
                setCurrentPointIcon(currentSelectStation);
                // 0xFF1B6FFF is an ARGB colour with full alpha, the same one addPointMarkToMap
                // uses for the initial selection.
                drawTwoStation(currentSelectStation.key, currentSelectStation.value, 0xFF1B6FFF);
            }
        });

        setTextOnDescColor(mRecommendStation.type);
    }

    private void addPointMarkToMap() {

        // Draws every station first, then overlays the selected one so its highlight sits on top.
        addOnOffMarkers(mNearestStations);
        //画所有站点之间的连线
        drawTwoStationLineList(mNearestStations);
        //画当前选择的点标注和连线
        if (currentSelectStation != null) {
            setCurrentPointIcon(currentSelectStation);
            drawTwoStation(currentSelectStation.key, currentSelectStation.value, 0xFF1B6FFF);

        }

    }

    //设置list
    private void setAddList() {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // Types 1 and 2 copy each station into a new SamllBusStation, stored as key for type 1 and
        // as value for type 2. Type 3 adds the given objects themselves, so their isSelected and
        // type fields are changed in place. Any other type leaves the list empty and
        // currentSelectStation null.
        switch (mRecommendStation.type) {
            case 1:
                for (SamllBusStation samllBusStation : mRecommendStation.startList) {
                    RecommendStation station = new RecommendStation();
                    SamllBusStation stationData = new SamllBusStation();
                    stationData.id = samllBusStation.id;
                    stationData.name = samllBusStation.name;
                    stationData.lat = samllBusStation.lat;
                    stationData.lng = samllBusStation.lng;
                    stationData.recommend = samllBusStation.recommend;
                    station.type = mRecommendStation.type;
                    station.key = stationData;
                    station.isSelected = samllBusStation.recommend == 1;
                    mNearestStations.add(station);
                    boundsBuilder.include(new LatLng(stationData.lat, stationData.lng));
                    //上车点

                }
                break;
            case 2:
                for (SamllBusStation samllBusStation : mRecommendStation.endList) {
                    RecommendStation station = new RecommendStation();
                    SamllBusStation stationData = new SamllBusStation();
                    stationData.id = samllBusStation.id;
                    stationData.name = samllBusStation.name;
                    stationData.lat = samllBusStation.lat;
                    stationData.lng = samllBusStation.lng;
                    stationData.recommend = samllBusStation.recommend;
                    station.type = mRecommendStation.type;
                    station.value = stationData;
                    station.isSelected = samllBusStation.recommend == 1;
                    mNearestStations.add(station);
                    boundsBuilder.include(new LatLng(stationData.lat, stationData.lng));
                    //下车点

                }
                break;
            case 3:
                for (RecommendStation station : mRecommendStation.startEndList) {
                    // For pairs, only the boarding station's recommend flag decides the initial
                    // selection; the value side is just added to the bounds.
                    station.isSelected = station.key != null && station.key.recommend == 1;
                    station.type = mRecommendStation.type;
                    mNearestStations.add(station);
                    if (station.key != null) {
                        boundsBuilder.include(new LatLng(station.key.lat, station.key.lng));
                    }
                    if (station.value != null) {
                        boundsBuilder.include(new LatLng(station.value.lat, station.value.lng));
                    }


                }
                break;
            default:
                break;
        }

        // When several rows are flagged, the last one wins. For example, with recommend flags 1,
        // 0, 1, the third row becomes currentSelectStation.
        for (RecommendStation station : mNearestStations) {
            if (station.isSelected) {
                currentSelectStation = station;
            }
        }
        bounds = boundsBuilder.build();
    }

    private void setTextOnDescColor(int type) {
        int titleColor = ColorUtils.getFontGreen();
        // An unknown type keeps the green title colour and whatever texts the layout already has.
        switch (type) {
            case 1:
                //上车点
                mDescTv.setText("点击下方地址，选择上车站点");
                mOkTv.setText("确认上车点");
                mRcommendTitleView.setBackgroundResource(R.drawable.bg_green_down);
                mRightIconView.setImageResource(R.drawable.icon_recommond_station_green);
                titleColor = ColorUtils.getFontGreen();

                break;
            case 2:
                //下车点
                mDescTv.setText("点击下方地址，选择下车站点");
                mOkTv.setText("确认下车点");
                mRcommendTitleView.setBackgroundResource(R.drawable.bg_yellow_down);
                mRightIconView.setImageResource(R.drawable.icon_recommond_station_yellow);
                // Type 2 pairs a yellow header with the red font colour, not a yellow one.
                titleColor = ColorUtils.getFontRed();
                break;
            case 3:
                //两个点
                mDescTv.setText("点击下方地址，选择上下车站点");
                mOkTv.setText("确认上下车点");
                mRcommendTitleView.setBackgroundResource(R.drawable.bg_blue_down);
                mRightIconView.setImageResource(R.drawable.icon_recommond_station_blue);
                titleColor = ColorUtils.getFontBlue();
                break;
            default:

                break;
        }

        SpannableString spannableString = new SpannableString("推荐站点可帮您更快速匹配车辆、缩短行程时间");
        // The span covers characters 0 to 3 (end index 4 is exclusive), so only the leading
        // four-character phrase is coloured.
        spannableString.setSpan(new ForegroundColorSpan(titleColor), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleTv.setText(spannableString);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; all data comes from the intent.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Releases the map before the base class tears down the activity.
        onMapDestroy();

        super.onDestroy();
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TextureMapView needs each lifecycle call forwarded to keep rendering and its state in
        // step with the activity.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onItemMarkerClick(BusStation station) {

    }

    @Override
    public void onStationClick(Station station) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        // Keeps the inherited current position up to date; no map redraw happens here.
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * Every step checks for null or sets the field to null, so a second call is harmless for the
     * view and the map object.
     */
    public void onMapDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
        }
        deactivate();
        mAMap = null;

    }

    @OnClick({R.id.recommend_return_img, R.id.recommend_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_return_img:
                // Sends the shared result code with no data. Only the confirm path attaches a
                // "station" extra.
                setResult(SmallBusUrl.RequestCode.SMALLBUS_RECOMMEND_CODE);
                finish();
                break;
            case R.id.recommend_confirm:
                Intent intent = new Intent();
                // Can be null if nothing was recommended and the user never tapped a row.
                intent.putExtra("station", currentSelectStation);
                setResult(SmallBusUrl.RequestCode.SMALLBUS_RECOMMEND_CODE, intent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press sets the no-data result before the default handling, so a back press that
        // finishes the activity returns it.
        setResult(SmallBusUrl.RequestCode.SMALLBUS_RECOMMEND_CODE);
        return super.onKeyDown(keyCode, event);
    }
}
