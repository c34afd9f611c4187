/*
 * Activity where the user picks a boarding place, destination or line for one of several shuttle
 * search modes and then either returns the choice to the caller or opens the next screen. The
 * search type and line type from the launch extras set the input hint and the shared mCondition,
 * and every later branch reads them. Text changes are throttled into searchAddress. Empty input
 * shows the history, the current location, and the home/work shortcuts or city area grid. Other
 * input goes to the presenter or to POI search, and results come back through onSearchSuccess and
 * onPoiSearched into mShuttleList. Each pick goes through processShuttleAddress, which records it
 * in the Room history table before it returns a result or launches another activity.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.ActivityUtil;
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
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAreaCityList;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCityArea;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.company.line.CompanyLineSearchActivity;
import net.welnobex.ydbus.module.hongkong.search.SearchLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.main.line.ShuttleAllLineActivity;
import net.welnobex.ydbus.module.shuttle.user.info.UsualInfoActivity;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;

/**
 * Serves as the MVP view for SearchPresenter, the click listener for the address list, and the
 * receiver of POI search results from mGaoDeSearchUtil.
 */
public class SearchActivity extends AppBaseActivity<SearchContract.ISearchView, SearchContract.ISearchPresenter> implements SearchContract.ISearchView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, GaoDeSearchUtil.PoiSearchLisent {
    public final static String LINE_TYPE_ENTERPRISE = "enterprise";
    /**
     * Only LINE_TYPE_LONG changes behaviour here: empty input skips the city area query, keywords
     * go to doSearchAddressCurrency, and POI lookups run in two fixed cities instead of the
     * operation city.
     */
    public final static String LINE_TYPE_LONG = "line_type_long";
    public final static String LINE_TYPE_NORMAL = "line_type_normal";//默认常规线路

    @BindView(R.id.cancel)
    TextView mIvBack;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    @BindView(R.id.dialog_text_area_list)
    RecyclerView mAreaRecycleView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.tv_home_address)
    TextView tvHomeAddress;
    @BindView(R.id.tv_history_title)
    View layoutHistory;
    @BindView(R.id.tv_work_address)
    TextView tvWorkAddress;
    @BindView(R.id.layout_home_work)
    View layoutHomeWork;
    @BindView(R.id.adapter_search_address_tv_addr)
    TextView tvLocationAddress;
    @BindView(R.id.adapter_search_address_tv_name)
    TextView tvLocationName;
    @BindView(R.id.adapter_search_address_tv_station)
    TextView tvLocationStation;
    private SearchAddressAdapter mAddressAdapter;
    private CityAreaAdapter mCityAreaAdapter;
    private ShuttleAddress shuttleLine;

    /**
     * onItemClick reads the tapped entry from this list by adapter position.
     */
    private List<ShuttleAddress> mAddresses = new ArrayList<>();
    /**
     * mAreaList backs the area grid and holds at most eight tiles, while areaList keeps the full
     * server list so the "更多" tile can expand to it.
     */
    private List<ShuttleCityArea> mAreaList = new ArrayList<>();
    private List<ShuttleCityArea> areaList = new ArrayList<>();
    //上车点搜索类型
    private static final int TYPE_SEARCH_UP = 10000;
    //下车点搜索类型
    private static final int TYPE_SEARCH_OFF = 10001;
    //企业通勤
    private static final int TYPE_SEARCH_ENTERPRISE = 10006;
    //团建专线
    private static final int TYPE_SEARCH_LINE = 10005;
    private static final int TYPE_SEARCH_CHARTER = 10007;//包车起点
    private static final int TYPE_SEARCH_CHARTER_END = 10008;//包车终点
    private static final int TYPE_SEARCH_BREAKFAST = 10009;//早餐线路搜索
    /**
     * Holds one of the TYPE_SEARCH_* codes, or whatever the caller passed. The launch methods also
     * use it as the request code, so the caller gets the same number back in onActivityResult.
     */
    private int mSearchType;
    /**
     * Subscription to the search box text; onDestroy disposes it.
     */
    private Disposable mUpSearchSub;
    private LocationInfo mLocationInfo;
    /**
     * Shared request object: initView sets type and enterpriseId once, searchAddress overwrites
     * keyword, lat, lng and cityId for each keyword, and every presenter query is given this same
     * instance.
     */
    private ShuttleSearchCondition mCondition = new ShuttleSearchCondition();
    private ShuttleAddress homeAddress;//家的位置
    private ShuttleAddress officeAddress;//公司的位置
    //搜索数据，企业通勤使用
    private ShuttleEnterprise enterprise;
    //实时查询高德数据
    private GaoDeSearchUtil mGaoDeSearchUtil;
    //旅游线路id
    private int mTouristRouteId;
    //搜索线路类型
    private String lineType = LINE_TYPE_NORMAL;
    /**
     * Merged result list: onSearchSuccess fills it with server results, then each onPoiSearched
     * call appends POI hits after them.
     */
    private List<ShuttleAddress> mShuttleList = new ArrayList<>();

    /**
     * Lets the text subscriber created in initView call the private searchAddress.
     */
    static void forwardSearch(SearchActivity from, String word) {
        from.searchAddress(word);
    }

    /**
     * Adds the tourist route id that the TYPE_SEARCH_LINE branch of processShuttleAddress passes
     * to SearchLineActivity; the other launchers leave it absent, so initView reads 0.
     */
    public static void launch(Activity activity, LocationInfo locationInfo, int searchType, int tourist_route_id) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        bundle.putInt("key_tourist_route_id", tourist_route_id);
        final Intent intent;
        intent = new Intent(activity, SearchActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, searchType);
    }

    public static void launch(Activity activity, LocationInfo locationInfo, int searchType) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        final Intent intent;
        intent = new Intent(activity, SearchActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, searchType);
    }

    /**
     * The extras keys written here must match the ones initView reads; a missing line_type falls
     * back to LINE_TYPE_NORMAL there.
     */
    public static void launch(Activity activity, LocationInfo locationInfo, int searchType, String lineType) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        bundle.putString("line_type", lineType);
        final Intent intent;
        intent = new Intent(activity, SearchActivity.class);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, searchType);
    }

    public static void launch(Fragment fragment, LocationInfo locationInfo, int searchType, String lineType) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        bundle.putString("line_type", lineType);
        final Intent intent;
        intent = new Intent(fragment.getActivity(), SearchActivity.class);
        intent.putExtras(bundle);

        // Starting through the fragment delivers the result to the fragment's onActivityResult
        // instead of its host activity's.
        ActivityUtil.startActivityForResult(fragment, intent, searchType);
    }

    public static void launch(Fragment fragment, LocationInfo locationInfo, int searchType) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        final Intent intent;
        intent = new Intent(fragment.getActivity(), SearchActivity.class);
        intent.putExtras(bundle);
        ActivityUtil.startActivityForResult(fragment, intent, searchType);
    }

    /**
     * Starts without a result, which fits the enterprise branches of processShuttleAddress: they
     * open other screens and never call setResult.
     */
    public static void launchForEnterprise(Activity activity, LocationInfo locationInfo, int searchType, ShuttleEnterprise shuttleEnterprise) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", locationInfo);
        bundle.putInt("search_type", searchType);
        bundle.putSerializable("key_enterprise", shuttleEnterprise);
        final Intent intent;
        intent = new Intent(activity, SearchActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Runs each time the input becomes empty. It fills the current-location row, then either shows
     * home/work and history with a home/office query, skips areas for enterprise and long-distance
     * lines, or loads the city area grid.
     */
    private void inputEmptySearch() {
        if (mLocationInfo != null) {
            tvLocationName.setText(mLocationInfo.locationName);
            tvLocationAddress.setText(mLocationInfo.locationDesc);
            tvLocationStation.setVisibility(View.GONE);
        }
        // initView and onSearchSuccess hide these two sections, and only the two charter modes
        // show them again.
        if (mSearchType == TYPE_SEARCH_CHARTER
                || mSearchType == TYPE_SEARCH_CHARTER_END) {
            layoutHomeWork.setVisibility(View.VISIBLE);
            layoutHistory.setVisibility(View.VISIBLE);
            // Home/office addresses are per user, so the query is skipped when logged out and the
            // rows keep their layout text.
            if (Actions.isLogin()) {
                mPresenter.queryHomeAndOfficeAddress(mCondition);
            }
        } else if (mSearchType == TYPE_SEARCH_ENTERPRISE || lineType.equals(LINE_TYPE_LONG)) {
            //企业通勤,长途班车不查询城市区域
        } else {
            mPresenter.doSearchCityArea(mCondition);
        }
    }

    /**
     * Saves a picked place to the history table on an io thread without waiting; success and
     * failure are only logged.
     */
    @SuppressLint("CheckResult")
    private void insertAddress(ShuttleSearchAddress address) {
        Observable.just(address).map(new Function<ShuttleSearchAddress, Long>() {
            @Override
            public Long apply(ShuttleSearchAddress address) throws Exception {
                // The stamp is what queryHistory later copies into searchHistoryTime.
                address.time = System.currentTimeMillis();
                return DBRoom.getInstance().getShuttleAddressDao().insert(address);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                Log.d("search_db", "accept: OK");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("search_db", "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * Reloads home/office when another screen reports a change to them, so the shortcuts do not
     * show stale names; the null check covers events arriving before the presenter exists.
     */
    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_HOME_WORK_ADDRESS_UPDATE) {
            if (mPresenter != null) {
                mPresenter.queryHomeAndOfficeAddress(mCondition);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_search;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Setup happens in initView, which also reads the launch extras.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * The extras must be read first because the hint, mCondition.type and several later branches
     * depend on the search type. When there are no extras nothing is bound or subscribed.
     */
    public void initView() {

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        mLocationInfo = (LocationInfo) bundle.getSerializable("data");
        mSearchType = bundle.getInt("search_type");
        mTouristRouteId = bundle.getInt("key_tourist_route_id", 0);
        enterprise = (ShuttleEnterprise) bundle.getSerializable("key_enterprise");
        // getString gives null when a launcher did not set line_type, which is why the empty check
        // below replaces it with LINE_TYPE_NORMAL before any equals call.
        lineType = bundle.getString("line_type");
        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);
        if (ValidateUtils.isEmptyText(lineType)) {
            lineType = LINE_TYPE_NORMAL;
        }
        // Only launchForEnterprise supplies an enterprise, so only enterprise searches carry an
        // enterpriseId.
        if (enterprise != null) {
            mCondition.enterpriseId = enterprise.enterpriseId;
        }
        // condition.type is 1 for UP, OFF, ENTERPRISE and BREAKFAST, where line numbers may be
        // typed, and 2 for place-only modes; queryHistory drops saved lines when it is 2.
        if (mSearchType == TYPE_SEARCH_UP) {
            mSearchView.setHint("请输入出发地、线路号");
            mCondition.type = 1;
        } else if (mSearchType == TYPE_SEARCH_OFF) {
            mSearchView.setHint("请输入目的地、线路号");
            mCondition.type = 1;
        } else if (mSearchType == TYPE_SEARCH_LINE) {
            mSearchView.setHint("请输入出发地名称");
            mCondition.type = 2;
        } else if (mSearchType == TYPE_SEARCH_ENTERPRISE) {
            mSearchView.setHint("输入居住地或线路编号");
            mCondition.type = 1;
        } else if (mSearchType == TYPE_SEARCH_CHARTER) {
            mSearchView.setHint("输入出发地点");
            mCondition.type = 2;
        } else if (mSearchType == TYPE_SEARCH_CHARTER_END) {
            mSearchView.setHint("输入目的地");
            mCondition.type = 2;
        } else if (mSearchType == TYPE_SEARCH_BREAKFAST) {
            mSearchView.setHint("请输入出发地、线路号");
            mCondition.type = 1;//传入线路号
        } else {
            mSearchView.setHint("请输入地点");
            mCondition.type = 2;
        }
        // 列表滚动时收起软键盘
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread()).subscribe(moveEvent -> {
            if (mSearchView == null) return;
            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(this);
        mList.setAdapter(mAddressAdapter);
        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView2(LayoutInflater.from(this), mList, "暂无相关信息", "请输入搜索吧", R.drawable.ic_empty_search_address));

        mCityAreaAdapter = new CityAreaAdapter(mAreaList);
        // GridLayoutManager is a LinearLayoutManager subclass; its 4 columns match the span count
        // given to DividerGridItemDecoration below.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mAreaRecycleView.setLayoutManager(linearLayoutManager);

        mAreaRecycleView.setNestedScrollingEnabled(false);
        mAreaRecycleView.setAdapter(mCityAreaAdapter);
        // The same white drawable is used for both divider directions, so the 10dp gaps between
        // tiles are spacing with no visible line.
        Drawable transparent = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white,
                App.Instance().getTheme());
        mAreaRecycleView.addItemDecoration(new DividerGridItemDecoration(transparent, transparent, AndroidUtils.dp2px(this, 10f), AndroidUtils.dp2px(this, 10f), 4));
        // The position indexes mAreaList, the list the grid adapter was built with.
        mCityAreaAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            onCityAreaItemClick(mAreaList.get(position));
        });

        // Both sections start hidden; inputEmptySearch shows them again for the charter modes.
        layoutHistory.setVisibility(View.GONE);
        layoutHomeWork.setVisibility(View.GONE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
        // RxBinding emits the current text as soon as this subscribes, so the empty field triggers
        // searchAddress("") and shows history on open. throttleLast then passes at most the latest
        // text per 500 ms window, so fast typing sends about two searches a second.
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView).throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                        return Observable.just(textViewTextChangeEvent.editable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String aLong) {
                        forwardSearch(SearchActivity.this, aLong);
                    }
                }, new Consumer<Throwable>() {
                    // An error ends this text stream; this handler only keeps RxJava from raising
                    // it as an unhandled error.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
        mSearchView.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code onClick passes to isShuttleLogin, so returning from login with
        // RESULT_OK reloads home and office addresses.
        if (resultCode == RESULT_OK && requestCode == 100) {
            mPresenter.queryHomeAndOfficeAddress(mCondition);
        }
    }

    /**
     * Home and work require login; a saved address is used directly as a pick, otherwise the user
     * is sent to edit their usual addresses.
     */
    @OnClick({R.id.layout_home, R.id.layout_work, R.id.layout_current_location, R.id.home_edt, R.id.company_edt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_home:
                if (!isShuttleLogin(100)) return;
                if (homeAddress != null) {
                    processShuttleAddress(homeAddress);
                } else {
                    UsualInfoActivity.launch(this, true);
                }
                break;
            case R.id.layout_work:
                if (!isShuttleLogin(100)) return;
                if (officeAddress != null) {
                    processShuttleAddress(officeAddress);
                } else {
                    UsualInfoActivity.launch(this, true);
                }
                break;
            case R.id.home_edt:
            case R.id.company_edt:
                UsualInfoActivity.launch(this, true);
                break;
            // The current-location row turns mLocationInfo into a pick and also stores it in
            // shuttleLine, so an enterprise line query that follows refers to this place.
            case R.id.layout_current_location:
                if (mLocationInfo != null) {

                    ShuttleAddress searchAddress = new ShuttleAddress();
                    searchAddress.lat = mLocationInfo.latitude;
                    searchAddress.lng = mLocationInfo.longitude;
                    searchAddress.locationName = "当前位置";
                    searchAddress.name = mLocationInfo.locationName;
                    searchAddress.district = mLocationInfo.locationDesc;
                    searchAddress.cityName = mLocationInfo.cityName;
                    shuttleLine = searchAddress;
                    processShuttleAddress(searchAddress);
                }
                break;

        }
    }

    @Override
    protected SearchContract.ISearchPresenter initPresenter() {
        return new SearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the text subscription so no search runs once the activity is gone.
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Kept so that showEnterpriseLineSuccess can pass the tapped item on. Home and work taps
        // do not update it.
        shuttleLine = mAddresses.get(position);
        processShuttleAddress(shuttleLine);
    }

    /**
     * Appends without clearing: onSearchSuccess or searchAddress clear mShuttleList beforehand. In
     * long-distance mode two POI searches run, so each callback adds its city's hits and re-shows
     * the growing list. For example, 3 server rows plus 5 and 4 POI hits end as 12 rows.
     */
    @Override
    @SuppressLint("SuspiciousIndentation")
    public void onPoiSearched(List<Address> list) {
        dismissProcessDialog();
        // A null or empty POI result still resets the adapter, so the server results already in
        // mShuttleList are shown.
        if (list != null && list.size() > 0) {
            for (Address address : list) {
                LogUtils.d("onPoiSearched", address.toString());
                ShuttleAddress shuttleAddress = new ShuttleAddress();
                shuttleAddress.lat = address.lat;
                shuttleAddress.lng = address.lng;
                shuttleAddress.name = address.name;
                shuttleAddress.district = address.district;
                shuttleAddress.cityName = address.cityName;
                shuttleAddress.locationName = address.locationName;
                mShuttleList.add(shuttleAddress);
            }
        }
        mAddressAdapter.resetData(mShuttleList);
    }

    /**
     * Server results are only a first step except in breakfast mode: they sit in mShuttleList and
     * are shown when the POI search started here calls back. Breakfast mode shows them at once and
     * starts no POI search.
     */
    @Override
    public void onSearchSuccess(List<ShuttleAddress> data) {
        mShuttleList.clear();
        if (data != null) {
            mShuttleList.addAll(data);
        }
        layoutHomeWork.setVisibility(View.GONE);
        layoutHistory.setVisibility(View.GONE);
        // The initial "请输入搜索吧" hint is dropped in favour of a no-results message once a search has
        // run, until the field is cleared again.
        mAddressAdapter.setEmptyView(null);
        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList, "未找到结果，可以换个词试试", R.drawable.ic_empty_search_address));
        if (mSearchType != TYPE_SEARCH_BREAKFAST) {
            if (lineType.equals(LINE_TYPE_LONG)) {
                mGaoDeSearchUtil.searchPoiByKey(mSearchView.getText().toString(), "深圳");
                mGaoDeSearchUtil.searchPoiByKey(mSearchView.getText().toString(), "汕尾");
            } else {
                // POI search is limited to the operation city, falling back to the current city;
                // if neither is known an empty city name is passed.
                OperationCity operationCity = App.getInstance().getOperationCity();
                if (operationCity == null) {
                    operationCity = App.getInstance().getCurrentCity();
                }
                mGaoDeSearchUtil.searchPoiByKey(mSearchView.getText().toString(), operationCity == null ? "" : operationCity.cityName);
            }
        } else {
            mAddressAdapter.resetData(mShuttleList);
        }
    }

    /**
     * A null or empty area list leaves the grid as it was. With more than eight areas, the first
     * seven and a "更多" tile are shown: ten areas give seven real tiles plus "更多". Eight or fewer
     * are shown in full.
     */
    @Override
    public void showCityArea(ShuttleAreaCityList data) {
        if (!ValidateUtils.isEmptyList(data.areaList)) {
            mAreaList.clear();
            areaList.clear();
            areaList.addAll(data.areaList);
            if (areaList.size() > 8) {
                // subList(0, 7) takes indices 0 to 6, leaving room for the eighth "更多" tile.
                mAreaList.addAll(areaList.subList(0, 7));
                ShuttleCityArea more = new ShuttleCityArea();
                more.district = "更多";
                mAreaList.add(more);
                mCityAreaAdapter.notifyDataSetChanged();
            } else {
                mCityAreaAdapter.resetData(areaList);
            }
        }
    }

    @Override
    public void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail data) {
        // shuttleLine is the last place tapped, set in onItemClick or by the current-location row.
        CompanyLineSearchActivity.launch(this, shuttleLine, enterprise, data.enterpriseUserInfo);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showHomeAndOfficeAddress(ShuttleAddress home, ShuttleAddress office) {
        homeAddress = home;
        officeAddress = office;
        if (homeAddress != null) {
            tvHomeAddress.setText(homeAddress.name);
        }
        if (officeAddress != null) {
            tvWorkAddress.setText(officeAddress.name);
        }
    }

    /**
     * The "更多" tile is recognised only by its district text and expands the grid to the full
     * areaList; any other tile opens the line list for that area.
     */
    private void onCityAreaItemClick(ShuttleCityArea shuttleCityArea) {
        if (shuttleCityArea == null) return;
        String district = shuttleCityArea.district;
        if ("更多".equals(district)) {
            mCityAreaAdapter.resetData(areaList);
        } else {
            ShuttleAllLineActivity.launch(this, shuttleCityArea);
        }
    }

    /**
     * The null branch only acts in enterprise mode, where it asks for enterprise lines near the
     * device location; for other modes a null pick does nothing.
     */
    private void processShuttleAddress(ShuttleAddress address) {
        if (address == null) {
            if (mSearchType == TYPE_SEARCH_ENTERPRISE) {
                CompanyCondition condition = new CompanyCondition();
                condition.enterpriseId = enterprise.enterpriseId;
                condition.lat = mLocationInfo.latitude;
                condition.lng = mLocationInfo.longitude;
                mPresenter.queryEnterpriseLine(condition);
            }
            return;
        }

        // In breakfast mode only entries marked isBreakfast are accepted; others get a toast and
        // are neither recorded nor returned.
        if (mSearchType == TYPE_SEARCH_BREAKFAST && !address.isBreakfast) {
            showToast("该线路未开通早餐服务");
            return;
        }
        // Every accepted pick is copied into a history row before navigation, so it appears in
        // queryHistory next time the input is empty.
        ShuttleSearchAddress dbInsertAddress = new ShuttleSearchAddress();
        dbInsertAddress.district = address.district;
        dbInsertAddress.startStationName = address.startStationName;
        dbInsertAddress.endStationName = address.endStationName;
        dbInsertAddress.lat = address.lat;
        dbInsertAddress.lng = address.lng;
        dbInsertAddress.lineId = address.lineId;
        dbInsertAddress.lineName = address.lineName;
        dbInsertAddress.cityName = address.cityName;
        dbInsertAddress.isBreakfast = address.isBreakfast;
        // Line-only results may have no place name, so the line name is saved instead;
        // SearchLineActivity below also receives this chosen name.
        if (TextUtils.isEmpty(address.name)) {
            dbInsertAddress.name = address.lineName;
        } else {
            dbInsertAddress.name = address.name;
        }
        insertAddress(dbInsertAddress);
        AndroidUtils.hideSoftInput(this, mSearchView);
        // Breakfast and charter-start return the pick on the launching intent itself, so the
        // caller also gets back the original extras.
        if (mSearchType == SearchActivity.TYPE_SEARCH_BREAKFAST) {
            Intent data = getIntent();
            data.putExtra("data", address);
            setResult(RESULT_OK, data);
            finish();
        } else if (mSearchType == TYPE_SEARCH_LINE) {
            // The activity stays open here, so backing out of the line search returns to this
            // list.
            SearchLineActivity.launch(this, new LatLng(address.lat, address.lng), dbInsertAddress.name, mTouristRouteId);
        } else if (mSearchType == TYPE_SEARCH_ENTERPRISE) {
            // A plain place in enterprise mode starts an enterprise line query;
            // showEnterpriseLineSuccess then opens the company line search with shuttleLine. A
            // line id opens that line's detail.
            if (TextUtils.isEmpty(address.lineId)) {
                CompanyCondition condition = new CompanyCondition();
                condition.enterpriseId = enterprise.enterpriseId;
                if (mLocationInfo != null) {
                    condition.lat = mLocationInfo.latitude;
                    condition.lng = mLocationInfo.longitude;
                }
                mPresenter.queryEnterpriseLine(condition);
                // Returns early so nothing else runs; the activity stays open until the presenter
                // answers.
                return;
            } else {
                ShuttleLineDetailActivity2.launch(this, address.lineId);
            }
        } else if (mSearchType == TYPE_SEARCH_CHARTER) {
            Intent data = getIntent();
            data.putExtra("data", address);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // This branch covers UP, OFF, CHARTER_END and any other type. A place without a line
            // id goes back in a fresh intent, while a line opens its detail and this screen
            // closes.
            if (TextUtils.isEmpty(address.lineId)) {
                Intent data = new Intent();
                data.putExtra("data", address);
                setResult(RESULT_OK, data);
                finish();
            } else {
                ShuttleLineDetailActivity2.launch(this, address.lineId);
                finish();
            }
        }
    }

    /**
     * Loads every saved history row on an io thread and rebuilds ShuttleAddress objects on the
     * main thread. It filters them by mCondition.type and puts the current location first.
     */
    @SuppressLint("CheckResult")
    private void queryHistory() {
        DBRoom.getInstance().getShuttleAddressDao().getAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            List<ShuttleAddress> shuttleAddresses = new ArrayList<>();
            for (ShuttleSearchAddress searchAddress : list) {
                //过滤掉校园线路
                if ("校园线路#*".equals(searchAddress.cityName)) continue;
                ShuttleAddress address = new ShuttleAddress();
                address.lat = searchAddress.lat;
                address.lng = searchAddress.lng;
                address.name = searchAddress.name;
                address.district = searchAddress.district;
                address.startStationName = searchAddress.startStationName;
                address.endStationName = searchAddress.endStationName;
                address.lineId = searchAddress.lineId;
                address.lineName = searchAddress.lineName;
                address.searchHistoryTime = searchAddress.time;
                address.cityName = searchAddress.cityName;
                address.isBreakfast = searchAddress.isBreakfast;
                //地点搜索时过滤掉线路记录
                if (mCondition.type == 2) {
                    // Example: with type 2 and history holding one place and one line, only the
                    // place remains, shown after the current-location row.
                    if (TextUtils.isEmpty(address.lineId)) {
                        shuttleAddresses.add(address);
                    }
                } else {
                    shuttleAddresses.add(address);
                }
            }
            if (mLocationInfo != null) {
                ShuttleAddress shuttleAddress = new ShuttleAddress();
                shuttleAddress.lat = mLocationInfo.latitude;
                shuttleAddress.lng = mLocationInfo.longitude;
                shuttleAddress.locationName = "当前位置";
                shuttleAddress.name = mLocationInfo.locationName;
                // A location without a description uses its name as the district so the second
                // text line is not blank.
                if (TextUtils.isEmpty(mLocationInfo.locationDesc)) {
                    shuttleAddress.district = mLocationInfo.locationName;
                } else {
                    shuttleAddress.district = mLocationInfo.locationDesc;
                }
                shuttleAddress.cityName = mLocationInfo.cityName;
                // Inserted at index 0 so the current location always heads the history list.
                shuttleAddresses.add(0, shuttleAddress);
            }
            mAddressAdapter.resetData(shuttleAddresses);
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("search_db", "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * Called on the main thread for each throttled text value, including the initial empty one.
     * Empty input restores the initial empty view and shows history plus the empty-input sections.
     * Any other text becomes a keyword query whose type depends on the search mode.
     */
    private void searchAddress(String word) {
        // The adapter gets the word even when it is empty, so rows no longer use the previous
        // keyword.
        mAddressAdapter.setWord(word);
        if (word == null || word.length() == 0) {
            mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView2(LayoutInflater.from(this), mList, "暂无相关信息", "请输入搜索吧", R.drawable.ic_empty_search_address));
            queryHistory();
            inputEmptySearch();
        } else {
            // Coordinates and city come from the condition's city getters; the charter branch
            // below replaces the coordinates with the device location when it has one.
            mCondition.keyword = word;
            mCondition.lat = mCondition.getCityLat();
            mCondition.lng = mCondition.getCityLng();
            mCondition.cityId = mCondition.getCityId();
            if (mSearchType == TYPE_SEARCH_ENTERPRISE) {
                mPresenter.doEnterpriseSearchSuccess(mCondition);
            } else if (mSearchType == TYPE_SEARCH_CHARTER || mSearchType == TYPE_SEARCH_CHARTER_END) {
                //搜索高德地址
                if (mLocationInfo != null) {
                    mCondition.lat = mLocationInfo.latitude;
                    mCondition.lng = mLocationInfo.longitude;
                }
                OperationCity operationCity = App.getInstance().getOperationCity();
                if (operationCity == null) {
                    operationCity = App.getInstance().getCurrentCity();
                }
                // Charter modes skip the server search, so nothing else clears the list before
                // onPoiSearched appends to it.
                mShuttleList.clear();
                mGaoDeSearchUtil.searchPoiByKey(word, operationCity == null ? "" : operationCity.cityName);
            } else if (lineType.equals(LINE_TYPE_LONG)) {
                //长途班车搜索
                mPresenter.doSearchAddressCurrency(mCondition);
            } else {
                // Normal and breakfast searches end in onSearchSuccess, which for normal lines
                // adds POI results after the server results.
                mPresenter.doSearchSuccess(mCondition);
            }
        }
    }

}
