/*
 * Lets the user pick a place on a Baidu map as a home or company address and returns it to the
 * caller. On start the location client takes one fix, which centres the map and searches for POIs
 * near it. Typed text, the Enter key, the search icon and map drags feed the presenter's POI
 * search or reverse geocoding. Results fill the list through showSearchResults; confirming an
 * entry finishes with result code 0 or 1 and the chosen PoiInfo, while back finishes with code 2.
 * Two boolean flags are shared between touch, search and result handling.
 */
package net.welnobex.ydbus.module.user;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.adapter.AddressListAdapter;
import net.welnobex.ydbus.module.user.presenter.AddressChoosePresenter;
import net.welnobex.ydbus.module.user.view.AddressChooseView;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.StringUtils;

public class AddressChooseActivity extends BaseMvpActivity
        implements TextWatcher, View.OnKeyListener, AddressChooseView {
    @Bind(R.id.adressChooseHomeEt) EditText mEt;
    @Bind(R.id.adressChooseLv) RecyclerView mRv;
    @Bind(R.id.adressChooseHeader) RelativeLayout mHeader;
    @Bind(R.id.adressChooseMap) TextureMapView mMapView;
    @Bind(R.id.addressChooseSearch) ImageView mIvSearch;
    @Bind(R.id.addressChooseCenterMark) ImageView centerMark;
    @Bind(R.id.adressChoosebackTextview) TextView mBackTextview;
    private static final String TAG = AddressChooseActivity.class.getSimpleName();
    private AddressListAdapter adapter;
    private String city;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * True after a typed or Enter search, false after a map drag; only when true do results move
     * the map to their first entry.
     */
    private boolean searchActive = false;
    /**
     * Armed on each touch-down and cleared by nonempty results and list selection; a clear between
     * touch-down and release skips the reverse geocode for that gesture.
     */
    private boolean canReverseGeocode = true;
    /**
     * The user's own place from the first fix, merged into every later result list once set; stays
     * null when the fix had no POIs.
     */
    private PoiInfo currentPoi;
    private boolean locationReceived = false;
    /**
     * Read from extra_address_type, default 0; 0 returns the choice as a home address, anything
     * else as a company address.
     */
    private int addressType;
    /**
     * Stops the client after the first callback, so a single fix is taken per start.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override public void onReceiveLocation(BDLocation location) {
            onLocationReceived(location);
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    };

    @Override public BasePresenter createPresenter() {
        return createAddressChoosePresenter();
    }

    public AddressChoosePresenter createAddressChoosePresenter() {
        return new AddressChoosePresenter();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_choose);
        ButterKnife.bind(this);
        initLocation();
    }

    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        // The listener is registered before the presenter configures the client, and the client it
        // returns replaces the field, so later start and stop calls go to that instance.
        locationClient = ((AddressChoosePresenter) getPresenter()).configLocationClient(locationClient);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化RecycleView
     */
    private void initViews() {
        addressType = getIntent().getIntExtra("extra_address_type", 0);
        mEt.setHint(R.string.please_choose_addr);
        baiduMap = mMapView.getMap();
        baiduMap = ((AddressChoosePresenter) getPresenter()).configMap(getApplicationContext(), baiduMap);
        baiduMap.setOnMapTouchListener(new MapTouchListener());
        // Started only once baiduMap is assigned, because the location callback writes straight to
        // the map.
        locationClient.start();
        LinearLayoutManager manager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration spacesItemDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).size(1)
                .color(getResources().getColor(R.color.new_divider_gray))
                .build();
        mRv.addItemDecoration(spacesItemDecoration);
        adapter = new AddressListAdapter();
        adapter.setListener(new AddressListAdapter.AddressSelectListener() {
            @Override
            public void onConfirm(PoiInfo address) {
                // Result code and extra key both follow addressType: code 0 with
                // extra_address_home, otherwise code 1 with extra_address_company.
                int type = 0;
                Intent result = new Intent();
                if (addressType == 0) {
                    type = 0;
                    result.putExtra("extra_address_home", address);
                } else {
                    type = 1;
                    result.putExtra("extra_address_company", address);
                }
                setResult(type, result);
                finish();
            }

            @Override
            public void onSelect(PoiInfo address) {
                // Recentres the map on the tapped place without issuing a search or reverse
                // geocode.
                canReverseGeocode = false;
                MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(address.location);
                baiduMap.animateMapStatus(center);
            }
        });
        mRv.setAdapter(adapter);

        mEt.setOnKeyListener(this);
        mEt.addTextChangedListener(this);
    }

    /**
     * Searches in city, which stays null until a fix with POIs arrives, and leaves searchActive
     * unchanged, so results move the map only if an earlier search set it.
     */
    @OnClick(R.id.addressChooseSearch)
    public void onSearchButtonClick() {
        String key = mEt.getText().toString();
        if (TextUtils.isEmpty(key)) {
            toastMessage("您还没有输入一个地址");
        } else {
            ((AddressChoosePresenter) getPresenter()).searchPoi(key, city);
        }
    }

    @OnClick(R.id.adressChoosebackTextview)
    public void onBackButtonClick() {
        Intent result = new Intent();
        // Code 2 with no extras tells the caller nothing was chosen, apart from codes 0 and 1 used
        // on confirm.
        setResult(2, result);
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    public void onLocationReceived(BDLocation location) {
        // only the first location fix is handled
        if (locationReceived) return;
        locationReceived = true;
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // fall back to a default position when there is no valid fix
        if (lat < 1 && lng < 1) {
            location.setLatitude(22.548558);
            location.setLongitude(114.065944);
        }
        MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius())
                .direction(100)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        baiduMap.setMyLocationData(data);
        // Both the animated and the direct update target the same point at zoom 18, so the map
        // ends centred on the fix.
        MapStatusUpdate center = MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), 18);
        baiduMap.animateMapStatus(center);
        baiduMap.setMapStatus(center);
        List<Poi> poiList = location.getPoiList();
        // Without POIs the fix sets neither city nor currentPoi and starts no search. With them,
        // the first POI's name is searched in the located city, and the own-location layer is
        // switched off while currentPoi keeps the fix as a list entry.
        if (StringUtils.isNotEmpty(poiList)) {
            String aptag = poiList.get(0).getName();
            city = location.getCity();
            baiduMap.setMyLocationEnabled(false);
            currentPoi = new PoiInfo();
            currentPoi.name = location.getSemaAptag();
            currentPoi.address = location.getAddrStr();
            currentPoi.location = new LatLng(location.getLatitude(), location.getLongitude());
            ((AddressChoosePresenter) getPresenter()).searchPoi(aptag, city);
        }
    }

    @Override public void showSearchResults(List<PoiInfo> pois) {
        if (StringUtils.isNotEmpty(pois)) {
            // Clearing the flag makes a release in the current drag skip its reverse geocode.
            canReverseGeocode = false;
            if (searchActive) {
                MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(pois.get(0).location);
                baiduMap.animateMapStatus(center);
            }
            boolean hasMyPoi = false;
            // hasMyPoi tells the adapter the list now includes the user's own place.
            if (currentPoi != null) {
                hasMyPoi = true;
                pois = BitmapUtils.addPoiInfo(pois, currentPoi);
            }
            adapter.setPois(pois, hasMyPoi);
        } else {
            // An empty list leaves the adapter's current entries unchanged and only shows the
            // error toast.
            toastMessage(R.string.reverse_latlon_error);
        }
    }

    /**
     * Enter with empty text shows a toast and consumes the key; with text it sets searchActive,
     * searches in city and hides the keyboard, then returns false so the key event still reaches
     * the field. Other keys pass through untouched.
     */
    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                String key = mEt.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    toastMessage("您还没有输入一个地址");
                    return true;
                } else {
                    searchActive = true;
                    ((AddressChoosePresenter) getPresenter()).searchPoi(key, city);
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override public void onBackPressed() {
        Intent result = new Intent();
        setResult(2, result);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Every nonempty edit searches at once with a fixed city string rather than the located city,
     * and sets searchActive so results recentre the map; clearing the text searches nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() != 0) {
            searchActive = true;
            ((AddressChoosePresenter) getPresenter()).searchPoi(s.toString(), "深圳");
        }
    }

    /**
     * Touch-down arms the flag; release or cancel reverse geocodes the current map centre only if
     * it is still armed, marking the request as non-search so results do not move the map, then
     * rearms it.
     */
    private class MapTouchListener implements BaiduMap.OnMapTouchListener {
        @Override
        public void onTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    canReverseGeocode = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (canReverseGeocode) {
                        MapStatus mapStatus = baiduMap.getMapStatus();
                        searchActive = false;
                        ((AddressChoosePresenter) getPresenter()).reverseGeocode(mapStatus.target);
                    }
                    canReverseGeocode = true;
                    break;
                default:
                    break;
            }
        }
    }
}
