/*
 * Lets the user pick an operation city, either from the alphabetic list, the search results, the
 * located city, the history entries or the region dialog; sendCity then returns the choice to the
 * caller under the extra "city" and closes the screen. initData builds the header and both lists,
 * wires the debounced search box and asks the presenter for the city list and history. The
 * presenter answers through the show* callbacks, which fill the views. Location fixes feed lat/lng
 * into mCondition for a current-city query. scollToPosition and the list's scroll listener share
 * index and move to finish a jump that needs two passes.
 */
package net.welnobex.ydbus.module.city;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.city.all.view.SideIndexBar;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ScreenUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.SystemUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class CitySelectedActivity extends AppLocationActivity<CitySelectContract.ICitySelectView, CitySelectContract.ICitySelectPresenter>
        implements CitySelectContract.ICitySelectView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, SideIndexBar.OnIndexTouchedChangedListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.cp_overlay)
    TextView mOverlayView;
    @BindView(R.id.search_local_change)
    View mSelectMoreView;
    @BindView(R.id.select_city_tv)
    TextView mSelectCityTv;
    @BindView(R.id.search_top_seelect_morely)
    View topMoreLy;
    @BindView(R.id.city_layout)
    RelativeLayout cityLayout;
    @BindView(R.id.input_word)
    EditText mSearchView;//搜索view
    @BindView(R.id.searchRecyclerView)
    RecyclerView searchRecyclerView;
    private CitySearchAdapter SearchAdapter;

    /**
     * Holds the header's location and history views; built in initData before any presenter
     * callback writes to it.
     */
    CityHistoryViewHolder cityHistoryViewHolder;

    static class CityHistoryViewHolder {
        @BindView(R.id.tv_cur_location)
        TextView curLocationView;
        @BindView(R.id.tv_cur_loca_change)
        TextView curLocationChangeView;
        @BindViews({R.id.tv_history_1, R.id.tv_history_2, R.id.tv_history_3})
        List<TextView> tvCityHistoryList;

        public CityHistoryViewHolder(View headerView) {
            ButterKnife.bind(this, headerView);
        }
    }

    View headerView;

    /**
     * Shared request object: onLocationChanged writes lat/lng into it, and showCurrentCitySuccess
     * copies them back onto the located city.
     */
    private CitySelectCondition mCondition = new CitySelectCondition();

    /**
     * List handed to mAdapter at construction; onItemClick and onIndexChanged read cities from it
     * by position.
     */
    private List<OperationCity> mCities = new ArrayList<>();

    private CitySelectAdapter mAdapter;
    private LinearLayoutManager manager;
    /**
     * City resolved from the current location; stays null until showCurrentCitySuccess runs.
     */
    private OperationCity mCity;
    /**
     * First history entry. The search_local_change click needs it before querying, and
     * setRegionDialogData marks the region whose cityId matches it.
     */
    private OperationCity mSelectCity;
    private List<OperationCity> mRegionList;
    /**
     * Target adapter position of the last index jump; move is set when that target lay below the
     * visible rows, so onScrolled can align it afterwards.
     */
    private int index;
    boolean move;

    /**
     * The result comes back to the launching activity under REQUEST_CITY_CODE once sendCity calls
     * setResult.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CitySelectedActivity.class);
        activity.startActivityForResult(intent, RequestCode.REQUEST_CITY_CODE);

    }

    @Override
    protected CitySelectContract.ICitySelectPresenter initPresenter() {
        return new CitySelectPresenter(mLifecycleProvider,getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "选择城市";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_city_select;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initData(Bundle savedInstanceState) {
        // Inflated without a parent because mAdapter attaches it as the list header further down.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_city_header, null);
        cityHistoryViewHolder = new CityHistoryViewHolder(headerView);
        TextView curLocationView = cityHistoryViewHolder.curLocationView;
        TextView curLocationChangeView = cityHistoryViewHolder.curLocationChangeView;

        curLocationChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With location services on, the click returns the located city, but only once one
                // exists; with them off, it asks the user to turn GPS on.
                if (SystemUtil.isLocationEnable(CitySelectedActivity.this)) {
                    if (mCity != null) {
                        sendCity(mCity);
                    }
                } else {
                    showOpenGpsDialogCanCancel();
                }

            }
        });

        curLocationView.setText("定位中...");
        // A disabled view gets no clicks, so this listener can fire only after
        // showCurrentCitySuccess has set mCity and enabled the view.
        curLocationView.setEnabled(false);
        curLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemUtil.isLocationEnable(CitySelectedActivity.this)) {
                    sendCity(mCity);
                } else {
                    showOpenGpsDialogCanCancel();
                }

            }
        });

        mSearchView.setHint("请输入城市名称");


        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new CitySelectAdapter(mCities);
        // The header takes adapter position 0, which is why onIndexChanged adds one to each city
        // index.
        mAdapter.addHeaderView(headerView);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(this);

        // The dialog is dismissed by showListCitySuccess or showError.
        showProcessDialog();
        mPresenter.listOperationCity(mCondition);
        mPresenter.queryHistoryCityList();
        // Finishes a jump started by scollToPosition: scrollToPosition only brings a lower target
        // to the bottom edge, so on the next scroll this moves it up to 40dp below the list top.
        // Example: index 30 with row 25 first visible gives child 5; if its top is 300px and 40dp
        // is 120px, the list scrolls by 180px.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    int n = index - manager.findFirstVisibleItemPosition();

                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop()
                                - SystemUtils.dp2px(CitySelectedActivity.this, 40);
                        recyclerView.scrollBy(0, top);
                    }
                }
            }
        });
        // Any change in scroll state hides the soft keyboard, so dragging the list puts the
        // keyboard away.
        RxRecyclerView.scrollStateChanges(mRecyclerView).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });
        // throttleLast emits only the latest text in each 500ms window, so quick typing starts one
        // search per window rather than one per key. The chain ends at ON_DESTROY, and
        // searchAddress runs on the main thread.
        RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {

                        return Observable.just(textViewAfterTextChangeEvent.getEditable().toString());
                    }
                })
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {

                        searchAddress(s);

                    }
                });
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();

        RxRecyclerView.scrollStateChanges(searchRecyclerView).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });
        // mCityList is assigned by its field initializer before initData runs, so it is non-null
        // here even though it is declared further down.
        SearchAdapter = new CitySearchAdapter(mCityList);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.addItemDecoration(new DrawableDivider(SearchAdapter));
        searchRecyclerView.setAdapter(SearchAdapter);

        SearchAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                OperationCity city = mCityList.get(position);
                sendCity(city);
            }
        });
        // The selected state of this view tracks whether the region dialog is open:
        // setRegionDialogData flips it and the dialog callback clears it.
        mSelectMoreView.setSelected(false);


    }

    /**
     * 搜索地址
     */
    private void searchAddress(String s) {
        // Empty text brings back the alphabetic list and the top bar. Any other text hides them,
        // shows the search list and sends a query.
        if (TextUtils.isEmpty(s)) {
            searchRecyclerView.setVisibility(View.GONE);
            cityLayout.setVisibility(View.VISIBLE);
            topMoreLy.setVisibility(View.VISIBLE);
        } else {
            // The empty view is removed while the query is pending; showSearchListCitySuccess sets
            // it again, so "not found" appears only after a real result.
            SearchAdapter.setEmptyView(null);
            cityLayout.setVisibility(View.GONE);
            topMoreLy.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            if (SearchAdapter != null) {
                SearchAdapter.setWord(s);

            }
            mPresenter.queryCitySearch(s);
        }

    }

    private List<OperationCity> mCityList = new ArrayList<>();

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // Only fixes with error code 0 are used. Every such fix sends a current-city query until
        // showCurrentCitySuccess stops location updates.
        if (aMapLocation.getErrorCode() == 0) {
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            mCondition.lat = latitude;
            mCondition.lng = longitude;
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops while paused and is started again in onResume.
        deactivateGaode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location starts again on every resume, so a current-city query can run again after
        // returning to this screen.
        activateGaode();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.cancel, R.id.search_local_change})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.search_local_change:
                // Does nothing until a history city exists; the presenter looks it up by its
                // cityId as a string.
                if (null != mSelectCity) {

                    showProcessDialog(true);
                    mPresenter.queryCityByCityId(mSelectCity.cityId + "");
                }
                break;
        }
    }

    @Override
    public void onIndexChanged(String s, int position) {
        if (mAdapter != null) {
            int n = 0;
            for (int i = 0; i < mCities.size(); i++) {
                if (mCities.get(i).firstAlphabet.trim().toUpperCase().equals(s.trim().toUpperCase())) {
                    n = i;
                    n += 1; //+1是因为有头部布局流出空间的原因
                    break;
                } else if (s.trim().toUpperCase().equals("★")) {
                    n = 0;
                    scollToPosition(n);
                    return;
                }
            }
            if (n != 0) {
                scollToPosition(n);
            }
        }

    }

    @Override
    public void onItemClick(View v, int position) {
        // Returns the city at the clicked position straight away.
        sendCity(mCities.get(position));
    }

    //展示城市列表
    @Override
    public void showListCitySuccess(List<OperationCity> cities) {
        // Both the progress dialog and the permission check run on every list result.
        dismissProcessDialog();
        CheckLocalPrimiss();
        List<String> indexList = new ArrayList<>();
        // The set drops repeated letters but loses their order, which the sort below restores.
        Set<String> firstAlphabetList = new HashSet<>();
        // Starting from " " lets the first non-blank letter open a group. A city whose letter
        // equals the previous one gets a top line, and the previous city a bottom line. Example:
        // A, A, B marks the second A with a top line and the first A with a bottom line; B gets
        // neither. This comparison uses the raw letter, while the index uses the trimmed
        // upper-case form.
        String lastAlphabet = " ";
        for (int i = 0; i < cities.size(); i++) {
            OperationCity operationCity = cities.get(i);
            if (lastAlphabet.equals(operationCity.firstAlphabet)) {
                operationCity.isShowTopLine = true;
                if (i > 0) {
                    cities.get(i - 1).isShowBottomLine = true;
                }
            } else {
                lastAlphabet = operationCity.firstAlphabet;
            }
            if (!TextUtils.isEmpty(operationCity.firstAlphabet.trim())) {
                firstAlphabetList.add(operationCity.firstAlphabet.trim().toUpperCase());
            }

        }
        indexList.addAll(firstAlphabetList);

        mAdapter.resetData(cities);

        //排序
        Collections.sort(indexList, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {

                // Only the first character counts, so strings that share it compare equal.
                return s.trim().charAt(0) - t1.trim().charAt(0);
            }
        });
        // "★" sits above all letters and maps to the header in onIndexChanged.
        indexList.add(0, "★");

        // Two children means a side bar from an earlier result sits at index 1. Removing it stops
        // repeated results from stacking bars, since the new bar is inserted at that same index.
        if (cityLayout.getChildCount() == 2) {

            cityLayout.removeViewAt(1);
        }
        SideIndexBar sideIndexBar = new SideIndexBar(this);
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(this);
        sideIndexBar.setNavigationBarHeight(navigationBarHeight);
        sideIndexBar.setOverlayTextView(mOverlayView).setOnIndexChangedListener(this);
        sideIndexBar.loadItems(indexList);

        // The bar is 36dp wide, fills the height between a 130dp top margin and a 10dp bottom
        // margin, and is aligned to the right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtils.dip2px(this, 36),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = DimensionUtils.dip2px(this, 130);
        params.bottomMargin = DimensionUtils.dip2px(this, 10);
        //靠父布局右侧对齐
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        cityLayout.addView(sideIndexBar, 1, params);
    }

    @Override
    public void showRegionListCitySuccess(List<OperationCity> operationCities) {
        dismissProcessDialog();
        // The dialog is opened on each region result, toggling mSelectMoreView's selected state.
        mRegionList = operationCities;
        setRegionDialogData();


    }

    /**
     * 展示城市搜索信息
     */
    @Override
    public void showSearchListCitySuccess(List<OperationCity> operationCities) {
        dismissProcessDialog();
        SearchAdapter.setEmptyView(ToolBarUtils.getCityEmptyView(LayoutInflater.from(this), searchRecyclerView, "没有找到相关城市，可修改后重试", R.drawable.ic_empty_search_city));
        SearchAdapter.resetData(operationCities);
    }

    //查询到城市历史信息
    @Override
    public void showHistoryCitySuccess(LinkedList<OperationCity> operationCities) {
        // All three views are hidden first so that names from an earlier call don't stay visible.
        // INVISIBLE keeps their layout space.
        for (TextView tv : cityHistoryViewHolder.tvCityHistoryList) {
            tv.setVisibility(View.INVISIBLE);
        }
        if (operationCities.size() > 0) {
            // The first entry is taken as the current selection shown at the top and used by the
            // region query.
            OperationCity operationCity = operationCities.get(0);
            mSelectCity = operationCity;
            mSelectCityTv.setText(operationCity.name);
        }
        for (int i = 0; i < operationCities.size(); i++) {
            TextView textView = cityHistoryViewHolder.tvCityHistoryList.get(i);
            textView.setVisibility(View.VISIBLE);
            textView.setText(operationCities.get(i).name);
            // The listener captures this copy of i, so each view returns its own entry.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCity(operationCities.get(position));
                }
            });
        }

    }

    //查询到当前城市的信息
    @Override
    public void showCurrentCitySuccess(OperationCity operationCity) {
        // Location stops once a city is found, and the returned city carries the coordinates from
        // mCondition that the query used.
        deactivateGaode();
        mCity = operationCity;
        operationCity.lat = mCondition.lat;
        operationCity.lng = mCondition.lng;
        TextView curLocationView = cityHistoryViewHolder.curLocationView;
        curLocationView.setText(operationCity.name);
        curLocationView.setEnabled(true);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    //滑动列表到指定位置
    public void scollToPosition(int index) {
        this.index = index;
        int findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = manager.findLastVisibleItemPosition();
        if (index <= findFirstVisibleItemPosition) {
            mRecyclerView.scrollToPosition(index);
        } else if (index <= findLastVisibleItemPosition) {
            int top = mRecyclerView.getChildAt(index - findFirstVisibleItemPosition).getTop();
            mRecyclerView.scrollBy(0, top - SystemUtils.dp2px(this, 40));
        } else {
            mRecyclerView.scrollToPosition(index);
            move = true;
        }
    }

    private void sendCity(OperationCity city) {
        Intent intent = new Intent();
        // Every selection path ends here: the city is set as the RESULT_OK data under "city" and
        // the screen closes.
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void setRegionDialogData() {
        // Flips the open marker. A null region list becomes an empty dialog, and mSelectCity must
        // already be set for the comparison below.
        mSelectMoreView.setSelected(!mSelectMoreView.isSelected());
        if (mRegionList == null) {
            mRegionList = new ArrayList<>();
        }
        for (OperationCity regionCity : mRegionList) {
            if (regionCity.cityId == mSelectCity.cityId) {
                regionCity.isSelected = true;
            } else {
                regionCity.isSelected = false;
            }

        }

        DialogUitls.topGrieviewDialog(this, mRegionList, topMoreLy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectMoreView.setSelected(false);
                // The dialog passes the clicked view, whose tag holds the item position in
                // mRegionList; with a null view the dialog only closes and nothing is returned.
                if (v != null) {
                    int position = (int) v.getTag();
                    OperationCity city = mRegionList.get(position);
                    sendCity(city);
                }
            }
        });


    }

    /**
     * 检测本地定位权限
     */
    private void CheckLocalPrimiss() {
        // Runs on every city-list result. If fine location isn't granted, it shows a dialog whose
        // confirm button starts the location request; the second listener is null.
        int checkSelfPermission = ContextCompat.checkSelfPermission(CitySelectedActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            DialogUitls.showSelectLocalPermission(CitySelectedActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestLocationWithCheck();
                }
            }, null);
        }
    }
}
