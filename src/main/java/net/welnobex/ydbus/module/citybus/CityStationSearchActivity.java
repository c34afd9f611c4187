/*
 * Runs the address search screen that starts when a search type is passed to launch. Text typed
 * into mSearchView is throttled and then sent to searchAddress. An empty keyword loads stored
 * history from the Room database, and any other keyword starts a POI search through
 * mGaoDeSearchUtil in the current city's name. Both paths show their results through the same
 * adapter. Tapping a row posts an EventBusEvent carrying mSearchType and the address, saves the
 * address to history after a delay and closes the screen. When doNotify receives an event of type
 * 2008, it replaces mCity.
 */
package net.welnobex.ydbus.module.citybus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.db.DBRoom;
import net.welnobex.ydbus.module.carpool.module.common.location.CitySelectedActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.SearchAddressAdapter;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.module.citybus.module.CityBusSearchContract;
import net.welnobex.ydbus.module.citybus.module.CityBusSearchPresenter;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;

import org.greenrobot.eventbus.EventBus;

public class CityStationSearchActivity extends AppBaseActivity<CityBusSearchContract.ICityBusSearchView, CityBusSearchContract.ICityBusSearchPresenter>
        implements CityBusSearchContract.ICityBusSearchView, GaoDeSearchUtil.PoiSearchLisent {
    /**
     * Shows mAddresses and is refilled by resetData whenever history or search results arrive.
     */
    private SearchAddressAdapter mAddressAdapter;
    /**
     * The list given to the adapter when it is built; the item click reads the tapped row from
     * here by position.
     */
    private List<Address> mAddresses = new ArrayList<>();
    private GaoDeSearchUtil mGaoDeSearchUtil;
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
    /**
     * The city used for the search; it may stay null if App has no current city, so every read of
     * its name is guarded except the one in doNotify.
     */
    private OperationCity mCity;
    /**
     * Read from the "search_type" extra, with 0 as the default; it is both handed to the adapter
     * and used as the type of the event posted on item click.
     */
    private int mSearchType;

    @Override
    protected CityBusSearchContract.ICityBusSearchPresenter initPresenter() {
        return new CityBusSearchPresenter(mLifecycleProvider, getHandler());
    }

    @SuppressLint("CheckResult")
    private void insertAddress(final Address address) {
        Observable.just(address)
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        // Stamps when the address was picked, just before the row is inserted.
                        address.time = System.currentTimeMillis();
                        // Only addresses still flagged as system stations get their alias copied
                        // into district; rows shown by onStationListSuccess or onPoiSearched have
                        // had this flag cleared.
                        if (address.systemStationTag) {
                            address.district = address.alias;
                        }
                        return DBRoom.getInstance().getAddressDao().insert(address);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long id) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * The type travels as the "search_type" extra that initData reads back.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, CityStationSearchActivity.class);
        intent.putExtra("search_type", type);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.citybus_activity_mian_search;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the adapter is built, because setSearchType and the click handler both
        // use it.
        mSearchType = getIntent().getIntExtra("search_type", 0);
        mCity = App.getInstance().getCurrentCity();
        mCityNameView.getPaint().setFakeBoldText(true);
        mSearchView.setHint("从哪里出发");
        if (mCity != null) {
            mCityNameView.setText(mCity.name);
        }
        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);
        //隐藏键盘
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        if (mSearchView != null)
                            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                    }
                });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        mAddressAdapter.setSearchType(mSearchType);
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        // Hides the keyboard, hands the chosen address to listeners, queues the history insert and
        // leaves the screen, in that order.
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                Address address = mAddresses.get(position);
                // Posted before finish(), so subscribers get the choice while this screen is still
                // closing.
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
                CityStationSearchActivity.this.onBackPressed();
            }
        });
        // Opens CitySelectedActivity with the two tag strings; the screen's own city only changes
        // when doNotify receives an event of type 2008.
        mCityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CitySelectedActivity.launch(CityStationSearchActivity.this, "from_search", "citybus");
            }
        });

        //防抖
        RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent event) {
                        return Observable.just(event.getEditable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String keyword) {
                        // Trimming means input of only spaces counts as empty, so it shows history
                        // instead of starting a search.
                        searchAddress(keyword.trim());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("searchAddress", "keyword = " + throwable.getMessage());
                    }
                });
        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        // Gives the input field focus as soon as the screen opens.
        mSearchView.requestFocus();
    }

    private void searchAddress(String keyword) {
        LogUtils.d("searchAddress", "keyword = " + keyword);
        // The adapter gets the keyword even when it is empty and the history is shown.
        mAddressAdapter.setWord(keyword);
        // An empty keyword shows history without the progress dialog; a non-empty one opens the
        // dialog, and onPoiSearched closes it.
        if (keyword == null || keyword.length() == 0) {
            queryHistory();
        } else {
            showProcessDialog(true);
            // When no city is set, the POI search gets an empty city name.
            String cityName = mCity != null ? mCity.name : "";
            mGaoDeSearchUtil.searchPoiByKey(keyword, cityName);
        }
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == 2008) {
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
    public void onStationListSuccess(List<Address> stations) {
        dismissProcessDialog();
        if (stations == null || stations.size() == 0) {
            mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList, "找不到您要的内容", R.drawable.ic_empty_search_address));
            mAddressAdapter.resetData(new ArrayList<Address>());
        } else {
            for (Address station : stations) {
                // Clearing the flag means a later insertAddress on one of these rows skips the
                // alias copy.
                station.systemStationTag = false;
            }
            mAddressAdapter.setEmptyView(null);
            mAddressAdapter.resetData(stations);
        }
    }

    @Override
    public void onQueryCityAreaSuccess(List<OperationCity> areaList) {

    }

    @SuppressLint("CheckResult")
    public void queryHistory() {
        DBRoom.getInstance().getAddressDao().getAll().onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        LogUtils.d("queryHistory", "历史   " + addresses);
                        onStationListSuccess(addresses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("queryHistory", "历史   " + ExceptionUtil.getMessage(throwable));
                        onStationListSuccess(new ArrayList<Address>());
                    }
                });
    }

    @Override
    public void onPoiSearched(List<Address> stations) {
        dismissProcessDialog();
        if (stations == null || stations.size() == 0) {
            mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList, "找不到您要的内容", R.drawable.ic_empty_search_address));
            mAddressAdapter.resetData(new ArrayList<Address>());
        } else {
            for (Address station : stations) {
                station.systemStationTag = false;
            }
            mAddressAdapter.setEmptyView(null);
            mAddressAdapter.resetData(stations);
        }
    }

}
