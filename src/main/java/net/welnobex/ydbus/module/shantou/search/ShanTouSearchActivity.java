/*
 * Lets the user pick a start or end address by typing a keyword or choosing from saved history,
 * and returns the chosen Address to the caller. Typing is throttled and fed to searchAddress,
 * which either reloads history from the local address table, with the caller's current location
 * prepended, or runs a keyword POI search whose callback replaces the list. Tapping a row returns
 * it as the result, closes the screen and saves it to history with the current time.
 */
package net.welnobex.ydbus.module.shantou.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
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
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;

public class ShanTouSearchActivity extends AppBaseActivity<StationSearchContract.IStationSearchView, StationSearchContract.IStationSearchPresenter> implements StationSearchContract.IStationSearchView, GaoDeSearchUtil.PoiSearchLisent {


    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    @BindView(R.id.cancel)
    TextView mIvBack;
    @BindView(R.id.input_word)
    EditText mSearchView;

    /**
     * Each type doubles as the request code in launch; the day start-stop type shares the start
     * hint.
     */
    public static final int TYPE_SEARCH_START = 100;
    public static final int TYPE_SEARCH_END = 200;
    public static final int TYPE_SEARCH_DAY_START_STOP = 500;

    /**
     * Has this activity as its listener, so POI results arrive in onPoiSearched.
     */
    private GaoDeSearchUtil mGaoDeSearchUtil;
    /**
     * Kept so the text-change stream can be disposed in onDestroy.
     */
    private Disposable mUpSearchSub;
    /**
     * Given to the adapter at construction; item clicks read the tapped Address from this list by
     * position.
     */
    private List<Address> mAddresses = new ArrayList<>();

    private SearchAddressAdapter mAddressAdapter;
    private int mSearchType;
    /**
     * Read from the launch extras; when present it is prepended to history as the current-location
     * row.
     */
    private LocationInfo mLocationInfo;

    @Override
    protected int getContentView() {
        return R.layout.module_shantou_search_text_search;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the type stays 0, so no hint is set and no current-location row is added.
        if (bundle != null) {
            mLocationInfo = (LocationInfo) bundle.getSerializable("data");
            mSearchType = bundle.getInt("search_type");
        }
        if (mSearchType == TYPE_SEARCH_START) {
            mSearchView.setHint("您要从哪儿出发");
        }
        if (mSearchType == TYPE_SEARCH_END) {
            mSearchView.setHint("您要到哪儿去");
        }
        if (mSearchType == TYPE_SEARCH_DAY_START_STOP) {
            mSearchView.setHint("您要从哪儿出发");
        }

        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);
        // 列表滚动时收起软键盘
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                // Any scroll state change, including the list settling, hides the keyboard.
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The result is set before finish so the caller receives it; the history write
                // runs afterwards on the IO scheduler and does not delay closing.
                Address address = mAddresses.get(position);

                Intent intent = new Intent();
                intent.putExtra("data", address);
                setResult(Activity.RESULT_OK, intent);
                finish();
                insertAddress(address);
            }

        });
        mList.setAdapter(mAddressAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The text stream emits the current text on subscribe, so the empty field loads history at
        // start. throttleLast passes only the last text of each 500ms window: typing a, ab and abc
        // within one window triggers a single search for abc.
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView).throttleLast(500, TimeUnit.MILLISECONDS).switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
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
        // Focus is requested so the field is ready for typing when the screen opens.
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();
    }

    /**
     * Loads every saved address off the main thread, then on the main thread prepends the
     * current-location row and replaces the list; a failed read leaves the list as it was.
     */
    private void queryHistory() {
        DBRoom.getInstance().getAddressDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        if (mLocationInfo != null) {
                            Address address = new Address();
                            address.lat = mLocationInfo.latitude;
                            address.lng = mLocationInfo.longitude;
                            address.locationName = "当前位置";
                            address.name = mLocationInfo.locationName;
                            address.district = mLocationInfo.locationDesc;
                            // Index 0 keeps the current location above all history rows.
                            addresses.add(0, address);
                        }
                        mAddressAdapter.resetData(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Stamps the address with the current time before inserting it, which gives it the positive
     * time the adapter uses to show the history icon; the insert runs on the IO scheduler, and its
     * returned id and any error are ignored.
     */
    private void insertAddress(final Address address) {
        Observable.just(address)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        address.time = System.currentTimeMillis();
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

    private void searchAddress(String s) {
        // The word is set first so rows bound by the following reset use it for highlighting.
        mAddressAdapter.setWord(s);
        if (s == null || s.length() == 0) {
            queryHistory();
        } else {
            OperationCity city = App.getInstance().getOperationCity();
            // The city falls back from the operation city to the current city, and to an empty
            // name when neither is known.
            if (city == null) {
                city = App.getInstance().getCurrentCity();
            }
            // The query is read from the field at this moment, not taken from s.
            mGaoDeSearchUtil.searchPoiByKey(mSearchView.getText().toString(), city == null ? "" : city.cityName);
        }
    }


    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
    }

    /**
     * The type is passed both as the search_type extra and as the request code, so the caller's
     * result handler can tell which field the returned Address, under the data extra, belongs to.
     */
    public static void launch(Fragment fragment, LocationInfo info, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        bundle.putInt("search_type", type);

        Intent intent = new Intent(fragment.getActivity(), ShanTouSearchActivity.class);
        intent.putExtras(bundle);
        ActivityUtil.startActivityForResult(fragment, intent, type);
    }


    /**
     * Converts the POI results into the local Address type; district fills both district and
     * addressDetail.
     */
    @Override
    public void onPoiSearched(List<net.welnobex.ydbus.module.carpool.bean.apibean.Address> poiResult) {
        List<Address> addressList = new ArrayList<>();
        for (net.welnobex.ydbus.module.carpool.bean.apibean.Address address : poiResult) {
            Address address1 = new Address();
            address1.name = address.name;
            address1.cityName = address.cityName;
            address1.addressDetail = address1.district = address.district;
            address1.lat = address.lat;
            address1.lng = address.lng;
            address1.locationName = address.locationName;
            addressList.add(address1);
        }
        // The results replace the whole list, history rows included.
        mAddressAdapter.resetData(addressList);
    }

    @Override
    public void onSearchSuccess(List<Address> routes) {
        // Presenter callbacks close any progress dialog before updating the list or showing the
        // message.
        dismissProcessDialog();
        mAddressAdapter.resetData(routes);
    }

    @Override
    public void showError(String errorMsg) {
        dismissProcessDialog();
        toastMsg(errorMsg);
    }

    @Override
    protected StationSearchContract.IStationSearchPresenter initPresenter() {
        return new StationSearchPresenter(mLifecycleProvider, getHandler());
    }
}
