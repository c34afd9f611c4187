/*
 * Shows an airport carpool ticket while the passenger waits to board: boarding and alighting
 * station names, a tip with the boarding deadline, an optional distance and duration line, and
 * buttons to check the ticket, refund, view station photos and call service. As with
 * AirportRouteView, the activity, presenter and shared condition arrive through the public init
 * and the ticket through setTicket, and every click handler uses them. Refund and ticket-check
 * confirmations are CenterDialog instances kept in mDialog. Confirming shows the activity's
 * progress dialog and calls the presenter's refund or openTicket with the condition. dismiss
 * closes the latest dialog.
 */
package net.welnobex.ydbus.module.carpool.module.airport.route.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.Toost;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteActivity;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteCondition;
import net.welnobex.ydbus.module.carpool.module.airport.route.AirportRouteContract;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class AirportWaitView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout mCancelBtn;
    private RelativeLayout mOpenBtn;
    private RelativeLayout mContactBtn;
    private TextView mDistanceTimeView;
    private TextView mTipsView;
    private TextView mOnStationView;
    private TextView mOffStationView;
    private TextView mStationBtn;

    private Context mContext;
    private AirportRouteActivity mHomeActivity;
    /**
     * Latest confirmation dialog. doGive, doRefund and doOpenTicket each overwrite it, and dismiss
     * and the inner listeners act on whatever it holds when they run.
     */
    private CenterDialog mDialog;
    /**
     * Set by setTicket and dereferenced in onClick for the ticket code and the station images, so
     * it must be non-null before a click.
     */
    private Ticket mTicket;

    /**
     * Shared with the presenter. Refund paths write refundType into it just before calling refund.
     */
    private AirportRouteCondition mCondition;

    private AirportRouteContract.IAirportRoutePresenter mPresenter;

    public AirportWaitView(@NonNull Context context) {
        this(context,null);
    }

    public AirportWaitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AirportWaitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the waiting layout into this view and wires four click targets. Three are
     * RelativeLayout rows and the station button is a TextView, matching the casts here.
     */
    private void init(Context context){
        mContext = context;
        View.inflate(context, R.layout.module_airport_view_wait, this);
        mOnStationView = (TextView) findViewById(R.id.tv_wait_on_station);
        mOffStationView = (TextView) findViewById(R.id.tv_wait_off_station);
        mDistanceTimeView = (TextView) findViewById(R.id.tv_wait_distance_time);
        mTipsView = (TextView) findViewById(R.id.tv_wait_tips);
        mCancelBtn = (RelativeLayout) findViewById(R.id.btn_wait_refund);
        mCancelBtn.setOnClickListener(this);
        mOpenBtn = (RelativeLayout) findViewById(R.id.btn_wait_open_ticket);
        mOpenBtn.setOnClickListener(this);
        mContactBtn = (RelativeLayout) findViewById(R.id.btn_wait_contact);
        mContactBtn.setOnClickListener(this);
        mStationBtn = (TextView) findViewById(R.id.btn_wait_check_station);
        mStationBtn.setOnClickListener(this);
    }

    /**
     * Must be called before any button is used, because the dialogs, ticket launch and contact
     * action reach the activity, presenter and condition only through these fields.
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
                // An empty code means the ticket has not been issued yet, so confirm and request it.
                // Otherwise open the issued ticket as an airport carpool ticket.
                if (TextUtils.isEmpty(mTicket.code)){
                    doOpenTicket();
                }else {
                    int type = BizTypeEnum.AIRPORT_CARPOOL.getType();
                    TicketActivity.launch(mHomeActivity,mTicket,type);
                }
                break;
            case R.id.btn_wait_refund://放弃行程
                doRefund();
                break;
            case R.id.btn_wait_check_station://查看站点
                // Station photos come from the boarding station's stationImgList. An empty list
                // shows a toast and returns early, so StationImageActivity is launched only when
                // images exist.
                if (ValidateUtils.isEmptyList(mTicket.onStation.stationImgList)) {
                    Toost.show("暂无站点图片");
                    return;
                }
                StationImageActivity.launch(mContext, mTicket.onStation);
                break;
            case R.id.btn_wait_contact://联系客服
                mHomeActivity.showCallServicePhone();
                break;
        }
    }

    /**
     * Custom-layout give-up confirmation. Confirming sets refundType 1 and requests a refund, the
     * same value AirportRouteView sends when giving up.
     */
    private void doGive(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDialogTitle.setText("放弃乘坐本次车辆？");
        TextView tvDialogContent = (TextView) view.findViewById(R.id.tv_content);
        tvDialogContent.setVisibility(View.VISIBLE);
        SpannableString span = new SpannableString("放弃后将取消此次行程，且不退款");
        // The span from 12 up to 15 covers the last three characters, the no-refund phrase. The
        // range is tied to this exact text.
        span.setSpan(new ForegroundColorSpan(0xFFFF502E), 12, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDialogContent.setText(span);
        TextView btnLeft = (TextView) view.findViewById(R.id.btn_cancel);
        btnLeft.setText("点错了");
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
            }
        });
        TextView btnRight = (TextView) view.findViewById(R.id.btn_confirm);
        btnRight.setText("确定放弃");
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.getDialog().dismiss();
                mHomeActivity.showProcessDialog();
                mCondition.refundType = 1;//不退车次
                mPresenter.refund(mCondition);
            }
        });
        mDialog = new CenterDialog.Builder(mContext).setContentView(view).build().show();
    }

    private void doRefund(){
        // The red span from index 12 up to 23 covers the fee clause, including the percentage. The
        // indices match this exact message and must be recounted if it changes.
        SpannableString span = new SpannableString("车辆即将出发，放弃行程将收取30%车费的手续费，确认放弃行程？");
        span.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 12, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
                // This path sends refundType 0, which keeps it apart from doGive's 1 in the
                // request the presenter builds from the condition.
                mCondition.refundType = 0;//退车次
                mPresenter.refund(mCondition);
            }
        }).show();
    }

    /**
     * Same ticket-check confirmation as in AirportRouteView, except the notice link opens
     * H5_TICKET_NOTICE.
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
                // The bus-location query is disposed first. Then the dialog closes and the
                // progress dialog shows before openTicket runs with the shared condition.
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
                Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_TICKET_NOTICE);
            }
        });
        // Replaces mDialog so that the cancel and confirm listeners above, which read the field on
        // click, close this dialog.
        mDialog = new CenterDialog.Builder(mContext).setContentView(view).build().show();
    }

    /**
     * Unlike AirportRouteView, only the plain station name is shown, with no alias or styling.
     */
    public void setOnStation(Station station){
        mOnStationView.setText(station.stationName);
    }

    public void setOffStation(Station station){
        mOffStationView.setText(station.stationName);
    }

    /**
     * A null ticket is stored but changes no view.
     */
    public void setTicket(Ticket ticket){
        mTicket = ticket;
        if (ticket != null){
            setOnStation(ticket.onStation);
            setOffStation(ticket.offStation);
            setTipView(ticket.ticketTime);
            // timeCost is checked for null before it is unboxed into setDistanceTimeView's int
            // parameter. When it is null the whole distance and time line is hidden.
            if (ticket.timeCost == null) {
                mDistanceTimeView.setVisibility(GONE);
            }else {
                mDistanceTimeView.setVisibility(VISIBLE);
                setDistanceTimeView(ticket.mileage,ticket.timeCost);
            }
        }
    }

    public void setTipView(String text){
        // The red span starts after the two leading characters and covers exactly the inserted
        // text. Example: a 5-character time gives a span over 2..7.
        SpannableString span = new SpannableString("请在"+text+"分之前到指定站点上车");
        span.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 2, text.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsView.setText(span);
    }
    public void setDistanceTimeView(double autoDistance,int timeCost){
        // Both blue spans are computed from the string forms of the values. The 5 skips the fixed
        // text between the two numbers. Example: distance 12.5 (4 characters) and time 30 give
        // spans 2..6 and 11..13.
        SpannableString span = new SpannableString("全程"+autoDistance+"公里,预计"+timeCost+"分钟到达");
        span.setSpan(new ForegroundColorSpan(ColorUtils.getFontBlue()), 2, String.valueOf(autoDistance).length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ColorUtils.getFontBlue()), String.valueOf(autoDistance).length()+2+5, String.valueOf(autoDistance).length()+2+5+String.valueOf(timeCost).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDistanceTimeView.setText(span);
    }

    public void dismiss(){
        // Safe to call when no dialog was ever shown or the last one is already closed.
        if (mDialog != null && mDialog.getDialog().isShowing()){
            mDialog.getDialog().dismiss();
        }
    }
}
