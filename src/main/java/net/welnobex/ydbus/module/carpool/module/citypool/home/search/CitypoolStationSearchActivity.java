/*
 * Lets the user type a place name and pick a boarding or drop-off address within a chosen city.
 * Text changes are throttled to one per 500 ms and fed to searchAddress, which cancels any pending
 * request and then either shows the locally stored history (empty query) or calls one of two
 * remote search endpoints, chosen by mSearchType. Tapping a result posts an EventBus event whose
 * type is mSearchType and whose payload is the Address, stores the Address in the local database
 * after a delay, and closes the screen. City changes arrive through doNotify and replace mCity,
 * which later searches read. The screen expects to be started through launch, because initView
 * reads the extras that launch writes.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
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
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.db.DBRoom;
import net.welnobex.ydbus.module.carpool.module.citypool.home.city.all.AllCitySelectedActivity;
import net.welnobex.ydbus.module.carpool.module.common.location.CitySelectedActivity;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class CitypoolStationSearchActivity extends AppBaseActivity {

    /**
     * ButterKnife's generated binding class fills these view fields by id and throws if any view
     * is missing from the layout.
     */
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.cancel)
    TextView mIvBack;
    @BindView(R.id.btn_city_name)
    TextView mCityNameView;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;

    private LocationInfo mLocationInfo;
    /**
     * This is the list the adapter is built with; an item click looks up the tapped Address here
     * by its adapter position.
     */
    private List<Address> mAddresses = new ArrayList<>();
    private SearchAddressAdapter mAddressAdapter;

    private OperationCity mCurrentCity;//当前所在城市
    private OperationCity mCity;//当前选择城市
    /**
     * Holds the in-flight remote search so the next query can cancel it; it is null when no search
     * has been started or after one was cancelled.
     */
    private Disposable mSearchDisposable;
    private int mSearchType;//搜索类型（搜索上车点 搜索下车点）
    private View mHeaderView;
    /**
     * These are the values for mSearchType. Any other value gets no hint, falls into the
     * boarding-point branch of searchAddress, and posts nothing from executeFinish.
     */
    public static final int TYPE_SEARCH_START = 101;
    public static final int TYPE_SEARCH_END = 201;
    private Station mOnStation;//上车点

    /**
     * Inflates a header row with mList as the layout parent but without attaching it; tapping the
     * row hides the soft keyboard.
     */
    private View initHeader() {
        View rootView = LayoutInflater.from(CitypoolStationSearchActivity.this).inflate(R.layout.module_smallbus_layout_map_select, mList, false);
        //设置点击事件 当点击的时候 消失掉键盘
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });
        return rootView;
    }

    /**
     * The insert is not tied to the activity lifecycle, so it still runs after finish(). delay()
     * emits on RxJava's computation scheduler, so the database work in map runs there and not on
     * the main thread. The returned row id and any error are both discarded.
     */
    @SuppressLint("CheckResult")
    private void insertAddress(Address address) {
        Observable.just(address)
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        // Stamps the moment of selection on the object before it is stored.
                        address.time = System.currentTimeMillis();
                        // For system stations the alias is copied into district, so the stored
                        // record carries the alias in that field.
                        if (address.systemStationTag) {
                            address.district = address.alias;
                        }
                        return DBRoom.getInstance().getAddressDao().insert(address);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Packs each argument into an extra under the key that initView reads back with
     * getSerializableExtra. Any of the objects may be null.
     */
    public static void launch(Context activity, int searchType, LocationInfo locationInfo, OperationCity city, OperationCity currenCity, Station onStation) {
        Intent intent = new Intent(activity, CitypoolStationSearchActivity.class);
        intent.putExtra("data", locationInfo);
        intent.putExtra("city", city);
        intent.putExtra("current_city", currenCity);
        intent.putExtra("search_type", searchType);
        intent.putExtra("on_station", onStation);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_mian_search;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @SuppressLint("CheckResult")
    public void initView() {
        // A missing search_type extra reads as 0, which matches neither constant.
        mLocationInfo = (LocationInfo) getIntent().getSerializableExtra("data");
        mSearchType = getIntent().getIntExtra("search_type", 0);
        mCity = (OperationCity) getIntent().getSerializableExtra("city");
        mCurrentCity = (OperationCity) getIntent().getSerializableExtra("current_city");
        mOnStation = (Station) getIntent().getSerializableExtra("on_station");
        if (mSearchType == TYPE_SEARCH_START) {
            mSearchView.setHint("从哪里出发");
        }
        if (mSearchType == TYPE_SEARCH_END) {
            mSearchView.setHint("您要去哪儿");
        }
        // Without a city the label keeps whatever text the layout gives it.
        if (mCity != null) {
            mCityNameView.setText(mCity.name);
        }
        // Every scroll-state change, including the start of a drag, hides the keyboard so it does
        // not cover the results.
        RxRecyclerView.scrollStateChanges(mList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        if (mSearchView != null) {
                            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                        }
                    }
                });

        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        // Gives the adapter the search type so it can render rows for boarding or drop-off
        // searches.
        mAddressAdapter.setSearchType(mSearchType);
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                // The order matters: the listener receives the Address first, then the Address is
                // queued for storage, and only then does the screen close.
                Address address = mAddresses.get(position);
                EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                insertAddress(address);
                finish();
            }
        });
        mList.setAdapter(mAddressAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                onBackPressed();
            }
        });
        mCityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A drop-off search opens the all-city picker, and any other type opens the
                // regular city picker. doNotify handles the city-change event.
                if (mSearchType == TYPE_SEARCH_END) {
                    AllCitySelectedActivity.launch(CitypoolStationSearchActivity.this);
                } else {
                    CitySelectedActivity.launch(CitypoolStationSearchActivity.this, "from_search", "citypool");
                }
            }
        });
        // RxBinding emits the current text on subscription, so the empty field triggers
        // queryHistory as soon as the screen opens. throttleLast forwards only the latest event of
        // each 500 ms window: typing "abc" within 300 ms gives one search for "abc". throttleLast
        // runs on the computation scheduler, so observeOn moves results back to the main thread
        // before any view is touched.
        RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        return Observable.just(textViewAfterTextChangeEvent.getEditable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<String>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Trimming sends whitespace-only input down the history path instead of
                        // searching for blanks.
                        searchAddress(s.trim());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        // Focuses the input field as soon as the screen opens.
        mSearchView.requestFocus();
    }


    /**
     * Clearing the empty view keeps the "no such address" placeholder out of history mode; it is
     * set again only when a remote search returns.
     */
    @SuppressLint("CheckResult")
    private void queryHistory() {
        //进入页面默认加载历史记录(手机中缓存的历史记录)
        DBRoom.getInstance().getAddressDao().getAll()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        mAddressAdapter.setEmptyView(null);
                        mAddressAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("e", ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @SuppressLint("CheckResult")
    @SuppressWarnings("unchecked")
    private void searchAddress(String queryString) {
        // Cancelling the previous request stops a slow earlier response from overwriting the
        // results of a newer query.
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
            mSearchDisposable = null;
        }
        // The adapter is given the query before branching, so an empty query also resets its word.
        mAddressAdapter.setWord(queryString);
        if (queryString == null || queryString.length() == 0) {
            queryHistory();
            return;
        }
        if (mSearchType == TYPE_SEARCH_END) {
            //搜索下车点
            mSearchDisposable = CitypoolApi.getHomeApi().searchOffAddress(queryString, mCity.name)
                    .subscribeOn(Schedulers.io())
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<ApiResult<List<Address>>>() {
                        @Override
                        public void accept(ApiResult<List<Address>> result) {
                            // The placeholder is installed only once a response arrives. A failed
                            // result then clears the list, so the placeholder shows.
                            mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(CitypoolStationSearchActivity.this), mList, "暂无此地址，请重新输入吧", R.drawable.ic_empty_search_address));
                            if (result.isSuccess()) {
                                List<Address> response = result.data;
                                mAddressAdapter.resetData(response);
                            } else {
                                mAddressAdapter.resetData(new ArrayList<Address>());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // A network error is swallowed, so the previous results stay on screen.
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        }
                    });

        } else {
            //搜索上车点
            String lat = null;
            String lng = null;
            if (mCity != null) {
                lat = String.valueOf(mCity.lat);
                lng = String.valueOf(mCity.lng);
            }
            mSearchDisposable = CitypoolApi.getHomeApi().searchOnAddress(queryString, lat, lng)
                    .subscribeOn(Schedulers.io())
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<ApiResult<List<Address>>>() {
                        @Override
                        public void accept(ApiResult<List<Address>> result) {
                            mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(CitypoolStationSearchActivity.this), mList, "暂无此地址，请重新输入吧", R.drawable.ic_empty_search_address));
                            if (result.isSuccess()) {
                                List<Address> response = result.data;
                                mAddressAdapter.resetData(response);
                            } else {
                                mAddressAdapter.resetData(new ArrayList<Address>());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * Only a RESULT_OK reply with request code 201 closes this screen; every other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201://地址搜索
                    finish();
                    break;
            }
        }
    }

    /**
     * Asks the server whether the coordinates lie inside the operating range. The progress dialog
     * is dismissed on every path. An out-of-range address or a failed call only shows a toast, and
     * the selection is not blocked.
     */
    @SuppressLint("CheckResult")
    public void checkOperation(final Address address) {
        CitypoolApi.getHomeApi().checkOperation(address.lat, address.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        dismissProcessDialog();
                        if (result.isSuccess()) {
                            if (!result.data.inOperationRange) {
                                Toast.makeText(getApplicationContext(), "该地址不在营运范围内，不可选择！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    /**
     * On a city-change event, mCity and its label are replaced through the handler. Results
     * already on screen are not refreshed; only the next search uses the new city.
     */
    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_CITY_SELECTION_CHANGED) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mCity = (OperationCity) event.getExtra();
                    mCityNameView.setText(mCity.name);
                }
            });
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Posts an event whose numeric type depends on the search type; any other type posts nothing.
     */
    @Override
    protected void executeFinish() {
        if (mSearchType == TYPE_SEARCH_START) {
            EventBus.getDefault().post(new EventBusEvent(2004));
        }
        if (mSearchType == TYPE_SEARCH_END) {
            EventBus.getDefault().post(new EventBusEvent(2005));
        }
    }
}
