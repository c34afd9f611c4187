/*
 * Lets the user pick a start or end point by typing a search term. Text changes are throttled and
 * passed to the presenter, whose results fill one list. An empty field instead shows a second
 * list, built from the stored search history plus the current location. Tapping an entry with a
 * route id opens line details; any other entry is returned to the caller as an Address and the
 * screen closes. Either way the tapped entry is time-stamped and written to the history table on
 * an io thread.
 */
package net.welnobex.ydbus.module.commute.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.ActivityUtil;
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

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.AddressAndRoute;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;

public class StationSearchActivity extends AppBaseActivity<StationSearchContract.IStationSearchView, StationSearchContract.IStationSearchPresenter> implements StationSearchContract.IStationSearchView {

    /**
     * 结束设置为搜索类型
     */
    public static final int TYPE_SEARCH_END = 200;
    /**
     * 起点设置为搜索类型
     */
    public static final int TYPE_SEARCH_START = 100;

    /**
     * These view fields are assigned by StationSearchActivity_ViewBinding and hold null again
     * after its unbind runs.
     */
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.cancel)
    TextView mIvBack;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    @BindView(R.id.dialog_text_search_list_history)
    RecyclerView mListHistory;

    /**
     * The click listeners read the tapped Route from these lists by adapter position, so they rely
     * on each adapter showing the same entries in the same order.
     */
    private List<Route> mAddresses = new ArrayList<>();
    private List<Route> mHistoryAddresses = new ArrayList<>();
    private SearchAddressAdapter mAddressAdapter;
    private SearchAddressAdapter mAddressHistoryAdapter;
    private Disposable mSubscription;
    private Disposable mUpSearchSub;
    /**
     * Read once in initView from the "data" extra; it also supplies the current-location row at
     * the top of the history list.
     */
    private LocationInfo mLocationInfo;
    /**
     * Compared against TYPE_SEARCH_START and TYPE_SEARCH_END to choose the hint; it stays 0 when
     * the intent has no extras, and then no hint is set.
     */
    private int mSearchType;

    /**
     * searchType doubles as the request code, so the caller's onActivityResult sees 100 for a
     * start pick and 200 for an end pick; the location travels under "data" and the type under
     * "search_type", the keys initView reads.
     */
    public static void launch(Fragment fragment, LocationInfo locationInfo, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        Intent intent = new Intent(fragment.getActivity(), StationSearchActivity.class);
        intent.putExtras(bundle);
        ActivityUtil.startActivityForResult(fragment, intent, searchType);
    }

    /**
     * Same extras and request code as the Fragment variant, started from an Activity instead.
     */
    public static void launch(Activity activity, LocationInfo locationInfo, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        Intent intent = new Intent(activity, StationSearchActivity.class);
        intent.putExtras(bundle);
        ActivityUtil.startActivityForResult(activity, intent, searchType);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_text_search;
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
    protected String getPageTitle() {
        return null;
    }

    /**
     * Dereferences every bound view, so binding must be done before this runs; the text stream is
     * subscribed only after both adapters and click listeners are in place, so the first search
     * result always has an adapter to land in.
     */
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mLocationInfo = ((LocationInfo) getIntent().getExtras().getSerializable("data"));
            this.mSearchType = getIntent().getExtras().getInt("search_type");
        }
        if (this.mSearchType == TYPE_SEARCH_START)
            mSearchView.setHint("请输入出发地、线路号");
        if (this.mSearchType == TYPE_SEARCH_END)
            mSearchView.setHint("请输入目的地、线路号");
        // Every scroll state change of the result list passes the search field to AndroidUtils.hideSoftInput.
        // The null check matters because unbinding sets mSearchView to null. This subscription is
        // not stored in a field.
        RxRecyclerView.scrollStateChanges(this.mList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    public void accept(@NonNull Integer integer) throws Exception {
                        if (mSearchView != null)
                            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                    }
                });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mListHistory.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new SearchAddressAdapter(this.mAddresses);
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mAddressHistoryAdapter = new SearchAddressAdapter(this.mHistoryAddresses);
        mAddressHistoryAdapter.setShowHeaderFooterWhenEmpty(true);

        mList.addItemDecoration(new DrawableDivider(this.mAddressAdapter));
        mListHistory.addItemDecoration(new DrawableDivider(this.mAddressHistoryAdapter));

        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            public void onItemClick(View view, int position) {
                // A non-empty routeId marks a bus line: it opens LineDetailActivity and this
                // screen stays open. Otherwise the entry is a place, returned to the caller as an
                // Address, and the screen finishes.
                Route route = mAddresses.get(position);
                AddressAndRoute addressAndRouteBean = new AddressAndRoute();
                if (!TextUtils.isEmpty(route.routeId)) {
                    addressAndRouteBean.lineId = route.routeId;
                    addressAndRouteBean.lineType = route.lineType;
                    addressAndRouteBean.lineNo = route.lineNo;
                    addressAndRouteBean.endStationName = route.endStationName;
                    addressAndRouteBean.startStationName = route.startStationName;
                    // The history display name is plain concatenation, e.g. lineNo "12", start "A"
                    // and end "B" give "12AB".
                    addressAndRouteBean.name = route.lineNo + route.startStationName + route.endStationName;
                    LineDetailActivity.launch(StationSearchActivity.this, route.routeId, route.lineType);
                } else {
                    addressAndRouteBean.district = route.district;
                    addressAndRouteBean.lat = route.lat;
                    addressAndRouteBean.lng = route.lng;
                    addressAndRouteBean.name = route.name;

                    Address selectedAddress = new Address();
                    selectedAddress.district = route.district;
                    selectedAddress.lat = route.lat;
                    selectedAddress.lng = route.lng;
                    selectedAddress.name = route.name;
                    Intent intent = new Intent();
                    intent.putExtra("data", selectedAddress);
                    // The caller reads the Address under the "data" key.
                    setResult(RESULT_OK, intent);

                    finish();
                }
                // Runs in both branches, after finish() has only been requested, so the pick is
                // recorded even while the screen is closing.
                insertAddress(addressAndRouteBean);
            }
        });
        mAddressHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            public void onItemClick(View view, int position) {
                // Mirrors the result-list handler but reads from the history list; the
                // current-location row has no routeId, so tapping it returns its coordinates like
                // any place.
                Route route = mHistoryAddresses.get(position);
                AddressAndRoute searchRoute = new AddressAndRoute();
                if (!TextUtils.isEmpty(route.routeId)) {
                    searchRoute.lineId = route.routeId;
                    searchRoute.lineType = route.lineType;
                    searchRoute.lineNo = route.lineNo;
                    searchRoute.endStationName = route.endStationName;
                    searchRoute.startStationName = route.startStationName;
                    searchRoute.name = route.lineNo + route.startStationName + route.endStationName;
                    LineDetailActivity.launch(StationSearchActivity.this, route.routeId, route.lineType);
                } else {
                    searchRoute.district = route.district;
                    searchRoute.lat = route.lat;
                    searchRoute.lng = route.lng;
                    searchRoute.name = route.name;

                    Address selectedAddress = new Address();
                    selectedAddress.district = route.district;
                    selectedAddress.lat = route.lat;
                    selectedAddress.lng = route.lng;
                    selectedAddress.name = route.name;
                    Intent intent = new Intent();
                    intent.putExtra("data", selectedAddress);
                    setResult(RESULT_OK, intent);

                    finish();
                }
                // A tapped history entry is inserted again with a fresh timestamp.
                insertAddress(searchRoute);
            }
        });


        mList.setAdapter(mAddressAdapter);
        mListHistory.setAdapter(mAddressHistoryAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // throttleLast emits only the latest text in each 500 ms window, e.g. typing "b", "bu" and
        // "bus" within one window triggers a single search for "bus". RxTextView also emits the
        // current text on subscribe, so the empty field loads the history list after the first
        // window.
        this.mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)

                .switchMap(new io.reactivex.functions.Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(final TextViewAfterTextChangeEvent event) {
                        return Observable.just(event.getEditable().toString());
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String key) {
                        searchAddress(key);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                    }
                });
        // UIUtil ties the delete button to the field; focus is requested last so the cursor is in
        // the search field when the screen opens.
        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();
    }

    /**
     * Receives every throttled text value. An empty or null key swaps to the history list and
     * reloads it from the database. Any other key shows the result list and asks the presenter,
     * which answers through onSearchSuccess or showError.
     */
    private void searchAddress(String key) {
        if (this.mSubscription != null && !this.mSubscription.isDisposed())
            this.mSubscription.dispose();

        // The result adapter gets the word before the empty check, so it is updated when the field
        // is cleared too.
        this.mAddressAdapter.setWord(key);
        if ((key == null) || (key.length() == 0)) {
            this.mListHistory.setVisibility(View.VISIBLE);
            this.mList.setVisibility(View.GONE);
            queryHistory();
            return;
        }

        // Without a known location the search is sent with 0.0, 0.0.
        double lat = 0.0D;
        double lng = 0.0D;

        if (this.mLocationInfo != null) {
            lat = this.mLocationInfo.latitude;
            lng = this.mLocationInfo.longitude;
        }

        this.mListHistory.setVisibility(View.GONE);
        this.mList.setVisibility(View.VISIBLE);

        mPresenter.doSearchSuccess(key, lat, lng);
    }

    /**
     * Loads every stored AddressAndRoute row on io and maps it back to a Route on main, with
     * lineId becoming routeId and time becoming searchHistoryTime. It then replaces the history
     * adapter's data; a query error leaves the list as it was.
     */
    private void queryHistory() {
        DBRoom.getInstance().
                getAddressAndRouteDao()
                .getAll()
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<List<AddressAndRoute>>() {
                    public void accept(List<AddressAndRoute> addressAndRouteBeans) throws Exception {
                        List<Route> addresses = new ArrayList<>();


                        for (AddressAndRoute addressAndRouteBean : addressAndRouteBeans) {
                            Route address = new Route();
                            address.lat = addressAndRouteBean.lat;
                            address.lng = addressAndRouteBean.lng;
                            address.name = addressAndRouteBean.name;
                            address.district = addressAndRouteBean.district;
                            address.startStationName = addressAndRouteBean.startStationName;
                            address.endStationName = addressAndRouteBean.endStationName;
                            address.routeId = addressAndRouteBean.lineId;
                            address.lineType = addressAndRouteBean.lineType;
                            address.lineNo = addressAndRouteBean.lineNo;
                            address.searchHistoryTime = addressAndRouteBean.time;
                            addresses.add(address);
                        }

                        // The current-location row goes in at index 0, so it is always first,
                        // above the stored entries.
                        if (mLocationInfo != null) {
                            Route addr = new Route();
                            addr.lat = mLocationInfo.latitude;
                            addr.lng = mLocationInfo.longitude;
                            addr.locationName = "当前位置";
                            addr.name = mLocationInfo.locationName;
                            addr.district = mLocationInfo.locationDesc;
                            addresses.add(0, addr);
                        }

                        mAddressHistoryAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Only the text stream is disposed here; the presenter's request ends at ON_DESTROY through
     * its own lifecycle binding.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((this.mUpSearchSub != null) && (!this.mUpSearchSub.isDisposed()))
            this.mUpSearchSub.dispose();
    }

    /**
     * Replaces all result rows with the presenter's list, in which line matches come before
     * places.
     */
    @Override
    public void onSearchSuccess(List<Route> results) {
        dismissProcessDialog();
        this.mAddressAdapter.resetData(results);
    }

    /**
     * An error only produces a toast; the result rows already shown stay.
     */
    @Override
    public void showError(String errorMsg) {
        dismissProcessDialog();
        toastMsg(errorMsg);
    }

    /**
     * Hides the keyboard, then writes the pick on an io thread. time is set inside map, so the row
     * is stamped on the worker just before the insert; the returned row id is not used.
     */
    private void insertAddress(AddressAndRoute addressAndRouteBean) {
        AndroidUtils.hideSoftInput(this, this.mSearchView);
        Observable.just(addressAndRouteBean)
                .subscribeOn(Schedulers.io())
                .map(new Function<AddressAndRoute, Long>() {
                    public Long apply(AddressAndRoute addressAndRouteBean) throws Exception {
                        addressAndRouteBean.time = System.currentTimeMillis();
                        return DBRoom.getInstance().getAddressAndRouteDao().insert(addressAndRouteBean);
                    }
                }).subscribe(new Consumer<Long>() {
            public void accept(@NonNull Long aLong) throws Exception {

            }
        }, new Consumer<Throwable>() {
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * The presenter gets this screen's lifecycle provider, which it uses to drop responses after
     * ON_DESTROY.
     */
    @Override
    protected StationSearchContract.IStationSearchPresenter initPresenter() {
        return new StationSearchPresenter(mLifecycleProvider, getHandler());
    }
}
