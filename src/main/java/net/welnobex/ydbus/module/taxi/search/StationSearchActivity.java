/*
 * Hosts the station search screen: the throttled text of the search field either reloads saved
 * history when empty or asks the presenter for matching addresses. Each of the two lists shows its
 * rows through its own SearchAddressAdapter, and only one list is visible at a time. When a
 * LocationInfo was passed in, a current-position row is prepended to both history and results, and
 * its coordinates seed the search. Choosing any row posts an EventBusEvent tagged with the search
 * type, saves the row to history and closes the screen.
 */
package net.welnobex.ydbus.module.taxi.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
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

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.search.StationSearchContract.IStationSearchPresenter;
import net.welnobex.ydbus.module.taxi.search.StationSearchContract.IStationSearchView;

import org.greenrobot.eventbus.EventBus;

public class StationSearchActivity extends AppBaseActivity<IStationSearchView, IStationSearchPresenter> implements IStationSearchView {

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

    private SearchAddressAdapter mAddressAdapter;
    private SearchAddressAdapter mAddressHistoryAdapter;

    /**
     * Backs mAddressAdapter; result clicks read the chosen row from this list by position.
     */
    private List<Address> mAddresses = new ArrayList<>();

    /**
     * Backs mAddressHistoryAdapter; history clicks read the chosen row from this list by position.
     */
    private List<Address> mHistoryAddresses = new ArrayList<>();

    private LocationInfo mLocationInfo;
    private Disposable mSubscription;
    private Disposable mUpSearchSub;
    private int mSearchType;

    /**
     * Passed to launch as searchType; it picks the input hint and is sent as the event code when
     * an address is chosen.
     */
    public final static int TYPE_SEARCH_START = 199;
    public final static int TYPE_SEARCH_END = 200;

    /**
     * Stores the LocationInfo under "data" and the type under "search_type"; initView reads both
     * back. A null LocationInfo removes the current-position row and makes searches use 0,0.
     */
    public static void launch(Context context, LocationInfo locationInfo, int searchType) {
        Intent intent = new Intent(context, StationSearchActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", locationInfo);
        mBundle.putInt("search_type", searchType);
        intent.putExtra("search_type", searchType);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_text_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {

        // With no extras, mSearchType stays 0 and neither hint is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLocationInfo = (LocationInfo) bundle.getSerializable("data");
            mSearchType = bundle.getInt("search_type");
        }

        if (mSearchType == TYPE_SEARCH_START) {
            mSearchView.setHint("您在哪上车");
        }
        if (mSearchType == TYPE_SEARCH_END) {
            mSearchView.setHint("您在哪下车");
        }

        //键盘控制
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                // Any scroll-state change of the results list hides the soft keyboard; the null
                // check covers the view having been unbound.
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(this));
        mListHistory.setLayoutManager(new LinearLayoutManager(this));

        // Each list gets its own adapter and backing list; setShowHeaderFooterWhenEmpty keeps
        // headers and footers shown even with no rows.
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);

        mAddressHistoryAdapter = new SearchAddressAdapter(mHistoryAddresses);
        mAddressHistoryAdapter.setShowHeaderFooterWhenEmpty(true);

        // Each adapter also serves as its list's DrawableProvider, supplying the white divider
        // sized only for position 0.
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mListHistory.addItemDecoration(new DrawableDivider(mAddressHistoryAdapter));

        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The event is posted and the save started before finish; insertAddress runs on
                // the io scheduler and is not tied to this screen's lifecycle, so the save
                // continues after it closes.
                Address address = mAddresses.get(position);
                EventBusEvent eventBusEvent = new EventBusEvent(mSearchType, mAddresses.get(position));
                EventBus.getDefault().post(eventBusEvent);
                insertAddress(address);

                finish();
            }

        });

        mAddressHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // History rows, including the prepended current-position row, take the same path;
                // saving again stamps the row with a fresh time.
                Address address = mHistoryAddresses.get(position);
                EventBusEvent eventBusEvent = new EventBusEvent(mSearchType, mHistoryAddresses.get(position));
                EventBus.getDefault().post(eventBusEvent);
                insertAddress(address);
                finish();
            }

        });


        mList.setAdapter(mAddressAdapter);
        mListHistory.setAdapter(mAddressHistoryAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //搜索中停顿
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView).
                throttleLast(500, TimeUnit.MILLISECONDS).switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
            // throttleLast emits only the latest text at the end of each 500 ms window on the
            // computation scheduler, hence the switch to the main thread before searchAddress.
            // RxBinding also emits the current text on subscribe, so the empty initial input loads
            // history when the screen opens.
            @Override
            public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                return Observable.just(textViewAfterTextChangeEvent.editable().toString());
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                searchAddress(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        UIUtil.bindDeleteButton(mSearchView, mDeleteView);

        // Focus goes to the search field at once so typing can start without a tap.
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    /**
     * Picks the list by whether s is empty: empty shows history and reloads it from the database;
     * otherwise the results list is shown and the presenter searches around mLocationInfo, or
     * around 0,0 when none was passed.
     */
    private void searchAddress(String s) {
        //停止搜索
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }

        // The word is set before results arrive, so rows bound later are highlighted with the
        // latest text even if older results are still showing.
        mAddressAdapter.setWord(s);
        double lat = 0;
        double lng = 0;
        if (s == null || s.length() == 0) {
            mListHistory.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            queryHistory();
        } else {
            if (mLocationInfo != null) {
                lat = mLocationInfo.latitude;
                lng = mLocationInfo.longitude;
            }
            mListHistory.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            mPresenter.doSearchSuccess(s, lat, lng);
        }
    }

    /**
     * Reads every saved address on the io scheduler and delivers the list through this activity's
     * PausedHandler; the ON_DESTROY binding ends the subscription with the screen, and
     * onBackpressureDrop discards emissions that arrive faster than they are handled. Each
     * empty-text search starts a new query.
     */
    private void queryHistory() {
        DBRoom.getInstance().
                getAddressTaxiDao().
                getAll().
                onBackpressureDrop().
                subscribeOn(Schedulers.io()).
                observeOn(PausedHandlerScheduler.from(getHandler())).
                compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).
                subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {

                        //添加当前位置数据
                        if (mLocationInfo != null) {
                            // The current-position row goes first, and its locationName marker
                            // makes the adapter show the special icon and no distance; addresses
                            // must be mutable for add(0, ...).
                            Address currentAddress = new Address();
                            currentAddress.lat = mLocationInfo.latitude;
                            currentAddress.lng = mLocationInfo.longitude;
                            currentAddress.locationName = "当前位置";
                            currentAddress.name = mLocationInfo.locationName;
                            currentAddress.district = mLocationInfo.locationDesc;
                            addresses.add(0, currentAddress);
                        }
                        mAddressHistoryAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("d", "accept: d");
                    }
                });
    }

    /**
     * Stamping time with the current millis is what later makes the adapter show this entry with
     * the history icon; the insert result and any error are discarded.
     */
    private void insertAddress(Address address) {
        Observable.just(address).map(new Function<Address, Long>() {
            @Override
            public Long apply(Address address) throws Exception {
                address.time = System.currentTimeMillis();
                return DBRoom.getInstance().getAddressTaxiDao().insert(address);
            }
        }).subscribeOn(Schedulers.io())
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
    public void onDestroy() {
        super.onDestroy();
        // Only the text-change subscription is disposed here; the history query ends through its
        // ON_DESTROY binding.
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
    }

    @Override
    public void onSearchSuccess(List<Address> addresses) {
        dismissProcessDialog();

        //添加当前位置数据
        if (mLocationInfo != null) {
            Address currentAddress = new Address();
            currentAddress.lat = mLocationInfo.latitude;
            currentAddress.lng = mLocationInfo.longitude;
            currentAddress.locationName = "当前位置";
            currentAddress.name = mLocationInfo.locationName;
            currentAddress.district = mLocationInfo.locationDesc;
            addresses.add(0, currentAddress);
        }

        mAddressAdapter.resetData(addresses);
    }

    @Override
    protected IStationSearchPresenter initPresenter() {
        return new StationSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }
}
