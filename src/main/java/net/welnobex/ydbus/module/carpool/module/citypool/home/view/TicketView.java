/*
 * Shows one city-carpool ticket as a card: the constructors inflate the layout and wire the click
 * listeners, setTicket binds a CitypoolTicket to the views according to its status and
 * carpoolType, and onClick sends taps to navigation, a phone call, a ticket-check confirmation
 * dialog, a refund query or a fee-explanation web page. Before refund or ticket-check actions, the
 * host must call init(activity, presenter, condition), because those paths use the stored
 * activity, presenter and condition. Navigation and contact taps read mTicket, so setTicket must
 * run before them. The ticket-check dialog and the icon dialog share the single mDialog field,
 * which dismiss() closes.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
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

import java.util.Calendar;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolPoint;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteCondition;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteContract;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.DateTimeUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.SpanUtils;

public class TicketView extends FrameLayout implements View.OnClickListener{
    /**
     * Kept from construction and used to inflate dialog views, build dialogs, start navigation and
     * launch the browser activity.
     */
    private Context mContext;
    /**
     * Holds whichever dialog was built most recently, either the ticket-check prompt or the
     * car-icon dialog, so dismiss() and the dialog buttons close that one.
     */
    private MaterialDialog mDialog;

    private ImageView mIconView;
    private TextView mBusNoView;
    private TextView mDriverName;
    private LinearLayout mLayoutAction;
    private TextView mContactBtn;
    private TextView mPassengerNumView;
    private TextView mCancelBtn;
    private TextView mOpenBtn;
    private View mDivideView;
    private TextView mBtnNavi;
    private TextView tv_price;
    private TextView tv_on;
    private TextView tv_off;
    private TextView tv_time;
    private TextView tv_num;
    private LinearLayout layout_time;
    private View divider;

    /**
     * These four fields stay null until the public init(activity, presenter, condition) or
     * setTicket is called.
     */
    private CitypoolRouteActivity mHomeActivity;
    private CitypoolTicket mTicket;
    private CitypoolRouteContract.ICitypoolRoutePresenter mPresenter;
    private CitypoolRouteCondition mCondition;
    /**
     * Relative path that goAppBrowseAct appends to SmallBusUrl.H5_HOST before adding the query
     * string.
     */
    String URL = "uplus-h5/citycarpool-detail-of-fee.html";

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

    private void init(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the inflated layout directly under the FrameLayout, so
        // the findViewById calls below search that layout.
        inflate(context, R.layout.module_citypool_layout_ticket, this);
        mIconView = findViewById(R.id.iv_driver_car);
        mIconView.setOnClickListener(this);
        mBusNoView = findViewById(R.id.tv_driver_no);
        mDriverName = findViewById(R.id.tv_driver_name);
        mLayoutAction = findViewById(R.id.layout_action);
        mPassengerNumView = findViewById(R.id.tv_ticket_passenger_num);
        mCancelBtn = findViewById(R.id.btn_refund);
        mCancelBtn.setOnClickListener(this);
        mOpenBtn = findViewById(R.id.btn_open_ticket);
        mOpenBtn.setOnClickListener(this);
        mContactBtn = findViewById(R.id.btn_contact);
        mContactBtn.setOnClickListener(this);
        mBtnNavi = findViewById(R.id.btn_navi);
        mBtnNavi.setOnClickListener(this);
        mDivideView = findViewById(R.id.divide);
        tv_price = findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);
        tv_on = findViewById(R.id.tv_on);
        tv_off = findViewById(R.id.tv_off);
        tv_time = findViewById(R.id.tv_time);
        tv_num = findViewById(R.id.tv_num);
        tv_price = findViewById(R.id.tv_price);
        layout_time = findViewById(R.id.layout_time);
        divider = findViewById(R.id.divider);

    }

    /**
     * Hands both points to NaviUtil, which shows its own choice dialog; a null start is passed on
     * unchanged.
     */
    private void doNavi(LatLng startLatng, LatLng endLatng) {
        NaviUtil.naviSelectDialog(mContext, startLatng, endLatng);
    }

    /**
     * Builds the ticket-check confirmation from a custom layout; only the confirm button talks to
     * the presenter.
     */
    private void doOpenTicket() {
        View messageView = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView titleView = messageView.findViewById(R.id.tv_title);
        titleView.setText("确认验票吗？");
        TextView messageTextView = messageView.findViewById(R.id.tv_content);
        messageTextView.setText("请上车时再验票哦，以便司机确认上车情况");
        messageTextView.setVisibility(View.VISIBLE);
        TextView olderView = messageView.findViewById(R.id.btn_cancel);
        olderView.setText("暂不验票");
        olderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AnalysisUtil.pushEvent("动态公交-验票dialog","暂不验票");
            }
        });
        TextView postiveView = messageView.findViewById(R.id.btn_confirm);
        postiveView.setText("确认验票");
        // Closes the prompt first, then shows the activity's progress dialog, then asks the
        // presenter to check the ticket for the current condition; this needs init(activity,
        // presenter, condition) to have run.
        postiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.openTicket(mCondition);
                AnalysisUtil.pushEvent("动态公交-验票dialog","确认验票");
            }
        });
        // The notice link is hidden here, so its listener takes effect only if something makes the
        // view visible again.
        TextView notice = messageView.findViewById(R.id.tv_desc);
        notice.setVisibility(View.GONE);
        notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_TICKET_NOTICE);
                AnalysisUtil.pushEvent("动态公交-验票dialog","验票须知");
            }
        });
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(messageView, false)
                .build();
        mDialog.show();
    }

    /**
     * Shows progress and asks the presenter for cancellation details rather than cancelling
     * outright; what happens next is decided outside this view.
     */
    private void doRefund() {
        mHomeActivity.showProcessDialog();
        mPresenter.querCancelDetail(mCondition);
    }

    /**
     * Safe to call when no dialog was ever built, thanks to the null check; it closes only the
     * most recently created dialog.
     */
    public void dismiss(){
        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Public overload, separate from the private init(Context) used by the constructors; the host
     * supplies the screen's activity, presenter and condition here.
     */
    public void init(CitypoolRouteActivity activity,
                     CitypoolRouteContract.ICitypoolRoutePresenter presenter,
                     CitypoolRouteCondition condition) {
        this.mHomeActivity = activity;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_navi:
                // The navigation target is the ticket's boarding point, onPointRes, with no start
                // point given; this reads mTicket without a null check, so setTicket must have
                // supplied a ticket.
                CitypoolPoint endPoint = mTicket.onPointRes;
                doNavi(null,new LatLng(endPoint.lat,endPoint.lng));
                break;
            case R.id.btn_contact:
                // An empty or null driver number stops with a toast instead of starting a call.
                if(TextUtils.isEmpty(mTicket.driverPhoneNum)){
                    Toost.show("暂无该司机手机号码");
                    return;
                }
                SystemUtil.callService(mHomeActivity, mTicket.driverPhoneNum);
                break;
            case R.id.btn_open_ticket:
                // The action is chosen by the button's current label, so changing that text
                // elsewhere changes what a tap does.
                if (mOpenBtn.getText().toString().equals("上车验票")) {
                    doOpenTicket();
                }
                if (mOpenBtn.getText().toString().equals("查看票据")) {
                }
                break;
            case R.id.btn_refund:
                doRefund();
                break;

            case R.id.iv_driver_car:
                showIconDialog();
                break;
            case R.id.tv_price:
                // The price tap needs a bound ticket; without one it does nothing.
                if(mTicket!=null){
                   goAppBrowseAct(mTicket.requestId,mTicket.getCarpoolName(),mTicket.thanksFee);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the fee-explanation page URL from the request id, the carpool name and thanksFee
     * converted from hundredths, for example 300 becomes 3.0 before NumberUtils.formatDouble, then
     * opens it in the in-app browser.
     */
    public void goAppBrowseAct(long requestId,String carpoolName,int thanksFee) {
        String url = SmallBusUrl.H5_HOST + URL + "?requestId=" + requestId + "&carpoolName=" + carpoolName + "&thanksFee=" + NumberUtils.formatDouble(thanksFee * 1.0 / 100);
        AppBrowseActivity.launch(mContext, "车费说明",url );
    }

    /**
     * A null ticket is stored but leaves every view as it was, so the last shown ticket stays on
     * screen.
     */
    public void setTicket(CitypoolTicket ticket) {
        this.mTicket = ticket;
        if (ticket != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_ticket_car)
                    .centerCrop()
                    .circleCrop();
            Glide.with(App.Instance()).asBitmap().load("").apply(options).into(mIconView);
            if (!TextUtils.isEmpty("")) {
                mIconView.setEnabled(true);
            } else {
                mIconView.setEnabled(false);
            }
            mBusNoView.setText(ticket.busNo);
            mDriverName.setText(ticket.driverName);
            tv_on.setText(ticket.onPointRes.pointCompleteName);
            tv_off.setText(ticket.offPointRes.pointCompleteName);
            // carpoolType 30 hides the seat count and its divider; every other type shows them
            // again, which matters because the view may be rebound.
            if(mTicket.carpoolType == 30){//专车
                divider.setVisibility(GONE);
                tv_num.setVisibility(GONE);
            }else {
                divider.setVisibility(VISIBLE);
                tv_num.setVisibility(VISIBLE);
            }
            mPassengerNumView.setVisibility(View.GONE);
            // For status 2 or 3, the passenger line is filled in. Type 30 gets a fixed
            // two-character label, and other types get the count. The view is made visible at the
            // end, even after the GONE set in the type-30 branch.
            if (mTicket.status == 3 || mTicket.status == 2) {
                if(mTicket.carpoolType == 30){//专车
                    mPassengerNumView.setVisibility(GONE);
                    SpannableString text = new SpannableString("专车");
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14,true);
                    text.setSpan(absoluteSizeSpan,0,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mPassengerNumView.setText(text);
                }else {
                    SpannableString text = new SpannableString("" + ticket.passengerNum + "人乘坐");
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14,true);
                    // The size span covers only the digits of the count, for example passengerNum
                    // 12 gives "12人乘坐" with the first two characters at 14dp.
                    text.setSpan(absoluteSizeSpan,0,String.valueOf(ticket.passengerNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mPassengerNumView.setText(text);
                }
                mPassengerNumView.setVisibility(View.VISIBLE);
            }

            // Statuses 4 and 5 show the passenger line but do not set its text, so it keeps
            // whatever an earlier binding left.
            if (mTicket.status == 5) {
                mPassengerNumView.setVisibility(View.VISIBLE);
            }
            if (mTicket.status == 4) {
                mPassengerNumView.setVisibility(View.VISIBLE);
            }
            // The check-ticket button is hidden for every status here, so its click branch is
            // reachable only if other code shows it.
            mOpenBtn.setVisibility(View.GONE);
            // Only status 1 makes the action row visible; other statuses change the cancel label
            // but leave the row's visibility as it was.
            if (ticket.status == 1) {
                mLayoutAction.setVisibility(View.VISIBLE);
                mCancelBtn.setText("取消订单");
            } else {
                mCancelBtn.setText("取消乘车");
            }
            // Price, time window and seat count are shown only for status 1; setupTimes may return
            // early and leave tv_time unchanged.
            if(ticket.status == 1){//显示价格和时间
                tv_price.setVisibility(VISIBLE);
                layout_time.setVisibility(VISIBLE);
                setupTimes();
                tv_num.setText(mTicket.passengerNum+"人");

            }else {//其他状态 隐藏
                tv_price.setVisibility(GONE);
                layout_time.setVisibility(GONE);
            }
            // Navigation to the boarding point is offered only for status 2.
            if(ticket.status == 2){
                mBtnNavi.setVisibility(View.VISIBLE);
            }else {
                mBtnNavi.setVisibility(View.GONE);
            }
            SpanUtils spanUtils = new SpanUtils(mContext);
            // price is held in hundredths, for example 1250 becomes 12.5 before formatting, then
            // drawn in red at 18dp followed by a 14dp black unit character.
            spanUtils.append(NumberUtils.formatDouble(mTicket.price * 1.0 / 100));
            spanUtils.setForegroundColor(getResources().getColor(R.color.new_text_red));
            spanUtils.setFontSize(DimensionUtils.dip2px(App.Instance(), 18));

            spanUtils.append("元");
            spanUtils.setForegroundColor(getResources().getColor(R.color.text_black));
            spanUtils.setFontSize(DimensionUtils.dip2px(App.Instance(), 14));
            tv_price.setText(spanUtils.create());

        }
    }

    /**
     * 设置乘车/用车时间
     */
    private void setupTimes() {
        // Both ends of the window must be present; otherwise tv_time keeps its previous text.
        if(TextUtils.isEmpty(mTicket.chooseEarliestTime)||TextUtils.isEmpty(mTicket.chooseLatestTime)){
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateTimeUtils.formatyyyyMMddHHmm2Time(mTicket.chooseEarliestTime));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(DateTimeUtils.formatyyyyMMddHHmm2Time(mTicket.chooseLatestTime));

        Calendar c = Calendar.getInstance();
        String day;
        // Compares year, month and day of the start with today. If they differ, c is moved forward
        // one day and compared again; Calendar.add rolls month and year over, so 31 January
        // correctly matches 1 February.
        if (c.get(c.YEAR) == start.get(start.YEAR) && c.get(c.MONTH) == start.get(start.MONTH) && c.get(c.DAY_OF_MONTH) == start.get(start.DAY_OF_MONTH)) {
            day = "今天";
        } else {
            c.add(Calendar.DAY_OF_MONTH, 1);//加1天
            if (c.get(c.YEAR) == start.get(start.YEAR) && c.get(c.MONTH) == start.get(start.MONTH) && c.get(c.DAY_OF_MONTH) == start.get(start.DAY_OF_MONTH)) {
                day = "明天";
            } else {
                // Any other date becomes a zero-padded month and day, for example 9 March gives
                // "03月09日 " with a trailing space. Only the start date is used, and the end
                // contributes just its hour and minute.
                day = String.format("%02d",((start.get(Calendar.MONTH))+1)) + "月" + String.format("%02d",start.get(Calendar.DAY_OF_MONTH)) + "日 ";
            }
        }

        // For example, a start at 08:05 tomorrow and an end at 09:30 yield "明天08:05 - 09:30".
        StringBuilder time = new StringBuilder();
        time.append(day)
                .append(String.format("%02d",start.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(String.format("%02d",start.get(Calendar.MINUTE))).append(" - ")
                .append(String.format("%02d",end.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(String.format("%02d",end.get(Calendar.MINUTE)));

        tv_time.setText(time.toString());


    }



    /**
     * Does nothing without a ticket or without a picture URL; otherwise it shows the car picture
     * in a dialog that replaces mDialog.
     */
    public void showIconDialog() {
        if (mTicket == null) {
            return;
        }
        String url = "";
        if (TextUtils.isEmpty(url)) {
            return;
        }
        View messageView = LayoutInflater.from(mContext).inflate(R.layout.module_smallbus_dialog_ticket_car, null, false);
        ImageView carLogoView = messageView.findViewById(R.id.iv_car_logo);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_car)
                .centerCrop();
        Glide.with(App.Instance()).asBitmap().load("").apply(options).into(carLogoView);
        ImageView ivClose = messageView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(messageView, false)
                .build();
        // The window is cleared to a transparent background so only the custom layout's own shape
        // is visible; getWindow may be null, hence the check.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        mDialog.show();
    }
}
