/*
 * Shows one shared-ride ticket as a card: the bus image, bus number and driver, the boarding and
 * alighting stations, the passenger count, and action buttons whose labels and visibility come
 * from the ticket's status codes. The constructors inflate the layout and bind the views.
 * `init(activity, presenter, condition)` then supplies the collaborators that the click handlers
 * call, and `setTicket` fills the card. Clicks either show the activity's progress dialog and call
 * the presenter, or open other screens and navigation. The open button's label acts as state:
 * `onClick` decides what to do by reading it. A single dialog field holds whichever dialog was
 * shown last.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.utils.Toost;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteContract;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;

/**
 * 顺路票的基本信息
 */
public class TicketView extends FrameLayout implements View.OnClickListener {

    private ImageView mIconView;
    private TextView mBusNoView;
    private TextView mDriverName;
    private TextView mOnStationView;
    private TextView mOnStationAliasView;
    private TextView mOffStationView;
    private TextView mOffStationAliasView;
    private LinearLayout mLayoutAction;
    private Context mContext;
    /**
     * Holds either the boarding-check confirmation or the car image dialog, whichever was created
     * most recently; each new dialog replaces the reference, and `dismiss()` and the dialog
     * buttons close whatever it currently points to.
     */
    private MaterialDialog mDialog;
    private TextView mCancelBtn;
    private TextView mOpenBtn;
    private TextView mContactBtn;
    private TextView mBtnCheckStation;
    private TextView mPassengerNumView;
    /**
     * These three collaborators are null until the public `init` runs, and the refund,
     * boarding-check, fee, contact and ticket-view paths use them without checks.
     */
    private SmallBusRouteActivity mHomeActivity;
    private SmallBusRouteContract.ISmallBusRoutePresenter mPresenter;
    private SmallBusRouteCondition mCondition;
    /**
     * The ticket last passed to `setTicket`; the click handlers and the station ids in
     * `goAppBrowseAct` read it, not any ticket passed in later.
     */
    private Ticket mTicket;
    private TextView mBtnNavi;
    private TextView mBtnOffNavi;
    private TextView mBtnCheckOffStation;
    private TextView mBtnFee;
    private View mLayoutOnNavi;
    private View mLayoutOffNavi;
    private View mDivideView;
    private View mDivideLineView;

    public TicketView(@NonNull Context context) {
        this(context, null);
    }

    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the card layout with this view as the parent, so the children attach to it
     * directly, then binds each child and routes all the clickable ones to this view's `onClick`.
     */
    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.module_smallbus_layout_ticket, this);
        mIconView = (ImageView) findViewById(R.id.iv_driver_car);
        mIconView.setOnClickListener(this);
        mBusNoView = (TextView) findViewById(R.id.tv_driver_no);
        mDriverName = (TextView) findViewById(R.id.tv_driver_name);
        mOnStationView = (TextView) findViewById(R.id.tv_on_station);
        mOnStationAliasView = (TextView) findViewById(R.id.tv_on_station_alias);
        mOffStationView = (TextView) findViewById(R.id.tv_off_station);
        mOffStationAliasView = (TextView) findViewById(R.id.tv_off_station_alias);
        mLayoutAction = (LinearLayout) findViewById(R.id.layout_action);
        mPassengerNumView = (TextView) findViewById(R.id.tv_ticket_passenger_num);
        mCancelBtn = (TextView) findViewById(R.id.btn_refund);
        mCancelBtn.setOnClickListener(this);
        mOpenBtn = (TextView) findViewById(R.id.btn_open_ticket);
        mOpenBtn.setOnClickListener(this);
        mContactBtn = (TextView) findViewById(R.id.btn_contact);
        mContactBtn.setOnClickListener(this);
        mBtnNavi = (TextView) findViewById(R.id.btn_navi);
        mBtnNavi.setOnClickListener(this);
        mBtnCheckStation = (TextView) findViewById(R.id.btn_check_station);
        mBtnCheckStation.setOnClickListener(this);
        mDivideLineView = findViewById(R.id.view_line);
        mDivideView = findViewById(R.id.divide);
        mBtnOffNavi = (TextView) findViewById(R.id.btn_off_navi);
        mBtnOffNavi.setOnClickListener(this);
        mBtnCheckOffStation = (TextView) findViewById(R.id.btn_check_off_station);
        mBtnCheckOffStation.setOnClickListener(this);
        mLayoutOnNavi = findViewById(R.id.layout_on_navi);
        mLayoutOffNavi = findViewById(R.id.layout_off_navi);
        mBtnFee = (TextView) findViewById(R.id.btn_fee);
        mBtnFee.setOnClickListener(this);
    }

    /**
     * Must be called before the user can press any action button, because the presenter calls, the
     * progress dialog and the ticket screen launch all go through these references.
     */
    public void init(SmallBusRouteActivity activity, SmallBusRouteContract.ISmallBusRoutePresenter presenter,
                     SmallBusRouteCondition condition) {
        mHomeActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    /**
     * Closes whichever dialog `mDialog` currently refers to; it does nothing if no dialog was
     * created or it is already hidden.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Builds the fee-detail page address by appending query parameters to the H5 host, then opens
     * it in the in-app browser titled "费用明细". Values are appended as their plain string form.
     */
    public void goAppBrowseAct(Ticket ticket, FeeDetail detail) {
        StringBuilder url = new StringBuilder();
        url.append(SmallBusUrl.H5_HOST);
        url.append("uplus-h5/uplus-detail-of-fee.html");
        url.append("?finalPrice=").append(detail.finalPrice);
        url.append("&fixedPrice=").append(detail.fixedPrice);
        // The coupon reduction is sent only when positive and is passed through
        // `NumberUtils.formatDouble`; a zero or negative reduction leaves the parameter out
        // entirely.
        if (detail.couponReducePrice > 0) {
            url.append("&couponReducePrice=").append(NumberUtils.formatDouble(detail.couponReducePrice));
        }
        url.append("&carpoolName=").append(ticket.rideTypeName);
        url.append("&orderType=").append(detail.orderType);
        url.append("&passengerNum=").append(detail.passengerNum);
        url.append("&cityId=").append(detail.cityId);
        url.append("&startLat=").append(detail.startLat);
        url.append("&startLng=").append(detail.startLng);
        url.append("&adultNum=").append(detail.adultNum);
        url.append("&childrenNum=").append(detail.childrenNum);
        url.append("&ticketId=").append(ticket.ticketId);
        url.append("&channelDiscountPrice=").append(detail.channelDiscountPrice);
        // The station ids come from the stored `mTicket`, not from the `ticket` argument, and each
        // is added only when that ticket and station exist.
        if (mTicket != null && mTicket.onStation != null) {
            url.append("&startStationId=").append(mTicket.onStation.stationId);
        }
        if (mTicket != null && mTicket.offStation != null) {
            url.append("&endStationId=").append(mTicket.offStation.stationId);
        }

        String urlStr = url.toString();
        Log.d("lgq", "goAppBrowseAct: " + urlStr);
        AppBrowseActivity.launch(mContext, "费用明细", urlStr);
    }

    @Override
    public void onClick(View v) {
        // The contact, navigation and check-station branches read `mTicket` and its stations
        // directly, so they rely on `setTicket` having stored a non-null ticket with both stations
        // set.
        switch (v.getId()) {
            case R.id.iv_driver_car:
                showIconDialog();
                break;
            case R.id.btn_refund:
                doRefund();
                break;
            case R.id.btn_open_ticket:
                // The label that `setTicket` chose decides the action. "上车验票" (set for
                // ticketStatus 1) opens the confirmation dialog, and "查看票据" (set for ticketStatus
                // 2) opens the ticket screen. Any other label does nothing.
                if (mOpenBtn.getText().toString().equals("上车验票")) {
                    doOpenTicket();
                }
                if (mOpenBtn.getText().toString().equals("查看票据")) {
                    TicketActivity.launch(mHomeActivity, mTicket);
                }
                break;
            case R.id.btn_contact:
                // A null or empty driver phone number shows a toast instead of starting a call.
                if (TextUtils.isEmpty(mTicket.driverPhoneNum)) {
                    Toost.show("暂无该司机手机号码");
                } else {
                    SystemUtil.callService(mHomeActivity, mTicket.driverPhoneNum);
                }
                break;


            case R.id.btn_navi: {
                // Passes no start point and uses the boarding station as the destination.
                doNavi(null, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            }
            break;
            case R.id.btn_check_station:
                StationImageActivity.launch(mContext, mTicket.onStation);
                break;
            case R.id.btn_off_navi: {
                // Routes from the alighting station to the end point the passenger searched for;
                // this button sits in the layout that `setTicket` shows only for recommended
                // stations.
                doNavi(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng),
                        new LatLng(mTicket.endSearchLat, mTicket.endSearchLng));
            }
            break;
            case R.id.btn_check_off_station:
                StationImageActivity.launch(mContext, mTicket.offStation);
                break;
            case R.id.btn_fee:
                // The progress dialog is shown before the presenter query, so the activity stays
                // covered while the fee detail loads.
                mHomeActivity.showProcessDialog();
                mPresenter.queryFeeDetail(mCondition);
                break;

        }
    }

    /**
     * Hands both points to `NaviUtil.naviSelectDialog`, which receives them unchanged, including a
     * null start point.
     */
    private void doNavi(LatLng from, LatLng to) {
        NaviUtil.naviSelectDialog(mContext, from, to);

    }

    /**
     * Builds and shows a two-button confirmation dialog. "暂不验票" only closes it and logs an
     * analytics event. "确认验票" closes it, shows the progress dialog and asks the presenter to open
     * the ticket with the current condition.
     */
    private void doOpenTicket() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("确认验票吗？");
        TextView desc = (TextView) view.findViewById(R.id.tv_content);
        desc.setText("请上车时再验票哦，以便司机确认上车情况");
        desc.setVisibility(View.VISIBLE);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setText("暂不验票");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AnalysisUtil.pushEvent("动态公交-验票dialog", "暂不验票");
            }
        });
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText("确认验票");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so that the activity's progress dialog is the only
                // one left on screen during the request.
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.openTicket(mCondition);
                AnalysisUtil.pushEvent("动态公交-验票dialog", "确认验票");
            }
        });
        TextView btnDesc = (TextView) view.findViewById(R.id.tv_desc);
        btnDesc.setVisibility(GONE);
        btnDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_TICKET_NOTICE);
                AnalysisUtil.pushEvent("动态公交-验票dialog", "验票须知");
            }
        });
        // `customView(view, false)` places the content without wrapping it in a scroll view; the
        // new dialog replaces any earlier one held in `mDialog`.
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view, false)
                .build();
        mDialog.show();
    }

    /**
     * Shows progress, then lets the presenter run the cancel-detail query for the current
     * condition; the refund flow continues from the presenter's response.
     */
    private void doRefund() {
        mHomeActivity.showProcessDialog();
        mPresenter.cancelDetailQuery(mCondition);
    }


    /**
     * Shows the station name in one view and the alias in a separate view.
     */
    public void setOnStation(Station station) {
        String onStationName = station.stationName + "  " + station.getAlias();
        SpannableString ss = new SpannableString(onStationName);
        ss.setSpan(new ForegroundColorSpan(0xFFFF5C32), station.stationName.length() + 2, onStationName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2, onStationName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mOnStationView.setText(station.stationName);
        // `TextUtils.isEmpty` treats null and "" alike, so a station without an alias hides the
        // alias view instead of leaving an empty line.
        if (TextUtils.isEmpty(station.getAlias())) {
            mOnStationAliasView.setVisibility(GONE);
        } else {
            mOnStationAliasView.setVisibility(VISIBLE);
            mOnStationAliasView.setText(station.getAlias());
        }
    }

    public void setOffStation(Station station) {
        String offStationName = station.stationName + "  " + station.getAlias();
        SpannableString ss = new SpannableString(offStationName);
        ss.setSpan(new ForegroundColorSpan(0xFFFF5C32), station.stationName.length() + 2, offStationName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2, offStationName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mOffStationView.setText(station.stationName);
        if (TextUtils.isEmpty(station.getAlias())) {
            mOffStationAliasView.setVisibility(GONE);
        } else {
            mOffStationAliasView.setVisibility(VISIBLE);
            mOffStationAliasView.setText(station.getAlias());
        }
    }

    /**
     * Stores the ticket first, so a null ticket also clears `mTicket` before the early return and
     * leaves every view as it was.
     */
    public void setTicket(Ticket ticket) {
        mTicket = ticket;
        if (ticket == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_ticket_car)
                .centerCrop().circleCrop();
        // The image is loaded through the application context, so the request is tied to the app's
        // lifecycle rather than this view's; the placeholder shows while loading and when no image
        // is set.
        Glide.with(App.Instance())
                .asBitmap()
                .load(mTicket.busImage)
                .apply(options)
                .into(mIconView);
        // The icon is clickable only when an image address exists, matching the early return in
        // `showIconDialog`.
        if (!TextUtils.isEmpty(mTicket.busImage)) {
            mIconView.setEnabled(true);
        } else {
            mIconView.setEnabled(false);
        }
        mBusNoView.setText(ticket.busNo);
        mDriverName.setText(ticket.driverName);
        setOnStation(ticket.onStation);
        setOffStation(ticket.offStation);

        if (ticket.isRecommendStation()) {
            mLayoutOffNavi.setVisibility(VISIBLE);
        } else {
            mLayoutOffNavi.setVisibility(GONE);
        }
        // The status checks only ever set the action layout to VISIBLE, so it keeps the visibility
        // it already had when none of them match.
        if (ticket.ticketStatus == 1) {
            mLayoutAction.setVisibility(VISIBLE);
            mOpenBtn.setText("上车验票");
        }
        if (ticket.ticketStatus == 2) {
            mLayoutAction.setVisibility(VISIBLE);
            mOpenBtn.setText("查看票据");
        }
        // For rideStatus 20 the label set here is also the one the else branch below sets. Only
        // rideStatus 2 ends with "放弃乘车", and every other value ends with "取消乘车".
        if (ticket.rideStatus == 20) {
            mLayoutAction.setVisibility(VISIBLE);
            mCancelBtn.setText("取消乘车");
        }
        if (ticket.rideStatus == 2) {
            mLayoutAction.setVisibility(VISIBLE);
            mCancelBtn.setText("放弃乘车");
        } else {
            mCancelBtn.setText("取消乘车");
        }

        // Enlarges only the digits to 14dp. For example, passengerNum 3 gives "3人乘坐" with the span
        // over index 0 to 1, and 12 gives a span over index 0 to 2.
        SpannableString ss = new SpannableString(ticket.passengerNum + "人乘坐");
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, String.valueOf(ticket.passengerNum).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPassengerNumView.setText(ss);
        // For rideStatus 20 the boarding navigation row is shown. The check-station button and its
        // divider appear only when the boarding station's stationType is 1.
        if (ticket.rideStatus == 20) {
            mLayoutOnNavi.setVisibility(VISIBLE);
            if (mTicket.onStation.stationType == 1) {
                mBtnCheckStation.setVisibility(VISIBLE);
                mDivideLineView.setVisibility(VISIBLE);
            } else {
                mBtnCheckStation.setVisibility(GONE);
                mDivideLineView.setVisibility(GONE);
            }
            mBtnNavi.setVisibility(VISIBLE);
        }
        if (ticket.rideStatus == 2) {
            if (mTicket.onStation.stationType == 1) {
                mLayoutOnNavi.setVisibility(VISIBLE);
                mBtnCheckStation.setVisibility(VISIBLE);
            } else {
                mBtnCheckStation.setVisibility(GONE);
                mDivideLineView.setVisibility(GONE);
                mLayoutOnNavi.setVisibility(GONE);
            }
            mDivideLineView.setVisibility(GONE);
            mBtnNavi.setVisibility(GONE);
        }

        // A passengerCallType of 0 hides the contact button with its divider; any other value
        // shows both.
        if (mTicket.passengerCallType == 0) {
            mContactBtn.setVisibility(GONE);
            mDivideView.setVisibility(GONE);
        } else {
            mContactBtn.setVisibility(VISIBLE);
            mDivideView.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the refund button's label, so the result is true only after `setTicket` last saw
     * rideStatus 2.
     */
    public boolean isGIive() {
        return mCancelBtn.getText().toString().equals("放弃乘车");
    }

    /**
     * Opens a dialog with the bus image at full size and a close button, using a transparent
     * window background. It does nothing when there is no ticket or no image address.
     */
    public void showIconDialog() {
        if (mTicket == null)
            return;
        if (TextUtils.isEmpty(mTicket.busImage)) {
            return;
        }
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.module_smallbus_dialog_ticket_car, null, false);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_car_logo);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_car)
                .centerCrop();
        Glide.with(App.Instance())
                .asBitmap()
                .load(mTicket.busImage)
                .apply(options)
                .into(ivLogo);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view, false).build();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        mDialog.show();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the passenger count keeps its space in the layout while
     * hidden.
     */
    public void setPassengerNumView(boolean visible) {
        if (visible) {
            mPassengerNumView.setVisibility(VISIBLE);
        } else {
            mPassengerNumView.setVisibility(INVISIBLE);
        }
    }
}
