/*
 * Lets the user choose a start or destination address for the shuttle flow, either from saved
 * search history or from a live search, and hands the choice back through the event bus. Typed
 * text is throttled and then sent to one of three searches based on the cached od_choose_set
 * value: a bus-station search or a recommended-address search through the presenter, or a map
 * keyword search through GaoDeSearchUtil. All three result callbacks fill the same result list. An
 * empty query loads history from the Room address table instead, and mIsShowHistory lets whichever
 * answer arrives late be dropped. Tapping any row saves a trimmed copy to the database, posts a
 * Station tagged with mSearchType, and finishes.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectAddressMapActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;

import org.greenrobot.eventbus.EventBus;

/**接驳 搜索
 */
public class ShuttleSearchActivity extends AppBaseActivity<ShuttleSearchContract.ISearchView, ShuttleSearchContract.ISearchPresenter>
        implements ShuttleSearchContract.ISearchView, GaoDeSearchUtil.PoiSearchLisent {

    @BindView(R.id.seach_select_map_desc)
    TextView mBottomTextView;
    @BindView(R.id.cancel)
    TextView mIvBack;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.smallbus_search_list)
    RecyclerView mHistoryList;
    @BindView(R.id.gaode_poi_recyclerView)
    RecyclerView mPoiRecyclerView;
    @BindView(R.id.seach_bottom_ly)
    View mBottomLy;
    @BindView(R.id.seach_ly)
    View mHistoryLy;
    @BindView(R.id.gaode_poi_ly)
    View mPoiLy;
    @BindView(R.id.seach_empty_ly)
    View mEmptyLy;

    private GaoDeSearchUtil mGaoDeSearchUtil;
    private ShuttleAddress shuttleLine;
    private List<ShuttleAddress> mHistoryAddressList = new ArrayList<>();//历史数据集合
    private ShuttleSearchAddressAdapter mHistoryAdapter;//历史搜索地址
    private ShuttleSearchCondition mCondition = new ShuttleSearchCondition();//条件
    private List<ShuttleAddress> mGaodePoiAddressList = new ArrayList<>();//搜索结果数据集合
    private ShuttleSearchAddressAdapter mGaodePoiAdapter;//搜索的显示地址
    private Disposable mUpSearchSub;//搜索的订阅
    /**
     * True while the query is empty. The history loader returns early when it is false, and the
     * three search callbacks return early when it is true, so a late answer never overwrites the
     * list that matches the current text.
     */
    private boolean mIsShowHistory;
    /**
     * Replaced in initView by the cached value. In searchAddress, 3 selects station search, 2
     * selects recommended search, and anything else selects the map keyword search. Only 1 lets
     * the map picker move the map.
     */
    private Integer mOdChooseSet = 1;//1 地图点 ,2 推荐地址 ,3 班车站点
    /**
     * Read from the "search_type" extra. 202 means destination; any other value means start. It is
     * also the event code posted with the chosen Station and the search type given to the result
     * adapter.
     */
    private int mSearchType;

    /**
     * The type is also used as the request code, so a caller that launches with 202 gets
     * onActivityResult with requestCode 202.
     */
    public static void launch(Activity activity, LocationInfo location, int mSearchType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", location);
        bundle.putInt("search_type", mSearchType);
        Intent intent = new Intent(activity, ShuttleSearchActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, mSearchType);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.shuttle_search;
    }

    @Override
    protected ShuttleSearchContract.ISearchPresenter initPresenter() {
        return new ShuttleSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // All setup happens in initView, which assumes the ButterKnife fields are already bound.
        initView();
    }

    @SuppressLint("CheckResult")
    public void initView() {
        // Without extras nothing is set up: no adapters, listeners or search subscription.
        // mUpSearchSub stays null, and onDestroy tolerates that.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mSearchType = bundle.getInt("search_type");
        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);
        //search_type==202，搜索目的地
        if (mSearchType == 202) {
            // Both branches show the bottom map-pick row; only the start branch rewrites its
            // label.
            mBottomLy.setVisibility(View.VISIBLE);
            //搜索条件
            mSearchView.setHint("请输入目的地");
        } else {
            //起点选择
            mBottomLy.setVisibility(View.VISIBLE);
            mBottomTextView.setText("地图选择起点");
            mSearchView.setHint("请输入起点");
        }
        //从缓存获取mOdChooseSet
        mOdChooseSet = SharedPreferenceUtils.getInt(this, "od_choose_set");
        //隐藏软键盘
        RxRecyclerView.scrollStateChanges(mPoiRecyclerView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(type -> {
                    // Any scroll-state change of the result list hides the keyboard. The null
                    // check covers a scroll event arriving after unbind has cleared the field.
                    if (mSearchView == null) return;
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                });
        /**
         * 设置recyclerView的layoutManager
         */
        mHistoryList.setLayoutManager(new LinearLayoutManager(this));
        // The history adapter keeps its default search type; only the result adapter receives
        // mSearchType.
        mHistoryAdapter = new ShuttleSearchAddressAdapter(mHistoryAddressList);
        //没有数据时也显示头尾
        mHistoryAdapter.setShowHeaderFooterWhenEmpty(true);
        //分隔item
        mHistoryList.addItemDecoration(new DrawableDivider(mHistoryAdapter));
        mHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes the list given to the adapter's constructor. History picks
                // go through the same save, post and finish path as search results.
                shuttleLine = mHistoryAddressList.get(position);
                processShuttleAddress(shuttleLine);

            }
        });
        mHistoryList.setAdapter(mHistoryAdapter);

        mPoiRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGaodePoiAdapter = new ShuttleSearchAddressAdapter(mGaodePoiAddressList);
        mGaodePoiAdapter.setSearchType(mSearchType);
        mGaodePoiAdapter.setShowHeaderFooterWhenEmpty(true);
        //分隔item
        mPoiRecyclerView.addItemDecoration(new DrawableDivider(mGaodePoiAdapter));

        mGaodePoiAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The keyboard is hidden before the screen closes; the history click skips this
                // step.
                hideInputMethod();
                shuttleLine = mGaodePoiAddressList.get(position);
                processShuttleAddress(shuttleLine);

            }
        });
        mPoiRecyclerView.setAdapter(mGaodePoiAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only finishes. No event is posted, so the caller receives nothing.
                ShuttleSearchActivity.this.finish();
            }
        });

        //输入变化500ms节流后搜索
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent changeEvent) {
                        // throttleLast emits only the last change in each 500 ms window, so typing
                        // "abc" quickly produces one search for "abc". The empty text emitted when
                        // the subscription starts reaches searchAddress too, and that is what
                        // first loads the history list.
                        return Observable.just(changeEvent.editable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String  s) {
                        try {
                            // Exceptions are logged and swallowed here so the stream keeps
                            // running. An error reaching onError would end the subscription and
                            // stop every later search.
                            searchAddress(s);
                        } catch (Exception e) {
                            Log.d("lgq", "accept: " + e.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Upstream errors end the stream without any message.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
        // Focus goes to the input so the user can type at once.
        mSearchView.requestFocus();
    }

    //查询地址
    private void searchAddress(String word) {
         // Both adapters receive the word before the branch below, including an empty word.
         mHistoryAdapter.setWord(word);
         mGaodePoiAdapter.setWord(word);
         // An empty query switches to history mode and skips the city lookup and every remote
         // search.
         if (word == null || word.isEmpty()) {
             //没有输入的时候，显示历史记录
             mIsShowHistory = true;
             //查询历史记录并展示
             queryHistory();
             return;
         }
         // Clearing the flag makes any pending history load discard its rows and lets the search
         // callbacks render.
         mIsShowHistory = false;
         // Falls back to the located city. If both are null, the station and recommended branches
         // are skipped and the keyword search runs with an empty city name. For example, mode 3
         // with no city runs the map search.
         OperationCity mCurrentCity = App.getInstance().getOperationCity();
         if (mCurrentCity == null) {
             //当前定位城市
             mCurrentCity = App.getInstance().getCurrentCity();
         }

         //搜索班车站点
         if(mOdChooseSet == 3 && mCurrentCity != null){
             // The query is read from the input view rather than from the word parameter.
             mPresenter.searchShuttleBusStations(mCurrentCity.cityId, mSearchView.getText().toString());
         }else if(mOdChooseSet == 2 && mCurrentCity != null) {
             // Coordinates are passed as strings built by concatenating them with "".
             mPresenter.searchRecommendAddress(mCurrentCity.cityId, mSearchView.getText().toString(), "" + mCurrentCity.lat, "" + mCurrentCity.lng, App.getInstance().getRideType());
         }else {
             //调用高德搜索
             mGaoDeSearchUtil.searchPoiByKey(mSearchView.getText().toString(), mCurrentCity != null ? mCurrentCity.cityName : "");
         }
     }

    //显示历史地址
    @SuppressLint("CheckResult")
    private void queryHistory() {
        // Reads every saved row on the io scheduler and applies the result on the main thread.
        DBRoom.getInstance().getShuttleAddressDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addresses -> {
                    // If the user typed before the read finished, the rows are discarded so they
                    // don't replace the search results.
                    if (!mIsShowHistory) return;
                    List<ShuttleAddress> shuttleAddressList = new ArrayList<>();
                    // Rows whose cityName equals the marker string are never shown; every other
                    // field of a kept row is copied into a new ShuttleAddress.
                    for (ShuttleSearchAddress shuttleSearchAddress : addresses) {
                        //排除校园线路记录
                        if (!"校园线路#*".equals(shuttleSearchAddress.cityName)) {
                            ShuttleAddress shuttleAddress = new ShuttleAddress();
                            shuttleAddress.lat = shuttleSearchAddress.lat;
                            shuttleAddress.lng = shuttleSearchAddress.lng;
                            shuttleAddress.name = shuttleSearchAddress.name;
                            shuttleAddress.district = shuttleSearchAddress.district;
                            shuttleAddress.startStationName = shuttleSearchAddress.startStationName;
                            shuttleAddress.endStationName = shuttleSearchAddress.endStationName;
                            shuttleAddress.lineId = shuttleSearchAddress.lineId;
                            shuttleAddress.lineName = shuttleSearchAddress.lineName;
                            shuttleAddress.searchHistoryTime = shuttleSearchAddress.time;
                            shuttleAddress.cityName = shuttleSearchAddress.cityName;
                            shuttleAddress.isBreakfast = shuttleSearchAddress.isBreakfast;
                            // When mCondition.type is 2, only rows with an empty lineId are kept.
                            // A saved line entry is dropped, while a plain place stays.
                            if (mCondition.type == 2) {
                                //排除带线路的地址
                                if (TextUtils.isEmpty(shuttleSearchAddress.lineId)) {
                                    shuttleAddressList.add(shuttleAddress);
                                }
                            } else {
                                shuttleAddressList.add(shuttleAddress);
                            }
                        }
                    }
                    // Exactly one of the history and empty panels becomes visible, and the result
                    // panel is always hidden.
                    mHistoryAdapter.resetData(shuttleAddressList);
                    //根据历史数据的数量判断显示的内容，历史数据、没找到结果、poi的结果
                    setViewVisible(mHistoryLy, !shuttleAddressList.isEmpty());
                    setViewVisible(mPoiLy, false);
                    setViewVisible(mEmptyLy, shuttleAddressList.isEmpty());

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed read is only logged, and the panels keep their previous state.
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    //隐藏软键盘
    private void hideInputMethod() {
        if (mSearchView != null) {
            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
        }
    }

    //点击处理
    @OnClick({R.id.seach_bottom_ly, R.id.smallbus_clear_list})
    public void onClick(View v) {
        switch (v.getId()) {
            // The screen is cleared at once without waiting for the presenter's database delete.
            case R.id.smallbus_clear_list:
                //清空列表重置
                mHistoryAdapter.resetData(new ArrayList<ShuttleAddress>());
                setViewVisible(mHistoryLy, false);
                setViewVisible(mPoiLy, false);
                setViewVisible(mEmptyLy, true);
                //清空数据库缓存
                mPresenter.delectAddressToDB();
                break;
            case R.id.seach_bottom_ly:
                // Uses only the operation city, without the located-city fallback that
                // searchAddress uses, so it may pass null.
                OperationCity mCurrentCity = App.getInstance().getOperationCity();
                boolean isAllowMapMove = false;
                // Map movement is allowed only in mode 1; modes 2 and 3 pass false.
                if (mOdChooseSet == 1) {
                    isAllowMapMove = true;
                }
                //跳转地图选点页面
                SelectAddressMapActivity.launch(this, null, mCurrentCity, mSearchType, false, isAllowMapMove, 4, true, 1, true);
                break;
        }
    }

    //保存地址到数据库
    @SuppressLint("CheckResult")
    private void insertAddress(ShuttleSearchAddress address) {
        // The timestamp is set inside map, so it is taken on the io thread right before the
        // insert. There is no observeOn, so the log callbacks also run on the io thread.
        Observable.just(address)
                .map(new Function<ShuttleSearchAddress, Long>() {
                    @Override
                    public Long apply(ShuttleSearchAddress address) throws Exception {
                        address.time = System.currentTimeMillis();
                        return DBRoom.getInstance().getShuttleAddressDao().insert(address);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d("lgq", "accept: OK");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    //处理地址：1.存数据库 2.发送数据 3.退出
    private void processShuttleAddress(ShuttleAddress address) {
        // Only district, lat, lng and name are saved, so the line fields and cityName of the
        // chosen address do not reach history. Picking a history row saves it again with a new
        // time.
        ShuttleSearchAddress shuttleSearchAddress = new ShuttleSearchAddress();
        shuttleSearchAddress.district = address.district;
        shuttleSearchAddress.lat = address.lat;
        shuttleSearchAddress.lng = address.lng;
        shuttleSearchAddress.name = address.name;
        insertAddress(shuttleSearchAddress);
        Station station = new Station();
        station.name = address.name;
        station.lat = address.lat;
        station.lng = address.lng;
        // The event code tells receivers whether a start or a destination (202) was chosen. finish
        // runs immediately while the insert continues in the background.
        EventBus.getDefault().post(new EventBusEvent(mSearchType, station));
        finish();
    }

    @Override
    public void showError(String errorInfo) {
        // Closes any progress dialog before showing the presenter's error as a toast.
        dismissProcessDialog();
        toastMsg(errorInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the search subscription stops throttled text events from calling into a
        // destroyed activity.
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
    }

    //高德地图poi搜索
    @SuppressLint("SuspiciousIndentation")
    @Override
    public void onPoiSearched(List<Address> pois) {
        // The dialog is dismissed even when the results are then dropped because history mode is
        // active.
        dismissProcessDialog();
        if (mIsShowHistory) {
            return;
        }
        List<ShuttleAddress> addresses = new ArrayList<>();
        // A null or empty list shows the empty panel, because the adapter is reset with an empty
        // list.
        if (pois != null && !pois.isEmpty()) {
            for (Address poiItem : pois) {
                LogUtils.d("onPoiSearched", poiItem.toString());
                ShuttleAddress address = new ShuttleAddress();
                address.lat = poiItem.lat;
                address.lng = poiItem.lng;
                address.name = poiItem.name;
                address.district = poiItem.district;
                address.cityName = poiItem.cityName;
                address.locationName = poiItem.locationName;
                addresses.add(address);
            }
        }
        mGaodePoiAdapter.resetData(addresses);
        setViewVisible(mHistoryLy, false);
        setViewVisible(mPoiLy, !addresses.isEmpty());
        setViewVisible(mEmptyLy, addresses.isEmpty());
    }

    @Override
    public void searchRecommendAddressSuccess(List<Address> data) {
        dismissProcessDialog();
        if (mIsShowHistory) {
            return;
        }
        List<ShuttleAddress> addresses = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (Address poiItem : data) {
                LogUtils.d("onPoiSearched", poiItem.toString());
                ShuttleAddress address = new ShuttleAddress();
                // Recommended results keep their stationId as the address id; map keyword results
                // have no id.
                address.id = poiItem.stationId;
                address.lat = poiItem.lat;
                address.lng = poiItem.lng;
                address.name = poiItem.name;
                address.district = poiItem.district;
                address.cityName = poiItem.cityName;
                address.locationName = poiItem.locationName;
                addresses.add(address);
            }
        }
        mGaodePoiAdapter.resetData(addresses);
        setViewVisible(mHistoryLy, false);
        setViewVisible(mPoiLy, !addresses.isEmpty());
        setViewVisible(mEmptyLy, addresses.isEmpty());
    }

    @Override
    public void searchShuttleBusStationsSuccess(List<ShuttleAddress> data) {
        dismissProcessDialog();
        if (mIsShowHistory) {
            return;
        }
        List<ShuttleAddress> addresses = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (ShuttleAddress poiItem : data) {
                LogUtils.d("onPoiSearched", poiItem.toString());
                ShuttleAddress address = new ShuttleAddress();
                // Each station is copied into a new object, so the adapter does not hold the
                // presenter's instances.
                address.id = poiItem.id;
                address.lat = poiItem.lat;
                address.lng = poiItem.lng;
                address.name = poiItem.name;
                address.district = poiItem.district;
                address.cityName = poiItem.cityName;
                address.locationName = poiItem.locationName;
                addresses.add(address);
            }
        }
        mGaodePoiAdapter.resetData(addresses);
        setViewVisible(mHistoryLy, false);
        setViewVisible(mPoiLy, !addresses.isEmpty());
        setViewVisible(mEmptyLy, addresses.isEmpty());
    }

    //EventBus 事件通知，收到站点后退出
    @Override
    public void doNotify(EventBusEvent event) {
        // A Station event from any sender, including the one processShuttleAddress posts, closes
        // this screen.
        super.doNotify(event);
        if (event.getExtra() instanceof Station) {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 202 closes the screen; successful results
        // with other codes leave it open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 202) {//搜索终点成功
                finish();
            }
        }
    }

    private void setViewVisible(View view, boolean isVisible) {
        // Null views are ignored, so calls made after unbind do nothing.
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
