/*
 * Runs the destination search screen for a small-bus booking. Every edit to the search field is
 * throttled and passed to getSearchHistoryAddress. An empty keyword asks the presenter for saved
 * history. A non-empty keyword asks for recommended stations, and when that answer arrives
 * onSearchRecommendAddressSuccess issues the POI search. Between them, the three result callbacks
 * decide which of the history, recommend, POI and empty panels are shown. Picking a directly
 * bookable station posts an EventBusEvent tagged with mSearchType and finishes; picking any other
 * place opens the end-address map screen with the first passed-in station plus the chosen point.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SearchAddBean;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.dialog.GuideSearchDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectBookingAddressMapActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectBookingEndAddressMapActivity;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's ISearchView, so search results come back through the on...Success and
 * on...Fail callbacks below; the nearby-station callbacks and showError have empty bodies.
 */
public class BookingEndStationSearchActivity extends AppBaseActivity<BookingStationSearchContract.ISearchView, BookingStationSearchContract.IPresenter> implements BookingStationSearchContract.ISearchView {

    @BindView(R.id.recommend_ly)
    View mRecommendLy;
    @BindView(R.id.tv_recommend)
    TextView mRecommendTv;
    @BindView(R.id.list_recommend)
    RecyclerView mRecommendList;
    @BindView(R.id.title_top_ly)
    View mTitleTopLy;
    @BindView(R.id.nearby_ly)
    View mNearbyLy;
    @BindView(R.id.seach_title_clear)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.seach_title_point)
    ImageView mPointView;
    @BindView(R.id.seach_bottom_ly)
    View mBottomLy;
    @BindView(R.id.seach_empty_ly)
    View mEmptyLy;
    @BindView(R.id.seach_screenshot_ly)
    View mScreenshotLy;
    @BindView(R.id.smallbus_search_list)
    RecyclerView mHistoryList;
    @BindView(R.id.seach_ly)
    View mHistoryLy;

    @BindView(R.id.btn_city_name)
    TextView mCityNameView;
    @BindView(R.id.gaode_poi_recyclerView)
    RecyclerView mPoiRecyclerView;
    @BindView(R.id.gaode_poi_ly)
    View mPoiLy;
    @BindView(R.id.gaode_poi_header)
    TextView mPoiTv;

    private String mSearchKeyword;
    /**
     * Never reassigned in this class; it is the event type on every posted selection and is also
     * handed to both adapters and to the launched map screens.
     */
    private int mSearchType = 200;
    private BookingSearchHistoryAddressAdapter mHistoryAdapter;
    private SearchAddressAdapter mRecommendAdapter;
    /**
     * Handed to the history adapter; the item click handler reads the tapped entry from this list
     * by position.
     */
    private List<Address> mHistoryAddressList = new ArrayList<>();
    /**
     * The recommend click handler reads entries from this list by position, and
     * onSearchPoiAddressSuccess checks whether it is empty to decide on the empty view.
     */
    private List<Address> mRecommendStationList = new ArrayList<>();
    private GaodePoiAdapter mGaodePoiAdapter;
    /**
     * Replaced by each non-empty POI result and cleared on an empty one; the adapter is shown at
     * most its first 10 entries.
     */
    private List<Address> mGaodePoiAddressList = new ArrayList<>();
    /**
     * Kept in step by onResume and onPause; history results and the delayed guide dialog are
     * ignored while it is true.
     */
    private boolean isOnPause;

    private boolean isAnyPoint = false;
    private List<SearchAddBean> datas = new ArrayList<>();
    private OperationCity mCity;
    /**
     * Read from the launch intent and may be null; only its first element is used, as the first
     * point handed to the end-address map screen.
     */
    private List<Station> mListStations;
    /**
     * Never null after initView; forwarded to the recommend search and to the map picker.
     */
    private String supportAppointment;
    private int areaId;
    /**
     * Search centre used by both the recommend search and the POI search; it is set once in
     * initView and not updated when the city changes.
     */
    private double lat;
    private double lng;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // All screen setup is in initView; this hook only delegates to it.
        initView();
    }

    @SuppressLint("CheckResult")
    public void initView() {
        // Unchecked cast of the list put in by launch; it is null when the extra is absent, so
        // every later use checks for null and for size.
        mListStations = (List<Station>) getIntent().getSerializableExtra("key_locationinfo");
        setViewVisible(mNearbyLy, false);
        mCity = (OperationCity) getIntent().getSerializableExtra("city");
        // Falls back to 0 when the caller supplied no area.
        areaId = getIntent().getIntExtra("key_area_id", 0);
        supportAppointment = getIntent().getStringExtra("key_support_appointment");
        // A missing extra becomes an empty string, so the presenter and the map picker always
        // receive a non-null value.
        if(supportAppointment == null){
            supportAppointment = "";
        }
        mBottomLy.setVisibility(View.VISIBLE);
        mPointView.setImageResource(R.drawable.icon_red_point);
        mSearchView.setHint("请输入目的地");
        mRecommendTv.setText("推荐下车点");
        mPoiTv.setText("在目的地附近下车，需步行至目的地");
        // City fallback chain: intent extra, then the operation city, then the current city; mCity
        // can still end up null, so later uses check it.
        if (mCity == null) {
            mCity = App.getInstance().getOperationCity();
        }
        if (mCity == null) {
            mCity = App.getInstance().getCurrentCity();
        }

        // Replaced by the city centre only when the city is not the located one and both
        // coordinates are exactly 0. The keyword searches centre on these fields.
        lat = App.getInstance().getSmallbusLatLng().latitude;
        lng = App.getInstance().getSmallbusLatLng().longitude;
        if (mCity != null && !isLocationCity(mCity) && lat == 0 && lng == 0) {
            // 在其他城市并且没有定位点，把搜索的中心点放在默认城市中心点
            lat = mCity.lat;
            lng = mCity.lng;
        }
        // Bolds the city label; its text is set only when a city was resolved.
        mCityNameView.getPaint().setFakeBoldText(true);
        if(mCity != null){
            mCityNameView.setText(mCity.name);
        }

        SearchAddBean historyBean = new SearchAddBean();
        historyBean.position = 2;
        datas.add(historyBean);

        // The adapters must exist before initInputView subscribes, because the text pipeline calls
        // setWord/setKeyword on them. The binding emits the current empty text on subscribe, so
        // after the throttle window the history query runs once without any typing.
        initHistoryListView();
        initRecommendListView();
        initPoiRecyclerView();
        initInputView(mSearchView, mDeleteView, 1);

        // The keyboard is raised only when the guide has been seen before; on a first visit
        // showGuideDialog shows the guide instead.
        boolean isFirstShow = DBUtils.read("is_guide_show_search", true);
        if (!isFirstShow) {  // 弹出软键盘
            mSearchView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchView, InputMethodManager.SHOW_IMPLICIT);
        }
        showGuideDialog();
    }

    /**
     * 是否是定位的城市
     */
    private boolean isLocationCity(OperationCity city) {
        OperationCity currentCity = App.getInstance().getCurrentCity();
        // True only when both cities are non-null and share a cityId.
        return city != null && currentCity != null && city.cityId == currentCity.cityId;
    }

    /**
     * Each extra key here is read back in initView; the cast to Serializable throws if the list
     * implementation is not serializable.
     */
    public static void launch(Context context, List<Station> list, OperationCity city, int areaId, String supportAppointment) {
        Intent intent = new Intent(context, BookingEndStationSearchActivity.class);
        intent.putExtra("key_locationinfo", (Serializable) list);
        intent.putExtra("city", city);
        intent.putExtra("key_area_id", areaId);
        intent.putExtra("key_support_appointment", supportAppointment);
        context.startActivity(intent);
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        // A city change only swaps mCity and the label on the handler; the search centre lat/lng
        // computed in initView is kept.
        if (event.getType() == EventType.TYPE_CITY_SELECTION_CHANGED) {  //城市选择
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mCity = (OperationCity) event.getExtra();
                    mCityNameView.setText(mCity.name);
                }
            });
        } else if (event.getExtra() instanceof Station) {
            // Any other event carrying a Station is taken as the chosen destination and posted
            // back without being saved to history.
            selectStation((Station) event.getExtra(), false);
        }
    }

    @Override
    protected void executeFinish() {
        EventBus.getDefault().post(new EventBusEvent(2004));
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @OnClick({R.id.title_seach_back, R.id.smallbus_clear_list, R.id.seach_bottom_ly})
    public void onClick(View view) {
        // Clearing history empties the adapter and hides the panel before the presenter deletes
        // the stored records; the bottom bar opens the map picker with no preset stations.
        switch (view.getId()) {
            case R.id.title_seach_back:
                hideInputMethod();
                onBackPressed();
                break;
            case R.id.smallbus_clear_list:
                mHistoryAdapter.resetData(new ArrayList<>());
                setViewVisible(mHistoryLy, false);
                mPresenter.delectAddressToDB();
                break;
            case R.id.seach_bottom_ly:
                SelectBookingAddressMapActivity.launch(this, null,  mSearchType, supportAppointment);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_smallbus_booking_search;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by onSearchHistoryAddressSuccess and the delayed guide runnable.
        isOnPause = true;

    }

    @SuppressLint("CheckResult")
    private void initHistoryListView() {
        // Any scroll state change, including the start of a drag, hides the keyboard.
        RxRecyclerView.scrollStateChanges(mHistoryList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        hideInputMethod();
                    }
                });
        mHistoryList.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new BookingSearchHistoryAddressAdapter(mHistoryAddressList);
        mHistoryAdapter.setSearchType(mSearchType);
        mHistoryList.addItemDecoration(new DrawableDivider(mHistoryAdapter));
        mHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideInputMethod();
                Address address = mHistoryAddressList.get(position);
                if (address == null) {
                    return;
                }

                // Only history entries that support appointment and are system stations are
                // returned directly. Every other entry goes to the map screen to be confirmed:
                // with passed stations [A, B] and entry X, the map gets [A, X].
                if(address.supportAppointment == 1 && address.systemStationTag){
                    EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                    finish();
                }else {
                    List<Station> locations = new ArrayList<>();
                    if(mListStations != null && mListStations.size() > 0){
                        locations.add(mListStations.get(0));
                    }
                    locations.add(address.toStation());
                    // This screen stays open here; onActivityResult finishes it when a RESULT_OK
                    // result comes back.
                    SelectBookingEndAddressMapActivity.launch(BookingEndStationSearchActivity.this, locations, mCity, mSearchType);
                }
            }
        });
        mHistoryList.setAdapter(mHistoryAdapter);
    }

    private void initPoiRecyclerView() {
        mGaodePoiAdapter = new GaodePoiAdapter();
        mGaodePoiAdapter.setOnItemClickListener(new GaodePoiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Address data, int position, String word) {
                hideInputMethod();
                if(data == null) return;

                // Built the same way as a non-bookable history pick: first passed-in station if
                // any, then the tapped POI.
                List<Station> locations = new ArrayList<>();
                if(mListStations != null && mListStations.size() > 0){
                    locations.add(mListStations.get(0));
                }
                locations.add(data.toStation());
                SelectBookingEndAddressMapActivity.launch(BookingEndStationSearchActivity.this, locations, mCity, mSearchType);

                // The POI is saved to history after the map screen is launched; history picks are
                // not saved again.
                insertAddress(data);
            }
        });
        mPoiRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPoiRecyclerView.setAdapter(mGaodePoiAdapter);
    }

    @SuppressLint("CheckResult")
    private void initRecommendListView() {
        RxRecyclerView.scrollStateChanges(mRecommendList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        hideInputMethod();
                    }
                });
        mRecommendList.setLayoutManager(new LinearLayoutManager(this));
        mRecommendAdapter = new SearchAddressAdapter(mRecommendStationList);
        mRecommendAdapter.setSearchType(mSearchType);
        mRecommendAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideInputMethod();
                // Guards against a stale position after the list was reset by a newer search.
                if (position < 0 || position >= mRecommendStationList.size()) {
                    return;
                }
                Address address = mRecommendStationList.get(position);
                if (address == null) {
                    return;
                }

                // The flag was computed in onSearchRecommendAddressSuccess; a station outside its
                // service period shows a toast with the formatted period and cannot be picked.
                if(address.isOutOfServiceTime) {
                    String period = "站点暂时停运:(" + StringUtils.formatOperationPeriod(address.serviceTime, address.cycleType);
                    period = period + ")";
                    ToastUtils.showToast(BookingEndStationSearchActivity.this, period);
                    return;
                }
                // Posts the station, saves it to history and closes the screen, without going
                // through the map screen.
                EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                insertAddress(address);
                finish();
            }
        });
        mRecommendList.setAdapter(mRecommendAdapter);
    }

    /**
     * Null addresses are ignored, so callers need not check first.
     */
    private void insertAddress(Address address) {
        if (address != null) {
            this.mPresenter.saveAddressToDB(address);
        }
    }

    /**
     * 搜索站点或地址后回调
     */
    private void selectStation(Station location, boolean isHistory) {
        if (location == null) {
            return;
        }
        Address addressBean = new Address();
        addressBean.cityName = location.cityName;
        addressBean.lat = location.lat;
        addressBean.lng = location.lng;
        addressBean.name = location.name;
        if (addressBean.name.isEmpty()) {
            addressBean.name = location.stationName;
        }
        addressBean.stationId = location.stationId;
        addressBean.systemStationTag = location.stationType != 3;
        addressBean.alias = location.alias;
        // Only callers that pass true save to history; doNotify passes false.
        if (isHistory) {
            insertAddress(addressBean);
        }
        EventBus.getDefault().post(new EventBusEvent(mSearchType, addressBean));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning RESULT_OK closes this one as well, whatever the requestCode.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Stores the keyword that the result callbacks compare against, then hides all three panels so
     * that only a callback can show them again.
     */
    private void getSearchHistoryAddress(String key, int page, int areaId, String supportAppointment) {
        mSearchKeyword = key;
        // 输入文字时，隐藏历史记录、推荐站点列表
        setViewVisible(mHistoryLy, false);
        setViewVisible(mRecommendLy, false);
        setViewVisible(mPoiLy, false);

        if (key == null || key.isEmpty()) {
            mPresenter.searchHistoryAddress(false);
        } else {
            mRecommendAdapter.setWord(key);
            mGaodePoiAdapter.setKeyword(key);
            // The search centre set in initView, sent as strings.
            LatLng latLng = new LatLng(this.lat, this.lng);
            String lat = null;
            String lng = null;
            if (latLng != null) {
                // Sent as decimal strings, e.g. 31.2 and 121.5 become "31.2" and "121.5".
                lat = String.valueOf(latLng.latitude);
                lng = String.valueOf(latLng.longitude);
            } else if (mCity != null) {
                lat = String.valueOf(mCity.lat);
                lng = String.valueOf(mCity.lng);
            }
            mPresenter.searchRecommendAddress(key, lat, lng, App.getInstance().getRideType(), areaId, supportAppointment);
        }
    }

    @Override
    public void onSearchNearbyStationSuccess(List<Station> list) {
    }

    @Override
    public void onSearchNearbyStationFail() {

    }

    @Override
    public void onSearchRecommendAddressSuccess(List<Address> lists, String key) {
        // 如果有输入文字，显示推荐站点
        if (mSearchKeyword == null || mSearchKeyword.isEmpty()) {
            setViewVisible(mPoiLy, false);
            setViewVisible(mRecommendLy, false);
            return;
        }
        // Marks each station against the stored BookingStartTime, or against the current formatted
        // time when none is stored.
        if (lists != null && !lists.isEmpty()) {
            for (Address addressBean : lists) {
                String startTime = Objects.requireNonNull(SharedPreferenceUtils.getParam(BookingEndStationSearchActivity.this, "BookingStartTime", "")).toString();
                if (TextUtils.isEmpty(startTime)) {
                    startTime = DateTimeUtils.getCurrentFormattedTime();
                }
                // The flag is read by the recommend click handler to block selection and show the
                // service period.
                addressBean.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(startTime, addressBean.serviceTime, addressBean.cycleType);
            }
            setViewVisible(mRecommendLy, true);
            mRecommendAdapter.resetData(lists);
        } else {
            setViewVisible(mRecommendLy, false);
            // Clearing the adapter data matters because onSearchPoiAddressSuccess uses the
            // recommend list's emptiness to decide on the empty view.
            mRecommendAdapter.getData().clear();
        }

        // The POI search is issued only from here, after the recommend list was handled, so the
        // POI callback can consult the recommend list for the empty view. It centres on the search
        // centre set in initView.
        LatLng latLng = new LatLng(this.lat, this.lng);
        double lat = 0d;
        double lng = 0d;
        if (latLng != null) {
            lat = latLng.latitude;
            lng = latLng.longitude;
        } else if (mCity != null) {
            lat = mCity.lat;
            lng = mCity.lng;
        }
        // Without a city no POI search is made, so the POI panel and the empty view are left as
        // getSearchHistoryAddress set them.
        if (mCity != null) {
            String city;
            city = mCity.cityName;
            // Uses the city's cityName field, not the name shown on the label.
            mPresenter.searchPoiAddress(key, city, lat, lng);
        }
    }

    @Override
    public void onSearchPoiAddressSuccess(List<Address> lists) {
        // 如果有输入文字，显示poi地址
        if (mSearchKeyword == null || mSearchKeyword.isEmpty()) {
            setViewVisible(mPoiLy, false);
            setViewVisible(mRecommendLy, false);
            return;
        }
        // A non-empty result shows the POI panel and hides the empty view; with 14 results the
        // adapter gets entries 0 to 9 while the field keeps all 14.
        if (lists != null && !lists.isEmpty()) {
            setViewVisible(mPoiLy, true);
            setViewVisible(mEmptyLy, false);
            mGaodePoiAddressList = lists;
            // Highlights using the live field text rather than the keyword that started this
            // search.
            mGaodePoiAdapter.setKeyword(mSearchView.getText().toString());
            if (mGaodePoiAddressList.size() > 10) {
                mGaodePoiAdapter.setData(mGaodePoiAddressList.subList(0, 10));
            } else {
                mGaodePoiAdapter.setData(mGaodePoiAddressList);
            }
        } else {
            setViewVisible(mPoiLy, false);
            // The empty view appears only when the recommend list is empty as well.
            setViewVisible(mEmptyLy, mRecommendStationList.isEmpty());
            mGaodePoiAddressList.clear();
            mGaodePoiAdapter.setData(new ArrayList<>());
        }
    }

    @Override
    public void onSearchRecommendAddressFail(String error, String key) {

    }

    @Override
    public void onSearchHistoryAddressSuccess(List<Address> list) {
        // A history result that arrives while the screen is paused is dropped, and the panels stay
        // as they were.
        if (isOnPause) {
            return;
        }
        // 输入文字时，不显示历史记录
        if (mSearchKeyword != null && !mSearchKeyword.isEmpty()) {
            setViewVisible(mHistoryLy, false);
            setViewVisible(mNearbyLy, false);
        } else {
            // With no keyword the panel shows only when history exists; an empty result hides it
            // and clears the adapter.
            if (list != null && !list.isEmpty()) {
                setViewVisible(mHistoryLy, true);
                mHistoryAdapter.setWord("");
                mHistoryAdapter.resetData(list);
            } else {
                setViewVisible(mHistoryLy, false);
                mHistoryAdapter.getData().clear();
            }
        }
    }


    @SuppressLint("CheckResult")
    private void initInputView(final EditText edtView, final View del, final int page) {
        // Keeps only the latest text in each 500 ms window, turns it into a string, delivers it on
        // the main thread and disposes the subscription on ON_DESTROY; the error consumer does
        // nothing.
        RxTextView.afterTextChangeEvents(edtView).throttleLast(500,
                TimeUnit.MILLISECONDS).switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        return Observable.just(textViewAfterTextChangeEvent.getEditable().toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle
                .Event
                .ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // The keyword is trimmed, so input made only of spaces searches as empty
                        // and loads history.
                        del.setVisibility(edtView.length() > 0 ? View.VISIBLE : View.GONE);
                        getSearchHistoryAddress(s.trim(), page, areaId, supportAppointment);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through the text pipeline, which then reloads history.
                edtView.setText("");
            }
        });
        edtView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only when the field has focus and holds text.
                del.setVisibility(hasFocus && edtView.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Does nothing if the view is not bound.
     */
    private void hideInputMethod() {
        if (mSearchView != null) {
            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
        }
    }

    /**
     * Null-safe, because the result callbacks may call it after the views are gone.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected BookingStationSearchContract.IPresenter initPresenter() {
        // The presenter receives the lifecycle provider and the handler.
        return new BookingStationSearchPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Clears the add flag on first entry. The guide itself runs 100 ms later and only if the
     * screen is still active, and its flag is cleared only when the dialog is actually launched,
     * so a pause within that delay lets the guide show on the next visit.
     */
    public void showGuideDialog() {
        //引导指示图显示完后调整为false
        boolean isAddShow = DBUtils.read("is_add_show_search", true);
        if (isAddShow) {
            DBUtils.write("is_add_show_search", false);
        }

        boolean isFirstShow = DBUtils.read("is_guide_show_search", true);
        if (isFirstShow) {
            mScreenshotLy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTitleTopLy != null && !isOnPause) {
                        DBUtils.write("is_guide_show_search", false);
                        GuideSearchDialog.launch(BookingEndStationSearchActivity.this, mTitleTopLy, mScreenshotLy);
                    }
                }
            }, 100);

        }

    }

}
