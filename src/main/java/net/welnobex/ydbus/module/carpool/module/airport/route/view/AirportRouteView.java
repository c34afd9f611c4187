/*
 * Shows an airport carpool ticket once the trip is under way: bus number, driver, boarding and
 * alighting stations with styled aliases, passenger count, and buttons to check the ticket, give
 * up the trip or call service. The hosting activity first calls the public init to pass in the
 * activity, presenter and shared condition, then calls setTicket to fill the views. Every click
 * handler relies on those values. Confirmations open as CenterDialog instances kept in mDialog.
 * Their confirm buttons show the activity's progress dialog and then call the presenter's
 * openTicket or refund with the shared condition. dismiss closes whichever dialog was opened last.
 */
package net.welnobex.ydbus.module.carpool.module.airport.route.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteActivity;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteCondition;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteContract;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;

public class AirportRouteView extends FrameLayout implements View.OnClickListener {

    private TextView mBusNoView;
    private TextView mDriverName;
    private TextView mDriverStatus;
    private TextView mOnStationView;
    private TextView mOnStationAliasView;
    private TextView mOffStationView;
    private TextView mOffStationAliasView;
    private TextView mPassengerNumView;

    private LinearLayout mLayoutAction;
    private View mCancelBtn;
    private View mOpenBtn;
    private View mContactBtn;

    private Context mContext;
    private AirportRouteActivity mHomeActivity;
    /**
     * Most recently shown confirmation dialog. Each doGive or doOpenTicket call replaces it. The
     * inner button listeners and dismiss read this field when they run, so they act on the latest
     * dialog.
     */
    private CenterDialog mDialog;
    /**
     * Ticket from setTicket. onClick dereferences it, so setTicket must have supplied a non-null
     * ticket before any button is pressed.
     */
    private Ticket mTicket;

    /**
     * Request condition shared with the presenter. doGive writes refundType into this object, so
     * the value stays set on it after the refund request.
     */
    private AirportRouteCondition mCondition;

    private AirportRouteContract.IAirportRoutePresenter mPresenter;

    public AirportRouteView(@NonNull Context context) {
        this(context,null);
    }

    public AirportRouteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AirportRouteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the route layout straight into this FrameLayout and caches its children. The three
     * buttons registered here are the ids onClick switches on.
     */
    private void init(Context context){
        mContext = context;
        View.inflate(context, R.layout.moudle_airport_view_route, this);
        mBusNoView = (TextView) findViewById(R.id.tv_driver_no);
        mDriverName = (TextView) findViewById(R.id.tv_driver_name);
        mDriverStatus = (TextView) findViewById(R.id.tv_driver_status);
        mOnStationView = (TextView) findViewById(R.id.tv_on_station);
        mOnStationAliasView = (TextView) findViewById(R.id.tv_on_station_alias);
        mOffStationView = (TextView) findViewById(R.id.tv_off_station);
        mOffStationAliasView = (TextView) findViewById(R.id.tv_off_station_alias);
        mLayoutAction = (LinearLayout) findViewById(R.id.layout_action);
        mPassengerNumView = (TextView) findViewById(R.id.tv_ticket_passenger_num);
        mCancelBtn = findViewById(R.id.btn_wait_refund);
        mCancelBtn.setOnClickListener(this);
        mOpenBtn = findViewById(R.id.btn_wait_open_ticket);
        mOpenBtn.setOnClickListener(this);
        mContactBtn = findViewById(R.id.btn_wait_contact);
        mContactBtn.setOnClickListener(this);
    }

    /**
     * Must run before any click, since the contact action, dialog confirmations and ticket launch
     * all go through the activity, presenter and condition stored here.
     */
    public void init(AirportRouteActivity homeActivity, AirportRouteContract.IAirportRoutePresenter presenter, AirportRouteCondition condition){
        mHomeActivity = homeActivity;
        mPresenter = presenter;
        mCondition = condition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_wait_open_ticket://开票或者打开票据
                // No ticket code yet means the ticket has not been issued, so ask the presenter to
                // issue it after a confirmation. Otherwise open the existing ticket as an airport
                // carpool ticket.
                if (TextUtils.isEmpty(mTicket.code)){
                    doOpenTicket();
                }else {
                    int type = BizTypeEnum.AIRPORT_CARPOOL.getType();
                    TicketActivity.launch(mHomeActivity,mTicket,type);
                }
                break;
            case R.id.btn_wait_refund://放弃行程
                doGive();
                break;
            case R.id.btn_wait_contact://联系客服
                mHomeActivity.showCallServicePhone();
                break;
        }
    }
    /**
     * Passes the boarding station's lat and lng as an AMap LatLng to NaviUtil.naviSelectDialog.
     */
    private void doNavi(){
        NaviUtil.naviSelectDialog(mContext,new LatLng(mTicket.onStation.lat,mTicket.onStation.lng));
    }

    private void doGive(){
        // The red span runs from index 11 up to 15, covering the four characters of the no-refund
        // phrase. The indices are hard-coded to this exact text, so changing the message means
        // recounting them.
        SpannableString span = new SpannableString("车辆已经出发，放弃行程不退车费，确认放弃行程？");
        span.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDialog = CenterDialog.create(mContext, "放弃行程", span, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                mHomeActivity.showProcessDialog();
                // refundType is written into the shared condition before refund is called, so the
                // presenter receives 1 on this give-up path. AirportWaitView's doRefund sends 0
                // instead.
                mCondition.refundType = 1;//不退车次
                mPresenter.refund(mCondition);
            }
        }).show();
    }

    /**
     * Builds a custom confirmation from the shared dialog layout rather than CenterDialog.create.
     * This adds a visible notice link under the buttons.
     */
    private void doOpenTicket(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView dialogTitle = (TextView) view.findViewById(R.id.tv_title);
        dialogTitle.setText("确认验票吗？");
        TextView tvDialogContent = (TextView) view.findViewById(R.id.tv_content);
        tvDialogContent.setText("验票后，将不可退款哦");

        TextView btnLeft = (TextView) view.findViewById(R.id.btn_cancel);
        btnLeft.setText("暂不验票");
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });
        TextView btnRight = (TextView) view.findViewById(R.id.btn_confirm);
        btnRight.setText("确认验票");
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter's disposableQueryBusLocation runs first. Then the dialog closes
                // and the progress dialog appears before openTicket is sent with the shared
                // condition.
                mPresenter.disposableQueryBusLocation();
                mDialog.getDialog().dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.openTicket(mCondition);
            }
        });
        TextView tvBtnNotice = (TextView) view.findViewById(R.id.tv_desc);
        tvBtnNotice.setVisibility(View.VISIBLE);
        tvBtnNotice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice opens in the web action with the carpool notice URL. AirportWaitView
                // links H5_TICKET_NOTICE here instead.
                Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_CARPOOL_NOTICE);
            }
        });
        // The built dialog replaces mDialog. Both button listeners above read the field at click
        // time, so they close this dialog.
        mDialog = new CenterDialog.Builder(mContext).setContentView(view).build().show();
    }

    public void setOnStation(Station station){
        // Name and alias are joined by two spaces, and both spans start at name length plus 2, so
        // only the alias gets the orange colour and 12dp size. Example: a 6-character name and a
        // 3-character alias give an 11-character text with spans over 8..11.
        String text = station.stationName +"  "+ station.getAlias();
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(0xFFFF5C32), station.stationName.length()+2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length()+2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOnStationView.setText(span);
    }

    public void setOffStation(Station station){
        // Same two-space join and alias styling as setOnStation, applied to the alighting station
        // view.
        String text = station.stationName +"  "+ station.getAlias();
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(0xFFFF5C32), station.stationName.length()+2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length()+2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOffStationView.setText(span);
    }

    /**
     * A null ticket is stored, but every view keeps its current content.
     */
    public void setTicket(Ticket ticket){
        mTicket = ticket;
        if (ticket != null){
            mBusNoView.setText(ticket.busNo);
            mDriverName.setText(ticket.driverName);
            setOnStation(ticket.onStation);
            setOffStation(ticket.offStation);

            // Only statuses 1 and 2 make the action row visible. For any other value its
            // visibility is left as the layout or an earlier call set it.
            if (ticket.ticketStatus == 1) {
                mLayoutAction.setVisibility(VISIBLE);
            }
            if (ticket.ticketStatus == 2) {
                mLayoutAction.setVisibility(VISIBLE);
            }

            // hasPass 1 shows the status label with its fixed text. Any other value hides it
            // completely.
            if (ticket.hasPass == 1){
                mDriverStatus.setVisibility(VISIBLE);
                mDriverStatus.setText("驾驶中");
            }else {
                mDriverStatus.setVisibility(GONE);
            }
            // Only the digits of passengerNum get the 14dp size. Example: 12 gives a
            // five-character text with the span over 0..2.
            SpannableString span = new SpannableString(ticket.passengerNum + "人乘坐");
            span.setSpan(new AbsoluteSizeSpan(14, true), 0, String.valueOf(ticket.passengerNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPassengerNumView.setText(span);
        }
    }
    public void dismiss(){
        // Covers both the case where no dialog was ever opened and the case where the last one is
        // already closed.
        if (mDialog != null && mDialog.getDialog().isShowing()){
            mDialog.getDialog().dismiss();
        }
    }
}
