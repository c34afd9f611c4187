/*
 * Lets the user search for a start or destination place, or for a long-distance line, and save
 * what they pick. Text typed into the search box is throttled and then passed to searchAddress.
 * Empty text shows the history list, read from the local Room table, with a current-location row
 * placed on top. Other text goes to the presenter, which answers through onSearchSuccess or
 * showError. Picking a place returns an Address to the caller and finishes. Picking a line opens
 * LineDetailActivity instead. Either pick is also written to history by insertAddress on an io
 * thread.
 */
package net.welnobex.ydbus.module.longline.search;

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
import net.welnobex.model.entity.AddressAndRouteLongline;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.longline.search.LonglineSearchContract.ILonglineSearchPresenter;
import net.welnobex.ydbus.module.longline.search.LonglineSearchContract.ILonglineSearchView;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.ToastUtils;

public class LonglineSearchActivity extends AppBaseActivity<ILonglineSearchView, ILonglineSearchPresenter> implements ILonglineSearchView {

    /**
     * Both values serve as the search type and as the request code, since launch passes searchType
     * to startActivityForResult; the caller's result callback therefore sees 100 for a start
     * search or 200 for an end search.
     */
    public static final int TYPE_SEARCH_START = 100;
    public static final int TYPE_SEARCH_END = 200;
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
     * The item click handlers look up the clicked row by position in mAddresses and
     * mHistoryAddresses.
     */
    private LonglineSearchAdapter mAddressAdapter, mAddressHistoryAdapter;
    private List<Route> mAddresses = new ArrayList<>();
    private List<Route> mHistoryAddresses = new ArrayList<>();
    /**
     * mUpSearchSub holds the text-change stream and is disposed in onDestroy; searchAddress
     * disposes mSubscription first whenever it is still live.
     */
    private Disposable mSubscription, mUpSearchSub;
    /**
     * Set from the launch extras; when it is null, searches send coordinates 0,0 and the history
     * list gets no current-location row.
     */
    private LocationInfo mLocationInfo;

    /**
     * Stays 0 when the intent has no extras, in which case neither hint is set.
     */
    private int mSearchType;


    @Override
    protected int getContentView() {
        return R.layout.fragment_text_search;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // All view setup and the subscriptions are started from initView.
        initView();
    }



    /**
     * @param locationInfo 点击的坐标系
     * @param searchType   搜索类型，出发点/目的地
     */
    public static void launch(Fragment fragment, LocationInfo locationInfo, int searchType) {
        // The location is stored under "data" and the type under "search_type"; initView reads
        // both back with these same keys, so the two places must stay in step.
        Bundle args = new Bundle();
        args.putSerializable("data", locationInfo);
        args.putInt("search_type", searchType);
        Intent intent = new Intent(fragment.getActivity(), LonglineSearchActivity.class);
        intent.putExtras(args);
        ActivityUtil.startActivityForResult(fragment, intent, searchType);
    }

    /**
     * The extras are read before anything else because the hint depends on the type and the search
     * coordinates depend on the location; this needs the bound view fields to be set already.
     */
    public void initView() {
        Bundle args = getIntent().getExtras();
        if (null != args) {
            mLocationInfo = (LocationInfo) args.getSerializable("data");
            mSearchType = args.getInt("search_type");
        }
        if (mSearchType == TYPE_SEARCH_START) {
            mSearchView.setHint("搜索出发地、线路");
        }
        if (mSearchType == TYPE_SEARCH_END) {
            mSearchView.setHint("搜索目的地、线路");
        }

        //设置搜索列表的逻辑以及样式
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                // Any scroll-state change of the results list hides the soft keyboard; the null
                // check covers a callback that arrives after the view fields have been cleared.
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mListHistory.setLayoutManager(new LinearLayoutManager(this));

        mAddressAdapter = new LonglineSearchAdapter(mAddresses);
        // The header and footer stay visible even when the list is empty.
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mAddressHistoryAdapter = new LonglineSearchAdapter(mHistoryAddresses);
        mAddressHistoryAdapter.setShowHeaderFooterWhenEmpty(true);
        // Each adapter also acts as the divider provider, supplying the drawable and the size for
        // every position.
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mListHistory.addItemDecoration(new DrawableDivider(mAddressHistoryAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A non-empty routeId marks the row as a line; any other row is treated as a
                // place.
                Route route = mAddresses.get(position);
                AddressAndRouteLongline address = new AddressAndRouteLongline();
                if (!TextUtils.isEmpty(route.routeId)) {
                    address.lineId = route.routeId;
                    address.lineType = route.lineType;
                    address.lineNo = route.lineNo;
                    address.endStationName = route.endStationName;
                    address.startStationName = route.startStationName;
                    // The history name joins the line number, start station and end station with
                    // no separator, so "K1", "A" and "B" give "K1AB".
                    address.name = route.lineNo + route.startStationName + route.endStationName;
                    // For a line, the detail screen opens on top and this screen stays open
                    // without setting a result.
                    LineDetailActivity.launch(LonglineSearchActivity.this, route.routeId, route.lineType);
                } else {
                    address.district = route.district;
                    address.lat = route.lat;
                    address.lng = route.lng;
                    address.name = route.name;
                    // For a place, the caller receives an Address under "data" with RESULT_OK, and
                    // this screen finishes.
                    Address addressResult = new Address();
                    addressResult.district = route.district;
                    addressResult.lat = route.lat;
                    addressResult.lng = route.lng;
                    addressResult.name = route.name;
                    Intent intent = new Intent();
                    intent.putExtra("data", addressResult);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                // This runs for both kinds of row, so every pick is saved to history.
                insertAddress(address);
            }
        });

        // Uses the same mapping as the results list. The current-location row has no routeId, so
        // picking it returns its coordinates as a place, with locationDesc as the district.
        mAddressHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Route route = mHistoryAddresses.get(position);
                AddressAndRouteLongline address = new AddressAndRouteLongline();
                if (!TextUtils.isEmpty(route.routeId)) {
                    address.lineId = route.routeId;
                    address.lineType = route.lineType;
                    address.lineNo = route.lineNo;
                    address.endStationName = route.endStationName;
                    address.startStationName = route.startStationName;
                    address.name = route.lineNo + route.startStationName + route.endStationName;
                    LineDetailActivity.launch(LonglineSearchActivity.this, route.routeId, route.lineType);
                } else {
                    address.district = route.district;
                    address.lat = route.lat;
                    address.lng = route.lng;
                    address.name = route.name;
                    Address addressResult = new Address();
                    addressResult.district = route.district;
                    addressResult.lat = route.lat;
                    addressResult.lng = route.lng;
                    addressResult.name = route.name;
                    Intent intent = new Intent();
                    intent.putExtra("data", addressResult);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                insertAddress(address);
            }
        });


        mList.setAdapter(mAddressAdapter);
        mListHistory.setAdapter(mAddressHistoryAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the screen without setting a result.
                finish();
            }
        });

        //设置搜索框逻辑
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView)
                // 0.5秒发送最后一次请求
                // 1.如果快速输入的话，不会每次都发送请求
                // 2.以输入结束后最后一次输入作为搜索条件
                .throttleLast(500, TimeUnit.MILLISECONDS).switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        // Each event is reduced to the current text of the box.
                        return Observable.just(textViewAfterTextChangeEvent.getEditable().toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Receives, on the main thread, the latest text left after throttling.
                        // Because RxBinding emits the current text when subscribed, an empty box
                        // loads the history list at start.
                        searchAddress(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        /*
         * 设置获取焦点
         */
        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
        // Focus is requested so the box is ready for typing; bindDeleteButton links the clear icon
        // to the same box.
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();

    }

    /**
     * Loads every saved history row on an io thread and turns each into a Route, mapping lineId to
     * routeId and time to searchHistoryTime. The history adapter is then reset on the main thread.
     */
    private void queryHistory() {
        DBRoom.getInstance().getAddressAndRouteLonglineDao().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AddressAndRouteLongline>>() {
                    @Override
                    public void accept(List<AddressAndRouteLongline> addressAndRoutes) throws Exception {

                        List<Route> results = new ArrayList<>();
                        for (AddressAndRouteLongline address : addressAndRoutes) {
                            Route route = new Route();
                            route.lat = address.lat;
                            route.lng = address.lng;
                            route.name = address.name;
                            route.district = address.district;
                            route.startStationName = address.startStationName;
                            route.endStationName = address.endStationName;
                            route.routeId = address.lineId;
                            route.lineType = address.lineType;
                            route.lineNo = address.lineNo;
                            // A positive searchHistoryTime is what makes the adapter show the
                            // history icon for this row.
                            route.searchHistoryTime = address.time;
                            results.add(route);
                        }
                        // The current location is inserted at index 0. It is marked through
                        // locationName, which the adapter checks to show the location icon, and it
                        // has no history time.
                        if (mLocationInfo != null) {
                            Route route = new Route();
                            route.lat = mLocationInfo.latitude;
                            route.lng = mLocationInfo.longitude;
                            route.locationName = "当前位置";
                            route.name = mLocationInfo.locationName;
                            route.district = mLocationInfo.locationDesc;
                            results.add(0,route);
                        }

                        mAddressHistoryAdapter.resetData(results);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Picks which list to show from the text. Null or empty text shows history and reloads it; any
     * other text hides history and asks the presenter. The word is set on the results adapter
     * first so that the new rows highlight it.
     */
    private void searchAddress(String address) {
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        mAddressAdapter.setWord(address);
        if (address == null || address.length() == 0) {
            mListHistory.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            queryHistory();
        } else {
            // Zero coordinates are sent when no location was passed in.
            double latitude = 0;
            double longitude = 0;
            if (mLocationInfo != null) {
                latitude = mLocationInfo.latitude;
                longitude = mLocationInfo.longitude;
            }
            mListHistory.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            // The answer arrives later through onSearchSuccess or showError.
            mPresenter.doSearchSuccess(address, latitude, longitude);
        }
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }


    /**
     * Stamps the current time in milliseconds just before the insert, on an io thread. The
     * returned row id and any error are not used.
     */
    private void insertAddress(AddressAndRouteLongline addressAndRouteLongline) {
        Observable.just(addressAndRouteLongline)
                .map(new Function<AddressAndRouteLongline, Long>() {
                    @Override
                    public Long apply(AddressAndRouteLongline addressAndRouteLongline) throws Exception {
                        addressAndRouteLongline.time = System.currentTimeMillis();
                        return DBRoom.getInstance().getAddressAndRouteLonglineDao().insert(addressAndRouteLongline);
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


    @Override
    protected ILonglineSearchPresenter initPresenter() {
        // The presenter receives the lifecycle provider and the handler so it can stop at
        // ON_DESTROY and deliver results through that handler.
        return new LonglineSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the text stream stops new searches from starting after the screen is gone.
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
    }

    @Override
    public void onSearchSuccess(List<Route> result) {
        dismissProcessDialog();
        // Replaces the results with the presenter's list, which holds lines first and then places.
        mAddressAdapter.resetData(result);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        // The message is shown as a toast centred on the screen.
        ToastUtils.showToastCenter(this, msg);
    }
}
