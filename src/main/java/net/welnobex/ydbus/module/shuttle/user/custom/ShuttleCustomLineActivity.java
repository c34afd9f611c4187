/*
 * Lets a user request a custom shuttle line by choosing a start address, an end address and a
 * departure time range over a map, and lists the user's existing custom and group lines in a
 * bottom sheet. initData reads the city and any addresses passed in the intent, then sets up the
 * list, the map and the sheet, and asks the presenter for the origin-choice setting. That setting,
 * together with location fixes and camera moves, drives a nearby search whose first result becomes
 * the default start. Addresses chosen in search screens, map markers, event-bus events or list
 * rows update mStartAddress and mEndAddress, redraw the on/off markers and reframe the camera.
 * Submitting fills the shared mCondition and calls the presenter, whose callbacks reload the list,
 * tick countdowns or open sharing. The canRequest flag throttles searches, and mPoiAddress may be
 * the same object as mStartAddress.
 */
package net.welnobex.ydbus.module.shuttle.user.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomLine;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomLineEntity;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomeLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroup;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.SelectAddressMapActivity;
import net.welnobex.ydbus.module.common.dialog.TimePickSelectDialog;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.search.ShuttleSearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.dialog.ScheduleRangePickDialog;
import net.welnobex.ydbus.poisearch.PoiAddress;
import net.welnobex.ydbus.poisearch.PoiSearchUtil;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * The presenter built in initPresenter does the network work and reports back through the show*
 * and *Success methods below. The activity also receives POI search results as a listener, and
 * item, child and long clicks as the list adapter's listener.
 */
public class ShuttleCustomLineActivity
        extends
        AppLocationActivity<ShuttleCustomLineContract.IShuttleCustomLineView, ShuttleCustomLineContract.IShuttleCustomLinePresenter>
        implements
        ShuttleCustomLineContract.IShuttleCustomLineView,
        GaoDeSearchUtil.PoiSearchLisent,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemLongClickListener {

    /**
     * The map lifecycle is forwarded in onCreate and onDestroy. onDestroy sets this field to null,
     * so later posted code that checks it does nothing.
     */
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * One condition object is reused for query, create, delete, quit and countdown calls. Nothing
     * in this class resets its fields, so values set for one call (deleteType, lineGroupId,
     * customLineId, lat/lng) are still present for the later calls that reuse it.
     */
    private ShuttleCustomLineCondition mCondition = new ShuttleCustomLineCondition();
    private ShuttleCustomAdapter mAdapter;
    /**
     * This list backs every adapter created here. The click callbacks index into it with adapter
     * positions, so it must stay in step with what the attached adapter shows.
     */
    private List<CustomLineEntity> mShuttleGroups = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * initData closes the activity when no city is found, so the rest of the class reads mCity
     * without null checks.
     */
    private OperationCity mCity = null;
    /**
     * The start can come from the intent, a search screen, an event, a list row, a marker
     * selection or a nearby search. After a POI search it refers to the same object as
     * mPoiAddress.
     */
    private ShuttleAddress mStartAddress;
    private ShuttleAddress mEndAddress;

    @BindView(R.id.tv_start_location)
    TextView mStartView;
    @BindView(R.id.tv_start_location_line_normal)
    View mStartViewLineNormal;
    @BindView(R.id.tv_start_location_line_error)
    View mStartViewLineError;

    @BindView(R.id.tv_end_location)
    TextView mEndView;
    @BindView(R.id.tv_end_location_line_normal)
    View mEndViewLineNormal;
    @BindView(R.id.tv_end_location_line_error)
    View mEndViewLineError;
    @BindView(R.id.location_view)
    ShuttleLocationView mLocationView;
    private boolean mIsShowMore = false;
    @BindView(R.id.btn_schedule_range_line)
    View mScheduleRangeLineView;
    @BindView(R.id.btn_schedule_range)
    TextView mScheduleRangeView;
    @BindView(R.id.scroll_view)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.schedule_radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.scenario_radio_group)
    RadioGroup mScenarioGroup;
    @BindView(R.id.show_more_view)
    View mShowMoreView;
    @BindView(R.id.hide_more_view)
    View mHideMoreView;
    @BindView(R.id.btn_schedule_time)
    TextView mScheduleTimeView;
    @BindView(R.id.btn_sponsor_line)
    TextView mSponsorLineView;
    private AnchorBottomSheetBehavior<NestedScrollView> mBehavior;
    /**
     * validateSubmit shows error underlines only while this is true. It is set when the submit
     * button is tapped and cleared after a successful creation and when a list row copies its
     * addresses into the form.
     */
    private boolean mIsSubmit = false;

    @Override
    protected int getContentView() {
        return R.layout.shuttle_activity_custom_line_ui;
    }

    @Override
    protected String getPageTitle() {
        return "我的定制";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The operation city is preferred over the current city. If neither is known the activity
        // finishes before any view is set up.
        mCity = App.getInstance().getOperationCity();
        if (mCity == null) {
            mCity = App.getInstance().getCurrentCity();
        }
        if (mCity == null) {
            finish();
            return;
        }
        // 定制线路传递过来的数据，
        mStartAddress = (ShuttleAddress) getIntent().getSerializableExtra("on_station");
        // The source defaults to 1, the same value the three-argument launch passes.
        mEndAddress = (ShuttleAddress) getIntent().getSerializableExtra("off_station");
        mCondition.setSource(getIntent().getIntExtra("from", 1));
        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);
        mPoiSearchUtil = new PoiSearchUtil();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The list sits inside the bottom sheet's NestedScrollView. Auto-measure, together with
        // nested scrolling turned off below, makes the RecyclerView lay out its full height and
        // lets the outer view do the scrolling.
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ShuttleCustomAdapter(mShuttleGroups);
        // A change duration of zero stops the default cross-fade on every per-second countdown
        // refresh from showCountDown.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemLongClickListener(this);
        // While mIsSubmit is still false, the validateSubmit call inside setStartView and
        // setEndView only restores the normal underlines.
        if (mStartAddress != null) {
            setStartView(mStartAddress);
        }
        if (mEndAddress != null) {
            setEndView(mEndAddress);
        }
        // With an end from the intent and no start, this copies mPoiAddress into the start. No
        // search has run yet, so mPoiAddress is still null and the start stays null.
        addOnOffMarkersWhitTopMsg();
        if (mMapView != null) {
            mAMap = mMapView.getMap();
            initMap(mMapView, true);
            if (mAMap != null) {
                // The initial zoom of 17 matches the zoom that location() and the recenter button
                // use for single points.
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            }
        }
        setBehavior();
        // 停靠站点图标的点击事件
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers whose attached object is a ShuttleAddress react. The isUp flag set
                // in addOnOffMarkersWhitTopMsg picks request code 102 for the start and 202 for
                // the end, matching onActivityResult and doNotify. Returning true consumes the
                // click for every marker.
                if (marker.getObject() instanceof ShuttleAddress) {
                    ShuttleAddress shuttleAddress = (ShuttleAddress) marker.getObject();
                    List<Station> list = new ArrayList<>();
                    list.add(shuttleAddress.toStation());
                    if (shuttleAddress.isUp) {
                        SelectAddressMapActivity.launch(ShuttleCustomLineActivity.this, list, mCity, 102, false, mIsAny, 4, true, 1, true);
                    } else {
                        SelectAddressMapActivity.launch(ShuttleCustomLineActivity.this, list, mCity, 202, false, mIsAny, 4, true, 1, true);
                    }
                }
                return true;
            }
        });
        // The answer arrives in getOdChooseSetSuccess, which stores the mode and starts the first
        // nearby search. That search is skipped until a location fix has set mCurCameraLatLng.
        mPresenter.getOdChooseSet(mCity.cityId);
    }

    private void setBehavior() {
        // The callback is attached only on the first call. The anchor point below is recomputed on
        // every call.
        if (mBehavior == null) {
            mBehavior = AnchorBottomSheetBehavior.from(mNestedScrollView, false);
            mBehavior.setIsTouchMin();
            mBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // State 3 centres the map point at half the screen width and 240 dp down, with
                    // the location view 128 dp from the top. State 5 moves both down by 60 dp, to
                    // 300 dp and 188 dp. On a 1080 px wide screen the x coordinate is 540 in both
                    // cases.
                    if (newState == 3) {
                        int defaultLatitude = AndroidUtils.getScreenWidth(ShuttleCustomLineActivity.this) / 2;
                        int defaultLongitude = AndroidUtils.dp2px(ShuttleCustomLineActivity.this, 240);
                        mAMap.setPointToCenter(defaultLatitude, defaultLongitude);
                        ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) mLocationView.getLayoutParams();
                        lps.topMargin = (AndroidUtils.dp2px(ShuttleCustomLineActivity.this, 128));
                        mLocationView.setLayoutParams(lps);
                    } else if (newState == 5) {
                        int defaultLatitude1 = AndroidUtils.getScreenWidth(ShuttleCustomLineActivity.this) / 2;
                        int defaultLongitude1 = AndroidUtils.dp2px(ShuttleCustomLineActivity.this, 300);
                        mAMap.setPointToCenter(defaultLatitude1, defaultLongitude1);
                        ViewGroup.MarginLayoutParams lps1 = (ViewGroup.MarginLayoutParams) mLocationView.getLayoutParams();
                        lps1.topMargin = AndroidUtils.dp2px(ShuttleCustomLineActivity.this, 188);
                        mLocationView.setLayoutParams(lps1);
                    }
                }
            });
        }
        // The anchor is getScreenHeight(this) minus dp2px(this, 380). When getScreenHeight(this) is 1920 or less, it is lowered by
        // a further dp2px(this, 25).
        int maxHeight = AndroidUtils.getScreenHeight(this) - AndroidUtils.dp2px(this, 380);
        if (AndroidUtils.getScreenHeight(this) <= 1920) {
            maxHeight -= AndroidUtils.dp2px(this, 25);
        }
        // Worked example at density 3 with a 1920 px screen: 380 dp is 1140 px, giving 780. The
        // height is not above 1920, so 25 dp (75 px) is subtracted, giving an anchor of 705 px.
        mBehavior.setAnchorPoint(maxHeight);
        // The post runs after layout, when screen-relative positions are valid. It applies the
        // same 240 dp centre and 128 dp margin as state 3. The null checks cover the activity
        // being torn down before the runnable runs.
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (mAMap != null && mMapView != null && mLocationView != null) {
                    int defaultLatitude = AndroidUtils.getScreenWidth(ShuttleCustomLineActivity.this) / 2;
                    int defaultLongitude = AndroidUtils.dp2px(ShuttleCustomLineActivity.this, 240);
                    mAMap.setPointToCenter(defaultLatitude, defaultLongitude);
                    ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) mLocationView.getLayoutParams();
                    lps.topMargin = AndroidUtils.dp2px(ShuttleCustomLineActivity.this, 128);
                    mLocationView.setLayoutParams(lps);
                }
            }
        });
    }

    /**
     * An empty or null value in either field means no time range is chosen. setScheduleTimeView
     * and validateSubmit both depend on this.
     */
    private String mRangeStartTime;
    private String mRangeEndTime;

    private void showMoreView(boolean flag) {
        // Records the flag last passed in. true hides the show link and reveals the range button,
        // its divider, the schedule radio group and the hide link; false reverses all five.
        // Submission still reads the radio group while it is hidden.
        mIsShowMore = flag;
        if (flag) {
            mShowMoreView.setVisibility(View.GONE);
            mScheduleRangeView.setVisibility(View.VISIBLE);
            mScheduleRangeLineView.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.VISIBLE);
            mHideMoreView.setVisibility(View.VISIBLE);
        } else {
            mShowMoreView.setVisibility(View.VISIBLE);
            mScheduleRangeView.setVisibility(View.GONE);
            mScheduleRangeLineView.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.GONE);
            mHideMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows with uiType 1 or 4 ignore taps, and uiType 6 or 7 only show a toast. Any other row
        // opens the line detail by lineId when it has a lineEntity.
        CustomLineEntity customLineEntity = mShuttleGroups.get(position);
        if (customLineEntity.uiType == 1 || customLineEntity.uiType == 4) {
            return;
        }
        if (customLineEntity.uiType == 6 || customLineEntity.uiType == 7) {
            toastMsg("拼团已结束");
            return;
        }
        ShuttleGroup shuttleGroup = customLineEntity.lineEntity;
        if (shuttleGroup != null) {
            ShuttleLineDetailActivity2.launch(this, shuttleGroup.lineId);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        CustomLineEntity customLineEntity = mShuttleGroups.get(position);
        // Only uiType 6 and 7 rows offer deletion. deleteType and lineGroupId are written into
        // mCondition before the dialog opens, so they stay there even if the user cancels.
        if (customLineEntity.uiType == 6 || customLineEntity.uiType == 7) {
            final CustomLineEntity final_customLineEntity = customLineEntity;
            if (final_customLineEntity.lineEntity.lineGroupInfo.exclusiveStatus == 2) {
                mCondition.setDeleteType(1);
            } else {
                mCondition.setDeleteType(0);
            }
            mCondition.setLineGroupId(customLineEntity.lineEntity.lineGroupInfo.lineGroupId);
            CenterDialog.create(ShuttleCustomLineActivity.this, "删除", "是否删除该拼团线路？", "取消", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "确定", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    // Deletion is refused when actJoined is strictly above the PREPARED status and
                    // at most the CHECKING status. Any value outside that range, including
                    // PREPARED itself, sends the delete request with a progress dialog.
                    if (final_customLineEntity.lineEntity.lineGroupInfo.actJoined > GroupOrderStatusEnum.PREPARED.getStatus()
                            && final_customLineEntity.lineEntity.lineGroupInfo.actJoined <= GroupOrderStatusEnum.CHECKING.getStatus()) {
                        toastMsg("拼团进行中，不能被删除");
                    } else {
                        showProcessDialog();
                        mPresenter.delete(mCondition);
                    }
                }
            }).show();
            // Returning true consumes the long press, so no ordinary item click follows it. Rows
            // of other types return false and fall through to onItemClick.
            return true;
        }
        return false;
    }

    @OnClick({R.id.btn_sponsor_line, R.id.tv_start_location, R.id.tv_end_location, R.id.iv_cur_location, R.id.btn_schedule_range, R.id.btn_schedule_time, R.id.show_more_view, R.id.hide_more_view, R.id.btn_custom_protocol, R.id.return_img, R.id.text_desc_ly})
    public void onClick(View view) {
        // Rapid repeat taps on any of the bound views are dropped before the switch.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_custom_protocol:
                SystemUtil.goWeb(this, "", ConfigParameter.H5_SHUTTLE_CUSTOM_PROTOCOL);
                break;
            case R.id.btn_schedule_range:
                showRangeDialog();
                break;
            case R.id.hide_more_view:
                showMoreView(false);
                break;
            case R.id.show_more_view:
                showMoreView(true);
                break;
            case R.id.iv_cur_location:
                // Before the first location fix mCurLatLng is null and the button does nothing.
                if (mCurLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17));
                }
                break;
            case R.id.tv_start_location:
                // Request code 102 brings the chosen start back through onActivityResult, and 202
                // does the same for the end.
                ShuttleSearchActivity.launch(this, null, 102);
                break;
            case R.id.tv_end_location:
                ShuttleSearchActivity.launch(this, null, 202);
                break;
            case R.id.btn_schedule_time:
                showTimeDialog();
                break;
            case R.id.text_desc_ly:
                // The map selection screen opens with the current start as its only station, or
                // none, under the start request code 102.
                List<Station> data = new ArrayList<>();
                if (mStartAddress != null) {
                    data.add(mStartAddress.toStation());
                }
                SelectAddressMapActivity.launch(this, data, mCity, 102, false, mIsAny, 4, true, 1, true);
                break;
            case R.id.return_img:
                finish();
                break;
            case R.id.btn_sponsor_line:
                // The flag is set before validation so the error underlines appear. Only the first
                // missing item is reported, in the order start, end, then time range.
                mIsSubmit = true;
                if (!validateSubmit()) {
                    if (mStartAddress == null && mPoiAddress == null) {
                        ToastUtils.showToast(this, "请输入出发地");
                    } else if (mEndAddress == null) {
                        ToastUtils.showToast(this, "请输入目的地");
                    } else if (TextUtils.isEmpty(mRangeStartTime) || TextUtils.isEmpty(mRangeEndTime)) {
                        showTimeDialog();
                        ToastUtils.showToast(this, "请选择出发时间范围");
                    }
                    break;
                }
                showProcessDialog();
                // An explicit start is preferred over the POI-derived one.
                if (null != mStartAddress) {
                    mCondition.setStartAddress(mStartAddress);
                } else if (null != mPoiAddress) {
                    mCondition.setStartAddress(mPoiAddress);
                }
                mCondition.setEndAddress(mEndAddress);
                // The start time sent is the range start, so a single-time selection sends the
                // same value three times.
                mCondition.setStartTime(mRangeStartTime);
                mCondition.setRangeStartTime(mRangeStartTime);
                mCondition.setRangeEndTime(mRangeEndTime);
                // The date range is the 1-based index of the shown text in monthsArray. For
                // example, text equal to the second entry gives 2. Text that is not in the array,
                // such as the empty text after showCreateSuccess, gives indexOf -1 and so 0.
                mCondition.setDateRange(Arrays.asList(ScheduleRangePickDialog.monthsArray).indexOf(mScheduleRangeView.getText().toString()) + 1);
                // Each radio button's tag must be a numeric string, which is parsed into the date
                // type and usage scenario. Both groups must have a checked button.
                RadioButton scheduleGroupRadioBtn = (RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId());
                mCondition.setDateType(Integer.parseInt((String) scheduleGroupRadioBtn.getTag()));
                RadioButton scenarioRadioBtn = (RadioButton) findViewById(mScenarioGroup.getCheckedRadioButtonId());
                mCondition.setUsageScenario(Integer.parseInt((String) scenarioRadioBtn.getTag()));
                mPresenter.create(mCondition);
                break;
            default:
                break;
        }
    }

    private boolean validateSubmit() {
        // Before any submit attempt, both fields show the normal underline and the method returns
        // false whatever they hold.
        if (!mIsSubmit) {
            mStartViewLineNormal.setVisibility(View.VISIBLE);
            mStartViewLineError.setVisibility(View.GONE);
            mEndViewLineNormal.setVisibility(View.VISIBLE);
            mEndViewLineError.setVisibility(View.GONE);
            return false;
        }
        if (mStartAddress == null && mPoiAddress == null) {
            mStartViewLineNormal.setVisibility(View.GONE);
            mStartViewLineError.setVisibility(View.VISIBLE);
        } else {
            mStartViewLineNormal.setVisibility(View.VISIBLE);
            mStartViewLineError.setVisibility(View.GONE);
        }
        if (mEndAddress == null) {
            mEndViewLineNormal.setVisibility(View.GONE);
            mEndViewLineError.setVisibility(View.VISIBLE);
        } else {
            mEndViewLineNormal.setVisibility(View.VISIBLE);
            mEndViewLineError.setVisibility(View.GONE);
        }
        // The time check reads the displayed text. setScheduleTimeView leaves that text empty
        // unless both range fields are set.
        return mStartAddress != null
                && mEndAddress != null
                && !TextUtils.isEmpty(mScheduleTimeView.getText().toString());
    }

    @Override
    public void showLineSuccess(List<CustomLineEntity> data) {
        // The update runs on the UI thread. A null result empties the list. A new adapter over the
        // same list replaces the old one, so its three listeners are attached again, and mAdapter
        // is updated so showCountDown notifies the adapter that is attached.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProcessDialog();
                mShuttleGroups.clear();
                if (data != null) {
                    mShuttleGroups.addAll(data);
                }
                ShuttleCustomAdapter adapter = new ShuttleCustomAdapter(mShuttleGroups);
                mAdapter = adapter;
                adapter.setOnRecyclerViewItemChildClickListener(ShuttleCustomLineActivity.this);
                adapter.setOnRecyclerViewItemClickListener(ShuttleCustomLineActivity.this);
                adapter.setOnRecyclerViewItemLongClickListener(ShuttleCustomLineActivity.this);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.requestLayout();
                mRecyclerView.invalidate();
                // The presenter's countdown ticks come back through showCountDown using the rows
                // just loaded.
                mPresenter.countDown(mCondition);
            }
        });
    }

    @Override
    public void showLineFailed(String message) {
        dismissProcessDialog();
        toastMsg(message);
        // With rows already on screen the failure only shows a toast. With an empty list the
        // screen closes.
        if (mShuttleGroups.size() == 0) {
            finish();
        }
    }

    @Override
    public void showCountDown(Long data) {
        List<Integer> needRefresh = new ArrayList<>();
        // Each tick lowers remainTime by one on every row that has group info and refreshes only
        // those rows. For example, 60 becomes 59.
        for (int i = 0; i < mShuttleGroups.size(); i++) {
            ShuttleGroup shuttleGroup = mShuttleGroups.get(i).lineEntity;
            if (shuttleGroup != null) {
                ShuttleGroupInfo shuttleGroupInfo = shuttleGroup.lineGroupInfo;
                if (shuttleGroupInfo != null) {
                    shuttleGroupInfo.remainTime -= 1L;
                    needRefresh.add(i);
                }
            }
        }
        for (Integer it : needRefresh) {
            mAdapter.notifyItemChangedIgnoreHeader(it);
        }
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    @Override
    public void showActionSuccess() {
        dismissProcessDialog();
        // After a successful action the list is reloaded with the same condition, which still
        // holds the last location.
        mPresenter.query(mCondition);
    }

    @Override
    public void showActionFailed(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }


    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, final View view, final int position) {
        final CustomLineEntity group = mShuttleGroups.get(position);
        CustomLineEntity customLineEntity = group;
        // The purchase screen opens for the row's line with its on and off stops, null and -1 as
        // the last two arguments.
        if (view.getId() == R.id.btn_buy) {
            ShuttleGroup shuttleGroup = customLineEntity.lineEntity;
            ShuttleBuyTicketActivity.launch(this, shuttleGroup.lineId,
                    shuttleGroup.onStop, shuttleGroup.offStop,
                    null, -1);
        }
        if (view.getId() == R.id.btn_share_group) {
            // Item type 5 always shares the group. Type 2 shares only when the user has joined;
            // otherwise it opens the group page, passing the id as a string built from its long
            // value.
            if (customLineEntity.getItemType() == 5) {
                // 分享定制线路
                showProcessDialog();
                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.lineGroupId = String.valueOf(customLineEntity.lineEntity.lineGroupInfo.lineGroupId);
                condition.type = "group";
                mPresenter.share(condition);
            }
            if (customLineEntity.getItemType() == 2) {
                ShuttleGroupInfo lineGroupInfo = customLineEntity.lineEntity.lineGroupInfo;
                if (!lineGroupInfo.joinedGroup) { // 用户没有参加此团
                    GroupActivity.launch(this, (long) lineGroupInfo.lineGroupId + "", null, null, null);
                } else {
                    // 分享定制线路
                    showProcessDialog();
                    ShuttleShareCondition condition = new ShuttleShareCondition();
                    condition.lineGroupId = String.valueOf(customLineEntity.lineEntity.lineGroupInfo.lineGroupId);
                    condition.type = "group";
                    mPresenter.share(condition);
                }
            }
        }
        if (view.getId() == R.id.btn_custom_share) {
            // Item type 1 shares the custom line, with its customLineId placed in the lineGroupId
            // field and type customLine. Any other type copies the row's start, end and time range
            // into the form as new address objects, so the start no longer refers to mPoiAddress.
            if (customLineEntity.getItemType() == 1) {
                // 分享定制线路
                showProcessDialog();
                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.lineGroupId = String.valueOf(customLineEntity.customLineInfo.customLineId);
                condition.type = "customLine";
                mPresenter.share(condition);
            } else {
                mStartAddress = new ShuttleAddress();
                mStartAddress.lat = customLineEntity.customLineInfo.startStationLat;
                mStartAddress.lng = customLineEntity.customLineInfo.startStationLng;
                mStartAddress.name = customLineEntity.customLineInfo.startStationName;
                mEndAddress = new ShuttleAddress();
                mEndAddress.lat = customLineEntity.customLineInfo.endStationLat;
                mEndAddress.lng = customLineEntity.customLineInfo.endStationLng;
                mEndAddress.name = customLineEntity.customLineInfo.endStationName;
                mStartView.setText(mStartAddress.name);
                mEndView.setText(mEndAddress.name);
                // The range is copied only when both ends exist. Otherwise both fields are set to
                // empty so the time view clears.
                if (!TextUtils.isEmpty(customLineEntity.customLineInfo.getRangeStartTime())
                        && !TextUtils.isEmpty(customLineEntity.customLineInfo.getRangeEndTime())) {
                    mRangeStartTime = customLineEntity.customLineInfo.getRangeStartTime();
                    mRangeEndTime = customLineEntity.customLineInfo.getRangeEndTime();
                } else {
                    mRangeStartTime = "";
                    mRangeEndTime = "";
                }
                setScheduleTimeView();
                // Clearing the flag before validateSubmit resets the underlines instead of showing
                // errors for the copied form.
                mIsSubmit = false;
                showMoreView(false);
                validateSubmit();
                addOnOffMarkersWhitTopMsg();
            }
        }
        // The confirm dialog hides its content view. customLineId is written into mCondition only
        // after the user confirms.
        if (view.getId() == R.id.custom_join_group_cancel) {
            // 退出定制线路
            CenterDialog.create(ShuttleCustomLineActivity.this, "确认要取消定制该线路？", null, "取消", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "确定", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    showProcessDialog();
                    mCondition.setCustomLineId(customLineEntity.customLineInfo.customLineId);
                    mPresenter.quitCustomLine(mCondition);
                }
            }).show().getContent().setVisibility(View.GONE);
        }
    }

    private void setEndView(ShuttleAddress address) {
        mEndView.setText(address.name);
        // Updates the underline only after a submit attempt; see validateSubmit.
        validateSubmit();
    }

    private void setStartView(ShuttleAddress address) {
        mStartView.setText(address.name);
        validateSubmit();
    }

    // 终点已选而起点为空时，以地图选点作为起点，并绘制上下车点标记
    private void addOnOffMarkersWhitTopMsg() {
        // Example: with an end chosen, no start and mPoiAddress set by a search, the start becomes
        // mPoiAddress. Overlays are cleared whenever a start exists. The isUp flags tag the start
        // true and the end false, and the marker click handler reads them. With no end, no on/off
        // markers are drawn and the floating location view is shown.
        List<ShuttleAddress> onOffStations = new ArrayList<>();
        if (null != mEndAddress && null == mStartAddress) {
            mStartAddress = mPoiAddress;
        }
        if (null != mStartAddress) {
            clearRankerOverlay();
            clearPoiOverlay();
        }
        if (null != mEndAddress) {
            if (null != mStartAddress) {
                mStartAddress.isUp = true;
                onOffStations.add(mStartAddress);
            }
            if (null != mEndAddress) {
                mEndAddress.isUp = false;
                onOffStations.add(mEndAddress);
            }
            if (!onOffStations.isEmpty()) {
                addOnOffMarkersWhitTopMsg(onOffStations);
            }
            if (mLocationView != null) {
                mLocationView.setVisibility(View.GONE);
            }
        } else {
            if (mLocationView != null) {
                mLocationView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With both ends set, the camera fits both points using the four paddings. The bottom padding
     * (getScreenHeight()/1.8) is about 3.3 times the top one (getScreenHeight()/6). With only a start, it zooms to level 17 on the
     * start. Otherwise it uses the last camera target.
     */
    public void location() {
        if (mStartAddress != null && mEndAddress != null) {
            LatLngBounds.Builder b = LatLngBounds.builder();
            b.include(new LatLng(mStartAddress.lat, mStartAddress.lng));
            b.include(new LatLng(mEndAddress.lat, mEndAddress.lng));
            // On a 1080 x 1920 screen the paddings are 216 left and right, 320 at the top and 1066
            // at the bottom (1920 / 1.8 = 1066.67, truncated).
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(), AndroidUtils.getScreenWidth(App.Instance()) / 5,
                    AndroidUtils.getScreenWidth(App.Instance()) / 5, AndroidUtils.getScreenHeight(App.Instance()) / 6, (int) (AndroidUtils.getScreenHeight(App.Instance()) / 1.8)));
        } else if (mStartAddress != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mStartAddress.lat, mStartAddress.lng), 17));
        } else if (mCurCameraLatLng != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurCameraLatLng, 17));
        }
    }

    private void setScheduleTimeView() {
        // Example: 08:00 and 08:30 show as the two times joined by a tilde plus the suffix. Values
        // equal ignoring case show one time. If either value is missing the text clears.
        if (!TextUtils.isEmpty(mRangeStartTime) && !TextUtils.isEmpty(mRangeEndTime)) {
            if (null != mRangeStartTime && mRangeStartTime.equalsIgnoreCase(mRangeEndTime)) {
                mScheduleTimeView.setText(mRangeStartTime + " 出发");
            } else {
                mScheduleTimeView.setText(mRangeStartTime + "~" + mRangeEndTime + " 出发");
            }
        } else {
            mScheduleTimeView.setText("");
        }
    }

    public void showTimeDialog() {
        TimePickSelectDialog pickSelectDialog;
        // The dialog opens on the current range only when both ends are set. Its callback writes
        // both fields and refreshes the text.
        if (!TextUtils.isEmpty(mRangeStartTime) && !TextUtils.isEmpty(mRangeEndTime)) {
            pickSelectDialog = TimePickSelectDialog.newInstance(mRangeStartTime, mRangeEndTime);
        } else {
            pickSelectDialog = new TimePickSelectDialog();
        }
        pickSelectDialog.setOnTimeRangeSelectedListener((startTime, endTime) -> {
            mRangeStartTime = startTime;
            mRangeEndTime = endTime;
            setScheduleTimeView();
        });
        pickSelectDialog.show(getSupportFragmentManager(), "time_pick");
    }

    private void showRangeDialog() {
        // Only the displayed text changes. The submit handler turns that text back into a number
        // through its index in monthsArray.
        ScheduleRangePickDialog rangePickDialog = new ScheduleRangePickDialog(this);
        rangePickDialog.setListener(new ScheduleRangePickDialog.OnRangeListener() {
            @Override
            public void onRangeListener(String range) {
                mScheduleRangeView.setText(range);
            }
        });
        rangePickDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested on every start. onLocationChanged ignores fixes once both a start
        // and a first fix exist.
        requestLocationWithCheck();
    }

    @Override
    public void showShareSuccess(ShuttleShare data) {
        dismissProcessDialog();
        ShuttleUtil.share(this, data);
    }

    @Override
    public void showShareFailed(String message) {
        toastMsg(message);
        dismissProcessDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or with a non-OK code are ignored. With OK, the extra named data is
        // read as a ShuttleAddress. Codes 102 and 202 replace the start and the end, and every OK
        // result redraws markers and reframes the camera.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            ShuttleAddress shuttleBusCity = (ShuttleAddress) data.getSerializableExtra("data");
            if (requestCode == 102) {
                mStartAddress = shuttleBusCity;
                setStartView(shuttleBusCity);
            }
            if (requestCode == 202) {
                mEndAddress = shuttleBusCity;
                setEndView(shuttleBusCity);
            }
            addOnOffMarkersWhitTopMsg();
            location();
        }
    }

    @Override
    public void showCreateSuccess(CustomLine data) {
        // After creation the form is emptied, the times are set to null and mIsSubmit is cleared
        // so the underlines reset. The list is reloaded, and a nearby search refills a default
        // start once a camera target is known. The emptied range text makes the next submit send
        // date range 0 unless a range is picked again.
        toastMsg("您的定制线路需求已发起");
        dismissProcessDialog();
        clearcOnOffMarkers();
        this.mStartAddress = null;
        this.mEndAddress = null;
        mStartView.setText("");
        mEndView.setText("");
        mScheduleTimeView.setText("");
        mScheduleRangeView.setText("");
        mRangeStartTime = null;
        mRangeEndTime = null;
        mIsSubmit = false;
        validateSubmit();
        mPresenter.query(mCondition);
        if (mCurCameraLatLng != null) {
            searchNearestStations();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
        // mMapView is used right after super.onCreate, so view binding must already have run
        // there.
        mMapView.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy. Nulling the map fields makes the posted
        // runnable in setBehavior and the null checks in onLoacalPoiSearched skip their work.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;
        super.onDestroy();
    }

    /**
     * First set by the first successful location fix. onCameraChangeFinish updates it only once it
     * is non-null.
     */
    protected LatLng mCurCameraLatLng;

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        // After the first fix, each finished camera move with no end chosen schedules a nearby
        // search 800 ms later. If canRequest is still false when that runs, the search is skipped.
        if (mCurCameraLatLng != null) {
            mCurCameraLatLng = cameraPosition.target;
            if (mEndAddress == null) {
                getHandler().postDelayed(() -> {
                    searchNearestStations();
                }, 800);
            }
        }
    }

    private void searchNearestStations() {
        // canRequest is cleared here and set back only through delaySetCanRequest, which the four
        // result handlers call. Mode 3 searches shuttle stations around the camera target, mode 2
        // searches nearby addresses for the current ride type, and any other mode runs the local
        // POI search. The local search falls back to the other POI search when it is empty, fails,
        // or returns null or fewer than 3 entries.
        if (canRequest && mCurCameraLatLng != null) {
            canRequest = false;
            if (mOdChooseSet.intValue() == 3) {
                mPresenter.radiusShuttleBusStations(mCity.cityId, mCurCameraLatLng.latitude, mCurCameraLatLng.longitude);
            } else if (mOdChooseSet.intValue() == 2) {
                mPresenter.searchNearbyAddress(mCurCameraLatLng.latitude, mCurCameraLatLng.longitude, App.getInstance().getRideType());
            } else {
                mPoiSearchUtil.searchPoiByKey(mCurCameraLatLng.latitude, mCurCameraLatLng.longitude, 3, 300, new PoiSearchUtil.PoiSearchCallback() {
                    @Override
                    public void onEmpty() {
                        mGaoDeSearchUtil.searchPoiByKey(mCity.cityName, mCurCameraLatLng.latitude, mCurCameraLatLng.longitude, 3);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        mGaoDeSearchUtil.searchPoiByKey(mCity.cityName, mCurCameraLatLng.latitude, mCurCameraLatLng.longitude, 3);
                    }

                    @Override
                    public void onSuccess(List<PoiAddress> poiList) {
                        if (poiList == null || poiList.size() < 3) {
                            mGaoDeSearchUtil.searchPoiByKey(mCity.cityName, mCurCameraLatLng.latitude, mCurCameraLatLng.longitude, 3);
                        } else {
                            onLoacalPoiSearched(poiList);
                        }
                    }
                });
            }
        }
    }

    /**
     * True only in mode 1. It is passed to the map selection screens.
     */
    boolean mIsAny = true;
    @Override
    public void getOdChooseSetSuccess(Integer data) {
        // The mode is stored in memory and in shared preferences under od_choose_set, then a
        // search runs with it.
        mOdChooseSet = data;
        mIsAny = data.intValue() == 1;
        SharedPreferenceUtils.setParam(this, "od_choose_set", mOdChooseSet);
        searchNearestStations();
    }
    /**
     * Mode 1, the local POI path, applies until the server reply arrives.
     */
    private Integer mOdChooseSet = 1;
    private List<Station> mNearestStations = new ArrayList<>();
    private void setNearStations(List<Station> stations) {
        // The list is copied, so callers' lists are not kept. An empty or null input clears the
        // station overlay instead.
        mNearestStations.clear();
        if (stations != null && !stations.isEmpty()) {
            mNearestStations.addAll(stations);
            setSnapNearestStation(mNearestStations);
        } else {
            clearRankerOverlay();
        }
    }
    public void setSnapNearestStation(List<Station> stations) {
        if (stations == null) {
            return;
        }
        // Every station is reset to unselected and marked as a pick-up point. In modes other than
        // 1, stationType becomes 1, overriding the 0 the search handlers set. getRankerOverlay is
        // called before mRankerOverlay is used, and the overlay is marked as any-point only in
        // mode 1.
        for (Station station : stations) {
            station.isSelected = false;
            station.isUp = true;
            if (mOdChooseSet.intValue() != 1) {
                station.stationType = 1;
            }
        }
        getRankerOverlay();
        if (mOdChooseSet.intValue() != 1) {
            mRankerOverlay.setIsAnyPoint(false);
        } else {
            mRankerOverlay.setIsAnyPoint(true);
        }
        addNearestStationMarkers(stations);
    }
    private PoiSearchUtil mPoiSearchUtil;
    private GaoDeSearchUtil mGaoDeSearchUtil;
    /**
     * Reused across searches and updated in place, so a start that refers to it changes along with
     * it.
     */
    private ShuttleAddress mPoiAddress;
    public boolean canRequest = true;

    @Override
    public void onPoiSearched(List<Address> addresss) {
        // Re-enables searching after one second whether or not results came back.
        delaySetCanRequest();
        if (addresss != null && !addresss.isEmpty()) {
            // When no end is chosen, the first result becomes the start through mPoiAddress and
            // the camera moves to it. The location() call below runs only if an end appeared in
            // the meantime.
            if (mEndAddress == null) {
                Address address = addresss.get(0);
                if (mPoiAddress == null) {
                    mPoiAddress = new ShuttleAddress();
                }
                mPoiAddress.lat = address.lat;
                mPoiAddress.lng = address.lng;
                mPoiAddress.name = address.name;
                this.mStartAddress = mPoiAddress;
                mStartView.setText(mPoiAddress.name);
                // 设置顶部上车和下车msg
                addOnOffMarkersWhitTopMsg();
                mLocationView.setOnDesc(mPoiAddress.name);// 显示浮动的地址描述
                mLocationView.startAnim();
                clearPoiOverlay();
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(address.lat, address.lng)));
                if (mEndAddress != null) {
                    location();
                }
            }
            List<Station> stations = new ArrayList<>();
            // At most five results become candidate stations; for example, eight results yield the
            // first five.
            for (int i = 0; i < addresss.size() && stations.size() < 5; i++) {
                Address address = addresss.get(i);
                Station station = new Station();
                station.lat = address.lat;
                station.lng = address.lng;
                station.name = station.stationName = address.name;
                station.stationType = 0;
                stations.add(station);
            }
            setNearStations(stations);
        }
    }

    private void delaySetCanRequest() {
        // The one-second delay spaces out searches triggered by successive camera moves.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canRequest = true;
            }
        }, 1000);
    }

    public void onLoacalPoiSearched(List<PoiAddress> addresss) {
        // Same flow as onPoiSearched, but coordinates arrive as strings parsed with
        // Double.parseDouble, so a non-numeric value throws NumberFormatException. The name comes
        // from displayname, and the views and map are checked for null.
        delaySetCanRequest();
        if (addresss != null && !addresss.isEmpty() && mAMap != null) {
            if (mEndAddress == null) {
                PoiAddress address = addresss.get(0);
                if (mPoiAddress == null) {
                    mPoiAddress = new ShuttleAddress();
                }
                mPoiAddress.lat = Double.parseDouble(address.lat);
                mPoiAddress.lng = Double.parseDouble(address.lng);
                mPoiAddress.name = address.displayname;
                this.mStartAddress = mPoiAddress;
                if (mStartView != null) {
                    mStartView.setText(mPoiAddress.name);
                }
                // 设置顶部上车和下车msg
                addOnOffMarkersWhitTopMsg();
                if (mLocationView != null) {
                    mLocationView.setOnDesc(mPoiAddress.name);// 显示浮动的地址描述
                    mLocationView.startAnim();
                }
                clearPoiOverlay();
                if (mAMap != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mPoiAddress.lat, mPoiAddress.lng)));
                }
                if (mEndAddress != null) {
                    location();
                }
            }
            List<Station> stations = new ArrayList<>();
            for (int i = 0; i < addresss.size() && stations.size() < 5; i++) {
                PoiAddress address = addresss.get(i);
                Station station = new Station();
                station.lat = Double.parseDouble(address.lat);
                station.lng = Double.parseDouble(address.lng);
                station.name = station.stationName = address.displayname;
                station.stationType = 0;
                stations.add(station);
            }
            setNearStations(stations);
        }
    }

    @Override
    public void onSearchNearbyStationSuccess(List<Station> stations) {
        delaySetCanRequest();
        if (stations != null && !stations.isEmpty()) {
            if (mEndAddress == null) {
                Station nearbyAddress = stations.get(0);
                // An existing start object is updated in place rather than replaced. That can be
                // mPoiAddress or an address chosen earlier. The name falls back to stationName
                // when name is empty.
                if (mStartAddress == null) {
                    mStartAddress = new ShuttleAddress();
                }
                mStartAddress.lat = nearbyAddress.lat;
                mStartAddress.lng = nearbyAddress.lng;
                if (!TextUtils.isEmpty(nearbyAddress.name)) {
                    mStartAddress.name = nearbyAddress.name;
                } else {
                    mStartAddress.name = nearbyAddress.stationName;
                }
                mStartView.setText(mStartAddress.name);
                // 设置顶部上车和下车msg
                addOnOffMarkersWhitTopMsg();
                mLocationView.setOnDesc(mStartAddress.name);// 显示浮动的地址描述
                mLocationView.startAnim();
                clearPoiOverlay();
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mStartAddress.lat, mStartAddress.lng)));
                if (mEndAddress != null) {
                    location();
                }
            }
            List<Station> data = new ArrayList<>();
            // Unlike the POI handlers there is no five-item limit. The passed Station objects are
            // changed in place, with name and stationName copied into whichever is empty and type
            // reset to 0.
            for (int i = 0; i < stations.size(); i++) {
                Station nearbyAddress = stations.get(i);
                if (!TextUtils.isEmpty(nearbyAddress.name)) {
                    nearbyAddress.stationName = nearbyAddress.name;
                } else {
                    nearbyAddress.name = nearbyAddress.stationName;
                }
                nearbyAddress.stationType = 0;
                data.add(nearbyAddress);
            }
            setNearStations(data);
        }
    }

    @Override
    public void radiusShuttleBusStationsSuccess(List<ShuttleAddress> data) {
        delaySetCanRequest();
        if (data != null && !data.isEmpty()) {
            // Follows the same steps as onSearchNearbyStationSuccess, but every ShuttleAddress is
            // converted into a new Station, again with no count limit.
            if (mEndAddress == null) {
                ShuttleAddress address = data.get(0);
                if (mStartAddress == null) {
                    mStartAddress = new ShuttleAddress();
                }
                mStartAddress.lat = address.lat;
                mStartAddress.lng = address.lng;
                mStartAddress.name = address.name;
                mStartView.setText(mStartAddress.name);
                // 设置顶部上车和下车msg
                addOnOffMarkersWhitTopMsg();
                mLocationView.setOnDesc(mStartAddress.name);// 显示浮动的地址描述
                mLocationView.startAnim();
                clearPoiOverlay();
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(mStartAddress.lat, mStartAddress.lng)));
                if (mEndAddress != null) {
                    location();
                }
            }
            List<Station> list = new ArrayList<>();
            Station station;
            for (int i = 0; i < data.size(); i++) {
                ShuttleAddress address = data.get(i);
                station = new Station();
                station.lat = address.lat;
                station.lng = address.lng;
                station.name = station.stationName = address.name;
                station.stationType = 0;
                list.add(station);
            }
            setNearStations(list);
        }
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        // Location updates start after the base request.
        activateGaode();
    }

    /**
     * Holds the first successful fix. It feeds the recenter button and marks that the first fix
     * has been handled.
     */
    private LatLng mCurLatLng;

    /**
     * Ignored once a start exists and a first fix has been handled. A fix with error code 0 stops
     * location, records the position, and reloads the list around it. Only the first fix sets the
     * camera target and moves the camera. Any other error code starts location again.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        super.onLocationChanged(amapLocation);
        if (mStartAddress != null && mCurLatLng != null) {
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            deactivateGaode();
            App.getInstance().setLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
            mCondition.setLat(amapLocation.getLatitude());
            mCondition.setLng(amapLocation.getLongitude());
            // Each accepted fix reloads the list around the new position. Location is then
            // stopped, so after a later onStart with no start chosen, a new fix reloads the list
            // without moving the camera.
            mPresenter.query(mCondition);
            if (null == mCurLatLng) {
                mCurLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                mCurCameraLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                location();
            }
        } else {
            activateGaode();
        }
    }

    public static void launch(Context context, ShuttleAddress start, ShuttleAddress end) {
        // Uses source 1, the same default initData applies when the extra is missing.
        launch(context, start, end, 1);
    }

    public static void launch(Context context, ShuttleAddress start, ShuttleAddress end, int source) {
        Intent intent = new Intent(context, ShuttleCustomLineActivity.class);
        intent.putExtra("on_station", start);
        intent.putExtra("off_station", end);
        intent.putExtra("from", source);
        context.startActivity(intent);
    }

    @Override
    protected ShuttleCustomLineContract.IShuttleCustomLinePresenter initPresenter() {
        // The presenter receives the lifecycle provider and this activity's handler.
        return new ShuttleCustomLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void doNotify(final EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                // Event types 102 and 202 mirror the request codes. A Station extra becomes a new
                // start or end. Markers and camera are refreshed even when the extra is not a
                // Station, and any exception thrown in the switch is caught and discarded.
                try {
                    switch (type) {
                        case 102: {
                            if (event.getExtra() instanceof Station) {
                                Station station = (Station) event.getExtra();
                                ShuttleAddress shuttleAddress = new ShuttleAddress();
                                shuttleAddress.lat = station.lat;
                                shuttleAddress.lng = station.lng;
                                shuttleAddress.name = station.name;
                                mStartAddress = shuttleAddress;
                                setStartView(shuttleAddress);
                            }
                            // 设置顶部上车和下车msg
                            addOnOffMarkersWhitTopMsg();
                            location();
                        }
                        break;
                        case 202: {
                            if (event.getExtra() instanceof Station) {
                                Station station = (Station) event.getExtra();
                                ShuttleAddress shuttleAddress = new ShuttleAddress();
                                shuttleAddress.lat = station.lat;
                                shuttleAddress.lng = station.lng;
                                shuttleAddress.name = station.name;
                                mEndAddress = shuttleAddress;
                                setEndView(shuttleAddress);
                            }
                            // 设置顶部上车和下车msg
                            addOnOffMarkersWhitTopMsg();
                            location();
                        }
                        break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
