/*
 * Shows one shuttle line: a map with the route polyline and stop markers, a draggable bottom sheet
 * holding the schedule list and a horizontal stop list, and a bottom button whose label and
 * enabled state follow the chosen schedule. initData reads the intent extras and, once the map has
 * loaded, asks the presenter for the line detail. That detail arrives in showLineSuccess, which
 * picks a schedule (selelctTime), then a boarding stop (initStationListData → selectStop →
 * changeStation), and draws the route. Each stop or schedule change rewrites the shared mCondition
 * and re-queries the ETA through goToGetBusETA; the answer comes back in showLineEtaInfoSuccess.
 * selectStop and changeStation write to mCurrentSchedule, so a schedule must be chosen before any
 * stop is.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.LinePoint;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBus;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine2;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.behavior.AnchorBottomSheetBehavior;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.hongkong.ticket.BuySpellCarTicketActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBuyReturnTicketActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBuyTicketActivity;
import net.welnobex.ydbus.module.schoolline.SchoolGroupActivity;
import net.welnobex.ydbus.module.shlc.BuriedShlcUtils;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.LineTypeEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.buried.BuriedLineDetail;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineDetailView;
import net.welnobex.ydbus.module.shuttle.bus.search.result.DetailTimeAdpter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyReturnTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ShuttleLineDetailActivity2 extends BaseLineDetailActivity<ShuttleLineDetailContract.ILineDetailView, ShuttleLineDetailContract.ILineDetailPresenter> implements ShuttleLineDetailContract.ILineDetailView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Last settled bottom-sheet state read by moveMapWithBehaviorState. Only 3 (anchor point, per
     * the log labels) and 5 (collapsed) are ever stored, so dragging or expanding the sheet does
     * not change the map padding.
     */
    private int mBehaviorState = 3;

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_line_detail_ui2;
    }

    @BindView(R.id.mapView)
    UdianMapView mMapView;
    @BindView(R.id.design_bus_paths_bottom_sheet_nestrd)
    NestedScrollView designNestedScrollView;
    @BindView(R.id.line_dtail_buy_ticket)
    TextView mBtnTicket;
    @BindView(R.id.ll_bottom)
    View layoutBottom;
    @BindView(R.id.line_detail_check_new_line)
    View mLayoutNewLine;
    @BindView(R.id.tv_new_line_desc)
    TextView mNewLineDescView;
    @BindView(R.id.line_detail_go_bus_detail)
    TextView mGoToCusDetail;
    @BindView(R.id.routeStationsRecyclerView)
    RecyclerView mStationRecyclerView;
    @BindView(R.id.line_detail_view)
    LineDetailView mLineView;
    @BindView(R.id.line_detail_collect)
    TextView mCollectView;
    @BindView(R.id.line_bottom_ly)
    View mBottomLy;
    @BindView(R.id.tv_station_left_selected)
    TextView mStationSelectLeft;
    @BindView(R.id.tv_station_right_selected)
    TextView mStationSelectRight;
    @BindView(R.id.detail_show_bnt)
    View mDetailShowBnt;
    @BindView(R.id.line_detail_show_light)
    ImageView mLightIcon;
    @BindView(R.id.btn_return_select)
    TextView mTvReturnSelect;
    /**
     * Set from the line's enterprise info in showLineSuccess. onActivityResult re-queries
     * enterprise lines after the buy-button login (request 100) only while this is positive.
     */
    private int enterpriseId;
    /**
     * Schedule currently selected in the time list. It stays null until selelctTime receives a
     * non-empty list, and goToGetBusETA returns early while it is null.
     */
    private ShuttleSchedule mCurrentSchedule;
    private ShuttleStop mOnStation;//上车站点
    private ShuttleStop mOffStation;//下车站点
    private ShuttleDetailStationAdapter mStationAdapter;
    private LatLng mCurLocation;
    /**
     * Dotted connector from the user's position to the selected stop. It is removed before each
     * redraw and in onDestroy, so at most one exists on the map.
     */
    private Polyline mNearsStationPolyline;
    /**
     * Camera bounds of the whole route, built in refreshAddPolylineRoute. While null,
     * moveMapWithBehaviorState does nothing.
     */
    private LatLngBounds bounds;
    /**
     * Mirrors the traffic-layer toggle so switchLight knows which icon to show next.
     */
    private boolean isLightShow;
    /**
     * Kept so that initScrollViewSetting, which runs on every successful line load, registers the
     * sheet callback only once.
     */
    private AnchorBottomSheetBehavior.BottomSheetCallback mBottomSheetCallback;

    /**
     * In return-select mode, shows the bottom bar with the return-select button instead of the buy
     * button, labelled "modify" in orange when mIsModify and "go select" in blue otherwise. It
     * runs in initData and again at the end of showLineSuccess, because showLineSuccess sets
     * mBtnTicket back to visible for online-purchase lines.
     */
    private void applyReturnSelectButton() {
        if (!mIsFromReturnSelect) {
            return;
        }
        layoutBottom.setVisibility(View.VISIBLE);
        mBtnTicket.setVisibility(View.GONE);
        if (mTvReturnSelect != null) {
            mTvReturnSelect.setVisibility(View.VISIBLE);
            if (mIsModify) {
                mTvReturnSelect.setText("修改");
                mTvReturnSelect.setBackgroundResource(R.drawable.bg_selector_solid_orange_corner_3);
            } else {
                mTvReturnSelect.setText("去选择");
                mTvReturnSelect.setBackgroundResource(R.drawable.bg_selector_solid_blue_corner_6);
            }
        }
    }

    // 计算当前点和一组站点中的最快距离
    private int caculTwoPoin(List<ShuttleStop> shuttleStops) {
        // Returns the index of the stop nearest to mCurLocation by NaviUtil.getDistance and flags
        // that stop isNearbyStop. It returns -1 when there is no location fix or the list is
        // empty. A distance of -1 marks "no candidate yet". Example: distances 800, 300, 300 give
        // index 1, because the strict < keeps the first of equal distances.
        int index = -1;
        double distance = -1;
        if (mCurLocation != null) {
            for (int i = 0; i < shuttleStops.size(); i++) {
                ShuttleStop shuttleStop = shuttleStops.get(i);
                double distanceTemp = NaviUtil.getDistance(mCurLocation.latitude, mCurLocation.longitude, shuttleStop.lat, shuttleStop.lng);
                if (distance == -1 || (distanceTemp < distance)) {
                    distance = distanceTemp;
                    index = i;
                }
            }
        }
        // Only a real match is flagged; with -1 no stop is touched.
        if (index > -1) {
            shuttleStops.get(index).isNearbyStop = true;
        }
        return index;
    }

    // 绘制自己的站点和最近的站点连线
    private void drawMyStationToNearsStation() {
        // Needs both a location fix and a selected stop (mSelectedStop, set in changeStation). It
        // is called both when a fix arrives and when the stop changes, so whichever comes second
        // draws the line.
        if (mCurLocation == null) {
            return;
        }
        if (mSelectedStop == null) {
            return;
        }
        // Removing the previous connector first keeps the map from piling up stale lines when the
        // stop or the location changes.
        if (mNearsStationPolyline != null)
            mNearsStationPolyline.remove();
        List<LatLng> points = new ArrayList<>();
        points.add(mCurLocation);
        points.add(new LatLng(mSelectedStop.lat, mSelectedStop.lng));

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(points);
        polylineOptions.width(AndroidUtils.dp2px(this, 5));
        // Same blue as the running-ETA text in setEtaStatus; the line is 5dp wide and dotted.
        polylineOptions.color(0xFF1B6FFF);
        polylineOptions.setDottedLine(true);
        polylineOptions.setDottedLineType(1);
        mNearsStationPolyline = mAMap.addPolyline(polylineOptions);
    }

    /**
     * Line id from the intent. initData shows a toast and finishes the activity when it is null,
     * so later code can rely on it.
     */
    private String mLineId = "";

    /**
     * Request object shared by every presenter call. lineId is set once in initData, opIdx and
     * scheduleTime when a schedule is chosen, and stopId and startStopId when a stop is chosen.
     */
    private ShuttleLineDetailCondition mCondition = new ShuttleLineDetailCondition();

    /**
     * Backing list given to the station adapter. changeStation, setCurrenSelect,
     * onBuyDayTicketClick and the item click handlers all look stops up in it by position or
     * stopId.
     */
    private List<ShuttleStop> mRouteStations = new ArrayList<>();

    /**
     * The "from" extra, -1 when absent. Value 1 sends analytics through BuriedShlcUtils; any other
     * value uses BuriedLineDetail. It is also passed on to ShuttleBuyTicketActivity.
     */
    private int mfrom;

    /**
     * opIdx requested by the caller, -1 by default. selelctTime preselects the schedule with this
     * opIdx and otherwise falls back to the first one.
     */
    private int mOpidx;

    /**
     * Backing list of the time adapter. The click handler indexes into it, and onBuyDayTicketClick
     * scans its isSelected flags to find the chosen time.
     */
    private List<ShuttleSchedule> mSchedulers = new ArrayList<>();

    /**
     * Line detail set in showLineSuccess. The ticket, share and group flows read lineBaseInfo from
     * it.
     */
    private ShuttleLineDetail mLineDetail;

    /**
     * Starts from the intent extra and is replaced by showEnterpriseLineSuccess.
     */
    private EnterpriseUserInfo enterpriseUserInfo;

    /**
     * When false, showLineSuccess hides the whole bottom bar.
     */
    private boolean isShowBuyButton = true;

    private boolean isTouristRoute = false;

    private DetailTimeAdpter mTimeAdapter;

    private boolean isShowLineShare = false;

    // 当前选中站点的下标>=0
    private int mSelectStationPosition = -1;

    /**
     * Chooses getNewLineById over getRidingRouteDetailById, both for the first load and for the
     * reload after the collect login.
     */
    private boolean isNewLnie = false;
    /**
     * True until selectStop first runs. Afterwards a stop matching mOnStation is still picked, but
     * the nearest-stop or first-stop fallback is no longer applied.
     */
    private boolean isFirstInit = true;
    /**
     * Re-armed on every onResume. The first ETA answer after that, with or without data, uploads
     * the page-start analytics event once and then clears it.
     */
    private boolean isLoadPage = true;
    private boolean mIsFromReturnSelect = false;
    private boolean mIsModify = false;
    private boolean mIsSchoolLine = false;

    /**
     * Builds "￥price", or with showPriceTag "￥price 起" where only the last character is shrunk to
     * 12dip through AbsoluteSizeSpan(num, true). Example: "12.50" with the tag gives "￥12.50 起", 8
     * characters long, so the span covers index 7 to 8.
     */
    private SpannableString getPriceSpannable(String price, boolean showPriceTag) {
        SpannableString spannableString = new SpannableString("￥" + price);
        // 如果展示标签才在后面追加一个文字
        if (showPriceTag) {
            spannableString = new SpannableString("￥" + price + " 起");
            int num = 12;//默认12号
            spannableString.setSpan(new AbsoluteSizeSpan(num, true), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @SuppressLint("SuspiciousIndentation")
    private void goToGetBusETA(ShuttleSchedule schedule) {
        // Sets the buy button from schedule.scheduleBuyStatus, then asks for the ETA. A null
        // schedule skips both steps; this is the case on the first onResume, before any line data
        // exists.
        if (schedule == null) {
            return;
        }
        //判断是否已经过了售票时间
        if (schedule.scheduleBuyStatus == 0) {
            // 展示按钮并设定为可点击状态
            if (mLineDetail.lineBaseInfo.lineType != LineTypeEnum.GROUP.getType()) {
                // Group lines are left alone here because showLineSuccess writes their "join
                // group" label after this call.
                mBtnTicket.setEnabled(true);
                ShuttleLine shuttleLine = mLineDetail.lineBaseInfo;
                int price = shuttleLine.price;
                // Mode 11 shows a reservation label instead of a price; showLineSuccess applies
                // the same rule again.
                if (shuttleLine.mode == 11) {
                    mBtnTicket.setText("预约");
                } else {
                    // The price is held in hundredths. For example, 1250 becomes 12.5 before
                    // NumberUtils.formatDouble2 formats it for the label.
                    mBtnTicket.setText(getPriceSpannable(NumberUtils.formatDouble2(price * 1.0 / 100), mLineDetail.showPriceTag));
                }
            }
        } else if (schedule.scheduleBuyStatus == 1) {
            // Status 1 disables the button with a temporary-suspension label.
            mBtnTicket.setEnabled(false);
            mBtnTicket.setText("临时停运");
        } else {
            // 展示按钮并设定为不可点击状态
            mBtnTicket.setEnabled(false);
            // Any other status disables the button and shows the next sale date, reformatted from
            // year-month-day to month-day, followed by the "on sale" suffix.
            mBtnTicket.setText(DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MM_DD, schedule.scheduleNearestSaleDate) + "售票");
        }
        // The ETA is requested whatever the buy status is, so bus tracking still works when
        // tickets can't be bought.
        mPresenter.queryBusEtaInfo(mCondition);
    }

    /**
     * Restyles the layout-provided text: characters 0 to 3 become underlined and blue, characters
     * 5 to length-2 become dark gray, and character 4 and the last character keep the default
     * style. The text must be at least 6 characters long, or the last setSpan gets an end before
     * its start.
     */
    private void initGoToBusDetail() {
        String source = mGoToCusDetail.getText().toString();
        // 加下划线
        SpannableString ss = new SpannableString(source);
        ss.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_FF2963FA)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.FF222222)), 5, source.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGoToCusDetail.setText(ss);
    }


    private void initScrollViewSetting() {

        // Anchor position = screen height − peek height − 280dp. Example: a 2000px screen, a 300px
        // peek and 280dp at density 3 (840px) give 860.
        AnchorBottomSheetBehavior behavior = AnchorBottomSheetBehavior.from(designNestedScrollView, false);
        int heightPixels = AndroidUtils.getScreenHeight(this);
        int offset = behavior.getPeekHeight();
        int top = AndroidUtils.dp2px(this, 280);
        top = heightPixels - offset - top;
        behavior.setIsTouchMin();
        behavior.setIsVertical(false);
        behavior.setAnchorPoint(top);
        if (mBottomSheetCallback == null) behavior.addBottomSheetCallback(mBottomSheetCallback = new AnchorBottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Per the log labels, 1 is dragging, 3 the anchor point, 4 expanded, 5 collapsed
                // and 6 hidden. Only 3 and 5 are stored and re-frame the map. Reaching 3 shows the
                // detail button and 4 hides it.
                switch (newState) {
                    case 1:    // 拖动
                        LogUtils.d("bottomsheet-", "STATE_DRAGGING");
                        break;
                    case 3:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        mDetailShowBnt.setVisibility(View.VISIBLE);
                        LogUtils.d("bottomsheet-", "STATE_ANCHOR_POINT");
                        break;
                    case 4:
                        mDetailShowBnt.setVisibility(View.GONE);
                        LogUtils.d("bottomsheet-", "STATE_EXPANDED");
                        break;
                    case 5:
                        mBehaviorState = newState;
                        moveMapWithBehaviorState();
                        LogUtils.d("bottomsheet-", "STATE_COLLAPSED");
                        break;
                    case 6:
                        LogUtils.d("bottomsheet-", "STATE_HIDDEN");
                        break;
                    default:
                        LogUtils.d("bottomsheet-", "STATE_SETTLING");
                        break;
                }
            }

        });
        // Each call ends by putting the sheet back at its anchor, so every successful line load
        // reopens it there.
        mBehaviorState = 3;
        behavior.setState(3);
    }

    private void initStationList() {
        // Horizontal list; switchLeftOrRightBnt reads its completely-visible range.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mStationRecyclerView.setLayoutManager(linearLayoutManager);

        mStationAdapter = new ShuttleDetailStationAdapter(mRouteStations);
        // Item taps go through setCurrenSelect, which tells the stop container apart from the
        // navigation icon by view id.
        mStationAdapter.setOnItemClickListener(new ShuttleDetailStationAdapter.StationOnClickIpm() {

            @Override
            public void OnItemClicksIpm(View v, ShuttleStop item, int position) {
                setCurrenSelect(item, v);
            }
        });
        mStationRecyclerView.setAdapter(mStationAdapter);
        // 站点列表滚动监听
        mStationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll re-checks whether the selected stop has left the visible range and
                // needs a shortcut button.
                switchLeftOrRightBnt();
            }
        });

        mStationSelectLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The left and right shortcuts both scroll back to the selected stop; only their
                // placement differs.
                mStationRecyclerView.smoothScrollToPosition(mSelectStationPosition);
            }
        });

        mStationSelectRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mStationRecyclerView.smoothScrollToPosition(mSelectStationPosition);
            }
        });

    }

    //初始化首页数据
    private void initStationListData(List<ShuttleStop> routeStations) {
        // For a non-empty stop list: find the nearest stop, let selectStop fix
        // mSelectStationPosition, hand the position and data to the adapter, scroll, draw markers,
        // then apply the stop through changeStation. selectStop must run first because the
        // following calls read the position it sets. A null or empty list leaves the previous
        // stops untouched.
        if (ValidateUtils.isNotEmptyList(routeStations)) {
            int caculTwoPoin = caculTwoPoin(routeStations);
            selectStop(routeStations, caculTwoPoin);
            mStationAdapter.setCurrentPosition(mSelectStationPosition);
            mStationAdapter.resetData(routeStations);
            mStationRecyclerView.smoothScrollToPosition(mSelectStationPosition);
            addStationMarker(routeStations);
            changeStation(routeStations.get(mSelectStationPosition));
        }
    }

    // 初始化班次时间列表
    private void initTimesList() {
        // Schedule taps: tapping the already-selected schedule is ignored. Otherwise all flags are
        // cleared, the new schedule is flagged, its opIdx and time go into mCondition, the stop
        // list is rebuilt from that schedule's own lineStopDetailInfo, the line view gets its
        // timeCost, and the ETA is re-queried.
        mTimeAdapter = new DetailTimeAdpter(mSchedulers);
        mTimeAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                mCurrentSchedule = mSchedulers.get(position);
                if (mCurrentSchedule.isSelected) return;//已经选中的不做处理
                for (ShuttleSchedule schedule : mSchedulers) {
                    schedule.isSelected = false;
                }
                clearBreakAnimation();
                mCurrentSchedule.isSelected = true;
                mCondition.scheduleTime = mCurrentSchedule.time;

                mCondition.opIdx = mCurrentSchedule.opIdx;

                // Only switches the adapter out of ETA mode here. ETA mode is switched on again
                // only when ETA data arrives, in setEtaByBusData.
                boolean isEta = mCurrentSchedule.scheduleEtaMode == 1;
                if (!isEta) {
                    mStationAdapter.setEtaModel(isEta);
                }

                // Bus markers of the previous schedule are cleared before the new stops are drawn.
                clearCarMoveMarker();
                initStationListData(mCurrentSchedule.lineStopDetailInfo);
                mLineView.setLineData(mLineDetail.lineBaseInfo, mCurrentSchedule.timeCost);
                mTimeAdapter.notifyDataSetChanged();
                goToGetBusETA(mCurrentSchedule);

            }
        });
        // Refresh taps show the progress dialog, clear the bus animation and markers, and re-query
        // the ETA with the current mCondition.
        mLineView.setTimesList(this, mTimeAdapter);
        mLineView.setLisent(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showProcessDialog(true);
                clearBreakAnimation();
                clearCarMoveMarker();
                mPresenter.queryBusEtaInfo(mCondition);
            }
        });
    }

    /**
     * Passes from = 0, not the -1 that initData uses when the extra is missing, so analytics go
     * through BuriedLineDetail.
     */
    public static void launch(Context context, String lineId) {
        launch(context, lineId, 0);
    }

    /**
     * Opens the page in return-select mode: the buy button is replaced and onReturnSelectClick
     * opens the school or regular return-ticket page.
     */
    public static void launchForReturnSelect(Context context, String lineId, boolean isModify, boolean isSchoolLine) {
        Intent intent = new Intent(context, ShuttleLineDetailActivity2.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("key_from_return_select", true);
        intent.putExtra("key_is_modify", isModify);
        intent.putExtra("key_is_school", isSchoolLine);
        context.startActivity(intent);
    }

    /**
     * Extras that are not given fall back to the defaults in initData: the buy button is shown,
     * opIdx is -1 and no stations are preset.
     */
    public static void launch(Context context, String lineId, int from) {
        Intent intent = new Intent(context, ShuttleLineDetailActivity2.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * With isNewLine true, the line is loaded through getNewLineById; the "check new line" click
     * opens the newer version this way.
     */
    public static void launch(Context context, String lineId, boolean isNewLine) {
        Intent intent = new Intent(context, ShuttleLineDetailActivity2.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("Line_newline", isNewLine);
        context.startActivity(intent);
    }

    /**
     * Forwards with from = 0.
     */
    public static void launch(Context context, String lineId, ShuttleStop onStation, ShuttleStop offStation, int opIdx) {
        launch(context, lineId, onStation, offStation, opIdx, 0);
    }

    /**
     * Preset stations become mOnStation and mOffStation. selectStop then prefers the boarding stop
     * over the nearest one, and opIdx preselects the schedule.
     */
    public static void launch(Context context, String lineId, ShuttleStop onStation, ShuttleStop offStation, int opIdx, int from) {
        Intent intent = new Intent(context, ShuttleLineDetailActivity2.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_time_opidx", opIdx);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Preset stations plus enterprise user info, which showEnterpriseLineSuccess may later
     * replace.
     */
    public static void launch(Context context, String lineId, ShuttleStop onStation, ShuttleStop offStation, EnterpriseUserInfo enterpriseUserInfo) {
        Intent intent = new Intent(context, ShuttleLineDetailActivity2.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_enterprise_white_user", enterpriseUserInfo);
        context.startActivity(intent);
    }

    /**
     * Lets the caller hide the bottom bar; the tourist flag is stored as isTouristRoute.
     */
    public static void launch(Context context, String lineId, ShuttleStop onStation, ShuttleStop offStation, boolean isShowBuyButton, boolean isTouristRoute) {
        Intent intent = new Intent(context, ShuttleLineDetailActivity2.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_show_buy_button", isShowBuyButton);
        intent.putExtra("key_tourist", isTouristRoute);
        context.startActivity(intent);
    }

    public static void launch(Context context, String lineId, ShuttleStop onStation, ShuttleStop offStation, boolean isShowBuyButton, boolean isTouristRoute, boolean isShowLineShare) {
        Intent intent = new Intent(context, ShuttleLineDetailActivity2.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_show_buy_button", isShowBuyButton);
        intent.putExtra("key_tourist", isTouristRoute);
        intent.putExtra("key_is_show_line_share", isShowLineShare);
        context.startActivity(intent);
    }

    //定位

    private void location() {
        // Recenters the camera on the last fix; does nothing before the first location update.
        if (mCurLocation != null) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mCurLocation));
        }
    }

    /**
     * Frames the route bounds with 40dp padding on the left, top and right. The bottom padding
     * depends on the sheet: 190dp when collapsed (5), otherwise half the screen height plus 30 raw
     * pixels. Example: a 2000px screen gives 1030px at the bottom. Does nothing before the route
     * is drawn.
     */
    private void moveMapWithBehaviorState() {
        LogUtils.d("moveMapWithBehaviorState", "mBehaviorState = " + mBehaviorState);
        if (bounds == null) {
            return;
        }
        if (mBehaviorState == 5) {//距离底部高190dp
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 190)));
        } else {
            int heightPixels = AndroidUtils.getScreenHeight(this);
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 40), AndroidUtils.dp2px(this, 40), heightPixels / 2 + 30));
        }
    }

    /**
     * Single dispatcher for the bound buttons. Joining a group uploads an analytics event and then
     * shows a dialog with the customer-service QR code image.
     */
    @OnClick(value = {R.id.line_detail_return_img
    , R.id.line_detail_share
    , R.id.line_detail_check_new_line
    , R.id.line_detail_show_onmap
    , R.id.line_detail_show_local
    , R.id.line_detail_show_light
    , R.id.line_detail_jion_group
    , R.id.line_detail_go_bus_detail
    , R.id.line_dtail_buy_ticket
    , R.id.btn_return_select
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_detail_show_local:
                location();
                break;
            case R.id.line_detail_show_light:
                switchLight();
                break;
            case R.id.line_detail_show_onmap:
                moveMapWithBehaviorState();
                break;
            case R.id.line_detail_return_img:
                finish();
                break;
            case R.id.line_detail_share:
                shareFun();
                break;
            case R.id.line_dtail_buy_ticket://买票
                onBuyDayTicketClick();
                break;
            case R.id.btn_return_select:
                onReturnSelectClick();
                break;
            case R.id.line_detail_jion_group:
                if (mfrom == 1) {
                    BuriedShlcUtils.upLoadBntAdd(mLineDetail.lineBaseInfo.lineId);
                } else {
                    BuriedLineDetail.upLoadBntAdd(mLineDetail.lineBaseInfo.lineId);
                }
                Dialogs dialogs = new Dialogs();
                dialogs.showCodeCommonDialog(this, "https://cdn.example/image/customer_service_qrcode.png");
                break;
            case R.id.line_detail_go_bus_detail:// 到达车辆实时页面
                // Needs a chosen schedule, because the real-time page is opened with that
                // schedule's stops, time and opIdx.
                if (mCurrentSchedule == null) return;
                ShuttleBusRealTimeActivity.launch(this, mLineId, mCurrentSchedule.onStop, mCurrentSchedule.offStop, mCurrentSchedule.time, mCurrentSchedule.opIdx);
                break;
            case R.id.line_detail_check_new_line:
                // Opens a fresh instance of this page for the newer line version, loaded through
                // getNewLineById.
                ShuttleLineDetailActivity2.launch(this, mLineDetail.newVersionLineInfo.lineId, true);
                break;
        }
    }

    /**
     * Requires shuttle login; request code 100 comes back in onActivityResult. Group lines open
     * the group page (the school group page for mode 9). Other lines take the selected schedule's
     * time and opIdx, normalize the stations, then open the school, spell-car or regular purchase
     * page.
     */
    private void onBuyDayTicketClick() {
        if (!isShuttleLogin(100)) {
            return;
        }
        if (mLineDetail.lineBaseInfo.lineType == LineTypeEnum.GROUP.getType()) {
            LogUtils.d("GroupActivityss", "gruopid  " + mLineDetail.lineBaseInfo.lineGroupId + "  mode = " + mLineDetail.lineBaseInfo.mode);
            if (mLineDetail.lineBaseInfo != null && mLineDetail.lineBaseInfo.mode == 9) {
                SchoolGroupActivity.launch(this, "" + mLineDetail.lineBaseInfo.lineGroupId, null, null, null);
            } else {
                GroupActivity.launch(this, "" + mLineDetail.lineBaseInfo.lineGroupId, mOnStation, mOffStation, null);
            }
        } else {
            if (mfrom == 1) {
                BuriedShlcUtils.upLoadBntBug(mLineDetail.lineBaseInfo.lineId);
            } else {
                BuriedLineDetail.upLoadBntBug(mLineDetail.lineBaseInfo.lineId);
            }
            String opTime = null;
            int opIdx = -1;
            // If no schedule is flagged, opTime stays null and opIdx stays -1. If several are
            // flagged, the last one wins.
            for (ShuttleSchedule schedule : mSchedulers) {
                if (schedule.isSelected) {
                    opTime = schedule.time;
                    opIdx = schedule.opIdx;
                }
            }
            // The same stop can't be both ends, so the alighting stop is dropped and then refilled
            // with the last stop.
            if (mOnStation != null && mOffStation != null) {
                if (mOffStation.stopId.equals(mOnStation.stopId)) {
                    mOffStation = null;
                }
            }
            // A missing boarding stop, or one of stopType 2 (an alighting stop per the item code),
            // falls back to the first route stop. These replacements stay in the fields for later
            // clicks.
            if (mOnStation == null || mOnStation.stopType == 2) {
                mOnStation = mRouteStations.get(0);
            }
            if (mOffStation == null) {
                mOffStation = mRouteStations.get(mRouteStations.size() - 1);
            }
            //校园线路
            ShuttleLine2 line = mLineDetail.lineBaseInfo;
            if (line.mode == 9) {
                SchoolBuyTicketActivity.launch(this, line.lineId, mOnStation, mOffStation, opTime, opIdx);
            } else {
                // lineBusinessType 3 goes to the spell-car purchase page, which takes no opIdx or
                // mfrom.
                if (line.lineBusinessType == 3) {
                    BuySpellCarTicketActivity.launch(this, line.lineId, mOnStation, mOffStation, opTime, false);
                    return;
                }
                ShuttleBuyTicketActivity.launch(this, line.lineId, mOnStation, mOffStation, opTime, opIdx, mfrom);
            }
        }
    }

    /**
     * Requires shuttle login. Both return-ticket pages get only the line id; the school page is
     * used when the launch flag says so.
     */
    private void onReturnSelectClick() {
        if (!isShuttleLogin(100)) {
            return;
        }
        if (mIsSchoolLine) {
            SchoolBuyReturnTicketActivity.launch(this, mLineId);
        } else {
            ShuttleBuyReturnTicketActivity.launch(this, mLineId);
        }
    }

    /**
     * Makes the status bar translucent with dark icons, so the map shows behind it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    @Override
    public String getPageTag() {
        return "shuttleBus/lineDetail";
    }

    /**
     * Reads every extra, applies return-select mode, and exits with a toast when there is no line
     * id. It then creates the map, applies a custom style if one is stored, and waits for the map
     * to load before requesting the line, so the route is drawn onto a ready map. Last, it sets up
     * the text, time list, stop list and collect button.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mLineId = intent.getStringExtra("line_id");
        mOnStation = (ShuttleStop) intent.getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) intent.getSerializableExtra("off_station");
        isShowBuyButton = intent.getBooleanExtra("key_show_buy_button", true);
        isTouristRoute = intent.getBooleanExtra("key_tourist", false);
        isShowLineShare = intent.getBooleanExtra("key_is_show_line_share", false);
        isNewLnie = intent.getBooleanExtra("Line_newline", false);
        mOpidx = intent.getIntExtra("key_time_opidx", -1);
        mfrom = intent.getIntExtra("from", -1);
        mIsFromReturnSelect = intent.getBooleanExtra("key_from_return_select", false);
        mIsModify = intent.getBooleanExtra("key_is_modify", false);
        mIsSchoolLine = intent.getBooleanExtra("key_is_school", false);
        if (mIsFromReturnSelect) {
            applyReturnSelectButton();
        }
        LogUtils.d("initData", " initData opIdx = " + mOpidx);
        enterpriseUserInfo = (EnterpriseUserInfo) getIntent().getSerializableExtra("key_enterprise_white_user");
        if (mLineId != null) {
            LogUtils.d("initData", " initData mLineId = " + mLineId);
            mCondition.lineId = mLineId;
        } else {
            ToastUtils.showToastCenter(this, "获取线路信息失败");
            finish();
            return;
        }

        // MapView needs its lifecycle forwarded, starting with onCreate and the saved state; the
        // other overrides forward the rest.
        mMapView.onCreate(savedInstanceState);

        mAMap = mMapView.getMap();
        // 设置用户自定义的地图样式
        String customStylePath = CustomMapUtil.loadGaodeCustomMap(this);
        if (!TextUtils.isEmpty(customStylePath)) {
            mAMap.setCustomMapStylePath(customStylePath);
            mAMap.setMapCustomEnable(true);
        }
        initMap();
        // Puts the map's focus point in the upper part of the screen, above the sheet. Example: on
        // a 1080×2000 screen the point is (540, 530).
        int x = AndroidUtils.getScreenWidth(this) / 2;
        int y = AndroidUtils.getScreenHeight(this) / 4 + 30;
        mAMap.setPointToCenter(x, y);


        // The line request waits for this callback, so the route polyline and camera moves run on
        // a loaded map.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                showProcessDialog(true);
                if (isNewLnie) {
                    mPresenter.getNewLineById(mCondition);
                } else {
                    mPresenter.getRidingRouteDetailById(mCondition);
                }
            }
        });
        initGoToBusDetail();
        initTimesList();
        initStationList();
        // Collect toggle: requires login (request 200), does nothing before the line is loaded,
        // and refuses group lines with a toast. Analytics get 2 when cancelling and 1 when
        // collecting. The view's selected state changes only in showCollectSuccess or
        // showCancelCollectSuccess.
        mCollectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isShuttleLogin(200)) {
                    return;
                }

                if (mLineDetail == null) {
                    return;
                }
                if (mLineDetail.lineBaseInfo.lineType == LineTypeEnum.GROUP.getType()) {
                    ToastUtils.showToastSys(ShuttleLineDetailActivity2.this, "拼团线路暂不支持收藏!");
                    return;
                }
                if (mfrom == 1) {
                    BuriedShlcUtils.upLoadBntCollect(mLineDetail.lineBaseInfo.lineId, mCollectView.isSelected() ? 2 : 1);
                } else {
                    BuriedLineDetail.upLoadBntCollect(mLineDetail.lineBaseInfo.lineId, mCollectView.isSelected() ? 2 : 1);
                }
                if (mCollectView.isSelected()) {
                    mPresenter.cancelCollectLine(mCondition);
                } else {
                    mPresenter.collectLine(mCondition);
                }
            }
        });

    }

    /**
     * Only handles RESULT_OK. Request 100, the buy login, re-fetches enterprise info when the line
     * belongs to an enterprise. Request 200, the collect login, reloads the whole line detail,
     * which sets the collect state again from isCollect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && enterpriseId > 0) {
                CompanyCondition condition = new CompanyCondition();
                condition.lat = condition.getCityLat();
                condition.lng = condition.getCityLng();
                condition.enterpriseId = enterpriseId;
                mPresenter.queryEnterpriseLine(condition);
            }
            if (requestCode == 200) {
                if (isNewLnie) {
                    mPresenter.getNewLineById(mCondition);

                } else {
                    mPresenter.getRidingRouteDetailById(mCondition);
                }
            }
        }
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "线路详情";
    }

    /**
     * Stores the fix and redraws the connector; null is ignored. A fix arriving after the stop
     * list was built does not change the chosen stop, because caculTwoPoin runs only in
     * initStationListData.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            this.mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
            //绘制自己的站点和最近的站点连线
            drawMyStationToNearsStation();
        }
    }

    @Override
    protected void requestLocation() {
        // 位置在 onStart 中通过 requestLocationWithCheck 请求
    }

    /**
     * Clears isSelected and isOnAndOff on every route stop, finds the index with the same stopId
     * and scrolls to it. It then stores the stop in mSelectedStop, mCondition and
     * mCurrentSchedule.onStop, hides both shortcuts, re-queries the ETA, redraws the connector and
     * places the stop markers. If the stop is not in the list, mSelectStationPosition keeps its
     * old value.
     */
    @Override
    protected void changeStation(ShuttleStop station) {
        super.changeStation(station);
        if (station == null) {
            return;
        }
        LogUtils.d("changeStation", "changeStation ----- " + station.toString());
        for (int i = 0; i < mRouteStations.size(); i++) {
            ShuttleStop shuttleStop = mRouteStations.get(i);
            shuttleStop.isSelected = false;
            shuttleStop.isOnAndOff = 0;
            if (TextUtils.equals(station.stopId, shuttleStop.stopId)) {
                mSelectStationPosition = i;
                mStationRecyclerView.scrollToPosition(mSelectStationPosition);
            }
        }
        mSelectedStop = station;
        mCondition.startStopId = station.stopId;
        // Needs a chosen schedule. initStationListData is only reached after selelctTime has set
        // one or from a schedule tap.
        mCurrentSchedule.onStop = station;
        station.isSelected = true;
        mStationAdapter.notifyDataSetChanged();
        mCondition.stopId = station.stopId;
        // The selected stop is scrolled into view above, so the shortcut buttons are hidden until
        // the next scroll.
        mStationSelectLeft.setVisibility(View.GONE);
        mStationSelectRight.setVisibility(View.GONE);
        //重新获取eta
        goToGetBusETA(mCurrentSchedule);
        drawMyStationToNearsStation();
        addStationTextMarker(new LatLng(station.lat, station.lng), station.stopName);
        addselectSatationMarker(new LatLng(station.lat, station.lng), station.stopType);
    }

    // 切换显示路况
    private void switchLight() {
        // Flips the icon from isLightShow and toggles the base class's isOpenLoad in the same
        // expression that sets the traffic layer, so the layer always follows that flag.
        if (isLightShow) {
            mLightIcon.setImageResource(R.drawable.ic_road_selected_gray);
        } else {
            mLightIcon.setImageResource(R.drawable.ic_road_selected_green);
        }
        isLightShow = !isLightShow;
        mAMap.setTrafficEnabled(isOpenLoad = !isOpenLoad);
    }

    /**
     * Clears every isSelected flag, then picks the index. A stop matching mOnStation's stopId wins
     * and ends first-init. Otherwise, on the first call only, the nearest index is used, or 0
     * without a fix. Example: no preset stop and nearest index 3 give 3; a preset stop at index 5
     * gives 5. The chosen stop becomes mOffStation when its stopType is 2, otherwise mOnStation.
     */
    private void selectStop(List<ShuttleStop> stations, int position) {
        if (stations == null) {
            return;
        }
        for (int i = 0; i < stations.size(); i++) {
            ShuttleStop shuttleStop = stations.get(i);
            shuttleStop.isSelected = false;
            if (mOnStation != null && mOnStation.stopId.equals(shuttleStop.stopId)) {
                mSelectStationPosition = i;
                isFirstInit = false;
            }
        }
        if (isFirstInit) {//首次进入时使用离用户位置最近的站点，没有则使用第一个站点
            isFirstInit = false;
            if (position > -1) {
                mSelectStationPosition = position;
            } else {
                mSelectStationPosition = 0;
            }
        }
        if (stations.get(mSelectStationPosition).stopType == 2) {
            mOffStation = stations.get(mSelectStationPosition);
        } else {
            mOnStation = stations.get(mSelectStationPosition);
        }
        // The chosen stop is copied into the schedule and both condition ids, so the next ETA
        // query targets it.
        mCurrentSchedule.onStop = stations.get(mSelectStationPosition);
        stations.get(mSelectStationPosition).isSelected = true;
        mCondition.stopId = stations.get(mSelectStationPosition).stopId;
        mCondition.startStopId = stations.get(mSelectStationPosition).stopId;
    }

    /**
     * An empty list hides the time list and returns, leaving mCurrentSchedule unchanged (null on
     * the first load). Otherwise it picks the first schedule whose opIdx equals mOpidx, or index
     * 0. Example: mOpidx -1 selects the first schedule unless one has opIdx -1.
     */
    private void selelctTime(List<ShuttleSchedule> scheduleList) {
        int position = 0;
        if (ValidateUtils.isEmptyList(scheduleList)) {
            mLineView.setTimesListVisibility(View.GONE);
            return;
        } else {
            for (int i = 0; i < scheduleList.size(); i++) {
                if (scheduleList.get(i).opIdx == mOpidx) {
                    position = i;
                    break;
                }
            }
        }

        mCurrentSchedule = scheduleList.get(position);
        mCurrentSchedule.isSelected = true;
        mCondition.opIdx = mCurrentSchedule.opIdx;
        mCondition.scheduleTime = mCurrentSchedule.time;
        // The adapter is reset with the server list and told which row to highlight.
        mTimeAdapter.resetData(scheduleList);
        mLineView.setTimeSelectPosition(position);
    }

    // 站点选择item
    private void setCurrenSelect(ShuttleStop station, View view) {
        // The stop-container tap selects the stop. The navigation icon opens AMap navigation to
        // the stop's coordinates with its name.
        if (station == null) {
            return;
        }

        switch (view.getId()) {// 0 上车点 2下车站点
            case R.id.item_station_ly:
                for (int i = 0; i < mRouteStations.size(); i++) {
                    if (mRouteStations.get(i).stopId == station.stopId) {
                        mSelectStationPosition = i;
                    }
                }
                // stopType 2 marks an alighting stop, per the item comment above; all others are
                // boarding stops.
                if (station.stopType != 2) {
                    mOnStation = station;
                } else {
                    mOffStation = station;
                }
                // The camera pans to the tapped stop before changeStation redraws its markers.
                mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(station.lat, station.lng)));
                changeStation(station);
                mPresenter.queryBusEtaInfo(mCondition);
                break;
            case R.id.iv_station_navigation:
                NaviUtil.goGaode(this, new LatLng(station.lat, station.lng), station.stopName);
                break;
        }
    }

    /**
     * Re-arms the page-start analytics and refreshes the button and ETA. On the first resume no
     * schedule exists yet, so goToGetBusETA returns at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        isLoadPage = true;
        goToGetBusETA(mCurrentSchedule);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //请求我的位置
        requestLocationWithCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // ETA polling stops here and restarts in onResume through goToGetBusETA.
        mMapView.onPause();
        // 停止刷新
        mPresenter.stopQuryEta();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Uploads the exit analytics first, then removes the connector, clears the map and destroys
     * the MapView, nulling each reference before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mfrom != 1) {
            BuriedLineDetail.upLoadQuitPage(this);
        } else {
            BuriedShlcUtils.upLoadLineDetailEndPage(this);
        }
        if (mNearsStationPolyline != null) {
            mNearsStationPolyline.remove();
            mNearsStationPolyline = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void doNotify(EventBusEvent event) {
        // Closes this page when a reverse-ticket purchase event is posted.
        if (event.getType() == EventType.TYPE_BUY_REVERSE_TICKET) {
            finish();
        }
    }

    @Override
    protected ShuttleLineDetailContract.ILineDetailPresenter initPresenter() {
        return new ShuttleLineDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showLineSuccess(ShuttleLineDetail lineDetail) {

        // Stores the detail first, because later steps and the click handlers read mLineDetail.
        // The order matters: pick the schedule, build the stops, set the button from the buy
        // status, then let the group and mode-11 rules override it. After that come the collect
        // state, the route, the sheet, and return-select mode last.
        LogUtils.d("showLineSuccess", "showLineSuccess *****  -----");
        dismissProcessDialog();
        this.mLineDetail = lineDetail;
        ShuttleEnterprise enterpriseInfo = lineDetail.lineBaseInfo.enterpriseInfo;
        // Lines tied to an enterprise also fetch enterprise data; the answer arrives in
        // showEnterpriseLineSuccess.
        if (enterpriseInfo != null) {
            enterpriseId = enterpriseInfo.enterpriseId;
            CompanyCondition condition = new CompanyCondition();
            condition.lat = condition.getCityLat();
            condition.lng = condition.getCityLng();
            condition.enterpriseId = enterpriseId;
            mPresenter.queryEnterpriseLine(condition);
        }
        // The banner shows only when a newer version exists and carries a description.
        if (lineDetail.newVersionLineInfo != null && !TextUtils.isEmpty(lineDetail.newVersionLineInfo.notifyDesc)) {
            mLayoutNewLine.setVisibility(View.VISIBLE);
            mNewLineDescView.setText(lineDetail.newVersionLineInfo.notifyDesc);
        } else {
            mLayoutNewLine.setVisibility(View.GONE);
        }

        if (!isShowBuyButton) {
            // 一些特殊线路，不需要显示购买按钮
            layoutBottom.setVisibility(View.GONE);
        }
        selelctTime(lineDetail.scheduleList);
        // When there are no schedules, the stop list and line data are skipped; goToGetBusETA then
        // returns early too.
        if (mCurrentSchedule != null) {
            mLineView.setLineData(lineDetail.lineBaseInfo, mCurrentSchedule.timeCost);
            initStationListData(mCurrentSchedule.lineStopDetailInfo);
        }
        goToGetBusETA(mCurrentSchedule);
        // Runs after goToGetBusETA, so a group line's "join group" label replaces any price or
        // disabled state written there.
        if (mLineDetail.lineBaseInfo.lineType == LineTypeEnum.GROUP.getType()) {
            mBtnTicket.setBackgroundResource(R.drawable.bg_selector_solid_orange_corner_3);
            mBtnTicket.setText("立即拼团");
            mBtnTicket.setEnabled(true);
        }
        if (mLineDetail.lineBaseInfo.mode == 11) {
            mBtnTicket.setText("预约");
            mBtnTicket.setEnabled(true);
        }
        //线上线下购票
        String buriedData = "";
        // buyType 2 with mode 8 hides the buy button. The label, offline or online purchase, goes
        // to analytics only when mfrom is 1.
        if (lineDetail.lineBaseInfo.buyType == 2 && lineDetail.lineBaseInfo.mode == 8) {
            mBtnTicket.setVisibility(View.GONE);
            buriedData = "线下购票";
        } else {
            mBtnTicket.setVisibility(View.VISIBLE);
            buriedData = "线上购票";
        }
        if (mfrom == 1) {
            BuriedShlcUtils.upLoadLineDetailStartPage(this, buriedData);
        }
        if (mLineDetail.lineBaseInfo.lineType != LineTypeEnum.GROUP.getType()) {
            // isCollect 0 means not collected; any other value marks the view selected.
            if (mLineDetail.isCollect == 0) {
                mCollectView.setSelected(false);

            } else {
                mCollectView.setSelected(true);
            }
        } else {  // 拼团线路不显示收藏状态
            mCollectView.setSelected(false);
        }

        // The route, sheet and detail button appear only after data arrives; initScrollViewSetting
        // puts the sheet back at its anchor.
        refreshAddPolylineRoute();
        designNestedScrollView.setVisibility(View.VISIBLE);
        mDetailShowBnt.setVisibility(View.VISIBLE);
        initScrollViewSetting();

        //部分线路模式不显示收藏
        ShuttleLine2 shuttleLine2 = mLineDetail.lineBaseInfo;
        if (shuttleLine2 != null) {
            int mode = shuttleLine2.mode;
            // Modes 9, 10 and 11 hide the collect button.
            if (mode == 9 || mode == 10 || mode == 11) {
                mCollectView.setVisibility(View.GONE);
            }
        }
        applyReturnSelectButton();
    }

    /**
     * Adds every route point to both the polyline and the bounds builder, draws the line, keeps
     * the bounds, and frames the camera for the current sheet state.
     */
    private void refreshAddPolylineRoute() {
        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        List<LatLng> carPoint = new ArrayList<LatLng>();
        for (LinePoint lineStation : mLineDetail.pointList) {
            LatLng latLng = new LatLng(lineStation.lat, lineStation.lng);
            carPoint.add(latLng);
            boundsBuilder.include(latLng);
        }
        addPolylineRoute(carPoint);
        bounds = boundsBuilder.build();
        moveMapWithBehaviorState();
    }

    @Override
    public void showLineEtaInfoSuccess(EtaLineInfo data) {
        dismissProcessDialog();
        // Null data means no ETA: the adapter and line view leave ETA mode, bus markers are
        // cleared and scheduleEtaMode is reset to 0. The page-start analytics are still sent once,
        // with status 0.
        if (data == null) {
            mStationAdapter.setEtaModel(false);
            mLineView.switchViewToEta(false);
            clearCarMoveMarker();
            setTimeShowSmallBus(0);


            if (isLoadPage) {
                isLoadPage = false;
                if (mfrom != 1) {
                    BuriedLineDetail.upLoadStartPage(this, 0);
                }
            }
            return;
        }
        // Any running bus animation is cleared before the new position is drawn.
        clearBreakAnimation();
        setEtaByBusData(data);
    }

    @Override
    public void showLineEtaInfoFail() {
        dismissProcessDialog();
    }

    @Override
    public void showCollectSuccess() {
        mCollectView.setSelected(true);
        ToastUtils.showToastCenter(this, "收藏成功");
    }

    @Override
    public void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail dataEntity) {
        // Replaces the user info that came from the intent.
        this.enterpriseUserInfo = dataEntity.enterpriseUserInfo;
    }

    @Override
    public void showCancelCollectSuccess() {
        mCollectView.setSelected(false);
        ToastUtils.showToastCenter(this, "已取消收藏");
    }

    @Override
    public void showError(String e) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, e);
        // Any reported error closes the page after the toast.
        finish();
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showTicket(ShuttleTicket ticket) {
        // A positive periodId opens the regular-ticket detail with the whole ticket; otherwise the
        // single-ticket detail opens by id.
        if (ticket.periodId > 0) {
            ShuttleRegularTicketDetailActivity.launch(this, ticket, false);
        } else {
            ShuttleTicketDetailActivity.launch(this, ticket.ticketId);
        }
    }

    @Override
    public void showTicketFailed(String msg) {

    }

    @Override
    public void showBusLocationFailed(int status) {
    }

    @Override
    public void showBusLocation(ShuttleBus bus) {
        dismissProcessDialog();
        LogUtils.d("showBusLocation", bus.toString());
    }

    @Override
    public void showShareSuccess(ShuttleShare shuttleShare) {
        dismissProcessDialog();
        // Only mode 9 lines whose lineType is not 2 get a custom mini-program path: pageIndex 65
        // with the group id for group lines, 59 otherwise. Any exception is swallowed, so sharing
        // goes on with the server's path.
        try {
            ShuttleLine2 line2 = mLineDetail.lineBaseInfo;
            if (line2.lineType != 2 && line2.mode == 9) {
                if (line2.lineType == LineTypeEnum.GROUP.getType() && line2.mode == 9) {
                    //打开校园拼车分享的卡片
                    shuttleShare.litePath = "/pages/index?pageIndex=65&lineId=" + mLineId + "&lineGroupId=" + mLineDetail.lineBaseInfo.lineGroupId;
                } else {
                    shuttleShare.litePath = "/pages/index?pageIndex=59&lineId=" + mLineId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShuttleUtil.share(this, shuttleShare);
    }

    /**
     * The share type follows lineType: 2 is "assemble", group lines are "group" with their group
     * id, and all others are "line". The line id is recorded for analytics, and the result returns
     * in showShareSuccess.
     */
    private void shareFun() {
        ShuttleShareCondition condition = new ShuttleShareCondition();
        int lineType = mLineDetail.lineBaseInfo.lineType;
        if (lineType == 2) {
            condition.type = "assemble";
        } else if (lineType == LineTypeEnum.GROUP.getType()) {//拼团分享
            condition.lineGroupId = mLineDetail.lineBaseInfo.lineGroupId + "";
            condition.type = "group";
        } else {
            condition.type = "line";
        }
        condition.lineId = mCondition.lineId;
        if (mfrom == 1) {
            BuriedShlcUtils.setLineId(condition.lineId);//获取分享的的線路Id
        } else {
            BuriedLineDetail.setLineId(condition.lineId);//获取分享的的線路Id
        }
        mPresenter.shareLine(condition);
    }

    private void setEtaStatus(EtaLineInfo etaLineInfo) {
        LogUtils.d("setEtaStatus", "" + etaLineInfo.toString());
        // Besides the codes in the comment, 6 shows signal delay, 7 shows a two-line "no estimate"
        // notice and 8 shows waiting for departure. Any other code, including 1, drops the views
        // out of ETA mode.
        switch (etaLineInfo.etaStatus) {//状态：2-即将到站<br>3-已到站<br>4-已过站<br>5-正常
        case 2:
            mLineView.setmBusStatus("即将到站", true, 0xFFFF5C32);
            break;
        case 3:
            mLineView.setmBusStatus("已到站", true, 0xFFFF5C32);
            break;
        case 4:
            mLineView.setmBusStatus("已过站", true, 0xFFFF5C32);
            break;
        case 5://运行中
            // The duration is in seconds. Under 60 it is shown as seconds with the yellow icon and
            // orange text; otherwise as whole minutes with the blue icon. Example: 45 shows "45"
            // seconds; 150 shows "2" minutes because the integer division drops the 30 seconds.
            if (etaLineInfo.duration < 60) {
                String timeStr = "" + etaLineInfo.duration;
                String timeStr1 = "秒/" + etaLineInfo.gapNum + "站 •" + DistanceUitl.getDistanceKM(etaLineInfo.distance);
                mLineView.setETATimes(timeStr, timeStr1, R.drawable.icon_station_gps_yellow, 0xFFFF5C32);
            } else {
                String timeStr = "" + (etaLineInfo.duration / 60);
                String timeStr1 = "分钟/" + etaLineInfo.gapNum + "站 •" + DistanceUitl.getDistanceKM(etaLineInfo.distance);
                mLineView.setETATimes(timeStr, timeStr1, R.drawable.icon_station_gps_blue, 0xFF1B6FFF);
            }
            mLineView.setmBusStatus("未到站", false, 0xFFFF5C32);
            break;
        case 6:
            mLineView.setmBusStatus("信号延迟", true, 0xFFFF5C32);
            break;
        case 7:
            mLineView.setmBusStatus(onTimeDescr(), true, 0xFF1B6FFF);
            break;
        case 8:
            mLineView.setmBusStatus("等待发车", true, 0xFF1B6FFF);
            break;
        default:
            // 其他的都不显示标签
            mStationAdapter.setEtaModel(false);
            mLineView.switchViewToEta(false);
            setTimeShowSmallBus(0);

            break;
        }
    }

    private SpannableString onTimeDescr() {
        // The text is 18 characters: 6 for the first line, then the newline, then 11. Characters
        // 0–6 get blue at 18dip and 7–17 get gray at 10dip, so the ranges must change with the
        // text.
        SpannableString spannableString = new SpannableString("暂无预计时间" + "\n" + "请留意地图中的车辆位置");
        spannableString.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.blue_eta)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.gray_999999)), 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setTimeShowSmallBus(int busETAMode) {
        // Writes the ETA mode into the current schedule, which the time adapter reads, and
        // refreshes the list only when the value actually changes. Requires a chosen schedule.
        if (mCurrentSchedule.scheduleEtaMode != busETAMode) {
            mCurrentSchedule.scheduleEtaMode = busETAMode;
            mTimeAdapter.notifyDataSetChanged();
        }
    }

    /*** 根据获取的班车的 ETA 信息进行相关的处理*/
    private void setEtaByBusData(EtaLineInfo etaLineInfo) {
        // Uploads the page-start event once with the bus status, switches the adapter into ETA
        // mode for the selected stop, draws the bus, then updates the status texts. etaStatus 1
        // sets the schedule's ETA mode to 0; every other status sets it to 1.
        LogUtils.d("lineBusETAtts", "  有eta = " + etaLineInfo.toString());


        if (isLoadPage) {
            isLoadPage = false;
            if (mfrom != 1) {
                BuriedLineDetail.upLoadStartPage(this, etaLineInfo.busStatus);
            }
        }
        mStationAdapter.setEtaModel(true);
        mStationAdapter.setCurrentPosition(mSelectStationPosition);
        mStationAdapter.setEtaInfo(etaLineInfo);
        drawBusETAState(etaLineInfo);

        mLineView.switchViewToEta(true);
        setEtaStatus(etaLineInfo);
        if (etaLineInfo.etaStatus == 1) {
            setTimeShowSmallBus(0);
        } else {
            setTimeShowSmallBus(1);
        }
    }

    private void switchLeftOrRightBnt() {
        // Shows a shortcut pointing back to the selected stop when it has scrolled out of view.
        // Left: the selected index is before the first fully visible item and that item's left
        // edge is less than half its width. Right: the selected index is at least 2 past the last
        // fully visible item. Example: with 4 to 8 fully visible, index 2 can give left, index 10
        // gives right, and index 9 gives neither.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mStationRecyclerView.getLayoutManager();//获取LinearLayoutManager
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        View targetView = layoutManager.findViewByPosition(findFirstCompletelyVisibleItemPosition);
        if (mSelectStationPosition + 1 <= findFirstCompletelyVisibleItemPosition) {
            if (targetView != null) {
                if (targetView.getLeft() < targetView.getWidth() / 2) {
                    // Red for an alighting stop (stopType 2), green otherwise; the label is the
                    // selected stop's name.
                    if (mCurrentSchedule != null && mCurrentSchedule.onStop != null) {
                        int stopType = mCurrentSchedule.onStop.stopType;
                        Drawable icon = null;
                        if (stopType == 2) {
                            mStationSelectLeft.setTextColor(Color.parseColor("#FFFF5C32"));
                            icon = getResources().getDrawable(R.drawable.ic_left_arry_red);
                        } else {
                            mStationSelectLeft.setTextColor(Color.parseColor("#FF03B57E"));
                            icon = getResources().getDrawable(R.drawable.ic_left_arry_green);
                        }
                        // setCompoundDrawables draws nothing without bounds, so the icon is sized
                        // to its minimum size first.
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                        mStationSelectLeft.setCompoundDrawables(null, icon, null, null);
                        mStationSelectLeft.setText(ShuttleUtil.getStopName(mCurrentSchedule.onStop.stopName));

                        mStationSelectLeft.setVisibility(View.VISIBLE);
                        mStationSelectRight.setVisibility(View.GONE);
                    } else {
                        // If the edge test at the left branch fails, neither button changes
                        // visibility.
                        mStationSelectLeft.setVisibility(View.GONE);
                    }
                }
            }
        } else if (mSelectStationPosition - lastVisibleItemPosition >= 2) {

            if (mCurrentSchedule != null && mCurrentSchedule.onStop != null) {
                int stopType = mCurrentSchedule.onStop.stopType;
                Drawable icon = null;
                if (stopType == 2) {
                    mStationSelectRight.setTextColor(Color.parseColor("#FFFF5C32"));
                    icon = getResources().getDrawable(R.drawable.ic_right_arry_red);
                } else {
                    mStationSelectRight.setTextColor(Color.parseColor("#FF03B57E"));
                    icon = getResources().getDrawable(R.drawable.ic_right_arry_green);
                }
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                mStationSelectRight.setCompoundDrawables(null, icon, null, null);
                mStationSelectRight.setText(ShuttleUtil.getStopName(mCurrentSchedule.onStop.stopName));

                mStationSelectRight.setVisibility(View.VISIBLE);
                mStationSelectLeft.setVisibility(View.GONE);
            } else {
                mStationSelectRight.setVisibility(View.GONE);
            }
        } else {
            mStationSelectRight.setVisibility(View.GONE);
            mStationSelectLeft.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the stop list are ignored.
        if (position >= 0 && position < mRouteStations.size())
            setCurrenSelect(mRouteStations.get(position), view);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Only the navigation icon is handled; it opens AMap navigation to the tapped stop.
        if (mRouteStations.get(position) == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_station_navigation:
                NaviUtil.goGaode(this, new LatLng(mRouteStations.get(position).lat, mRouteStations.get(position).lng), mRouteStations.get(position).stopName);
                break;
        }
    }

}
