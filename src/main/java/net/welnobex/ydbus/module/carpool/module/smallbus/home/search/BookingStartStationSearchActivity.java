/*
 * Lets the rider choose a boarding point for a small-bus booking. With an empty search box it
 * loads search history and then nearby stations. With text it asks for recommended stations and
 * then runs a POI search once that result arrives. The presenter reports back through the
 * ISearchView callbacks. Those callbacks check the shared mSearchKeyword so that results from the
 * other mode only hide their layouts. A choice either posts an EventBusEvent carrying mSearchType
 * and an Address and then finishes, or opens the map picker with that point plus the last station
 * passed in at launch.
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
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectBookingStartAddressMapActivity;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The view side of BookingStationSearchContract. The presenter made in initPresenter calls the
 * ISearchView methods below, and the text stream built in initInputView decides which search runs.
 */
public class BookingStartStationSearchActivity extends AppBaseActivity<BookingStationSearchContract.ISearchView, BookingStationSearchContract.IPresenter> implements BookingStationSearchContract.ISearchView {

    @BindView(R.id.seach_ly) View mHistoryLy;
    @BindView(R.id.smallbus_search_list) RecyclerView mHistoryList;
    @BindView(R.id.nearby_ly) View mNearbyLy;
    @BindView(R.id.seach_screenshot_ly) View mScreenshotLy;
    @BindView(R.id.title_top_ly) View mTitleTopLy;
    @BindView(R.id.gaode_poi_recyclerView) RecyclerView mPoiRecyclerView;
    @BindView(R.id.gaode_poi_ly) View mPoiLy;
    @BindView(R.id.recommend_ly) View mRecommendLy;
    @BindView(R.id.list_nearby) RecyclerView mNearbyList;
    @BindView(R.id.list_recommend) RecyclerView mRecommendList;
    @BindView(R.id.seach_empty_ly) View mEmptyLy;
    @BindView(R.id.input_word) EditText mSearchView;
    @BindView(R.id.seach_title_clear) ImageView mDeleteView;
    @BindView(R.id.btn_city_name) TextView mCityNameView;

    private BookingSearchHistoryAddressAdapter mHistoryAdapter;
    private SearchStationListAdapter mNearByAdapter;
    private GaodePoiAdapter mGaodePoiAdapter;
    private SearchAddressAdapter mRecommendAdapter;

    /**
     * Used as the type of every selection EventBusEvent, and passed to the history and recommend
     * adapters and the map picker. Nothing in this class changes it.
     */
    private int mSearchType = 100;
    /**
     * The click handlers read the list fields by adapter position.
     */
    private List<Address> mHistoryAddressList = new ArrayList<>();
    private List<Station> mNearByStationList = new ArrayList<>();
    private List<Address> mRecommendStationList = new ArrayList<>();
    /**
     * Replaced by the list handed to onSearchPoiAddressSuccess, and cleared when that list is
     * empty.
     */
    private List<Address> mGaodePoiAddressList = new ArrayList<>();
    /**
     * The trimmed text from the last search request. When it is non-empty the screen is in keyword
     * mode, and the history and nearby callbacks only hide their layouts.
     */
    private String mSearchKeyword;
    /**
     * Kept by onPause and onResume. The history callback and the delayed guide dialog do nothing
     * while it is true.
     */
    private boolean isOnPause;
    private boolean isAnyPoint = false;
    private List<SearchAddBean> datas = new ArrayList<>();
    private String supportAppointment;
    /**
     * From the launch extra. Its last element goes second in the list passed to the map picker.
     */
    private List<Station> mListStations;
    private OperationCity mCity;

    /**
     * The search centre for recommend and POI queries. It starts at the app's small-bus location
     * and is replaced by the selected city's coordinates in one case, checked in initView.
     */
    private double lat;
    private double lng;

    /**
     * Falls back to 0 when the extra is absent. It is passed unchanged to every recommend query.
     */
    private int areaId;

    /**
     * The extra keys must match the ones initView reads. locationInfo is cast to Serializable, so
     * the list passed in must be a serializable implementation, or the cast throws
     * ClassCastException.
     */
    public static void launch(Context context, List<Station> locationInfo, OperationCity city, int areaId, String supportAppointment) {
        Intent intent = new Intent(context, BookingStartStationSearchActivity.class);
        intent.putExtra("key_locationinfo", (Serializable) locationInfo);
        intent.putExtra("city", city);
        intent.putExtra("key_area_id", areaId);
        intent.putExtra("key_support_appointment", supportAppointment);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_smallbus_booking_search;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle bundle) {
        initView();
    }

    @Override
    protected void executeFinish() {
        // Posts an event with no extra to the default EventBus.
        EventBus.getDefault().post(new EventBusEvent(2004));
    }

    @Override
    protected BookingStationSearchContract.IPresenter initPresenter() {
        // The presenter gets the base class's lifecycle provider and handler.
        return new BookingStationSearchPresenter(mLifecycleProvider, getHandler());
    }

    @SuppressLint("CheckResult")
    public void initView() {
        mListStations = (List) getIntent().getSerializableExtra("key_locationinfo");
        mCity = (OperationCity) getIntent().getSerializableExtra("city");
        areaId = getIntent().getIntExtra("key_area_id", 0);
        supportAppointment = getIntent().getStringExtra("key_support_appointment");
        // Normalised to an empty string so the recommend query never gets null for this argument.
        if (supportAppointment == null) {
            supportAppointment = "";
        }
        mSearchView.setHint("您在哪上车");

        // City fallback order: the launch extra, then the app's operation city, then its current
        // city. mCity can still end up null, and the later uses check for that, except the
        // city-change handler.
        if (mCity == null) {
            mCity = App.getInstance().getOperationCity();
        }

        if (mCity == null) {
            mCity = App.getInstance().getCurrentCity();
        }

        // Assumes getSmallbusLatLng returns non-null; each coordinate is read by a separate call.
        lat = App.getInstance().getSmallbusLatLng().latitude;
        lng = App.getInstance().getSmallbusLatLng().longitude;

        // Example: the rider picked city B while located in city A, and no small-bus fix exists
        // (0,0). B is not the located city, so B's lat/lng become the centre. If B were the
        // located city, the centre would stay 0,0.
        if (mCity != null && !isLocationCity(mCity) && lat == 0 && lng == 0) {
            //选择的城市非定位城市，取选择的城市的经纬度作为搜索的参数
            lat = mCity.lat;
            lng = mCity.lng;
        }

        mCityNameView.getPaint().setFakeBoldText(true);
        if (mCity != null) {
            mCityNameView.setText(mCity.name);
        }

        SearchAddBean searchAddBean1 = new SearchAddBean();
        searchAddBean1.position = 2;
        datas.add(searchAddBean1);
        // The adapters must exist before initInputView subscribes, because its consumer calls
        // mRecommendAdapter and mGaodePoiAdapter.
        initHistoryListView();
        initNearByListView();
        initRecommendListView();
        initPoiRecyclerView();

        // The text stream also emits the current text when it subscribes. So about 500 ms after
        // start, the empty text loads history, and the history result then asks for nearby
        // stations.
        initInputView(mSearchView, mDeleteView, 1);

        // The keyboard opens only after the guide has been shown once. On the first visit the
        // guide dialog from showGuideDialog comes first.
        if (!DBUtils.read("is_guide_show_search", true)) {
            //引导页已显示过，弹起键盘
            mSearchView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchView, InputMethodManager.SHOW_IMPLICIT);
        }

        showGuideDialog();
    }

    @Override
    public void onSearchHistoryAddressSuccess(List<Address> addresses) {
        // A result that arrives while paused is dropped, and so the nearby search chained below is
        // not issued either.
        if (isOnPause) {
            return;
        }
        // The rider started typing after this query was issued, so the keyword results own the
        // screen.
        if (mSearchKeyword != null && !mSearchKeyword.isEmpty()) {
            setViewVisible(mHistoryLy, false);
            setViewVisible(mNearbyLy, false);
            return;
        }

        if (addresses != null && !addresses.isEmpty()) {
            setViewVisible(mHistoryLy, true);
            mHistoryAdapter.setWord("");
            mHistoryAdapter.resetData(addresses);
        } else {
            setViewVisible(mHistoryLy, false);
            mHistoryAdapter.getData().clear();
        }

        // Centre for nearby stations: the app's LatLng, else the city's coordinates, else 0,0.
        // This is separate from the lat/lng search centre used for keyword searches.
        double latti = 0;
        double longi = 0;
        LatLng latLng = App.getInstance().getLatLng();
        if (latLng != null) {
            latti = latLng.latitude;
            longi = latLng.longitude;
        } else if (mCity != null) {
            latti = mCity.lat;
            longi = mCity.lng;
        }
        // 查询附近站点
        mPresenter.searchNearbyStation(latti, longi, App.getInstance().getRideType(), "1");
    }

    @Override
    public void onSearchNearbyStationSuccess(List<Station> stations) {
        if (mSearchKeyword != null && !mSearchKeyword.isEmpty()) {
            setViewVisible(mHistoryLy, false);
            setViewVisible(mNearbyLy, false);
            return;
        }
        // Every station is flagged against the stored booking start time, or the current time when
        // none is stored. The click handler then refuses flagged stations.
        if (stations != null && !stations.isEmpty()) {
            for (Station station : stations) {
                String time = SharedPreferenceUtils.getParam(this, "BookingStartTime", "").toString();
                if (TextUtils.isEmpty(time)) {
                    time = DateTimeUtils.getCurrentFormattedTime();
                }
                station.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(time, station.serviceTime, station.cycleType);
            }
            setViewVisible(mNearbyLy, true);
            setViewVisible(mEmptyLy, false);
            mNearByAdapter.resetData(stations);
        } else {
            setViewVisible(mNearbyLy, false);
            // The empty view shows only when there are no nearby stations and the history list is
            // also empty.
            setViewVisible(mEmptyLy, mHistoryAddressList.isEmpty());
            mNearByAdapter.getData().clear();
        }
    }

    @Override
    public void onSearchNearbyStationFail() {

    }

    @Override
    public void onSearchPoiAddressSuccess(List<Address> list) {
        // POI results matter only in keyword mode; otherwise both keyword sections are hidden.
        if (mSearchKeyword != null && !mSearchKeyword.isEmpty()) {
            if (list != null && !list.isEmpty()) {
                setViewVisible(mPoiLy, true);
                setViewVisible(mEmptyLy, false);
                // The result list becomes the field itself. The highlight keyword is the untrimmed
                // box text, not mSearchKeyword.
                mGaodePoiAddressList = list;
                mGaodePoiAdapter.setKeyword(mSearchView.getText().toString());
                mGaodePoiAdapter.setData(mGaodePoiAddressList);
            } else {
                setViewVisible(mPoiLy, false);
                // The empty view appears only if the recommend list is empty as well.
                setViewVisible(mEmptyLy, mRecommendStationList.isEmpty());
                mGaodePoiAddressList.clear();
                mGaodePoiAdapter.setData(new ArrayList<>());
            }
        } else {
            setViewVisible(mPoiLy, false);
            setViewVisible(mRecommendLy, false);
        }
    }

    @Override
    public void onSearchRecommendAddressSuccess(List<Address> addresses, String keyword) {
        if (mSearchKeyword != null && !mSearchKeyword.isEmpty()) {
            if (addresses != null && !addresses.isEmpty()) {
                for (Address address : addresses) {
                    String time = SharedPreferenceUtils.getParam(this, "BookingStartTime", "").toString();
                    if (TextUtils.isEmpty(time)) {
                        time = DateTimeUtils.getCurrentFormattedTime();
                    }

                    // Same out-of-service flagging as the nearby stations, with the booking time
                    // taken from preferences or else the current time.
                    address.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(time, address.serviceTime, address.cycleType);
                }
                setViewVisible(mRecommendLy, true);
                mRecommendAdapter.resetData(addresses);
            } else {
                setViewVisible(mRecommendLy, false);
                mRecommendAdapter.getData().clear();
            }

            // The POI search is chained after the recommend result and runs only when a city is
            // known. It uses the keyword echoed by the callback, not the current text, and centres
            // on the search centre set in initView.
            double latti = 0;
            double longi = 0;
            LatLng latLng = new LatLng(lat, lng);
            if (latLng != null) {
                latti = latLng.latitude;
                longi = latLng.longitude;
            } else if (mCity != null) {
                latti = mCity.lat;
                longi = mCity.lng;
            }
            if (mCity != null) {
                // The query uses cityName, while the title shows name.
                String name = mCity.cityName;
                mPresenter.searchPoiAddress(keyword, name, latti, longi);
            }
        } else {
            setViewVisible(mPoiLy, false);
            setViewVisible(mRecommendLy, false);
        }
    }

    @Override
    public void onSearchRecommendAddressFail(String msg, String keyword) {

    }

    /**
     * Matches by cityId. If either city is null it returns false, so an unknown located city
     * counts as "not the location city" in initView.
     */
    private boolean isLocationCity(OperationCity city) {
        OperationCity locationCity = App.getInstance().getCurrentCity();
        if (city != null && locationCity != null) {
            return city.cityId == locationCity.cityId;
        } else {
            return false;
        }
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        // Runs through the handler. It replaces mCity and the title, but lat/lng keep the centre
        // set in initView.
        if (event.getType() == EventType.TYPE_CITY_SELECTION_CHANGED) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mCity = (OperationCity) event.getExtra();
                    mCityNameView.setText(mCity.name);
                }
            });
        } else {
            // Any other event whose extra is a Station selects it without saving to history, then
            // finishes.
            if (event.getExtra() instanceof Station) {
                selectStation((Station) event.getExtra(), false);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initNearByListView() {
        // Any change in scroll state closes the keyboard, so the rider can browse the list.
        RxRecyclerView.scrollStateChanges(mNearbyList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                closeInputMethod();
            }
        });

        mNearbyList.setLayoutManager(new LinearLayoutManager(this));
        mNearByAdapter = new SearchStationListAdapter(mNearByStationList, isAnyPoint);
        mNearByAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                closeInputMethod();
                // The position is checked against the list before it is read.
                if (position >= 0 && position < mNearByStationList.size()) {
                    Station station = mNearByStationList.get(position);
                    if (station == null) {
                        return;
                    }
                    // A station outside its service time shows a toast with its formatted
                    // operation period and is not selected.
                    if (station.isOutOfServiceTime) {
                        String serviceTime = "站点暂时停运";
                        serviceTime += ":(" + StringUtils.formatOperationPeriod(station.serviceTime, station.cycleType);
                        serviceTime += ")";
                        ToastUtils.showToast(BookingStartStationSearchActivity.this, serviceTime);
                    } else {
                        // Save is true, so a nearby pick is written to history before the event is
                        // posted.
                        selectStation(station, true);
                    }
                }
            }
        });
        mNearbyList.setAdapter(mNearByAdapter);
    }

    private void closeInputMethod() {
        hideInputMethod();
    }

    @SuppressLint("CheckResult")
    private void initHistoryListView() {
        RxRecyclerView.scrollStateChanges(mHistoryList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                closeInputMethod();
            }
        });
        mHistoryList.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new BookingSearchHistoryAddressAdapter(mHistoryAddressList);
        mHistoryAdapter.setSearchType(mSearchType);
        mHistoryList.addItemDecoration(new DrawableDivider(mHistoryAdapter));
        mHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                closeInputMethod();
                Address address = mHistoryAddressList.get(position);
                if (address == null) {
                    return;
                }
                // A history address that supports appointments and is a system station is returned
                // directly. Any other address goes to the map picker, paired with the last launch
                // station when there is one, and this screen stays open.
                if (address.supportAppointment == 1&&address.systemStationTag) {
                    EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                    finish();
                } else {
                    List<Station> list = new ArrayList<>();
                    list.add(address.toStation());
                    if (mListStations != null&&!mListStations.isEmpty()) {
                        list.add(mListStations.get(mListStations.size() - 1));
                    }
                    SelectBookingStartAddressMapActivity.launch(BookingStartStationSearchActivity.this, list, mCity, mSearchType);
                }

            }
        });
        mHistoryList.setAdapter(mHistoryAdapter);
    }

    @SuppressLint("CheckResult")
    private void initRecommendListView() {
        RxRecyclerView.scrollStateChanges(mRecommendList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                closeInputMethod();
            }
        });

        mRecommendList.setLayoutManager(new LinearLayoutManager(this));
        mRecommendAdapter = new SearchAddressAdapter(mRecommendStationList);
        mRecommendAdapter.setSearchType(mSearchType);
        mRecommendAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                closeInputMethod();
                if (position >= 0 && position < mRecommendStationList.size()) {
                    Address address = mRecommendStationList.get(position);
                    if (address == null) {
                        return;
                    }

                    // Same service-time refusal as the nearby list. Otherwise the address is
                    // posted, saved through the presenter, and the screen finishes.
                    if (address.isOutOfServiceTime) {
                        String serviceTime = "站点暂时停运";
                        serviceTime += ":(" + StringUtils.formatOperationPeriod(address.serviceTime, address.cycleType);
                        serviceTime += ")";
                        ToastUtils.showToast(BookingStartStationSearchActivity.this, serviceTime);
                    } else {
                        EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                        insertAddress(address);
                        finish();
                    }
                }
            }
        });
        mRecommendList.setAdapter(mRecommendAdapter);
    }

    /**
     * A POI tap always opens the map picker and saves the address. It does not finish this screen.
     */
    private void initPoiRecyclerView() {
        mGaodePoiAdapter = new GaodePoiAdapter();
        mGaodePoiAdapter.setIsStart(Boolean.TRUE);
        mGaodePoiAdapter.setOnItemClickListener(new GaodePoiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Address address, int position, String keyword) {
                closeInputMethod();
                if (address == null) {
                    return;
                }
                List<Station> list = new ArrayList<>();
                list.add(address.toStation());
                if (mListStations != null&&!mListStations.isEmpty()) {
                    list.add(mListStations.get(mListStations.size() - 1));
                }
                SelectBookingStartAddressMapActivity.launch(BookingStartStationSearchActivity.this, list, mCity, mSearchType);
                insertAddress(address);
            }
        });
        mPoiRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPoiRecyclerView.setAdapter(mGaodePoiAdapter);
    }

    @SuppressLint("CheckResult")
    private void initInputView(final EditText edtView, final View del, final int item) {
        // Each 500 ms window emits only its last text, which is delivered on the main thread until
        // ON_DESTROY. Example: typing "a", "ab" and "abc" inside one window triggers one search,
        // for "abc".
        RxTextView.afterTextChangeEvents(edtView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        String keyword = textViewAfterTextChangeEvent.getEditable().toString();
                        return Observable.just(keyword);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // The clear button follows the raw length, so it shows even for
                        // whitespace-only text.
                        del.setVisibility(edtView.length() > 0 ? View.VISIBLE : View.GONE);
                        // The text is trimmed, so "  " counts as empty and switches to history
                        // mode.
                        getSearchHistoryAddress(s.trim(), item, areaId, supportAppointment);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the change stream, which brings back history
                // mode.
                edtView.setText("");
            }
        });

        edtView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hidden while the box is unfocused, even if it still holds text.
                del.setVisibility(hasFocus && edtView.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Every section is hidden first, so only the callbacks for the current mode bring their
     * layouts back.
     */
    private void getSearchHistoryAddress(String s, int item, int areaId, String supportAppointment) {
        mSearchKeyword = s;
        setViewVisible(mHistoryLy, false);
        setViewVisible(mNearbyLy, false);
        setViewVisible(mRecommendLy, false);
        setViewVisible(mPoiLy, false);
        if (s == null || s.isEmpty()) {
            mPresenter.searchHistoryAddress(false);
        } else {
            // Both adapters get the keyword to highlight before results arrive.
            mRecommendAdapter.setWord(s);
            mGaodePoiAdapter.setKeyword(s);
            String latti = null;
            String longi = null;
            LatLng latLng = new LatLng(lat, lng);
            // The search centre set in initView goes to the presenter as strings.
            if (latLng != null) {
                latti = String.valueOf(latLng.latitude);
                longi = String.valueOf(latLng.longitude);
            } else if (mCity != null) {
                latti = String.valueOf(mCity.lat);
                longi = String.valueOf(mCity.lng);
            }
            // 查询搜索推荐地址
            mPresenter.searchRecommendAddress(s, latti, longi, App.getInstance().getRideType(), areaId, supportAppointment);
        }
    }

    /**
     * Null addresses are ignored; others go to the presenter for the history store.
     */
    private void insertAddress(Address address) {
        if (address == null) {
            return;
        }
        mPresenter.saveAddressToDB(address);
    }

    private void hideInputMethod() {
        // The view can be null if this is called after views are unbound.
        if (mSearchView != null)
            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Only delegates to the base behaviour.
        super.onBackPressed();
    }

    @Override
    public void showError(String msg) {

    }

    @OnClick({R.id.title_seach_back, R.id.smallbus_clear_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_seach_back:
                // The keyboard is hidden before the screen closes.
                hideInputMethod();
                onBackPressed();
                break;
            case R.id.smallbus_clear_list:
                // 清除历史记录
                mHistoryAdapter.resetData(new ArrayList<>());
                setViewVisible(mHistoryLy, false);
                mPresenter.delectAddressToDB();
                break;
        }
    }

    /**
     * Converts a Station into the Address shape that selection events carry. A null station does
     * nothing.
     */
    private void selectStation(Station station, boolean save) {
        if (station != null) {
            Address address = new Address();
            address.cityName = station.cityName;
            address.lat = station.lat;
            address.lng = station.lng;
            address.name = station.name;
            // An empty name falls back to stationName.
            if (address.name.isEmpty()) {
                address.name = station.stationName;
            }
            address.stationId = station.stationId;
            // Every station type except 3 counts as a system station.
            address.systemStationTag = station.stationType != 3;
            address.alias = station.alias;
            if (save) {
                insertAddress(address);
            }
            // The event is posted before finish, so subscribers see it while this screen is still
            // open.
            EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
            finish();
        }
    }

    /**
     * Accepts null views and ignores them.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result with RESULT_OK closes this screen too, whatever its request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    public void showGuideDialog() {
        // This flag is cleared on the first visit and not read again in this class.
        if (DBUtils.read("is_add_show_search", true)) {
            DBUtils.write("is_add_show_search", false);
        }

        if (DBUtils.read("is_guide_show_search", true)) {
            // The guide is delayed 100 ms, presumably so the title views have been laid out. The
            // flag is written only when the dialog actually launches, so a pause during the delay
            // lets the guide show on a later visit.
            mScreenshotLy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTitleTopLy == null || isOnPause) {
                        return;
                    }
                    DBUtils.write("is_guide_show_search", false);
                    GuideSearchDialog.launch(BookingStartStationSearchActivity.this, mTitleTopLy, mScreenshotLy);
                }
            }, 100);
        }
    }
}
