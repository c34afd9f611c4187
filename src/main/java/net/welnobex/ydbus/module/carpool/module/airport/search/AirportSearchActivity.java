/*
 * Lets the user pick an address: typed text is throttled and searched through the address API for
 * the selected operation city, an empty box shows saved history from the local database, and a
 * grid of cities loaded for the launch start station chooses which city is searched. The history
 * and search paths both store their subscription in mSearchDisposable, so each new query disposes
 * the previous one before starting. Tapping a result stamps it, stores it as history, posts it on
 * the EventBus under TYPE_AIRPORT_STATION_END and closes the screen. launch packs the location,
 * city, search type and start station into extras that initView reads back.
 */
package net.welnobex.ydbus.module.carpool.module.airport.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportStartStation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.db.DBRoom;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class AirportSearchActivity extends AppBaseActivity {
    /**
     * type_search_start 用来标识是搜索上车还是下车
     */
    public static final int TYPE_SEARCH_START = 0x64;
    /**
     * Any search_type other than TYPE_SEARCH_START, including this one and the default 0 used in
     * initView, skips the current-location row in searchAddress.
     */
    public static final int TYPE_SEARCH_END = 0xC8;

    @BindView(R.id.cancel)
    TextView mIvBack;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;

    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    @BindView(R.id.gridview_area)
    GridView areaRecycleView;

    @BindView(R.id.list_title)
    TextView tvListTitle;
    private int mSearchType;
    private LocationInfo mLocationInfo;
    /**
     * City used for every address search. It comes from the intent, from the first loaded city, or
     * from a grid tap. While it is null, searchAddress drops typed queries.
     */
    private OperationCity mCity;
    private AirportStartStation mStartStation;
    /**
     * Holds either the history stream or the running search, whichever started last. searchAddress
     * disposes it first, so an older result cannot overwrite a newer one.
     */
    private Disposable mSearchDisposable;

    private AirportAddressAdapter mAddressAdapter;
    private AirportGriviewSearchAdapter mCityAdapter;

    /**
     * Backing list handed to the address adapter. The row click reads from it by position.
     */
    private List<Address> mAddresses = new ArrayList<>();
    /**
     * Backing list for the city grid. Grid clicks index into it, and selection flags are cleared
     * across all its entries.
     */
    private List<OperationCity> cityList = new ArrayList<>();

    /**
     * The extra keys here must match the ones initView reads with getSerializableExtra and
     * getIntExtra.
     */
    public static void launch(Context context, int search_type, LocationInfo locationInfo, OperationCity city, AirportStartStation startStation) {
        Intent intent = new Intent(context, AirportSearchActivity.class);
        intent.putExtra("data", locationInfo);
        intent.putExtra("city", city);
        intent.putExtra("search_type", search_type);
        intent.putExtra("on_station", startStation);
        context.startActivity(intent);
    }

    /**
     * The time is stamped before the insert, so a stored entry later shows the history icon, which
     * the adapter shows only for a positive time. The same Address object is also posted on the
     * EventBus. The insert runs on the io scheduler, and both its result and any error are
     * dropped.
     */
    private void insertAddress(Address address) {
        Observable.just(address)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        address.time = System.currentTimeMillis();
                        return DBRoom.getInstance().getAddressDao().insert(address);
                    }
                })
                .subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    private void queryHistory() {
        // Each list emitted by the DAO stream replaces the adapter data on the activity handler,
        // until the next query disposes it or the activity reaches ON_DESTROY.
        mSearchDisposable = DBRoom.getInstance().getAddressDao().getAll().onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        mAddressAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void searchAddress(String word) {
        // The highlight word is updated first, so rows bound by either path below highlight the
        // current text.
        mAddressAdapter.setWord(word);
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // A null or empty query shows history in place of search results.
        if (word == null || word.length() == 0) {
            queryHistory();
            return;
        }
        // Unless passed at launch, mCity stays null until the city list loads with at least one
        // entry or a city is tapped.
        // Until then typed queries are dropped. A city tap re-runs the search with the current
        // text.
        if (mCity == null) {
            return;
        }
        // Results arrive on the activity handler. A result that is not successful leaves the list
        // as it was, and thrown errors are ignored.
        mSearchDisposable = AirportApi.getAddressApi()
                .searchAddress(word, mCity.cityId, mCity.lat, mCity.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> listApiResult) {
                        if (listApiResult.isSuccess()) {
                            List<Address> addresses = listApiResult.data;

                            // Example: for a start search with locationName "A" and locationDesc
                            // "B", a row titled "当前位置" with "B" as its district is put at index 0.
                            // The adapter then gives it the current-location icon and skips
                            // highlighting it.
                            if (mLocationInfo != null && mSearchType == TYPE_SEARCH_START) {
                                if (!TextUtils.isEmpty(mLocationInfo.locationName) && !TextUtils.isEmpty(mLocationInfo.locationDesc)) {
                                    Address address = new Address();
                                    address.lat = mLocationInfo.lat;
                                    address.lng = mLocationInfo.lng;
                                    address.locationName = "当前位置";
                                    address.name = mLocationInfo.locationName;
                                    address.district = mLocationInfo.locationDesc;
                                    addresses.add(0, address);
                                }
                            }
                            mAddressAdapter.resetData(addresses);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void doNotify(EventBusEvent eventBusEvent) {
        super.doNotify(eventBusEvent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_airport_search_ui;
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
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void initView() {
        mLocationInfo = (LocationInfo) getIntent().getSerializableExtra("data");
        // The default 0 matches neither type constant, so a launch without search_type behaves
        // like an end search.
        mSearchType = getIntent().getIntExtra("search_type", 0);
        mCity = (OperationCity) getIntent().getSerializableExtra("city");
        mStartStation = (AirportStartStation) getIntent().getSerializableExtra("on_station");
        mSearchView.setHint("您要去哪儿");
        // Any scroll state change on the result list hides the keyboard.
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new AirportAddressAdapter(mAddresses);
        mAddressAdapter.setSearchType(mSearchType);
        // The selected address takes the current city's id before it is stored and posted.
        // insertAddress runs on the io scheduler and is not awaited before finish.
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                Address address = mAddresses.get(position);
                if (mCity != null){
                    address.cityId = mCity.cityId;
                }
                insertAddress(address);
                //返回搜索到的地址
                EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_AIRPORT_STATION_END, address));
                //finish当前界面
                finish();
            }
        });
        // Shown while the address list is empty, prompting the user to enter a place.
        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList, "请输入地点", R.drawable.ic_empty_search_address));
        mList.setAdapter(mAddressAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeFinish();
            }
        });

        mCityAdapter = new AirportGriviewSearchAdapter(this,cityList);
        areaRecycleView.setAdapter(mCityAdapter);
        // Single selection: all flags are cleared, then the tapped city is flagged and the grid
        // redrawn. The current text is searched again in the new city, and empty text falls back
        // to history.
        areaRecycleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OperationCity city = cityList.get(position);
                if (city == null) return;
                mCity = city;
                for (OperationCity operationCity : cityList) {
                    operationCity.isSelected = false;
                }
                city.isSelected = true;
                mCityAdapter.notifyDataSetChanged();
                searchAddress(mSearchView.getText().toString());
            }
        });

        // throttleLast emits only the last text in each 500 ms window, so typing "abc" within one
        // window triggers a single search for "abc". Errors end the pipeline silently.
        RxTextView.afterTextChangeEvents(mSearchView).throttleLast(500, TimeUnit.MILLISECONDS).switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
            @Override
            public Observable<String> apply(TextViewAfterTextChangeEvent event) {
                return Observable.just(event.getEditable().toString());
            }
        }).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Consumer<String>() {
            @Override
            public void accept(String key) {
                searchAddress(key);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
        // Focus is requested so the input box is active when the screen opens.
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();
        // Called last because its callback fills mCityAdapter, which is created above, and reads
        // mCity from the intent.
        listCarpoolCity();
    }


    /**
     * Without a city from the launch, the first city is auto-selected, but no search is re-run
     * here: text typed before the list loads is searched only on the next edit or city tap. With
     * one, that city's chip is drawn selected.
     */
    public void listCarpoolCity() {
        AirportApi.getSystemApi()
                .listCarpoolCity(mStartStation.startStationId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<OperationCity>>>() {
                    @Override
                    public void accept(ApiResult<List<OperationCity>> result) throws Exception {
                        if (result.isSuccess()) {
                            // If there is no launch city and the list is not empty, the first
                            // entry becomes both selected and the search city. A null or empty
                            // list leaves mCity null, so typed searches stay blocked.
                            if (mCity == null && ValidateUtils.isNotEmptyList(result.data)) {
                                result.data.get(0).isSelected = true;
                                mCity = result.data.get(0);
                            } else if (mCity != null && result.data != null) {
                                for (OperationCity city : result.data) {
                                    city.isSelected = city.cityId == mCity.cityId;
                                }
                            }
                           mCityAdapter.resetData(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

}
