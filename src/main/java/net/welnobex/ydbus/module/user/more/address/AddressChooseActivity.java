/*
 * Address picker that combines a map, a search box and a list of places. On each start it requests
 * location, and the first fix stores the position and city and searches for places near that fix's
 * POI name. Typing in the box or pressing Enter also sends a search to the presenter, whose
 * results come back through onPoiLoaded and become PoiInfo rows. Confirming a row returns it with
 * RESULT_OK under a home or company key chosen from the extra_address_type extra; leaving by back
 * or cancel returns result code 2.
 */
package net.welnobex.ydbus.module.user.more.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 这个 Activity 提供以下功能
 * 1：模糊查询
 * 2：获取用户当前位置
 */
public class AddressChooseActivity extends AppLocationActivity<AddressChooseContract.IAddressChooseView, AddressChooseContract.IAddressChoosePresenter>
        implements AddressChooseContract.IAddressChooseView, View.OnKeyListener, TextWatcher {

    public static final String CHOOSE_ADDRESS_LIST_HAVE_MY_LOCATION = "choose_address_list_have_my_location";

    private static final String TAG = "AddressChooseActivity";

    @BindView(R.id.cancel)
    TextView mBackTextview;
    @BindView(R.id.input_word)
    EditText mEt;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.adressChooseMap)
    MapView mMapView;
    @BindView(R.id.adressChooseLv)
    RecyclerView mRv;
    private final AddressListAdapter mAdapter = new AddressListAdapter();

    private AMap mMap;
    /**
     * Read from extra_address_type with default 0: -1 changes the hint, 0 picks the home result
     * key and any other value picks the company key.
     */
    private int mAddressType;//-1：中途停站
    /**
     * Null until the first location fix, so searches made earlier pass null.
     */
    private LatLng mLatLng;// 当前位置
    /**
     * Set only when a fix carries a non-empty POI name.
     */
    private String mCity;//当前城市
    /**
     * Decides whether onPoiLoaded gives the adapter the box text as keyword; it starts false and
     * is only ever set to true.
     */
    private boolean isPoiListFromTextSearch = false;//结果搜索列表来自于 文本框搜索。
    private boolean afterMapMoveSearch = true;

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Returns result code 2 with an empty intent and finishes without the default back
        // handling, which is why the missing super call is suppressed.
        setResult(2, new Intent());
        finish();
    }

    @Override
    protected AddressChooseContract.IAddressChoosePresenter initPresenter() {
        return new AddressChoosePresenter(mLifecycleProvider, getHandler());
    }


    @OnClick(R.id.cancel)
    public void onBackButtonClick() {
        setResult(2, new Intent());
        finish();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_address_choose;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // MapView gets the saved state before initView calls getMap; resume, pause and destroy are
        // forwarded further down.
        mMapView.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mAddressType = getIntent().getIntExtra("extra_address_type", 0);
        mEt.setHint(R.string.please_choose_addr);
        if (mAddressType == -1) {
            mEt.setHint("您要在哪儿中途停站");
        }
        mEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mMap = mMapView.getMap();
        // The presenter prepares the map and returns the instance kept in mMap.
        mMap = mPresenter.configMap(getApplicationContext(), mMap);

        //listView
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mAdapter);
        // Only the confirm action returns a result; tapping a row does nothing.
        mAdapter.setOnItemConfirmListener(new AddressListAdapter.OnItemConfirmListener() {
            @Override
            public void onItemClick(PoiInfo info) {
            }

            @Override
            public void onConfirmClick(PoiInfo info) {
                // Example: type 0 returns the PoiInfo under extra_address_home, while 1 or -1
                // returns it under extra_address_company.
                setResult(RESULT_OK, new Intent().putExtra(mAddressType == 0 ? "extra_address_home" : "extra_address_company", info));
                finish();
            }
        });


        mEt.setOnKeyListener(this);
        mEt.addTextChangedListener(this);
        // Ties the delete icon to the search field.
        UIUtil.bindDeleteButton(mEt, mDeleteView);
    }

    //启用布局加载定位
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen locates again after a pause stopped
        // it.
        requestLocationWithCheck();
    }

    @OnClick(R.id.main_layout)
    public void onMainClick() {
        if (mEt != null)
            AndroidUtils.hideSoftInput(this, mEt);
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        // requestLocation is where updates begin, after the base class's own step.
        activate();//开始定位
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location updates stop on pause, and onStart requests them again.
        deactivateGaode();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter searches; key-up and other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String hintWord = mEt.getText().toString();
            if (TextUtils.isEmpty(hintWord)) {
                toastMsg("您还没有输入一个地址");
                return true;
            }
            isPoiListFromTextSearch = true;
            // Uses the city and position of the last fix, which are null before one arrives.
            mPresenter.loadCorrelationPoi(hintWord, mCity, mLatLng);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏键盘
            }
            // Returns false even after searching, so the key event is not consumed.
            return false;
        }
        return false;
    }

    // callback 定位
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix only toasts and leaves updates running.
        if (aMapLocation == null) {
            toastMsg("定位失败");
            return;
        }
        // Stops updates after the first fix, so each request searches once.
        deactivateGaode();
        double gdlat = aMapLocation.getLatitude();
        double gdlon = aMapLocation.getLongitude();
        // Both coordinates below 1.0 count as no fix and are replaced by fixed coordinates, e.g.
        // 0.0 and 0.0 become the fallback point.
        if (gdlat < 1.0 && gdlon < 1.0) {
            aMapLocation.setLatitude(22.548558);
            aMapLocation.setLongitude(114.065944);
        }
        mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        String address = aMapLocation.getPoiName();
        //保存当前定位城市
        if (ValidateUtils.isNotEmptyText(address)) {
            String cityName = aMapLocation.getCity();
            mCity = cityName;
            mPresenter.loadCorrelationPoi(address, cityName, mLatLng);
        }
    }

    @Override
    public void onPoiDetailLoaded(LatLng ll) {

    }

    @Override
    public void onPoiLoaded(List<Address> addresses) {
        // Each Address is copied into a PoiInfo with its name, detail and a LatLng from lat and
        // lng, the row type the adapter takes.
        List<PoiInfo> pois = new ArrayList<>();
        for (Address address : addresses) {
            PoiInfo poi = new PoiInfo();
            poi.name = address.name;
            poi.address = address.addressDetail;
            poi.location = new com.baidu.mapapi.model.LatLng(address.lat, address.lng);
            pois.add(poi);
        }
        // The keyword is the box text only once a text search has run, otherwise empty.
        mAdapter.setKeyWord(isPoiListFromTextSearch ? mEt.getText().toString() : "");
        mAdapter.setPoiInfos(pois, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every non-empty edit searches at once with the fixed city string 深圳; clearing the box
        // starts no search.
        if (s.length() != 0) {
            isPoiListFromTextSearch = true;
            mPresenter.loadCorrelationPoi(s.toString(), "深圳", mLatLng);
        }
    }
}
