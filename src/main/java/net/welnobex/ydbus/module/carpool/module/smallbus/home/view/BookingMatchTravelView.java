/*
 * A FrameLayout panel that shows the bus trips matched between a chosen boarding and alighting
 * station, with pickers for passenger count and departure time. initView must run first: it
 * inflates the layout, binds the views and attaches the horizontal card adapter. The host then
 * supplies the operation config, the station pair, the route and the time, and user actions go
 * back out through OnConfirmTripListener. The shared state is mOperationTimePick, which the time
 * label, the picker dialog and the extra-recommendation shift all read and write, and mTripList,
 * whose selected flags setTrip rewrites on each call.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.buried.BuriedConfirmTrip;
import net.welnobex.ydbus.buried.BuriedSmallBusFragment;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.appoint.dialog.BookingTimePickSelectDialog;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.BaseTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeHour;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.PickTimeSecond;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingLineRoute;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingMatchTrip;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.PassengerSelectDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.search.BookingMatchCardAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.utils.StringUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BookingMatchTravelView extends FrameLayout {
    /**
     * Set in initView and used as the host for both dialogs and for every RouteSearch, so it is
     * null until initView has run.
     */
    private Activity mContext;
    @BindView(R.id.cardRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_walk_start_time)
    TextView tv_walk_start_time;
    @BindView(R.id.tv_walk_start_station)
    TextView tv_walk_start_station;
    @BindView(R.id.iv_walk_start)
    View iv_walk_start;
    @BindView(R.id.iv_walk_start_to)
    View iv_walk_start_to;

    @BindView(R.id.tv_walk_end_time)
    TextView tv_walk_end_time;
    @BindView(R.id.iv_walk_end)
    View iv_walk_end;
    @BindView(R.id.iv_walk_end_to)
    View iv_walk_end_to;

    @BindView(R.id.booking_match_confirm)
    View booking_match_confirm;
    @BindView(R.id.booking_match_cancel)
    View booking_match_cancel;
    @BindView(R.id.tv_people_nums)
    TextView tvPeopleNums;
    @BindView(R.id.tv_appoint_time)
    TextView tvTimePing;
    @BindView(R.id.travel_no_select_time_red)
    View mNoSelectRed;
    /**
     * Starts empty and is handed to the adapter in initView. setBookingLineRoute replaces this
     * reference with the route's tripList, and setTrip pushes the current list to the adapter
     * through resetData.
     */
    private List<BookingMatchTrip> mTripList = new ArrayList<>();
    private BookingMatchCardAdapter mAdapter;
    @BindView(R.id.layout_normal)
    View mNormalLy;
    @BindView(R.id.no_recommend_ly)
    View no_recommend_ly;
    @BindView(R.id.recommend_ly)
    View recommend_ly;
    @BindView(R.id.tv_cost_time)
    TextView tv_cost_time;

    @BindView(R.id.extra_recommend_trip)
    TextView extraRecommendTrip;
    @BindView(R.id.extra_recommend_time)
    TextView extraRecommendTime;
    @BindView(R.id.extra_recommend_view)
    View extraRecommendView;
    private OnConfirmTripListener onConfirmTripListener;
    /**
     * setTrip reads stationId, lat and lng from both stations, so setOnOffStation has to be called
     * before any non-empty, non-extra route is shown.
     */
    private Station mOnStation, mOffStation;
    private BookingLineRoute mBookingLineRoute;
    /**
     * Supplies the passenger limits, the children rules, the reservation window and the area name.
     * showCountPickDialog returns without a dialog while it is null.
     */
    private CheckOperation mCheckOperation;
    /**
     * Starts at 1 and follows both the passenger dialog and setPassengerTv.
     */
    private int mTotalPassanger = 1;
    /**
     * The current departure pick. setAppointTimeView seeds it from strings, the time dialog
     * replaces it, and the extra-recommendation click moves it forward. It is reset to null when
     * nothing can be shown.
     */
    private OperationAppointTime mOperationTimePick;

    public BookingMatchTravelView(@NonNull Context context) {
        this(context, null);
    }

    public BookingMatchTravelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructors only build an empty FrameLayout. Child views and bindings exist only after
     * initView.
     */
    public BookingMatchTravelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The dialog is seeded with the maximum from mCheckOperation and the current adult and child
     * counts from the listener's MatchCondition. On confirm it updates mTotalPassanger and the
     * label together, then forwards the full PeopleCount to the host.
     */
    private void showCountPickDialog() {
        if (mCheckOperation == null) {
            return;
        }
        PassengerSelectDialog passengerSelectDialog = new PassengerSelectDialog(mContext, mCheckOperation.maxPassengerNum(), onConfirmTripListener.getMatchCondition().adultNum,
                onConfirmTripListener.getMatchCondition().childrenNum, true,
                mCheckOperation.childrenHeight, mCheckOperation.childrenSelection,
                mCheckOperation.childrenBuyTicket);
        passengerSelectDialog.setListener(new PassengerSelectDialog.OnCountListener() {
            @Override
            public void onCountListener(PeopleCount peopleCount) {
                mTotalPassanger = peopleCount.getTotalCount();
                tvPeopleNums.setText(peopleCount.getTotalCount() + "人乘车");
                onConfirmTripListener.changePeopleNums(peopleCount);
            }
        });
        passengerSelectDialog.show();
    }

    /**
     * The layout is inflated into this view before ButterKnife.bind, because the bound fields are
     * looked up inside that inflated hierarchy. A card tap goes through setTrip, so selection, the
     * header text and the walk legs all update from that one path.
     */
    public void initView(Activity context, OnConfirmTripListener listener) {
        mContext = context;
        onConfirmTripListener = listener;
        View.inflate(context, R.layout.module_smallbus_layout_match_travel, this);
        ButterKnife.bind(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BookingMatchCardAdapter(mContext, mTripList);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                setTrip(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Routes each bound click by view id. Cancel and confirm, location, and the people and time
     * pickers map straight to listener calls or dialogs. The extra-recommend case converts the
     * extra route into the normal card list.
     */
    @OnClick({R.id.booking_match_confirm, R.id.booking_match_cancel, 2131298026, 2131298080, R.id.relayout_people_nums, R.id.appoint_ping_ly, R.id.extra_recommend_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.booking_match_cancel:
                onConfirmTripListener.toRealBooking();
                break;
            case R.id.booking_match_confirm:
                onConfirmTripListener.confirm();
                break;
            case R.id.relayout_people_nums://乘车人数
                // The red marker is hidden once the passenger picker is opened.
                mNoSelectRed.setVisibility(GONE);
                // The count is logged before the dialog opens, so it records the value before any
                // change.
                BuriedConfirmTrip.upLoadPassangerClick(mTotalPassanger);
                showCountPickDialog();
                break;
            case R.id.iv_location:
                onConfirmTripListener.location();
                break;
            case R.id.appoint_ping_ly:
                showSelectAppointTime(false);
                break;
            case R.id.extra_recommend_show://显示额外推荐

                // Clearing isExtra and rendering again sends the same route down the normal branch
                // of setBookingLineRoute. Its trips then become visible cards and the first one is
                // selected.
                mBookingLineRoute.isExtra = false;
                setBookingLineRoute(mBookingLineRoute, "");

                //出发时间后移到推荐时段
                OperationAppointTime mOperationAppointtime = mOperationTimePick;
                BaseTime pickTime = mOperationAppointtime.pickTime;
                long endTimestamp = mOperationAppointtime.endTimestamp;
                pickTime.timestamp = endTimestamp;
                mOperationAppointtime.pickTimeHour.timestamp = endTimestamp;
                mOperationAppointtime.pickTimeSecond.timestamp = endTimestamp;
                mOperationAppointtime.endTimestamp = endTimestamp + 30 * 60 * 1000;

                //出发时间设置
                setAppointTimeView(null, null, false);

                // The reported time is the text already shown in the extra-recommendation panel.
                BuriedSmallBusFragment.upLoadBookingMatchExtraRecommendClick(mCheckOperation.areaName, extraRecommendTime.getText().toString());
                break;
        }
    }


    /**
     * The label comes from one of two sources. Given a start string, it is formatted from that
     * string, and mOperationTimePick is created only if none exists yet. Without one, it is
     * formatted from a stored type-2 pick. Otherwise it falls back to the placeholder and the pick
     * is cleared. When isNeedFresh is true, the host receives the resulting pick, which may be
     * null.
     */
    public void setAppointTimeView(String bookingStartTime, String bookingEndTime, boolean isNeedFresh) {
        if (bookingStartTime != null && !bookingStartTime.isEmpty()) {
            String mdTime = TimeUtil.getFormatDate(TimeUtil.getMillsHHmm(bookingStartTime));
            String HHmmStartTime = TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(bookingStartTime));
            if (bookingEndTime != null && !bookingEndTime.isEmpty()) {
                String HHmmEndTime = TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(bookingEndTime));
                tvTimePing.setText(mdTime + " " + HHmmStartTime + "-" + HHmmEndTime + "出发");
            } else {
                tvTimePing.setText(mdTime + " " + HHmmStartTime + "出发");
            }

            // An existing pick is kept as is, so a string start changes only the label. The type-2
            // marker lets later calls with a null start redraw from this object.
            if (mOperationTimePick == null) {
                mOperationTimePick = new OperationAppointTime();
                mOperationTimePick.type = 2;
                mOperationTimePick.pickTime = new PickTime();
                mOperationTimePick.pickTimeHour = new PickTimeHour();
                mOperationTimePick.pickTimeSecond = new PickTimeSecond();
                // ":00" is appended so getMills receives a value with seconds. The same instant is
                // stored in all three pick levels.
                mOperationTimePick.pickTime.timestamp = TimeUtil.getMills(bookingStartTime + ":00");
                mOperationTimePick.pickTimeHour.timestamp = TimeUtil.getMills(bookingStartTime + ":00");
                mOperationTimePick.pickTimeSecond.timestamp = TimeUtil.getMills(bookingStartTime + ":00");
                mOperationTimePick.endTimestamp = TimeUtil.getMills(bookingEndTime + ":00");
            }
        } else {
            if (mOperationTimePick != null && mOperationTimePick.pickTimeSecond != null && mOperationTimePick.type == 2) {
                String mdTime = TimeUtil.getFormatDate(mOperationTimePick.pickTimeSecond.timestamp);
                String HHmmStartTime = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp);
                // An endTimestamp of 0 counts as no end, so only the start time is shown, as in "…
                // 08:00出发".
                if (mOperationTimePick.endTimestamp != 0) {
                    String HHmmEndTime = TimeUtil.getFormatTimeHHmm(mOperationTimePick.endTimestamp);
                    tvTimePing.setText(mdTime + " " + HHmmStartTime + "-" + HHmmEndTime + "出发");
                } else {
                    tvTimePing.setText(mdTime + " " + HHmmStartTime + "出发");
                }
            } else {
                tvTimePing.setText("预约出行时间");
                mOperationTimePick = null;
            }
        }

        if (isNeedFresh)
            onConfirmTripListener.setAppointTime(mOperationTimePick);
    }

    /**
     * The route is drawn in one of three states. A null or empty trip list shows the
     * no-recommendation layout with the cancel button, which leads to toRealBooking. An extra
     * route shows that layout plus the extra panel and clears the cards. A normal route shows the
     * cards, selects the first one and shows confirm.
     */
    public void setBookingLineRoute(BookingLineRoute bookingLineRoute, String autoLatestTime) {
        this.mBookingLineRoute = bookingLineRoute;
        boolean b = bookingLineRoute == null || bookingLineRoute.tripList == null || bookingLineRoute.tripList.isEmpty();
        if (b) {
            recommend_ly.setVisibility(GONE);
            no_recommend_ly.setVisibility(VISIBLE);
            extraRecommendView.setVisibility(GONE);

            mAdapter.resetData(null);
            booking_match_confirm.setVisibility(GONE);
            booking_match_cancel.setVisibility(VISIBLE);
        } else {
            if (bookingLineRoute.isExtra) {//附加路线
                no_recommend_ly.setVisibility(VISIBLE);
                extraRecommendView.setVisibility(VISIBLE);

                // The time text is refreshed only when autoLatestTime is non-empty. Otherwise the
                // panel keeps its previous text.
                if (autoLatestTime != null && !autoLatestTime.isEmpty()) {
                    // The window is the given time plus 30 minutes. An input of 18:00 shows as the
                    // date followed by "18:00-18:30".
                    String HHmmEndTime = TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(autoLatestTime) + 30 * 60 * 1000);
                    String startTimeMd = TimeUtil.getFormatDate(TimeUtil.getMillsHHmm(autoLatestTime));
                    String startTimeHM = TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(autoLatestTime));
                    extraRecommendTime.setText(startTimeMd + " " + startTimeHM + "-" + HHmmEndTime);
                }

                String str = "有" + bookingLineRoute.tripList.size() + "趟车，要考虑吗?";
                SpannableString spannableString = new SpannableString(str);
                // The span covers the whole count after "有". In "有3趟车" that is "3". For 12
                // trips, "12" is colored.
                spannableString.setSpan(new ForegroundColorSpan(0xFFFCFB31), 1, 1 + String.valueOf(bookingLineRoute.tripList.size()).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                extraRecommendTrip.setText(spannableString);

                recommend_ly.setVisibility(GONE);
                mAdapter.resetData(null);
                booking_match_confirm.setVisibility(GONE);
                booking_match_cancel.setVisibility(VISIBLE);
            } else {
                no_recommend_ly.setVisibility(GONE);
                extraRecommendView.setVisibility(GONE);

                recommend_ly.setVisibility(VISIBLE);
                // setTrip(0) marks the first trip, fills the header and walk legs, and passes the
                // new list to the adapter.
                mTripList = bookingLineRoute.tripList;
                setTrip(0);
                booking_match_confirm.setVisibility(VISIBLE);
                booking_match_cancel.setVisibility(GONE);
            }
        }
    }

    /**
     * Only stores the config. The dialogs and the extra-recommendation logging read it later.
     */
    public void setCarTypeView(CheckOperation checkOperation) {
        this.mCheckOperation = checkOperation;
    }

    public void setOnOffStation(Station onStation, Station offStation) {
        this.mOnStation = onStation;
        this.mOffStation = offStation;
    }

    /**
     * Updates the label and mTotalPassanger.
     */
    public void setPassengerTv(int totalCount) {
        mTotalPassanger = totalCount;
        tvPeopleNums.setText(totalCount + "人乘车");
    }

    /**
     * Every trip is unselected first, so at most one stays selected. An out-of-range pos, such as
     * 0 on an empty list, leaves none selected and does nothing more than refresh the adapter. A
     * valid pos notifies the host and fills the header.
     */
    public void setTrip(int pos) {
        for (BookingMatchTrip matchTrip : mTripList) {
            matchTrip.selected = false;
        }
        if (pos >= 0 && pos < mTripList.size()) {
            final BookingMatchTrip trip = mTripList.get(pos);
            trip.selected = true;
            onConfirmTripListener.selectedBookingMatchTrip(trip);
            // Combines the formatted duration with the stop count, e.g. "…·5站".
            tv_cost_time.setText(StringUtils.getTimeCostMin(trip.tripDuration) + "·" + trip.stationNum + "站");
            tv_walk_start_station.setText(trip.startStationName + "上车");

            // A walking leg is only looked up when the trip boards at a different station from the
            // one chosen. The walk views are hidden first, the result arrives asynchronously, and
            // they are shown only when a path comes back while this trip is still selected.
            if (trip.startStationId != mOnStation.stationId) {//起站不相同 有步行
                iv_walk_start.setVisibility(GONE);
                iv_walk_start_to.setVisibility(GONE);
                tv_walk_start_time.setVisibility(GONE);
                try {
                    RouteSearch routeSearch = new RouteSearch(mContext);
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mOnStation.lat, mOnStation.lng),
                            new LatLonPoint(Double.parseDouble(trip.startLat), Double.parseDouble(trip.startLng)));
                    RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
                    routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                        @Override
                        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                        }

                        @Override
                        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

                        }

                        @Override
                        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                            if (trip.selected && walkRouteResult != null && walkRouteResult.getPaths() != null && !walkRouteResult.getPaths().isEmpty()) {
                                //路径规划成功
                                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                                long duration = walkPath.getDuration();

                                iv_walk_start.setVisibility(VISIBLE);
                                iv_walk_start_to.setVisibility(VISIBLE);
                                tv_walk_start_time.setVisibility(VISIBLE);

                                tv_walk_start_time.setText(StringUtils.getTimeCostMin(duration));
                            }
                        }

                        @Override
                        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                        }
                    });
                    routeSearch.calculateWalkRouteAsyn(query);//开始算路

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iv_walk_start.setVisibility(GONE);
                iv_walk_start_to.setVisibility(GONE);
                tv_walk_start_time.setVisibility(GONE);
            }

            // This leg is the mirror of the boarding leg, but the direction is reversed: from the
            // trip's end coordinates to the chosen alighting station.
            if (trip.endStationId != mOffStation.stationId) {//到站不相同 有步行
                iv_walk_end_to.setVisibility(GONE);
                iv_walk_end.setVisibility(GONE);
                tv_walk_end_time.setVisibility(GONE);
                try {
                    RouteSearch routeSearch = new RouteSearch(mContext);
                    // As with boarding, coordinates that do not parse throw, and the end walk
                    // views stay hidden.
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(Double.parseDouble(trip.endLat), Double.parseDouble(trip.endLng)),
                            new LatLonPoint(mOffStation.lat, mOffStation.lng));
                    RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
                    routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                        @Override
                        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                        }

                        @Override
                        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

                        }

                        @Override
                        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                            if (trip.selected && walkRouteResult != null && walkRouteResult.getPaths() != null && !walkRouteResult.getPaths().isEmpty()) {
                                //路径规划成功
                                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                                long duration = walkPath.getDuration();

                                iv_walk_end_to.setVisibility(VISIBLE);
                                iv_walk_end.setVisibility(VISIBLE);
                                tv_walk_end_time.setVisibility(VISIBLE);
                                tv_walk_end_time.setText(StringUtils.getTimeCostMin(duration));
                            }
                        }

                        @Override
                        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                        }
                    });
                    routeSearch.calculateWalkRouteAsyn(query);//开始算路

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iv_walk_end_to.setVisibility(GONE);
                iv_walk_end.setVisibility(GONE);
                tv_walk_end_time.setVisibility(GONE);
            }
        }
        // The adapter is refreshed on every call, including out-of-range ones, so the card
        // highlights always match the selected flags.
        mAdapter.resetData(mTripList);
    }

    /**
     * The dialog gets the reservation window and earliest time from mCheckOperation, the current
     * pick and both stations. With onlySelected true, the listener is attached but the method
     * returns before show.
     */
    public void showSelectAppointTime(boolean onlySelected) {
        BookingTimePickSelectDialog timePickSelectDialog = new BookingTimePickSelectDialog(mContext,
                mCheckOperation.getCarpoolReserveTime(), mOperationTimePick,
                true, 10,
                mCheckOperation.appointmentEarliestTime, false, mOnStation, mOffStation, onlySelected);
        timePickSelectDialog.setOnTimeListener(new BookingTimePickSelectDialog.OnTimeSelect() {
            @Override
            public void OnTimeSelectLisenning(OperationAppointTime result) {
                // The returned pick replaces the stored one and the label is rebuilt from it. The
                // true flag pushes it to the host.
                mOperationTimePick = result;
                setAppointTimeView(null, null, true);
            }
        });
        if (onlySelected) {
            return;
        }
        timePickSelectDialog.show();
    }

    /**
     * The callbacks the host implements. getMatchCondition is read each time the passenger dialog
     * opens, to seed the current adult and child counts.
     */
    public interface OnConfirmTripListener {
        void confirm();

        void toRealBooking();

        void selectedBookingMatchTrip(BookingMatchTrip trip);

        void location();

        void changePeopleNums(PeopleCount peopleCount);

        void setAppointTime(OperationAppointTime operationAppointTime);

        MatchCondition getMatchCondition();
    }
}
