/*
 * Runs the search screen for electronic stop boards. Pausing while typing starts a POI search
 * through GaoDeSearchUtil, and its callback stores the converted addresses and then asks the
 * presenter for a keyword fuzzy query. The IME search key asks for that query directly. Results
 * are drawn into mLlResult as address, line and station sections, each capped at three rows with a
 * "more" link. An empty field shows local history instead. What a tapped row does depends on the
 * launch type: open a detail screen, return the item to the caller as JSON, or plan a route from a
 * start address passed in.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mdroid.lib.core.utils.UIUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLine;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecSearchPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecSearchView;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 描述:电子站牌搜索页面
 */
public class ElecSearchActivity extends BaseMvpActivity<ElecSearchPresenter> implements ElecSearchView
        , View.OnClickListener
        , GaoDeSearchUtil.PoiSearchLisent {

    /**
     * Intent extra key holding one of the three LAUNCH_TYPE_* values. onPostCreate reads it with
     * LAUNCH_TYPE_NORMAL as the default, so a plain Intent without it behaves like
     * launch(Context).
     */
    public static final String LAUNCH_TYPE = "launch_type";
    public static final String RESULT_DATA = "result_data";
    /**
     * Holds the start Address serialized to JSON by GsonUtils. It is only read in search mode, and
     * it is parsed again on each tap or "more" click rather than cached.
     */
    public static final String EXTRA_SEARCH_START_STATION = "extra_search_start_station";
    /**
     * NORMAL opens detail screens and records history, RESULT hands the picked item back through
     * setResult, and SEARCH treats the picked item as a route destination.
     */
    public static final int LAUNCH_TYPE_NORMAL = 1;
    public static final int LAUNCH_TYPE_RESULT = 2;
    public static final int LAUNCH_TYPE_SEARCH = 3;
    @BindView(R.id.input_word)
    EditText mEtSearch;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.elec_search_ll_result)
    LinearLayout mLlResult;
    @BindView(R.id.elec_search_layout)
    ScrollView elecSearchLayout;
    /**
     * Set in onPostCreate, not onCreate, and read by onClick, setupLoadMore and
     * onStationFuzzyQuerySuccess to choose behaviour.
     */
    private int mLaunchType;
    /**
     * Operation city, or the current city when no operation city is set. Its name scopes the POI
     * search, and an empty string is sent when both are null.
     */
    private OperationCity mCity;
    /**
     * Handle for the debounced text-change stream, disposed in onDestroy.
     */
    private Disposable mTextChengeSubscribe;
    private GaoDeSearchUtil mGaoDeSearchUtil;
    /**
     * Addresses converted from the most recent POI search, or null when that search found nothing.
     * The IME search path reuses whatever is stored here.
     */
    private List<Address> mAddressList;
    /**
     * Stays 0 when the launcher passed no "key_biz_type". Every presenter call turns it into two
     * booleans, equal to FEEDER_BUS and equal to FEEDER_PARK.
     */
    private int bizType; //业务类型

    /**
     * Puts no business type in the Intent, so bizType stays 0 and both feeder flags passed to the
     * presenter are false.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ElecSearchActivity.class);
        intent.putExtra(LAUNCH_TYPE, LAUNCH_TYPE_NORMAL);
        context.startActivity(intent);
    }

    public static void launch(Context context, int bizType) {
        Intent intent = new Intent(context, ElecSearchActivity.class);
        intent.putExtra(LAUNCH_TYPE, LAUNCH_TYPE_NORMAL);
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }

    /**
     * Uses request code 1012, the same code onActivityResult checks before passing a child's
     * result up to this screen's caller.
     */
    public static void launchForResult(Activity activity) {
        Intent intent = new Intent(activity, ElecSearchActivity.class);
        intent.putExtra(LAUNCH_TYPE, LAUNCH_TYPE_RESULT);
        activity.startActivityForResult(intent, 1012);
    }

    public static void launchForResult(Activity activity, int bizType) {
        Intent intent = new Intent(activity, ElecSearchActivity.class);
        intent.putExtra(LAUNCH_TYPE, LAUNCH_TYPE_RESULT);
        intent.putExtra("key_biz_type", bizType);
        activity.startActivityForResult(intent, 1012);
    }

    /**
     * The Address is sent as JSON because the Intent carries it as a string. Taps on results later
     * plan a route starting from it.
     */
    public static void launchForSearch(Context context, Address address) {
        Intent intent = new Intent(context, ElecSearchActivity.class);
        intent.putExtra(LAUNCH_TYPE, LAUNCH_TYPE_SEARCH);
        intent.putExtra(EXTRA_SEARCH_START_STATION, GsonUtils.toJson(address));
        context.startActivity(intent);
    }

    public static void launchForSearch(Context context, Address address, int bizType) {
        Intent intent = new Intent(context, ElecSearchActivity.class);
        intent.putExtra(LAUNCH_TYPE, LAUNCH_TYPE_SEARCH);
        intent.putExtra(EXTRA_SEARCH_START_STATION, GsonUtils.toJson(address));
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard shown on entry, matching the focus request at the end of
        // initView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_elec_search);
        ButterKnife.bind(this);
        // Read before initView so that the listeners set up there see the right value on their
        // first calls.
        bizType = getIntent().getIntExtra("key_biz_type", 0);
        initView();
    }

    private void initView() {
        mCity = App.getInstance().getOperationCity();
        if (mCity == null) {
            mCity = App.getInstance().getCurrentCity();
        }
        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);
        // Temporary hint, replaced by the string resource in onPostCreate.
        mEtSearch.setHint("输入地点/线路/站点");
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {
                // The search key runs the fuzzy query without a new POI search, so the address
                // section shows the addresses left from the last debounced search. Returning true
                // consumes the action; any other action returns false and keeps its default
                // handling.
                switch (actionID) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        CharSequence keyword = textView.getText();
                        // First flag is true only for the feeder-bus type, second only for the
                        // feeder-park type; both are false for any other bizType, including 0.
                        getPresenter().keywordFuzzyQuery(keyword.toString(), bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // RxTextView emits the current text on subscribe and on every edit. debounce passes a
        // value on only after 500 ms without a new one, so typing "abc" quickly gives one search
        // for "abc". Because of that first emission, an empty field loads history about 500 ms
        // after start in every launch mode.
        mTextChengeSubscribe = RxTextView.textChanges(mEtSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Non-empty text starts a POI search whose callback, onPoiSearched, chains
                        // on to the fuzzy query. Clearing the field shows history again.
                        if (charSequence.length() > 0) {
                            String cityName = mCity != null ? mCity.name : "";
                            mGaoDeSearchUtil.searchPoiByKey(charSequence.toString(), cityName);
                        } else {
                            getPresenter().queryLocalHistory(bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                        }
                    }
                });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        UIUtil.bindDeleteButton(mEtSearch, mDeleteView);
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        // Focus is requested after the field is made focusable in touch mode, so the cursor lands
        // in the field for the keyboard forced open in onCreate.
        mEtSearch.requestFocus();
    }

    @Override
    @NonNull
    public ElecSearchPresenter createPresenter() {
        // The presenter gets the base class's lifecycle provider and handler. Its results come
        // back through the ElecSearchView callbacks below.
        return new ElecSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the debounced stream, so no POI search or history query is started after
        // the screen is gone.
        if (mTextChengeSubscribe != null && !mTextChengeSubscribe.isDisposed()) {
            mTextChengeSubscribe.dispose();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only normal mode loads history here. The other modes wait for the text stream's first
        // empty emission.
        mLaunchType = getIntent().getIntExtra(LAUNCH_TYPE, LAUNCH_TYPE_NORMAL);
        if (mLaunchType == LAUNCH_TYPE_NORMAL) {
            getPresenter().queryLocalHistory(bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
        }
        // Replaces the literal hint set in initView with the resource string.
        mEtSearch.setHint(R.string.elec_search_hint);
    }

    @Override
    public void onStationFuzzyQuerySuccess(List<Address> addressList, List<BusStation> stations, List<BusLine> lineList) {
        // Previous sections are removed first, so each query replaces the list instead of
        // appending. Sections are added in the order addresses, lines, stations, and lines appear
        // only in normal mode.
        mLlResult.removeAllViews();
        // The address section appears only when the latest POI search filled mAddressList.
        if (ValidateUtils.isNotEmptyList(mAddressList)) {
            showAddressList(mAddressList);
        }
        if (mLaunchType == LAUNCH_TYPE_NORMAL) {
            if (ValidateUtils.isNotEmptyList(lineList)) {
                showBusLineList(lineList);
            }
        }
        if (ValidateUtils.isNotEmptyList(stations)) {
            showStationList(stations);
        }
        // The placeholder is added only when all three lists are null or empty.
        if (ValidateUtils.isEmptyList(mAddressList) && ValidateUtils.isEmptyList(lineList) && ValidateUtils.isEmptyList(stations)) {
            mLlResult.addView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mLlResult, "暂无相关信息,请输入搜索吧", R.drawable.ic_empty_search_address));
        }
    }

    /**
     * Flattens each BusLine into its BusLineDetail entries and copies the parent's lineId and
     * lineName onto every detail. That way each row, and the tag passed to onClick or to the next
     * screen, carries the line identity. For example, two lines with two directions each give four
     * rows before the cap.
     */
    private void showBusLineList(List<BusLine> lineList) {
        List<BusLineDetail> list = new ArrayList<>();
        for (int i = 0; i < lineList.size(); i++) {
            BusLine busLine = lineList.get(i);
            if (ValidateUtils.isNotEmptyList(busLine.busLineDetails)) {
                List<BusLineDetail> busLineDetails = busLine.busLineDetails;
                for (int j = 0; j < busLineDetails.size(); j++) {
                    BusLineDetail busLineDetail = busLineDetails.get(j);
                    busLineDetail.lineId = busLine.lineId;
                    busLineDetail.lineName = busLine.lineName;
                    list.add(busLineDetail);
                }
            }
        }
        // Result sections use the gray background with a 10-pixel top gap; history uses the white
        // layout.
        setBgParams(false);
        View item = LayoutInflater.from(this).inflate(R.layout.elec_search_result, mLlResult, false);
        TextView title = item.findViewById(R.id.elec_search_result_item_tv_title);
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);
        title.setText(R.string.relevant_bus_line);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // intrinsic size first or the icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_bus_line);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        title.setCompoundDrawables(drawable, null, null, null);
        View divider = item.findViewById(R.id.elec_search_result_divider);
        TextView more = item.findViewById(R.id.elec_search_result_item_tv_more);
        // Past three entries, "more" receives the whole flattened list and only the first three
        // rows are built. For example, 5 details show 3 rows, and "more" passes all 5.
        int size = list.size();
        if (size > 3) {
            setupLoadMore(more, ElecSearchResult.LINE, list);
            size = 3;
        } else {
            more.setVisibility(View.GONE);
        }
        LinearLayout itemContainer = item.findViewById(R.id.elec_search_result_item_container);
        // Passes the capped count, not the list length, so at most three rows are added.
        addBusLineList(size, list, itemContainer);
        mLlResult.addView(item);
    }


    /**
     * Builds the "where to go" section from POI addresses, capped at three rows with the full list
     * behind "more".
     */
    private void showAddressList(List<Address> addressList) {
        setBgParams(false);
        LayoutInflater from = LayoutInflater.from(this);
        View item = from.inflate(R.layout.elec_search_result, mLlResult, false);
        TextView title = (TextView) item.findViewById(R.id.elec_search_result_item_tv_title);
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);
        title.setText(R.string.where_want_to_go);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_bus_station_location_gray);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        title.setCompoundDrawables(drawable, null, null, null);
        View divider = item.findViewById(R.id.elec_search_result_divider);
        TextView more = (TextView) item.findViewById(R.id.elec_search_result_item_tv_more);
        int size = addressList.size();
        if (size > 3) {
            setupLoadMore(more, ElecSearchResult.ADDRESS, addressList);
            size = 3;
        } else {
            more.setVisibility(View.GONE);
        }
        LinearLayout itemContainer = (LinearLayout) item.findViewById(R.id.elec_search_result_item_container);
        for (int i = 0; i < size; i++) {
            Address location = addressList.get(i);
            View view = from.inflate(R.layout.elec_search_result_item, null, false);
            TextView name = (TextView) view.findViewById(R.id.item_search_name);
            name.getPaint().setFakeBoldText(true);
            name.setText(location.name);
            // The detail line is made visible only when addressDetail has text. Converted POI
            // addresses get the district there.
            if (!TextUtils.isEmpty(location.addressDetail)) {
                TextView address = (TextView) view.findViewById(R.id.item_search_address);
                address.setText(location.addressDetail);
                address.setVisibility(View.VISIBLE);
            }
            // The tag carries the Address to onClick, which decides from the launch type what a
            // tap does.
            view.setOnClickListener(this);
            view.setTag(location);
            itemContainer.addView(view);
        }
        mLlResult.addView(item);
    }

    /**
     * Builds the station section. Rows are plain TextViews made by addResultItem rather than
     * inflated items.
     */
    private void showStationList(List<BusStation> stations) {
        setBgParams(false);
        LayoutInflater from = LayoutInflater.from(this);
        View item = from.inflate(R.layout.elec_search_result, mLlResult, false);
        TextView title = (TextView) item.findViewById(R.id.elec_search_result_item_tv_title);
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);
        title.setText(R.string.relevant_station);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_station_gray);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        title.setCompoundDrawables(drawable, null, null, null);
        View divider = item.findViewById(R.id.elec_search_result_divider);
        TextView more = (TextView) item.findViewById(R.id.elec_search_result_item_tv_more);
        int size = stations.size();
        if (size > 3) {
            setupLoadMore(more, ElecSearchResult.STATION, stations);
            size = 3;
        } else {
            more.setVisibility(View.GONE);
        }
        LinearLayout itemContainer = (LinearLayout) item.findViewById(R.id.elec_search_result_item_container);
        for (int i = 0; i < size; i++) {
            BusStation busStation = stations.get(i);
            addResultItem(busStation, ElecSearchResult.STATION, itemContainer);
        }
        mLlResult.addView(item);
    }

    /**
     * Binds the "more" link to open ElecMoreResultActivity with the whole list as JSON. The
     * keyword is read when the section is built, not when it is clicked. throttleFirst takes the
     * first tap in each 500 ms window and drops the rest. The launch variant follows the launch
     * type.
     */
    private void setupLoadMore(TextView more, final ElecSearchResult searchResult, final List list) {
        final String keyWord = mEtSearch.getText().toString();
        RxView.clicks(more).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Result mode uses launchForResult so the child's pick returns through
                        // onActivityResult and is passed up from there.
                        if (mLaunchType == LAUNCH_TYPE_NORMAL) {
                            ElecMoreResultActivity.launch(ElecSearchActivity.this, searchResult, GsonUtils.toJson(list), keyWord, bizType);
                        } else if (mLaunchType == LAUNCH_TYPE_RESULT) {
                            ElecMoreResultActivity.launchForResult(ElecSearchActivity.this, searchResult, GsonUtils.toJson(list), keyWord, bizType);
                        } else if (mLaunchType == LAUNCH_TYPE_SEARCH) {
                            // The start address is parsed again from the Intent. If the JSON is
                            // empty or fails to parse, start stays null and the click does
                            // nothing.
                            String extraStartStation = getIntent().getStringExtra(EXTRA_SEARCH_START_STATION);
                            Address start = null;
                            try {
                                if (ValidateUtils.isNotEmptyText(extraStartStation)) {
                                    start = GsonUtils.fromJson(extraStartStation, Address.class);
                                }
                            } catch (Exception e) {
                            }
                            if (start != null) {
                                ElecMoreResultActivity.launchForSearch(ElecSearchActivity.this, start, searchResult, GsonUtils.toJson(list), keyWord, bizType);
                            }
                        }
                    }
                });
    }

    /**
     * Adds the first size details as rows, with the line name formatted by
     * StringUtils.setLineNameLu and a "start - end" subtitle. Each row is tagged with its detail
     * for onClick.
     */
    private void addBusLineList(int size, List<BusLineDetail> busLineDetails, LinearLayout itemContainer) {
        LayoutInflater from = LayoutInflater.from(this);
        for (int i = 0; i < size; i++) {
            BusLineDetail busLineDetail = busLineDetails.get(i);
            View inflate = from.inflate(R.layout.elec_search_result_item, null, false);
            TextView name = (TextView) inflate.findViewById(R.id.item_search_name);
            name.setText(StringUtils.setLineNameLu(busLineDetail.lineName));
            name.getPaint().setFakeBoldText(true);
            TextView address = (TextView) inflate.findViewById(R.id.item_search_address);
            address.setText(busLineDetail.startStation + " - " + busLineDetail.endStation);
            address.setVisibility(View.VISIBLE);
            inflate.setTag(busLineDetail);
            inflate.setOnClickListener(this);
            itemContainer.addView(inflate);
        }
    }

    /**
     * Builds one row as a plain TextView, 48 dp tall with a 15 dp left margin. Only the STATION
     * type with a BusStation payload adds a row; any other type or payload adds nothing.
     */
    public void addResultItem(final Object data, ElecSearchResult type, LinearLayout itemContainer) {
        TextView item = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(this, 48));
        layoutParams.leftMargin = DimensionUtils.dip2px(this, 15);
        item.setLayoutParams(layoutParams);
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels; a sp unit
        // would scale the size a second time.
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
        item.setTextColor(getResources().getColor(R.color.new_text_primary_black));
        item.setGravity(Gravity.CENTER_VERTICAL);
        switch (type) {
            case STATION:
                if (data instanceof BusStation) {
                    BusStation busStation = (BusStation) data;
                    item.getPaint().setFakeBoldText(true);
                    item.setText(busStation.getStationNameWithDirection());
                    item.setTag(busStation);
                    item.setOnClickListener(this);
                    itemContainer.addView(item);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child opened with code 1012 returns OK, its RESULT_DATA string is passed up
        // unchanged and this screen closes, so its caller gets the pick in one step. Cancels or
        // other codes leave this screen open.
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            String stringExtra = data.getStringExtra(RESULT_DATA);
            Intent intent = new Intent();
            intent.putExtra(RESULT_DATA, stringExtra);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the cancel result explicitly, so a caller using launchForResult sees
        // RESULT_CANCELED when the user backs out.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rows are dispatched by the class of their tag. Views without a tag are ignored.
        Object tag = v.getTag();
        if (tag != null) {
            if (mLaunchType == LAUNCH_TYPE_NORMAL) {
                if (tag instanceof Address) {
                    Address address = (Address) tag;
                    // History is saved before the route screen opens. In the other two branches
                    // the screen opens first and history is saved afterwards.
                    getPresenter().saveAddressHistory(address, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                    ElecRouteDesignActivity.launch(this, address, bizType);
                } else if (tag instanceof BusStation) {
                    BusStation busStation = (BusStation) tag;
                    ElecStationActivity.launch(this, busStation, bizType);
                    getPresenter().saveStationHistory(busStation, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                } else if (tag instanceof BusLineDetail) {
                    BusLineDetail busLineDetail = (BusLineDetail) tag;
                    ElecLineNewActivity.launch(this, busLineDetail, bizType);
                    getPresenter().saveLineHistory(busLineDetail, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                }
            } else if (mLaunchType == LAUNCH_TYPE_RESULT) {
                // The caller receives JSON whose type depends on the row, an Address or a
                // BusLineDetail, so it must be ready to parse either.
                if (tag instanceof Address) {
                    Address address = (Address) tag;
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_DATA, GsonUtils.toJson(address));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (tag instanceof BusStation) {
                    BusStation busStation = (BusStation) tag;
                    // A station is returned as an Address built from its name and coordinates,
                    // with addressDetail cleared.
                    Address address = new Address();
                    address.name = busStation.stationName;
                    address.lng = busStation.lng;
                    address.lat = busStation.lat;
                    address.addressDetail = null;
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_DATA, GsonUtils.toJson(address));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (tag instanceof BusLineDetail) {
                    BusLineDetail busLineDetail = (BusLineDetail) tag;
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_DATA, GsonUtils.toJson(busLineDetail));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (mLaunchType == LAUNCH_TYPE_SEARCH) {
                // The tapped address becomes the destination. Both the route history and the route
                // screen need the start parsed from the Intent, so without a valid start nothing
                // happens.
                if (tag instanceof Address) {
                    Address address = (Address) tag;
                    String extraStartStation = getIntent().getStringExtra(EXTRA_SEARCH_START_STATION);
                    Address start = null;
                    try {
                        if (ValidateUtils.isNotEmptyText(extraStartStation)) {
                            start = GsonUtils.fromJson(extraStartStation, Address.class);
                        }
                    } catch (Exception e) {
                    }
                    if (start != null) {
                        getPresenter().saveRouteDesignHistory(start, address, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                        ElecRouteDesignActivity.launch(this, start, address, bizType);
                    }
                } else if (tag instanceof BusStation) {
                    BusStation busStation = (BusStation) tag;
                    // The station is converted to a destination Address the same way as in result
                    // mode, with only name and coordinates.
                    Address end = new Address();
                    end.name = busStation.stationName;
                    end.lng = busStation.lng;
                    end.lat = busStation.lat;
                    end.addressDetail = null;
                    String extraStartStation = getIntent().getStringExtra(EXTRA_SEARCH_START_STATION);
                    Address start = null;
                    try {
                        if (ValidateUtils.isNotEmptyText(extraStartStation)) {
                            start = GsonUtils.fromJson(extraStartStation, Address.class);
                        }
                    } catch (Exception e) {
                    }
                    if (start != null) {
                        getPresenter().saveRouteDesignHistory(start, end, bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
                        ElecRouteDesignActivity.launch(this, start, end, bizType);
                    }
                } else if (tag instanceof BusLineDetail) {
                }
            }
        }
    }

    @Override
    public void onHistoryLoaded(List list) {
        // Replaces the list with the history section, or with the empty placeholder when the list
        // is null or empty.
        mLlResult.removeAllViews();
        if (ValidateUtils.isEmptyList(list)) {
            mLlResult.addView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mLlResult, "暂无相关信息,请输入搜索吧", R.drawable.ic_empty_search_address));
            return;
        }
        setBgParams(true);
        View item = LayoutInflater.from(this).inflate(R.layout.elec_search_result_history, mLlResult, false);
        TextView title = (TextView) item.findViewById(R.id.elec_search_result_item_tv_title);
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);
        title.setText(R.string.search_history);
        View divider = item.findViewById(R.id.elec_search_result_divider);
        TextView more = (TextView) item.findViewById(R.id.elec_search_result_item_tv_more);
        // The header's "more" link is reused as a "clear history" link: its icons are removed and
        // its click clears the stored history through the presenter.
        more.setCompoundDrawables(null, null, null, null);
        more.setText(getString(R.string.clear_search_history));
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clearLocalHistory(bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
            }
        });
        divider.setVisibility(View.GONE);
        LinearLayout itemContainer = (LinearLayout) item.findViewById(R.id.elec_search_result_item_container);
        List list2 = new ArrayList();
        // Shows at most ten entries, taken from the front of the list in the presenter's order.
        // For example, 14 entries give the first 10.
        if (list.size() < 10) {
            list2.addAll(list);
        } else {
            list2.addAll(list.subList(0, 10));
        }
        for (Object location : list2) {
            // Null entries are skipped, so fewer than ten rows can appear even from a full list.
            if (location != null) {
                View view = getHistoryTextView(location);
                itemContainer.addView(view);
            }
        }
        mLlResult.addView(item);
    }

    /**
     * Builds one history row with an icon and name that depend on the entry's type. Only line
     * entries show the "start - end" subtitle. Any other type gets no icon and no name text. It is
     * still tagged and clickable, but onClick matches none of its branches for it.
     */
    private View getHistoryTextView(Object location) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.elec_search_result_history_item, mLlResult, false);
        TextView name = (TextView) inflate.findViewById(R.id.item_search_name);
        TextView address = (TextView) inflate.findViewById(R.id.item_search_address);
        Drawable drawable = null;
        if (location instanceof Address) {
            drawable = getResources().getDrawable(R.drawable.icon_bus_station_location_gray);
            name.setText(((Address) location).name);
        } else if (location instanceof BusStation) {
            drawable = getResources().getDrawable(R.drawable.icon_search_station_gray);
            name.setText(((BusStation) location).getStationNameWithDirection());
        } else if (location instanceof BusLineDetail) {
            BusLineDetail busLineDetail = (BusLineDetail) location;
            name.setText(StringUtils.setLineNameLu(busLineDetail.lineName));
            address.setText(busLineDetail.startStation + " - " + busLineDetail.endStation);
            address.setVisibility(View.VISIBLE);
            drawable = getResources().getDrawable(R.drawable.icon_bus_line);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            name.setCompoundDrawables(drawable, null, null, null);
            name.setCompoundDrawablePadding(DimensionUtils.dip2px(this, 5));
        }
        // Tagging with the entry lets history rows share onClick with search results, so a tap
        // behaves the same as tapping the matching result.
        inflate.setTag(location);
        inflate.setOnClickListener(this);
        return inflate;
    }

    /**
     * The address section is rendered from mAddressList, not from the fuzzy query's own
     * addressList argument, so this callback must fill it before the query is started. An empty or
     * null POI result clears mAddressList.
     */
    @Override
    public void onPoiSearched(List<net.welnobex.ydbus.module.carpool.bean.apibean.Address> addressList) {
        // The conversion must finish before the fuzzy query starts, because its success callback
        // reads mAddressList.
        if (ValidateUtils.isNotEmptyList(addressList)) {
            mAddressList = changeAddress(addressList);
        } else {
            mAddressList = null;
        }
        getPresenter().keywordFuzzyQuery(mEtSearch.getText().toString(), bizType == BizTypeEnum.FEEDER_BUS.getType(), bizType == BizTypeEnum.FEEDER_PARK.getType());
    }

    /**
     * Converts carpool POI addresses into model Address objects, copying name and coordinates. The
     * chained assignment puts the POI district into both district and addressDetail, so the row
     * subtitle shows the district.
     */
    private List<Address> changeAddress(List<net.welnobex.ydbus.module.carpool.bean.apibean.Address> addresses) {
        List<Address> list = new ArrayList<>();
        for (net.welnobex.ydbus.module.carpool.bean.apibean.Address address : addresses) {
            Address address1 = new Address();
            address1.name = address.name;
            address1.district = address1.addressDetail = address.district;
            address1.lat = address.lat;
            address1.lng = address.lng;
            list.add(address1);
        }
        return list;
    }

    /**
     * Switches between the white full-size history layout and the gray results layout. The results
     * layout gets a 10-pixel top margin, in raw pixels rather than dp. New layout params are set
     * on each call, so whichever call came last decides the look.
     */
    private void setBgParams(boolean isForHistory) {
        if (isForHistory) {
            elecSearchLayout.setBackgroundResource(R.color.white);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mLlResult.setLayoutParams(layoutParams);
        } else {
            elecSearchLayout.setBackgroundResource(R.color.new_window_background_gray);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 10, 0, 0);
            mLlResult.setLayoutParams(layoutParams);
        }
    }
}
