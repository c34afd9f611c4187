/*
 * Lets a rider search for a place or an appointment line by typing, then hands the pick back to
 * the caller or opens the line detail. Typing is throttled and fed to searchAddress. An empty
 * field asks the presenter for saved history and shows the current-location row. A word goes to
 * the presenter's search, and its results arrive in onSearchSuccess. That method then starts a map
 * POI search, whose hits onPoiSearched appends to mShuttleList before the adapter is refreshed. A
 * list tap or the current-location row runs processShuttleAddress, which saves the pick to the
 * local database and either returns it as a LocationInfo or launches the line detail, finishing
 * this screen on both paths.
 */
package net.welnobex.ydbus.module.appoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.appoint.adapter.AppointSearchAddressAdapter;
import net.welnobex.ydbus.module.appoint.module.AppointSearchCondition;
import net.welnobex.ydbus.module.appoint.module.AppointSearchContract;
import net.welnobex.ydbus.module.appoint.module.AppointSearchPresenter;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * Acts as its own view for the presenter, its own list-click listener and its own POI listener, so
 * every result funnels into the fields below.
 */
public class AppointSearchActivity extends AppBaseActivity<AppointSearchContract.ISearchView, AppointSearchContract.ISearchPresenter> implements
        AppointSearchContract.ISearchView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, GaoDeSearchUtil.PoiSearchLisent {
    @BindView(R.id.tv_current_lable)
    TextView mCurrenLable;
    @BindView(R.id.tv_history_title)
    TextView layoutHistory;
    @BindView(R.id.layout_location)
    View layoutLocation;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    /**
     * Reused for every search: searchAddress overwrites keyword, position and city id each time,
     * and type is set only for search types 10000 and 10001.
     */
    private AppointSearchCondition mCondition = new AppointSearchCondition();
    /**
     * Built once in initData on mAddresses; both history and search results are pushed into it
     * with resetData.
     */
    private AppointSearchAddressAdapter mAddressAdapter;
    /**
     * The list given to the adapter at construction; onItemClick reads picks from it by position.
     */
    private List<ShuttleAddress> mAddresses = new ArrayList<>();
    /**
     * Holds one search's rows: onSearchSuccess clears it and adds the presenter's routes, then
     * onPoiSearched appends map hits, so it has to be filled in that order before the adapter
     * shows it.
     */
    private List<ShuttleAddress> mShuttleList = new ArrayList<>();
    /**
     * Subscription to the throttled text stream, kept so onDestroy can dispose it.
     */
    private Disposable mUpSearchSub;

    private GaoDeSearchUtil mGaoDeSearchUtil;

    /**
     * Location passed by the caller under "data"; may be null, in which case the current-location
     * row is never filled and tapping it does nothing.
     */
    private LocationInfo mLocationInfo;

    @BindView(R.id.adapter_search_address_tv_name)
    TextView tvLocationName;
    @BindView(R.id.adapter_search_address_tv_addr)
    TextView tvLocationAddress;
    @BindView(R.id.adapter_search_address_tv_station)
    TextView tvLocationStation;

    /**
     * Read from "search_type"; the same value is the request code the caller launched with.
     */
    private int mSearchType;


    /**
     * Gives the anonymous text-change consumer a way into the private searchAddress.
     */
    static void searchAddressFor(AppointSearchActivity activity, String text) {
        activity.searchAddress(text);
    }

    /**
     * Runs when the field is emptied: fills the current-location row from mLocationInfo and hides
     * its station line; with no location the row is left as it was.
     */
    private void inputEmptySearch() {
        if (mLocationInfo != null) {
            layoutLocation.setVisibility(View.VISIBLE);
            tvLocationName.setText(mLocationInfo.locationName);
            tvLocationAddress.setText(mLocationInfo.locationDesc);
            tvLocationStation.setVisibility(View.GONE);
        }
    }

    /**
     * Saves a pick to the history table on an io thread, stamping time with the current
     * milliseconds right before the insert; success and failure are only logged, so the screen
     * carries on either way.
     */
    private void insertAddress(final ShuttleSearchAddress shuttleSearchAddress) {
        Observable.just(shuttleSearchAddress)
                .map(new Function<ShuttleSearchAddress, Long>() {
                    @Override
                    public Long apply(ShuttleSearchAddress shuttleSearchAddress) throws Exception {
                        shuttleSearchAddress.time = System.currentTimeMillis();
                        return DBRoom.getInstance().getShuttleAddressDao().insert(shuttleSearchAddress);
                    }
                }).subscribeOn(Schedulers.io())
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

    /**
     * Starts the screen for a result with the location and search type as extras; searchType
     * doubles as the request code, so 10000 or 10001 comes back to the caller's result handler.
     */
    public static void launch(Activity context, LocationInfo data, int searchType) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("search_type", searchType);

        Intent intent = new Intent(context, AppointSearchActivity.class);
        intent.putExtras(args);
        context.startActivityForResult(intent, searchType);
    }

    /**
     * Fragment counterpart of the launch above; the intent is built from fragment.getActivity(),
     * so the fragment must be attached to an activity.
     */
    public static void launch(Fragment fragment, LocationInfo data, int searchType) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("search_type", searchType);

        Intent intent = new Intent(fragment.getActivity(), AppointSearchActivity.class);
        intent.putExtras(args);
        ActivityUtil.startActivityForResult(fragment, intent, searchType);
    }

    @Override
    protected
    @LayoutRes
    int getContentView() {
        return R.layout.appoint_activity_search;
    }

    @Override
    protected String getPageTitle() {
        return "预约公交搜索";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected AppointSearchContract.ISearchPresenter initPresenter() {
        // The presenter shares the base activity's lifecycle provider and handler.
        return new AppointSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Without extras the rest of the setup is skipped: no hint, no POI helper, no adapter and
        // no text stream.
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        mLocationInfo = (LocationInfo) args.getSerializable("data");
        mSearchType = args.getInt("search_type");
        // Each of the two known types sets its own hint and condition type 1; any other value
        // leaves both as they were.
        if (mSearchType == 10000) {
            mSearchView.setHint("请输入出发地、线路号");
            mCondition.type = 1;
        } else if (mSearchType == 10001) {
            mSearchView.setHint("请输入目的地、线路号");
            mCondition.type = 1;
        }

        // Map search helper; it answers through onPoiSearched on this activity.
        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);

        // Bold comes from the text paint, so the typeface itself stays unchanged.
        mCurrenLable.getPaint().setFakeBoldText(true);
        layoutHistory.getPaint().setFakeBoldText(true);

        mAddressAdapter = new AppointSearchAddressAdapter(mAddresses);
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mList.setLayoutManager(new LinearLayoutManager(AppointSearchActivity.this));
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(this);
        mList.setAdapter(mAddressAdapter);
        // This first empty view prompts for input. onSearchSuccess swaps it for a "no result" view
        // once a search returns, and clearing the field brings the prompt back.
        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView2(LayoutInflater.from(this), mList, "暂无相关信息", "请输入搜索吧", R.drawable.ic_empty_search_address));

        setEditConfig();
    }

    private void setEditConfig() {
        // Any scroll-state change, such as the start of a drag, hides the keyboard; the null check
        // covers the field after unbinding has cleared it.
        RxRecyclerView.scrollStateChanges(mList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    //列表滑动, 收起软件键盘
                    if (mSearchView == null) {
                        return;
                    }
                    View focusView = mSearchView;
                    AndroidUtils.hideSoftInput(focusView.getContext(), focusView);
                });

        // Each edit is throttled to the last text in every 500 ms window, turned into the field's
        // plain string and searched on the main thread. For example, typing "a", "ab" and "abc"
        // inside one window searches only "abc".
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView).throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        return Observable.just(textViewAfterTextChangeEvent.editable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String input) {
                        searchAddressFor(AppointSearchActivity.this, input);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
    }

    @OnClick({R.id.layout_current_location, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            // Builds an address from the caller's location and handles it like a list pick.
            // locationName gets a fixed label while name keeps the place name, and lineId stays
            // unset, so processShuttleAddress returns it as a plain address.
            case R.id.layout_current_location:
                if (mLocationInfo != null) {
                    ShuttleAddress shuttleAddress = new ShuttleAddress();
                    shuttleAddress.lat = mLocationInfo.latitude;
                    shuttleAddress.lng = mLocationInfo.longitude;
                    shuttleAddress.locationName = "当前位置";
                    shuttleAddress.name = mLocationInfo.locationName;
                    shuttleAddress.district = mLocationInfo.locationDesc;
                    shuttleAddress.cityName = mLocationInfo.cityName;
                    processShuttleAddress(shuttleAddress);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops throttled searches from reaching the activity once it is destroyed.
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
    }

    @Override
    public void onHistorySuccess(List<ShuttleAddress> shuttleLines) {
        // Expects a non-null list. The history title shows only when there is at least one entry.
        // History is what an empty field shows: one read before the rider typed, and answered after
        // the word's results, leaves them in place.
        if (mSearchView.length() > 0) {
            return;
        }
        if (shuttleLines.size() > 0) {
            layoutHistory.setVisibility(View.VISIBLE);
        } else {
            layoutHistory.setVisibility(View.GONE);
        }
        mAddressAdapter.resetData(shuttleLines);
    }

    @Override
    public void onSearchSuccess(List<ShuttleAddress> routes) {
        // Presenter results go in first. onPoiSearched appends its hits and refreshes the adapter.
        // An empty field shows history, so a result answered after the rider cleared it is dropped.
        if (mSearchView.length() == 0) {
            return;
        }
        mShuttleList.clear();
        if (routes != null) {
            mShuttleList.addAll(routes);
        }
        // Results take the screen, so the location row and history title are hidden.
        layoutLocation.setVisibility(View.GONE);
        layoutHistory.setVisibility(View.GONE);

        mAddressAdapter.setEmptyView(null);
        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList, "未找到结果，可以换个词试试", R.drawable.ic_empty_search_address));

        // City for the POI search: the operation city first, else the current city, else an empty
        // name.
        OperationCity operationCity = App.getInstance().getOperationCity();
        if (operationCity == null) {
            operationCity = App.getInstance().getCurrentCity();
        }
        // The POI search takes the field's text as it is now; its hits arrive in onPoiSearched.
        mGaoDeSearchUtil.searchPoiByKey(mSearchView.getText().toString(), operationCity == null ? "" : operationCity.cityName);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position indexes mAddresses directly.
        processShuttleAddress(mAddresses.get(position));
    }

    /**
     * Saves the pick to history and hides the keyboard, then either returns an address or opens
     * the line detail; both paths finish this screen, and a null pick does nothing.
     */
    private void processShuttleAddress(ShuttleAddress shuttleLine) {
        if (shuttleLine == null) {
            return;
        }

        ShuttleSearchAddress shuttleSearchAddress = new ShuttleSearchAddress();
        shuttleSearchAddress.district = shuttleLine.district;
        shuttleSearchAddress.startStationName = shuttleLine.startStationName;
        shuttleSearchAddress.endStationName = shuttleLine.endStationName;
        shuttleSearchAddress.lat = shuttleLine.lat;
        shuttleSearchAddress.lng = shuttleLine.lng;
        shuttleSearchAddress.lineId = shuttleLine.lineId;
        // The pick's id is stored in aapointLineid, kept apart from lineId.
        shuttleSearchAddress.aapointLineid = shuttleLine.id;
        shuttleSearchAddress.lineName = shuttleLine.lineName;
        shuttleSearchAddress.cityName = shuttleLine.cityName;

        // Name falls back to the line name: a line row with an empty name and lineName set is
        // saved under lineName.
        if (TextUtils.isEmpty(shuttleLine.name)) {
            shuttleSearchAddress.name = shuttleLine.lineName;
        } else {
            shuttleSearchAddress.name = shuttleLine.name;
        }
        insertAddress(shuttleSearchAddress);
        AndroidUtils.hideSoftInput(AppointSearchActivity.this, mSearchView);

        // An empty lineId marks a plain place, such as the current location or a POI hit; anything
        // else is treated as a line.
        if (TextUtils.isEmpty(shuttleLine.lineId)) {
            //如果预约公交线路ID为空，则直接返回地址
            LocationInfo addr = new LocationInfo();
            addr.latitude = shuttleLine.lat;
            addr.longitude = shuttleLine.lng;
            addr.locationDesc = shuttleLine.district;
            // Uses name as is, without the line-name fallback that the history record gets.
            addr.locationName = shuttleLine.name;


            Intent intent = new Intent();
            intent.putExtra("data", addr);
            // The caller gets the LocationInfo under "data" with RESULT_OK, answered on the
            // request code it launched with.
            setResult(RESULT_OK, intent);

            finish();

        } else {
            //跳转到详情界面
            AppointLineBean appointLineBean = new AppointLineBean();
            appointLineBean.id = shuttleLine.id;
            appointLineBean.lineId = shuttleLine.lineId;
            appointLineBean.lineName = shuttleLine.lineName;
            appointLineBean.price = shuttleLine.ticketPrice;

            // No result is set on this path, so the caller sees RESULT_CANCELED with no data once
            // this screen finishes.
            AppointLineDetailActivity.launch(AppointSearchActivity.this, appointLineBean);
            finish();
        }
    }

    @Override
    public void showError(String msg) {

    }


    /**
     * The adapter is given the word in every case. A null or empty word brings back the input
     * prompt, asks for history and shows the current location. Any other word fills the condition
     * and asks the presenter to search.
     */
    private void searchAddress(String word) {
        mAddressAdapter.setWord(word);
        if ((word == null) || (word.length() == 0)) {
            mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView2(LayoutInflater.from(this), mList, "暂无相关信息", "请输入搜索吧", R.drawable.ic_empty_search_address));
            mPresenter.queryHistoryAddress();
            inputEmptySearch();
            return;
        }
        mCondition.keyword = word;
        // Position and city id come from the condition's own getters, not from mLocationInfo.
        mCondition.lat = mCondition.getCityLat();
        mCondition.lng = mCondition.getCityLng();
        mCondition.cityId = mCondition.getCityId();
        mPresenter.doSearchSuccess(mCondition);
    }

    @Override
    public void onPoiSearched(List<Address> address) {

        // The progress dialog is closed whether or not any hits came back.
        dismissProcessDialog();

        if (address != null && address.size() > 0) {
            for (Address address1 : address) {
                LogUtils.d("onPoiSearched", address1.toString());
                ShuttleAddress shuttleAddress = new ShuttleAddress();
                shuttleAddress.lat = address1.lat;
                shuttleAddress.lng = address1.lng;
                shuttleAddress.name = address1.name;
                shuttleAddress.district = address1.district;
                shuttleAddress.cityName = address1.cityName;
                shuttleAddress.locationName = address1.locationName;

                mShuttleList.add(shuttleAddress);
            }
        }

        mAddressAdapter.resetData(mShuttleList);
    }

}
