/*
 * Provides the screen where a rider picks a pickup or drop-off point from station search results,
 * map POI results, search history, nearby stations or saved home and company addresses. launch
 * packs the caller's stations, city, search type and mode flags into the intent, and initView
 * reads them back and wires every list. Typed text passes through a 500 ms throttle into
 * starSearchAddress, which asks the presenter for stations or POIs, or for history when the text
 * is empty. Presenter callbacks such as onSearchSuccess and onGaodePoiSearched fill the lists, and
 * onSearchSuccess chains a POI search after each station search. A choice goes back to the caller
 * as an EventBusEvent typed with mSearchType, holding an Address or a ListEvent of waypoints plus
 * destination, or it opens SelectAddressMapActivity. In waypoint mode the header keeps
 * SearchAddBean entries in datas, and mSelectItem, isClickItem and mEndAddress track which entry
 * is being edited and which address is the destination.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.buried.BuriedConfirmTrip;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SearchAddBean;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.dialog.GuideSearchDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.SearchPasspointAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectAddressMapActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.user.info.UsualInfoActivity;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 站点搜索
 */

public class StationSearchActivity extends AppBaseActivity<SmallbusSearchContract.ISearchView, SmallbusSearchContract.IPresenter> implements SmallbusSearchContract.ISearchView {
    /**
     * Anchor view handed to GuideSearchDialog together with mScreenshotLy; the delayed guide task
     * skips launching when it is null.
     */
    @BindView(R.id.title_top_ly)
    View mTitleTopLy;

    /**
     * Main search field. initInputView binds it with item 1, so text typed here always searches
     * for the first slot.
     */
    @BindView(R.id.input_word)
    EditText mSearchView;

    /**
     * Clear button of the main field. It is visible only while the field holds text, and
     * onGodeNearbyStationSuccess reads its visibility as a sign that the field is empty.
     */
    @BindView(R.id.seach_title_clear)
    ImageView mDeleteView;

    /**
     * Empty-result layout. It is shown only by onGaodePoiSearched in any-point mode, and it is
     * hidden again whenever results or history arrive.
     */
    @BindView(R.id.seach_empty_ly)
    View mEmptyLy;
    /**
     * Visible only while the history list is showing. insertAddress reads it so that a pick taken
     * from history is not saved a second time.
     */
    @BindView(R.id.seach_history_title_ly)
    View mHistoryTitleLy;

    /**
     * Passed to GuideSearchDialog; its postDelayed delays the guide launch.
     */
    @BindView(R.id.seach_screenshot_ly)
    View mScreenshotLy;

    @BindView(R.id.smallbus_search_list)
    RecyclerView mSearchList;

    @BindView(R.id.current_area_search_list)
    RecyclerView mCurrentAreaList;

    @BindView(R.id.other_area_search_list)
    RecyclerView mOtherAreaList;

    /**
     * Shows the area name stored in shared preferences under "on_station_area_name", set in
     * initData.
     */
    @BindView(R.id.tv_current_area_name)
    TextView mCurrentAreaTextView;

    @BindView(R.id.poi_search_ly)
    View mPoiSearchLy;

    /**
     * Empty view for the current-area section, shown when no returned station has an areaNo equal
     * to mAreaNo.
     */
    @BindView(R.id.tv_empty)
    View mCurrentAreaEmptyView;

    /**
     * Current-area section; hidden in any-point mode and for an empty keyword.
     */
    @BindView(R.id.current_area_search_ly)
    View mCurrentAreaView;

    /**
     * Other-area section; shown only when the last station search left stations outside the
     * current area.
     */
    @BindView(R.id.other_area_search_ly)
    View mOtherAreaView;

    /**
     * History list container; shown only when history is not empty.
     */
    @BindView(R.id.search_ly)
    View mSearchLy;

    @BindView(R.id.poi_search_list)
    RecyclerView mPoiList;

    @BindView(R.id.list_nearby)
    RecyclerView mNearbyList;

    /**
     * Nearby section; only start searches fill it, through queryHistory.
     */
    @BindView(R.id.nearby_ly)
    View mNearbyLy;


    /**
     * Home entry text; showAddressSuccess fills it from index 0 of the saved addresses.
     */
    @BindView(R.id.my_home_tv)
    TextView mHomeTextView;

    /**
     * Company entry text, filled from index 1 of the saved addresses.
     */
    @BindView(R.id.company_tv)
    TextView mCompanyTextView;

    /**
     * Overlay for the add-waypoint hint. showGuideDialog shows it once for end searches with
     * isSpel, and tapping it or its text hides it.
     */
    @BindView(R.id.search_dialog_bg)
    View mDialogBgView;

    @BindView(R.id.btn_city_name)
    TextView mCityNameView;

    /**
     * Map-picker entry; shown only when the "type" extra is true.
     */
    @BindView(R.id.seach_bottom_ly)
    View mBottomLy;

    /**
     * Start searches show a green point here and all other searches a red one.
     */
    @BindView(R.id.seach_title_point)
    ImageView mPointView;

    @BindView(R.id.seach_title_lable)
    ImageView mSeachEndLableView;

    @BindView(R.id.title_seach_close)
    ImageView mSeachEndCloseView;

    /**
     * Waypoint panel. Its visibility serves as the waypoint-mode flag: onClick, okCommit,
     * starSearchAddress, judgeEndStation and SelectStation all branch on whether it is VISIBLE.
     */
    @BindView(R.id.seach_add_ly4)
    View mSeachLy4;

    /**
     * Button that enters waypoint mode. For end searches it is shown only when isSpel,
     * isShowSlelctMap and trackStatus 1 all hold, and it comes back after the header shrinks to
     * one entry.
     */
    @BindView(R.id.seach_add_pass)
    TextView mAddPassView;

    /**
     * Shows how many more entries can be added; set by setLastPoint.
     */
    @BindView(R.id.seach_add_num_desc)
    TextView mAddPassDescView;


    /**
     * Header list of SearchAddBean entries, each an input for a waypoint or the destination.
     */
    @BindView(R.id.search_add_recycler)
    RecyclerView mTitleAddList;


    /**
     * Single-field header; hidden while waypoint mode is on.
     */
    @BindView(R.id.title_search_top_ly)
    View mSeachLy;

    /**
     * Label that tells which slot the map picker will fill. setMapDesc rewrites it whenever the
     * focused entry or the order changes.
     */
    @BindView(R.id.seach_select_map_desc)
    TextView mSelectMapDescView;

    /**
     * Saved home and company entries; hidden for start searches.
     */
    @BindView(R.id.my_collect_address_ly)
    View mCollectAddressView;

    /**
     * Icon of the second add button; setLastPoint greys it when no more entries fit.
     */
    @BindView(R.id.seach_add_pass2_img)
    ImageView mSeachAddPassImg2;

    @BindView(R.id.seach_add_pass2_tv)
    TextView mAddPassTV2;

    /**
     * Text inside the empty-result layout; the code shown does not write to it.
     */
    @BindView(R.id.seach_empty_tv)
    TextView mEmptyTV;

    /**
     * One adapter each for history, current-area stations, other-area stations and POI results.
     * Each is built once in its init method over the matching list below.
     */
    private SearchAddressAdapter mAddressAdapter;
    private SearchAddressAdapter mCurrentAreaAddressAdapter;
    private SearchAddressAdapter mOtherAreaAddressAdapter;
    private SearchAddressAdapter mPoiAddressAdapter;
    /**
     * Backs the history list; the three lists that follow back the adapters with matching names.
     */
    private final List<Address> mAddresses = new ArrayList<>();
    private final List<Address> mCurrentAreaAddresses = new ArrayList<>();
    private final List<Address> mOtherAreaAddresses = new ArrayList<>();
    private final List<Address> mPoiAddresses = new ArrayList<>();
    /**
     * Area number read in initData, default 0. onSearchSuccess puts a station in the current-area
     * list only when this is non-zero and equals the station's areaNo, so 0 sends every station to
     * the other-area list.
     */
    private int mAreaNo;


    /**
     * Adapter for nearby stations; clicks on it go to SelectStation.
     */
    private SearchStationListAdapter mNearByAdapter;
    /**
     * Nearby stations from the map service. They are appended and never cleared in the code shown,
     * so once the list is filled queryHistory only shows the section again.
     */
    private List<Station> mNearByStation = new ArrayList<>();
    /**
     * Raw search type from the intent. It is also the event type of every result posted back, so
     * callers match on the exact value they launched with.
     */
    private int mSearchType;
    /**
     * Centre for nearby queries: the app's smallbus position, or the city centre when that
     * position is 0,0 and the city is not the user's located city.
     */
    private double lat, lng;
    /**
     * Saved addresses from showAddressSuccess: index 0 is home and index 1 is company.
     */
    private List<ShuttleAddress> mSettingAddresses;
    /**
     * Stations passed in by the caller; the map picker gets its first entry or, in
     * judgeEndStation, all of them.
     */
    private List<Station> mListStations;
    /**
     * Set in onPause and cleared in onResume; the delayed search guide does not launch while it is
     * true.
     */
    private boolean isOnPause;
    /**
     * From the "from" extra. When true, list picks go through judgeEndStation's map-picker branch
     * instead of returning directly.
     */
    private boolean isFeomSpel;
    /**
     * From the "key_is_spel" extra. It enables waypoint behaviour for end searches and the
     * add-waypoint hint.
     */
    private boolean isSpel;
    /**
     * From the "key_operation" extra. When true, keyword search uses only the POI service, nearby
     * comes from the map service, and getSearchType keeps the raw type.
     */
    private boolean isAnyPoint = false;
    /**
     * One-based index of the entry being edited; it is compared with SearchAddBean.position as
     * mSelectItem - 1. The main field uses 1.
     */
    private int mSelectItem = 1;//当前click 类型


    /**
     * Set while adapter text is updated after a pick; starSearchAddress ignores text events until
     * it is reset, usually 500 ms later.
     */
    private boolean isClickItem = false;//是否点击item



    /**
     * City used for queries and shown in the header: the intent extra, else the operation city,
     * else the current city. A city-change event replaces it.
     */
    private OperationCity mCity;

    private boolean isQuerGaodeNearby;
    /**
     * Values of the "search_type" extra. The start types are 100, 102, 299 and 400, the end types
     * 200, 201, 202, 300 and 500; getSearchType folds several of them onto 100 and 200.
     */
    public static final int TYPE_SEARCH_START = 100;
    public static final int TYPE_SEARCH_END = 200;
    public static final int TYPE_HOME_SEARCH_END = 201;
    public static final int TYPE_SHUTTLE_SEARCH_START = 102;
    public static final int TYPE_SHUTTLE_SEARCH_END = 202;
    public static final int TYPE_ADDTICKRT_ON = 299;
    public static final int TYPE_ADDTICKRT_END = 300;
    public static final int TYPE_CONFIRMPAGE_START = 400;
    public static final int TYPE_CONFIRMPAGE_END = 500;

    /**
     * Header entries for waypoint mode, destination last. initView seeds one entry, and
     * setTvAddPassDesc stops adding at three.
     */
    private List<SearchAddBean> datas = new ArrayList<>();
    /**
     * Header adapter; initTitleListView replaces it each time it runs.
     */
    private SearchPasspointAdapter myAdapter;
    /**
     * From the "type" extra; shows the map-picker entry and is needed for the add-waypoint button.
     */
    private boolean isShowSlelctMap;
    /**
     * From the "key_operation_passway" extra; the value 1 allows the add-waypoint button and it is
     * forwarded to the map picker.
     */
    private int trackStatus;
    /**
     * Drag helper for the header list; long-press starts a drag only when there are two or more
     * entries.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Chosen destination. Home, company, okCommit and picks on the last header entry set it;
     * okCommit refuses to send without it.
     */
    private Address mEndAddress;

    /**
     * Each argument goes into the intent under a fixed key that initView reads back:
     * isShowSelectPass under "type", isStartOperation under "key_operation" and trackStatus under
     * "key_operation_passway". info is cast to Serializable, so a List implementation that is not
     * serializable fails at run time.
     */
    public static void launch(Context context, List<Station> info, int type, OperationCity city, boolean isFeomSpel, boolean isSpelType, boolean isShowSelectPass, boolean isStartOperation, int trackStatus) {
        Intent intent = new Intent(context, StationSearchActivity.class);
        intent.putExtra("key_locationinfo", (Serializable) info);
        intent.putExtra("city", city);
        intent.putExtra("search_type", type);
        intent.putExtra("from", isFeomSpel);
        intent.putExtra("key_is_spel", isSpelType);
        intent.putExtra("type", isShowSelectPass);
        intent.putExtra("key_operation", isStartOperation);
        intent.putExtra("key_operation_passway", trackStatus);
        context.startActivity(intent);
    }

    /**
     * Butter Knife sends taps on the listed views here, one case per view. Cases that return early
     * skip the shared break and have the same effect.
     */
    @OnClick({R.id.seach_bottom_ly, R.id.my_home_ly, R.id.company_ly, R.id.more_item_ly, R.id.smallbus_clear_list,
            R.id.seach_add_pass, R.id.seach_add_pass2, R.id.seach_add_ok, R.id.search_dialog_bg,
            R.id.search_dialog_tv, R.id.title_seach_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_seach_back: {
                if (mSearchView != null) {
                    // Hides the keyboard before leaving so it does not stay open over the previous
                    // screen.
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                onBackPressed();
            }
            break;
            //清空下拉列表
            case R.id.smallbus_clear_list: {
                // Empties the history and POI lists on screen and hides their sections, then asks
                // the presenter to delete the stored history.
                mAddressAdapter.resetData(new ArrayList<Address>());
                mPoiAddressAdapter.resetData(new ArrayList<Address>());
                mHistoryTitleLy.setVisibility(View.GONE);
                mSearchLy.setVisibility(View.GONE);
                mPoiSearchLy.setVisibility(View.GONE);
                mPresenter.delectAddressToDB();
            }
            break;
            case R.id.search_dialog_bg:
            case R.id.search_dialog_tv: {
                mDialogBgView.setVisibility(View.GONE);
            }
            break;
            //选站点
            case R.id.seach_bottom_ly: {
                // Builds the stations for the map picker: the caller's first station, marked
                // changeable, then in waypoint mode every filled entry except the one being
                // edited.
                List<Station> stations = null;
                if (mListStations != null && !mListStations.isEmpty()) {
                    stations = new ArrayList<>();
                    Station stationSt = mListStations.get(0);
                    stationSt.isCanChange = true;
                    stations.add(stationSt);
                }
                // mlabel names the slot the map picker fills: 2 for waypoint 1, 3 for waypoint 2,
                // 4 for the destination. Example: with three entries and the edited one at index 1
                // it becomes 3; at index 0 of two entries it becomes 2; the last entry keeps 4.
                int mlabel = 4;
                if (mSeachLy4.getVisibility()==View.VISIBLE){
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).position == mSelectItem - 1) {
                            if (i == 0) {
                                if (datas.size() != 1) {
                                    mlabel = 2;
                                }
                            } else if (i == 1) {
                                if (datas.size() != 2) {
                                    mlabel = 3;
                                }
                            }
                        }
                    }
                    // Waypoint 1 carries label 2 and is added unless it is the entry being picked.
                    // stationType is 3 for a non-system station, otherwise 2 in any-point mode and
                    // 1 in station mode.
                    if (datas.size() > 1&&mlabel!=2) {
                        if (stations == null) {
                            stations = new ArrayList<>();
                        }
                        if (datas.get(0).mPassWay != null) {
                            Station station1 = new Station();
                            station1.lat = datas.get(0).mPassWay.lat;
                            station1.lng = datas.get(0).mPassWay.lng;
                            station1.stationName = datas.get(0).mPassWay.name;
                            station1.name = datas.get(0).mPassWay.name;
                            station1.stationType = datas.get(0).mPassWay.systemStationTag ? (isAnyPoint ? 2 : 1) : 3;
                            station1.operationEnum = StationOperationEnum.DESTINATION;
                            station1.stationId = datas.get(0).mPassWay.stationId;
                            station1.stationLable = 2;
                            stations.add(station1);
                        }
                    }

                    // Waypoint 2 exists only with three entries and is skipped when it is the
                    // entry being picked.
                    if (datas.size() > 2&&mlabel!=3) {

                        if (stations == null) {
                            stations = new ArrayList<>();
                        }
                        Station station2 = new Station();
                        if (datas.get(1).mPassWay != null) {
                            station2 = new Station();
                            station2.lat = datas.get(1).mPassWay.lat;
                            station2.lng = datas.get(1).mPassWay.lng;
                            station2.stationName = datas.get(1).mPassWay.name;
                            station2.name = datas.get(1).mPassWay.name;
                            station2.stationLable = 3;
                            station2.stationType = datas.get(1).mPassWay.systemStationTag ? (isAnyPoint ? 2 : 1) : 3;
                            station2.operationEnum = StationOperationEnum.DESTINATION;
                            station2.stationId = datas.get(1).mPassWay.stationId;
                            stations.add(station2);
                        }

                    }

                    // The destination is sent only when another entry is being picked, so the
                    // picker can show it beside the new point.
                    if (mEndAddress != null&&stations != null&&mlabel!=4) {
                        Station station2 = new Station();
                        station2.lat = mEndAddress.lat;
                        station2.lng = mEndAddress.lng;
                        station2.name = station2.stationName = mEndAddress.name;
                        station2.stationLable = 4;
                        station2.stationType = (!mEndAddress.systemStationTag ? 3 : isAnyPoint ? 2 : 1);
                        station2.operationEnum = StationOperationEnum.DESTINATION;
                        station2.stationId = mEndAddress.stationId;
                        stations.add(station2);
                    }

                }

                // The second-to-last argument is true when the waypoint panel is hidden; in that
                // case stations holds at most the caller's first station and mlabel stays 4.
                SelectAddressMapActivity.launch(this, stations, mCity, mSearchType, isSpel, isAnyPoint, mlabel,mSeachLy4.getVisibility()!=View.VISIBLE,trackStatus);
            }

            break;
            //修改家地址
            case R.id.my_home_ly: {
                BuriedConfirmTrip.comAddrClick(this);
                // With fewer than two saved addresses the tap is ignored.
                if (mSettingAddresses == null || mSettingAddresses.size() < 2) {
                    return;
                }
                ShuttleAddress shuttleAddress = mSettingAddresses.get(0);
                // A home with no name or a zero latitude counts as unset, so the address settings
                // screen opens instead.
                if (shuttleAddress.name == null || shuttleAddress.name.isEmpty() || shuttleAddress.lat == 0) {
                    UsualInfoActivity.launch(this, 2, false);
                    return;
                }

                // A set home goes straight back as a one-element ListEvent, the same shape
                // okCommit sends, and the screen closes.
                List<Object> addresses = new ArrayList<>();
                mEndAddress = shuttleAddress.toAddress();
                addresses.add(mEndAddress);
                ListEvent locationEvent = new ListEvent(addresses);
                EventBus.getDefault().post(new EventBusEvent(mSearchType, locationEvent));
                finish();


            }
            break;
            //修改公司了地址
            case R.id.company_ly: {
                BuriedConfirmTrip.comAddrClick(this);
                if (mSettingAddresses == null || mSettingAddresses.size() < 2) {
                    return;
                }
                // Company is index 1; apart from that the steps match the home case.
                ShuttleAddress shuttleAddress = mSettingAddresses.get(1);
                if (shuttleAddress.name == null || shuttleAddress.name.isEmpty() || shuttleAddress.lat == 0) {
                    UsualInfoActivity.launch(this, 2, false);
                    return;
                }

                List<Object> addresses = new ArrayList<>();
                mEndAddress = shuttleAddress.toAddress();
                addresses.add(mEndAddress);
                ListEvent locationEvent = new ListEvent(addresses);
                EventBus.getDefault().post(new EventBusEvent(mSearchType, locationEvent));
                finish();
            }
            break;
            case R.id.more_item_ly: {
                //收藏地址更多
                BuriedConfirmTrip.comAddrClick(this);
                UsualInfoActivity.launch(this, 2, false);
            }
            break;
            // Enters waypoint mode: swaps the single header for the entry list, points mSelectItem
            // at the first slot and adds one entry, so the first use goes from one entry to two.
            case R.id.seach_add_pass: {
                mDialogBgView.setVisibility(View.GONE);
                mAddPassView.setVisibility(View.GONE);
                mSeachLy.setVisibility(View.GONE);
                mSeachEndLableView.setVisibility(View.VISIBLE);
                mSeachEndCloseView.setVisibility(View.VISIBLE);
                mSeachLy4.setVisibility(View.VISIBLE);
                mTitleAddList.setVisibility(View.VISIBLE);
                mSelectItem = 1;
                setTvAddPassDesc();

            }
            break;
            case R.id.seach_add_pass2: {
                // Adds one more entry, up to three, and refreshes the remaining count.
                setTvAddPassDesc();
            }
            break;
            case R.id.seach_add_ok: {
                okCommit();
            }
            break;
        }
    }

    /**
     * Sends the waypoints and then the destination, in order, as one ListEvent. Example with three
     * entries: entries 0 and 1 must hold addresses and go as waypoints, and entry 2 becomes
     * mEndAddress. With two entries, entry 0 is a waypoint and entry 1 the destination. With the
     * panel hidden, only the mEndAddress set earlier is sent.
     */
    private void okCommit() {
        List<Object> addresses = new ArrayList<>();
        if (mSeachLy4.getVisibility() == View.VISIBLE) {
            if (datas.size() == 1) {
                mEndAddress = datas.get(0).mPassWay;
            }

            if (datas.size() > 1) {
                if (datas.get(0).mPassWay == null) {
                    toastMsg("请选择第1个途径点");
                    return;
                }
                addresses.add(datas.get(0).mPassWay);
                if (datas.size() == 2) {
                    mEndAddress = datas.get(1).mPassWay;
                }
            }
            if (datas.size() > 2) {
                if (datas.get(1).mPassWay == null) {
                    toastMsg("请选择第2个途径点");
                    return;
                }
                addresses.add(datas.get(1).mPassWay);
                mEndAddress = datas.get(2).mPassWay;
            }

        }

        // A destination is required; without one a toast appears and the screen stays open.
        if (mEndAddress == null) {
            toastMsg("请选择目的地");
            return;
        }

        if (mEndAddress != null) {
            addresses.add(mEndAddress);
        }


        ListEvent locationEvent = new ListEvent(addresses);
        EventBus.getDefault().post(new EventBusEvent(mSearchType, locationEvent));
        finish();
    }

    /**
     * Does nothing at three entries; otherwise adds an entry in front and updates the
     * remaining-count text and the add button.
     */
    public void setTvAddPassDesc() {
        if (datas.size() >= 3) {
            return;
        }
        addToData();
        setLastPoint();
    }


    /**
     * Must run before any search can start, because it builds every adapter that starSearchAddress
     * and the presenter callbacks use, and only then subscribes to the main field.
     */
    @SuppressLint("CheckResult")
    public void initView() {

        // Extras written by launch; a missing list or city gives null, and missing flags give
        // false or 0.
        mListStations = (List<Station>) getIntent().getSerializableExtra("key_locationinfo");
        mSearchType = getIntent().getIntExtra("search_type", 0);
        mCity = (OperationCity) getIntent().getSerializableExtra("city");

        isFeomSpel = getIntent().getBooleanExtra("from", false);
        isSpel = getIntent().getBooleanExtra("key_is_spel", false);
        isShowSlelctMap = getIntent().getBooleanExtra("type", false);
        isAnyPoint = getIntent().getBooleanExtra("key_operation", false);
        trackStatus=getIntent().getIntExtra("key_operation_passway", 0);
        if (isShowSlelctMap) {
            mBottomLy.setVisibility(View.VISIBLE);
        }
        // Confirm-page start is tested on the raw type, so it counts as a start search even in
        // any-point mode, where getSearchType leaves it unmapped.
        if (getSearchType() == TYPE_SEARCH_START || mSearchType == TYPE_CONFIRMPAGE_START) {
            mPointView.setImageResource(R.drawable.icon_green_point);
            mSearchView.setHint("您在哪上车");
            mSelectMapDescView.setVisibility(View.GONE);
            mAddPassView.setVisibility(View.GONE);
            mCollectAddressView.setVisibility(View.GONE);
        } else {
            mPointView.setImageResource(R.drawable.icon_red_point);
            LogUtils.d("initseachst", "isSpel = " + isSpel + "    isFeomSpel = " + isFeomSpel);
            // The add-waypoint button needs all three: waypoint support, the map picker, and
            // trackStatus 1.
            if (isSpel&&isShowSlelctMap&&trackStatus==1){
                mAddPassView.setVisibility(View.VISIBLE);
            }

            // Uses the mapped type, so outside any-point mode the home, confirm-page and
            // add-ticket end searches also get the map label and this hint.
            if (getSearchType() == TYPE_SEARCH_END) {
                mSelectMapDescView.setVisibility(View.VISIBLE);
                mSelectMapDescView.setText("地图选择下车点");
                mSearchView.setHint("请输入目的地");
            }
            mCollectAddressView.setVisibility(View.VISIBLE);
        }

        // Falls back through the operation city and then the current city; mCity can still be
        // null, and city-based lookups then skip or send null coordinates.
        if (mCity == null) {
            mCity = App.getInstance().getOperationCity();
        }
        if (mCity == null) {
            mCity = App.getInstance().getCurrentCity();
        }

        lat = App.getInstance().getSmallbusLatLng().latitude;
        lng = App.getInstance().getSmallbusLatLng().longitude;

        // The city centre replaces the position only when no position is known and the city is not
        // the one the user is in.
        if (mCity != null && !isLocationCity(mCity) && lat == 0 && lng == 0) {
            lat = mCity.lat;
            lng = mCity.lng;
        }

        mCityNameView.getPaint().setFakeBoldText(true);

        if (mCity != null) {
            mCityNameView.setText(mCity.name);
        }
        isQuerGaodeNearby = false;
        // Seeds the destination entry with position 2; entries added later go in front of it, so
        // the destination stays last.
        SearchAddBean addBean = new SearchAddBean();
        addBean.position = 2;
        datas.add(addBean);
        mTitleAddList.setVisibility(View.GONE);
        // The list adapters are built before initInputView subscribes, because the first text
        // event reaches starSearchAddress, which calls setWord on them.
        initListView();
        initCurrentAreaListView();
        initOtherAreaListView();
        initPoiListView();
        initNearByListView();
        initTitleListView();
        initInputView(mSearchView, mDeleteView, 1);
        // The keyboard opens at once only when DBUtils.read returns false for "is_guide_show_search",
        // the same key showGuideDialog uses.
        if (!DBUtils.read("is_guide_show_search", true)) {
            mSearchView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchView, InputMethodManager.SHOW_IMPLICIT);
        }
        // Runs last, so the guide's postDelayed is queued after the views are set up.
        showGuideDialog();
    }

    /**
     * Inserts a blank entry at the front, keeping the seeded destination last, then rebuilds the
     * header list over the changed datas.
     */
    private void addToData() {
        SearchAddBean addBean = new SearchAddBean();
        datas.add(0, addBean);
        initTitleListView();

    }

    @SuppressLint("CheckResult")
    private void initNearByListView() {
        // Any scroll state change hides the keyboard so results are not covered; the subscription
        // is not tied to the lifecycle.
        RxRecyclerView.scrollStateChanges(mNearbyList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });

        mNearbyList.setLayoutManager(new LinearLayoutManager(this));
        mNearbyList.setNestedScrollingEnabled(false);
        mNearByAdapter = new SearchStationListAdapter(mNearByStation, isAnyPoint);
        mNearByAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                Station address = mNearByStation.get(postion);
                if (address == null) return;
                // A station outside its service period is not selected; the toast shows its
                // period, formatted from serviceTime and cycleType, in parentheses.
                if (address.isOutOfServiceTime) {
                    String tip = "站点暂时停运:(";
                    tip = tip + StringUtils.formatOperationPeriod(address.serviceTime, address.cycleType);
                    tip = tip + ")";
                    ToastUtils.showToast(StationSearchActivity.this, tip);
                    return;
                }
                SelectStation(address);
            }
        });
        mNearbyList.setAdapter(mNearByAdapter);

    }


    /**
     * True only when both cities are known and share a cityId.
     */
    private boolean isLocationCity(OperationCity cityInfo) {
        OperationCity currentCity = App.getInstance().getCurrentCity();
        if (cityInfo != null && currentCity != null && cityInfo.cityId == currentCity.cityId) {
            return true;
        }
        return false;

    }

    /**
     * Outside any-point mode, confirm-page and add-ticket start types map to TYPE_SEARCH_START,
     * and home, confirm-page and add-ticket end types map to TYPE_SEARCH_END. Example: 400 with
     * isAnyPoint false gives 100, and 500 gives 200. Shuttle types 102 and 202, and every type in
     * any-point mode, come back unchanged.
     */
    private int getSearchType() {
        int searchType = mSearchType;
        if (!isAnyPoint) {
            if (mSearchType == TYPE_CONFIRMPAGE_START || mSearchType == TYPE_ADDTICKRT_ON) {
                searchType = TYPE_SEARCH_START;
            } else if (mSearchType == TYPE_HOME_SEARCH_END || mSearchType == TYPE_CONFIRMPAGE_END || mSearchType == TYPE_ADDTICKRT_END) {
                searchType = TYPE_SEARCH_END;
            }
        }


        return searchType;
    }

    /**
     * Same wiring as the other lists: scrolling hides the keyboard, the adapter gets the mapped
     * search type for display, and a click on a stopped station shows its service period instead
     * of selecting it.
     */
    @SuppressLint("CheckResult")
    private void initCurrentAreaListView() {
        RxRecyclerView.scrollStateChanges(mCurrentAreaList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });

        mCurrentAreaList.setLayoutManager(new LinearLayoutManager(this));
        mCurrentAreaList.setNestedScrollingEnabled(false);
        mCurrentAreaAddressAdapter = new SearchAddressAdapter(mCurrentAreaAddresses);
        mCurrentAreaAddressAdapter.setSearchType(getSearchType());
        mCurrentAreaList.addItemDecoration(new DrawableDivider(mCurrentAreaAddressAdapter));
        mCurrentAreaAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                Address address = mCurrentAreaAddresses.get(postion);
                if (address == null) return;
                if (address.isOutOfServiceTime) {
                    String tip = "站点暂时停运:(";
                    tip = tip + StringUtils.formatOperationPeriod(address.serviceTime, address.cycleType);
                    tip = tip + ")";
                    ToastUtils.showToast(StationSearchActivity.this, tip);
                    return;
                }
                // A plain start search sends the pick back at once, saves it to history and
                // closes. Every other case, including start searches with isFeomSpel, goes through
                // judgeEndStation.
                if (mSearchType == TYPE_SEARCH_START && !isFeomSpel) {
                    EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                    insertAddress(address);
                    finish();
                } else {
                    judgeEndStation(address);
                }
            }
        });
        mCurrentAreaList.setAdapter(mCurrentAreaAddressAdapter);


    }

    /**
     * Same wiring as the current-area list, over mOtherAreaAddresses.
     */
    @SuppressLint("CheckResult")
    private void initOtherAreaListView() {
        RxRecyclerView.scrollStateChanges(mOtherAreaList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });

        mOtherAreaList.setLayoutManager(new LinearLayoutManager(this));
        mOtherAreaList.setNestedScrollingEnabled(false);
        mOtherAreaAddressAdapter = new SearchAddressAdapter(mOtherAreaAddresses);
        mOtherAreaAddressAdapter.setSearchType(getSearchType());
        mOtherAreaList.addItemDecoration(new DrawableDivider(mOtherAreaAddressAdapter));
        mOtherAreaAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                Address address = mOtherAreaAddresses.get(postion);
                if (address == null) return;
                if (address.isOutOfServiceTime) {
                    String tip = "站点暂时停运:(";
                    tip = tip + StringUtils.formatOperationPeriod(address.serviceTime, address.cycleType);
                    tip = tip + ")";
                    ToastUtils.showToast(StationSearchActivity.this, tip);
                    return;
                }
                if (mSearchType == TYPE_SEARCH_START && !isFeomSpel) {
                    EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                    insertAddress(address);
                    finish();
                } else {
                    judgeEndStation(address);
                }
            }
        });
        mOtherAreaList.setAdapter(mOtherAreaAddressAdapter);


    }

    /**
     * Last keyword passed to the search; onGaodePoiSearched drops results that arrive after it
     * became empty.
     */
    String mCurrentKeyword;

    @SuppressLint("CheckResult")
    private void initInputView(final EditText edtView, final View del, final int item) {
        // throttleLast emits only the last text of each 500 ms window, so fast typing starts one
        // search per window. rxbinding emits the current text on subscribe, so an empty field
        // triggers a history load soon after start. The chain stops at ON_DESTROY.
        RxTextView.afterTextChangeEvents(edtView).throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent event) throws Exception {
                        return Observable.just(event.getEditable().toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) {

                // The clear button follows the field's length on each emitted change.
                del.setVisibility(edtView.length() > 0 ? View.VISIBLE : View.GONE);

                starSearchAddress(str.trim(), item);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text emits an empty string, which in turn shows history.
                edtView.setText("");
            }
        });


        edtView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus changes the clear button also needs focus, so an unfocused field with
                // text hides it.
                del.setVisibility(hasFocus && edtView.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Entry point for every search. It records the keyword and slot, highlights the keyword in the
     * result adapters and hides history and POI sections before the new results arrive.
     */
    private void starSearchAddress(String str, int item) {
        LogUtils.d("searchAddressqjh", "keyword = " + str+"mSelectItem = " + mSelectItem+"  isClickItem = " + isClickItem + " isAnyPoint = " + isAnyPoint);
        // After a pick, adapter text updates set isClickItem for 500 ms; text events in that
        // window must not start a search or clear the entry that was just picked.
        if (isClickItem) {
            return;
        }
        mSelectItem = item;
        mCurrentKeyword = str;
        mCurrentAreaAddressAdapter.setWord(str);
        mOtherAreaAddressAdapter.setWord(str);
        mPoiAddressAdapter.setWord(str);
        mSearchLy.setVisibility(View.GONE);
        mPoiSearchLy.setVisibility(View.GONE);

        // Editing an entry drops the address it held, so okCommit asks for it again until a new
        // one is picked.
        if (mSeachLy4.getVisibility() == View.VISIBLE) {
            reSetInPutData(mSelectItem - 1);
        }
        if (str != null && !str.isEmpty()) {
            mNearbyLy.setVisibility(View.GONE);
            mSearchList.setVisibility(View.GONE);
            // Any-point mode skips station search and goes straight to the POI service.
            if (isAnyPoint) {
                mCurrentAreaView.setVisibility(View.GONE);
                searchPoiByKey(str);
                return;
            } else
                mCurrentAreaView.setVisibility(View.VISIBLE);

            // Station search is centred on the city rather than the user's position; without a
            // city both coordinates are sent as null. mAreaNo is passed along as well.
            String lat = null, lng = null;
            if (mCity != null) {
                lat = String.valueOf(mCity.lat);
                lng = String.valueOf(mCity.lng);
            }
            mPresenter.searchAddress(str, lat, lng, App.getInstance().getRideType(), mAreaNo);
        } else {
            mCurrentAreaView.setVisibility(View.GONE);
            mOtherAreaView.setVisibility(View.GONE);
            mSearchList.setVisibility(View.VISIBLE);


            queryHistory();
        }
    }

    /**
     * Unlike the station lists, POI picks are not checked against a service period.
     */
    @SuppressLint("CheckResult")
    private void initPoiListView() {
        RxRecyclerView.scrollStateChanges(mPoiList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });

        mPoiList.setLayoutManager(new LinearLayoutManager(this));
        mPoiList.setNestedScrollingEnabled(false);
        mPoiAddressAdapter = new SearchAddressAdapter(mPoiAddresses);
        mPoiAddressAdapter.setSearchType(getSearchType());
        mPoiList.addItemDecoration(new DrawableDivider(mPoiAddressAdapter));
        mPoiAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                Address address = mPoiAddresses.get(postion);
                if (address == null) return;
                if (mSearchType == TYPE_SEARCH_START && !isFeomSpel) {
                    EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                    insertAddress(address);
                    finish();
                } else {
                    judgeEndStation(address);
                }
            }
        });
        mPoiList.setAdapter(mPoiAddressAdapter);


    }


    /**
     * History list. It also serves in any-point mode, where onSearchHistoeySuccess fills it.
     */
    @SuppressLint("CheckResult")
    private void initListView() {
        RxRecyclerView.scrollStateChanges(mSearchList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
            }
        });

        mSearchList.setLayoutManager(new LinearLayoutManager(this));
        mSearchList.setNestedScrollingEnabled(false);
        mAddressAdapter = new SearchAddressAdapter(mAddresses);
        mAddressAdapter.setSearchType(getSearchType());
        mSearchList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (mSearchView != null) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                Address address = mAddresses.get(postion);
                if (address == null) return;
                if (address.isOutOfServiceTime) {
                    String tip = "站点暂时停运:(";
                    tip = tip + StringUtils.formatOperationPeriod(address.serviceTime, address.cycleType);
                    tip = tip + ")";
                    ToastUtils.showToast(StationSearchActivity.this, tip);
                    return;
                }
                if (mSearchType == TYPE_SEARCH_START && !isFeomSpel) {
                    EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                    insertAddress(address);
                    finish();
                } else {
                    judgeEndStation(address);
                }
            }
        });
        mSearchList.setAdapter(mAddressAdapter);


    }

    /**
     * A pick is saved only when the history title is hidden, which means it did not come from the
     * history list shown at that moment.
     */
    private void insertAddress(Address address) {
        if (mHistoryTitleLy.getVisibility() != View.VISIBLE) {
            mPresenter.saveAddressToDB(address);
        }
    }


    /**
     * Handles every pick that does not go straight back as a start. For add-ticket ends and
     * isFeomSpel it opens the map picker. End searches either fill a header entry or post the
     * address. Other types only save history.
     */
    public void judgeEndStation(Address address) {
        LogUtils.d("judgeEndStation", "mSearchType = "+mSearchType+"   isFeomSpel =  "+isFeomSpel+ "  isSpel = "+isSpel+" getVisibility = "+mSeachLy4.getVisibility());
        // Map-picker branch: the pick becomes a changeable destination station (label 4) and this
        // screen closes once the picker opens.
        if (TYPE_ADDTICKRT_END == mSearchType || isFeomSpel) {
            Station station2 = new Station();
            station2.cityId = address.cityId;
            station2.lat = address.lat;
            station2.lng = address.lng;
            station2.stationName = address.locationName;
            station2.stationId = address.stationId;
            station2.alias = address.alias;
            station2.inOperationArea = true;
            station2.cityName = address.cityName;
            station2.isCanChange = true;
            station2.stationLable = 4;
            List<Station> stationsO = new ArrayList<>();
            // Caller stations are copied only when there are two or more; with one or none, the
            // picker gets just the new station.
            if (mListStations != null && mListStations.size() > 1) {
                for (Station station : mListStations) {
                    stationsO.add(station);
                }
            }

            stationsO.add(station2);

            // Same slot rule as the map entry tap: 2 or 3 for a waypoint entry being edited,
            // otherwise 4.
            int mlabel = 4;//选择类型
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).position == mSelectItem - 1) {
                    if (i == 0) {
                        if (datas.size() != 1) {
                            mlabel = 2;
                        }
                    } else if (i == 1) {
                        if (datas.size() != 2) {
                            mlabel = 3;
                        }
                    }
                }
            }
            SelectAddressMapActivity.launch(this, stationsO, mCity, mSearchType, isSpel, isAnyPoint, mlabel,mSeachLy4.getVisibility()!=View.VISIBLE,trackStatus);
            finish();
        } else {
            if ((TYPE_SEARCH_END == mSearchType || TYPE_HOME_SEARCH_END == mSearchType)) {
                // In waypoint mode the pick fills the entry being edited and the screen stays
                // open.
                if (isSpel && mSeachLy4.getVisibility() == View.VISIBLE) {
                    // Set before the adapter shows the new text, so the text event that follows
                    // does not start a search and clear the entry; reset after 500 ms.
                    isClickItem = true;
                    reSetDataTolist(address, mSelectItem - 1);

                    for (int i = 0; i < datas.size(); i++) {
                        LogUtils.d("qhgyy", mSelectItem + "  选中 = " + datas.get(i).toString());
                    }

                    // The setDataChange and setDataChangeFinish pair brackets the adapter update,
                    // with 500 ms between them.
                    myAdapter.setDataChange();
                    mSeachLy4.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myAdapter.setDataChangeFinish();
                            isClickItem = false;
                            LogUtils.d("qhgyy", "  isClickItem = " + isClickItem);
                        }
                    }, 500);

                    // mEndAddress follows the pick only when the edited entry is the last one:
                    // index 0 of one entry, index 1 of two, or index 2 of three.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).position == mSelectItem - 1) {
                            if (i == 0) {
                                if (datas.size() == 1) {
                                    mEndAddress = address;
                                }
                            } else if (i == 1) {
                                if (datas.size() == 2) {
                                    mEndAddress = address;
                                }
                            } else if (i == 2) {
                                mEndAddress = address;
                            }
                        }
                    }

                } else {
                    // Outside waypoint mode the address goes back typed with mSearchType and the
                    // screen closes.
                    EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                    finish();
                }
            }
            // Runs on every path except the map picker, even after finish above, so picks that did
            // not come from history are saved.
            insertAddress(address);
        }

    }

    /**
     * Turns a nearby or event-supplied Station into an Address and handles it like a list pick,
     * without the map-picker branch.
     */
    private void SelectStation(Station address) {
        if (address != null) {
            LogUtils.d("doNotify", "StationSearchActivity    mStation= " + address.toString());
            Address address1 = new Address();
            address1.cityName = address.cityName;
            address1.lat = address.lat;
            address1.lng = address.lng;
            address1.name = address.stationName;
            address1.stationId = address.stationId;
            // stationType 3 means a non-system station, matching the mapping onClick uses in the
            // other direction.
            address1.systemStationTag = address.stationType != 3;
            address1.alias = address.alias;

            // Saved before branching, so both outcomes are recorded unless the history list is
            // showing.
            insertAddress(address1);
            // Outside waypoint mode the station goes straight back and the screen closes.
            if (mSeachLy4.getVisibility() != View.VISIBLE) {
                EventBus.getDefault().post(new EventBusEvent(mSearchType, address1));
                finish();
            } else {
                // In waypoint mode it fills the entry being edited, with the same 500 ms
                // suppression of text-driven searches as judgeEndStation.
                isClickItem = true;

                if (mSeachLy4.getVisibility() == View.VISIBLE) {
                    reSetDataTolist(address1, mSelectItem - 1);

                    myAdapter.setDataChange();
                    mSeachLy4.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myAdapter.setDataChangeFinish();
                            LogUtils.d("qhgyy", "  isClickItem = " + isClickItem);
                            isClickItem = false;
                        }
                    }, 500);

                    return;
                }
                if (mSelectItem == 1&&mSeachLy4.getVisibility() != View.VISIBLE) {
                    for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).position == mSelectItem - 1) {

                                if (i == 0) {
                                    if (datas.size() == 1) {
                                        mEndAddress = address1;
                                        mSearchView.setText(address1.name);
                                    }

                                } else if (i == 1) {
                                    if (datas.size() == 2) {
                                        mEndAddress = address1;
                                        mSearchView.setText(address1.name);
                                    }
                                } else if (i == 2) {
                                    mEndAddress = address1;
                                    mSearchView.setText(address1.name);
                                }
                            }
                        }

                }
            }
        }
    }

    /**
     * History is requested for every search type; nearby stations are loaded only for
     * TYPE_SEARCH_START and only while none are held, otherwise the section is just shown again.
     */
    private void queryHistory() {
        mPresenter.searchHistory(isAnyPoint);
        if (mSearchType == TYPE_SEARCH_START) {
            if (mNearByStation.size() == 0) {
                if (isAnyPoint) {
                    isQuerGaodeNearby = true;
                    querGaodeNearby();
                } else
                    mPresenter.searchNearbyAddress(lat, lng, App.getInstance().getRideType());
            } else
                mNearbyLy.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Does nothing outside any-point mode, so callers may invoke it unconditionally. Without a
     * city the city name is sent empty.
     */
    private void querGaodeNearby() {
        if (isAnyPoint) {
            String city = "";
            if (mCity != null)
                city = mCity.name;
            mPresenter.searchGaodeNearbyAddress(city, lat, lng);
        }
    }


    @Override
    public void onSearchNearbyStationSuccess(List<Station> addresses) {
        // The map-service nearby query goes first, whatever the result; it only runs in any-point
        // mode.
        querGaodeNearby();
        if (!isAnyPoint) {
            if (addresses == null || addresses.size() == 0) {
                mNearbyLy.setVisibility(View.GONE);
                return;
            }
            mNearbyLy.setVisibility(View.VISIBLE);
            for (Station address : addresses) {
                // Service status uses the current time here, whereas onSearchSuccess prefers the
                // saved booking start time.
                address.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(DateTimeUtils.getCurrentFormattedTime(), address.serviceTime, address.cycleType);
            }
            mNearByAdapter.resetData(addresses);
            mNearByAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also closes the progress dialog opened by checkOperation.
     */
    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void onSearchNearbyStationFail() {
        querGaodeNearby();
    }

    @Override
    public void onGodeNearbyStationSuccess(List<Station> stations) {
        isQuerGaodeNearby = false;
        if (stations != null && stations.size() != 0) {
            // With the main field empty and the first slot selected, results are ignored and the
            // section stays hidden.
            if (mSelectItem == 1 && mDeleteView.getVisibility() != View.VISIBLE) {
                mNearbyLy.setVisibility(View.GONE);
                return;
            }
            mNearbyLy.setVisibility(View.VISIBLE);
            // Results are appended, not replacing earlier ones, so later calls to queryHistory
            // find a non-empty list and only show the section again.
            mNearByStation.addAll(stations);
            mNearByAdapter.resetData(mNearByStation);
            mNearByAdapter.notifyDataSetChanged();
            return;
        }
        mNearbyLy.setVisibility(View.GONE);
    }


    /**
     * Shows a progress dialog until the presenter answers; showError closes it on failure.
     */
    public void checkOperation(Address startAddress) {
        showProcessDialog();
        mPresenter.checkOperation(startAddress.lat, startAddress.lng);
    }

    @Override
    protected SmallbusSearchContract.IPresenter initPresenter() {
        // The presenter shares the activity's lifecycle provider and handler, so its callbacks
        // reach this view.
        return new SmallbusSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_smallbus_search;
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
     * initView runs first, so the area number is still 0 until it is read here; a text event
     * arriving in between would search with area 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();

        mAreaNo = SharedPreferenceUtils.getInt(this, "on_station_area_no", 0);
        String statioAreaName = (String) SharedPreferenceUtils.getParam(this, "on_station_area_name", "");
        if (!TextUtils.isEmpty(statioAreaName)) {
            mCurrentAreaTextView.setText(statioAreaName);
        }
        // Loads home and company; the answer arrives in showAddressSuccess.
        mPresenter.queryAddress(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 with RESULT_OK closes this screen as well.
        if (resultCode == RESULT_OK && requestCode == 200) {
            finish();
        }
    }

    /**
     * Kept even when it has fewer than two entries, so the home and company taps can check it; the
     * labels change only with two or more.
     */
    @Override
    public void showAddressSuccess(List<ShuttleAddress> addresses) {
        mSettingAddresses = addresses;
        if (addresses == null || addresses.size() < 2) {
            return;
        }
        ShuttleAddress shuttleAddress1 = addresses.get(0);
        // An empty name shows a prompt to set the address instead.
        if (shuttleAddress1.name == null || shuttleAddress1.name.isEmpty()) {
            mHomeTextView.setText("设置家地址");
        } else {
            mHomeTextView.setText(shuttleAddress1.name);
        }
        ShuttleAddress shuttleAddress2 = addresses.get(1);
        if (shuttleAddress2.name == null || shuttleAddress2.name.isEmpty()) {
            mCompanyTextView.setText("设置公司地址");
        } else {
            mCompanyTextView.setText(shuttleAddress2.name);
        }
    }


    /**
     * addresses must be non-null, since its size is logged first. Results arriving after the input
     * was cleared are dropped. In both modes they replace what the POI list already holds. In
     * any-point mode the empty view shows only when the nearby list is hidden too.
     */
    @Override
    public void onGaodePoiSearched(List<Address> addresses) {
        LogUtils.d("onSearch", "keyword --> " + addresses.size());
        if (TextUtils.isEmpty(mCurrentKeyword)) return;
        mHistoryTitleLy.setVisibility(View.GONE);
        if (!isAnyPoint) {
            if (!addresses.isEmpty()) {
                mPoiSearchLy.setVisibility(View.VISIBLE);

                mPoiAddressAdapter.resetData(addresses);
                mPoiAddressAdapter.notifyDataSetChanged();
                mEmptyLy.setVisibility(View.GONE);
            } else {
                mPoiSearchLy.setVisibility(View.GONE);
            }
        } else {
            if (!addresses.isEmpty()) {
                mEmptyLy.setVisibility(View.GONE);
                mPoiSearchLy.setVisibility(View.VISIBLE);
                mPoiAddressAdapter.resetData(addresses);

            } else {
                // Clears results from an earlier keyword, so an empty answer leaves no stale POIs
                // behind.
                mPoiAddressAdapter.resetData(new ArrayList<Address>());
                mPoiSearchLy.setVisibility(View.GONE);
                if (mNearbyLy.getVisibility() != View.VISIBLE)
                    mEmptyLy.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the delayed search guide, which skips launching while the screen is paused.
        isOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
    }

    /**
     * Only end searches show guides. DBUtils.write is called for "is_add_show_search" before isSpel is
     * checked. The search guide is posted after 100 ms and skipped while paused or when
     * mTitleTopLy is null. Its key is passed to DBUtils.write only when the guide actually launches.
     */
    public void showGuideDialog() {
        if (getSearchType() == TYPE_SEARCH_END) {
            //地址搜索添加途经点提示
            if (DBUtils.read("is_add_show_search", true)) {
                DBUtils.write("is_add_show_search", false);
                if (isSpel) {
                    mDialogBgView.setVisibility(View.VISIBLE);
                }
            }

            //站点搜索添加引导提示
            if (DBUtils.read("is_guide_show_search", true)) {
                mScreenshotLy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTitleTopLy == null || isOnPause) return;
                        DBUtils.write("is_guide_show_search", false);
                        GuideSearchDialog.launch(StationSearchActivity.this, mTitleTopLy, mScreenshotLy);
                    }
                }, 100L);
            }
        }
    }

    /**
     * Splits stations into the current area and the rest, marks stopped ones, and then always
     * starts a POI search for the same keyword so POIs are listed too.
     */
    @Override
    public void onSearchSuccess(List<Address> addresses, String keyword) {
        LogUtils.d("onSearch", keyword + "  --> " + addresses.size());
        List<Address> currentAddress = new ArrayList<>();
        List<Address> otherAddressAddress = new ArrayList<>();
        mHistoryTitleLy.setVisibility(View.GONE);
        if (!addresses.isEmpty()) {
            int areaName = 0;
            for (Address address : addresses) {
                // A saved booking start time decides service status; when it is empty the current
                // time is used.
                Object bookTimeParam = SharedPreferenceUtils.getParam(this, "BookingStartTime", "");
                Objects.requireNonNull(bookTimeParam);
                String bookTime = bookTimeParam.toString();
                if (TextUtils.isEmpty(bookTime)) {
                    bookTime = DateTimeUtils.getCurrentFormattedTime();
                }
                address.isOutOfServiceTime = !ValidateUtils.isInOperationPeriod(bookTime, address.serviceTime, address.cycleType);
                // Only a non-zero mAreaNo can match; with 0 every station goes to the other-area
                // list.
                if (mAreaNo != 0 && address.areaNo == mAreaNo) {
                    currentAddress.add(address);
                } else {
                    // The other-area list gets a header at each change of areaNo and a gap before
                    // every header but the first. Example: areaNo 5, 5, 7 gives a header on the
                    // first and a header plus a gap on the third. Stations of area 0 at the start
                    // get no header, since the tracker begins at 0.
                    if (address.areaNo != areaName) {
                        address.setShowAreaName(true);
                        if (areaName != 0) {
                            address.setShowGap(true);
                        }
                        areaName = address.areaNo;
                    }
                    otherAddressAddress.add(address);
                }
            }
            mCurrentAreaAddressAdapter.resetData(currentAddress);
            if (currentAddress.isEmpty()) {
                mCurrentAreaEmptyView.setVisibility(View.VISIBLE);
                mCurrentAreaList.setVisibility(View.GONE);
            } else {
                mCurrentAreaEmptyView.setVisibility(View.GONE);
                mCurrentAreaList.setVisibility(View.VISIBLE);
            }
            mOtherAreaAddressAdapter.resetData(otherAddressAddress);
            if (otherAddressAddress.isEmpty()) {
                mOtherAreaView.setVisibility(View.GONE);
            } else {
                mOtherAreaView.setVisibility(View.VISIBLE);
            }
        } else {
            // No stations: the lists are emptied and the current-area empty view is shown.
            mCurrentAreaAddressAdapter.getData().clear();
            mOtherAreaAddressAdapter.getData().clear();
            mCurrentAreaEmptyView.setVisibility(View.VISIBLE);
            mCurrentAreaList.setVisibility(View.GONE);
            mOtherAreaView.setVisibility(View.GONE);
        }
        searchPoiByKey(keyword);
    }

    /**
     * History fills both the history list and the POI list, with the highlight word cleared.
     */
    @Override
    public void onSearchHistoeySuccess(List<Address> addresses) {
        if (addresses.size() > 0) {
            mSearchLy.setVisibility(View.VISIBLE);
            mHistoryTitleLy.setVisibility(View.VISIBLE);
            mAddressAdapter.setWord("");
            mAddressAdapter.resetData(addresses);

            mPoiAddressAdapter.setWord("");
            mPoiAddressAdapter.resetData(addresses);
        } else {
            mSearchLy.setVisibility(View.GONE);
        }
        // History replaces any empty or POI result view.
        mEmptyLy.setVisibility(View.GONE);
        mPoiSearchLy.setVisibility(View.GONE);
    }


    /**
     * A failed station search clears the station lists like an empty result and still runs the POI
     * search.
     */
    @Override
    public void onSearchFail(String err, String keyword) {
        mCurrentAreaAddressAdapter.getData().clear();
        mOtherAreaAddressAdapter.getData().clear();
        mCurrentAreaEmptyView.setVisibility(View.VISIBLE);
        mCurrentAreaList.setVisibility(View.GONE);
        mOtherAreaView.setVisibility(View.GONE);
        searchPoiByKey(keyword);
    }

    /**
     * Without a city no POI search is sent. It uses cityName, while querGaodeNearby sends name.
     */
    private void searchPoiByKey(String keyword) {
        if (mCity == null) {
            return;
        }
        String city = mCity.cityName;
        mPresenter.searchGaodeAddress(keyword, city, mCity.lat, mCity.lng);
    }

    /**
     * Rebuilt after each change to the number of entries: a new adapter over datas, click
     * callbacks, a long-press drag listener and a fresh ItemTouchHelper.
     */
    private void initTitleListView() {
        myAdapter = new SearchPasspointAdapter(datas);
        myAdapter.setOnClickLisent(new SearchPasspointAdapter.OnClickItem() {

            @Override
            public void onclickDelect(View v, int position) {
                // Deleting down to one entry leaves waypoint mode: the single header comes back,
                // the remaining entry's address becomes the destination and is handled like a
                // pick.
                if (datas.size() <= 1) {
                    LogUtils.d("delectview", "      position=" + position + "    data  = " + datas.get(0).toString());

                    mAddPassView.setVisibility(View.VISIBLE);
                    mSeachLy.setVisibility(View.VISIBLE);
                    mSeachEndLableView.setVisibility(View.GONE);
                    mSeachEndCloseView.setVisibility(View.GONE);
                    mSeachLy4.setVisibility(View.GONE);
                    mTitleAddList.setVisibility(View.GONE);
                    mSelectMapDescView.setText("地图选择下车点");
                    mSelectItem = 1;
                    // Set so that setText on the main field does not start a search.
                    isClickItem = true;

                    mCurrentAreaAddressAdapter.setWord("");
                    mOtherAreaAddressAdapter.setWord("");
                    if (datas.size() > 0) {
                        mEndAddress = datas.get(0).mPassWay;
                    }
                    if (mEndAddress != null) {
                        mSearchView.setText(mEndAddress.name);
                        judgeEndStation(mEndAddress);
                    }
                    return;
                }
                // Set before rebuilding so text events from the new adapter do not start a search
                // or clear entries.
                isClickItem = true;
                setLastPoint();
                initTitleListView();

                starSearchAddress(null, position);



            }

            @Override
            public void onInputFocus(final int item) {
                // After 200 ms the focused zero-based entry becomes mSelectItem in one-based form,
                // and the map label follows it.
                mSeachLy4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSelectItem = item + 1;
                        LogUtils.d("searchAddress", "** mSelectItem = " + mSelectItem);
                        setMapDesc();
                    }
                }, 200);

            }

            @Override
            public void onInputData(String str, int item) {
                // Header inputs pass a zero-based item; it is converted to the one-based slot
                // starSearchAddress expects.
                starSearchAddress(str.trim(), item + 1);
            }

        });
        mTitleAddList.setLayoutManager(new LinearLayoutManager(this));
        mTitleAddList.setAdapter(myAdapter);
        mTitleAddList.addOnItemTouchListener(new OnRecyclerItemClickListener(mTitleAddList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A single entry cannot be reordered.
                if (datas.size() > 1) {
                    mItemTouchHelper.startDrag(vh);
                }
            }
        });
        // The swipe helper works on the same datas list and adapter; after a move the map label is
        // refreshed 500 ms later, since the edited entry may now be at another index.
        ItemTouchSwHelper swHelper = new ItemTouchSwHelper(datas, myAdapter);

        mItemTouchHelper = swHelper.getItemTouchHelper();
        mItemTouchHelper.attachToRecyclerView(mTitleAddList);
        swHelper.setSwipedLisent(new ItemTouchSwHelper.OnSwipedLisent() {
            @Override
            public void onSwipedFinish() {
                myAdapter.setDataChange();
                mSeachLy4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myAdapter.setDataChangeFinish();
                        setMapDesc();
                    }
                }, 500);

            }
        });
    }

    /**
     * Labels the map picker by index: the last entry is the drop-off, and earlier ones are
     * waypoint 1 or 2. Example: with three entries and the edited one at index 1 the text names
     * waypoint 2; with two entries the same index names the drop-off.
     */
    private void setMapDesc() {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).position == mSelectItem - 1) {

                if (i == 0) {
                    if (datas.size() == 1) {
                        mSelectMapDescView.setText("地图选择下车点");
                    } else {
                        mSelectMapDescView.setText("地图选择途径点1");
                    }
                } else if (i == 1) {
                    if (datas.size() == 2) {
                        mSelectMapDescView.setText("地图选择下车点");
                    } else {
                        mSelectMapDescView.setText("地图选择途径点2");
                    }
                } else if (i == 2) {
                    mSelectMapDescView.setText("地图选择下车点");
                }
            }
        }
    }
    /**
     * Writes the name and address into every entry whose position matches the edited slot.
     */
    private void reSetDataTolist(Address address, int position) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).position == position) {
                LogUtils.d("setDataChange", "点击选中------ position = " + position + "   str  = " + address.name + "  setDataChange = " + datas.get(i).toString());
                datas.get(i).content = address.name;
                datas.get(i).mPassWay = address;
            }
        }


    }


    /**
     * Clears the address of the entry being edited while its text is being changed.
     */
    private void reSetInPutData(int position) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).position == position) {
                datas.get(i).mPassWay = null;
            }
        }
    }

    /**
     * Remaining count is 3 minus the entry count. Example: two entries give 1, so the text reads
     * "可再添加 1 个".
     */
    private void setLastPoint() {

        int i = 3 - datas.size();
        String distance = "可再添加 " + i + " 个";
        mAddPassDescView.setTextColor(0xFF999999);


        SpannableString spanString = new SpannableString(distance);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFF1B6FFF);
        // Characters 5 to 6 cover the single digit that follows the four-character prefix and
        // space; the count never exceeds two, so it is always one digit.
        spanString.setSpan(span,5,6,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mAddPassDescView.setText(spanString);
        // With no room left the second add button is greyed and disabled.
        if (i == 0) {
            mAddPassTV2.setTextColor(0xFFADADAD);
            mSeachAddPassImg2.setImageResource(R.drawable.icon_seach_gray_add2);
            mAddPassTV2.setEnabled(false);
        } else {
            mSeachAddPassImg2.setImageResource(R.drawable.icon_seach_gray_add);
            mAddPassTV2.setTextColor(0xFF222222);
            mAddPassTV2.setEnabled(true);
        }
    }


    /**
     * A city change updates mCity and the labels through the activity handler, a settings change
     * reloads home and company, and any other event whose extra is a Station is handled as a
     * station pick.
     */
    @Override
    public void doNotify(EventBusEvent msg) {
        super.doNotify(msg);
        LogUtils.d("doNotify", "StationSearchActivity  type = " + msg.getType());

        if (msg.getType() == EventType.TYPE_CITY_SELECTION_CHANGED) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    // The extra must be an OperationCity; its name also feeds the header adapter.
                    mCity = (OperationCity) msg.getExtra();
                    mCityNameView.setText(mCity.name);
                    if (myAdapter != null)
                        myAdapter.setCityName(mCity.name);
                }
            });


        } else if (msg.getType() == EventType.TYPE_SETTING_ADDRESS_CHANGED) {

            mPresenter.queryAddress(null);
        } else {
            if (msg.getExtra() instanceof Station)
                SelectStation((Station) msg.getExtra());
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * On finish only the raw start and end types post a bare event (2004 or 2005); other types,
     * including mapped ones, post nothing here.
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
