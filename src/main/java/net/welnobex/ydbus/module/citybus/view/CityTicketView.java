/*
 * Renders one city-bus ticket card and routes its taps to the hosting detail activity and its
 * presenter. init must run first: it inflates the layout, binds the child views and wires a
 * five-column action grid. setTicket then stores the ticket and fills the tips, title, verify
 * area, stations, buttons and driver icon, each keyed on tripStatus values 1 to 16. Taps on grid
 * buttons, the overflow dialog, the verify badge and the tips icon go through itemClick or
 * onClick. These read the stored ticket and either open screens and dialogs on the activity, or
 * show its progress dialog and call a presenter method.
 */
package net.welnobex.ydbus.module.citybus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.TicketButton;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.SmallBusComplaintActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.SmallBusServiceDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.TicketActionAdapter;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.citybus.CityBusTicketDetailActivity;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusTicket;
import net.welnobex.ydbus.module.citybus.module.CityBusTicketDetailContract;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration2;

/**
 * Extends FrameLayout so the inflated ticket layout attaches directly beneath it, and implements
 * OnClickListener so the verify badge, the overflow icon and the tips icon share one handler.
 */
public class CityTicketView extends FrameLayout implements View.OnClickListener {

    private RecyclerView mRecycleView;
    private ImageView mIconView;
    private TextView mBusNoView;
    private TextView mDriverName;
    private TextView mOnStationView;
    private TextView mOnStationAliasView;
    private TextView mOffStationView;
    private TextView mOffStationAliasView;
    private RelativeLayout mLayoutAction;
    private TextView mPassengerNumView;
    private TextView tvTips;
    private TextView tvTipsDes;
    private ImageView ivIconTips;
    private View tvTicketCheck;
    private TextView tvStatus;
    private TextView tvTicketDes;
    private View layoutTicketPrice;
    private TextView tvTicketPrice;
    private TextView tvDriverScore;
    private TextView tvOddNumber;
    private ImageView ivActionMore;
    private LottieAnimationView checkTicketView;

    /**
     * Host activity and presenter stay null until init runs, and every click path and dialog uses
     * them, so init must come before any interaction.
     */
    private CityBusTicketDetailActivity mHomeActivity;
    private CityBusTicketDetailContract.ICityBusPresenter mPresenter;

    public int rideStatus = -1;
    /**
     * The verify-confirmation dialog, kept in a field so that its own buttons and the public
     * dismiss method can close it.
     */
    private MaterialDialog mDialog;

    /**
     * The theme's selectable-item background, resolved in init.
     */
    Drawable drawable;

    private TicketActionAdapter actionAdapter;
    /**
     * The list handed to the grid adapter when it is built; grid clicks look up their position in
     * this list.
     */
    private List<TicketButton> actionList = new ArrayList<>();
    /**
     * Current ticket, set by setTicket. Click handlers, setActions and setTitleTopText all read
     * it, so they depend on setTicket having run with a non-null ticket.
     */
    private CityBusTicketBean mTicket;


    public CityTicketView(@NonNull Context context) {
        this(context, null);
    }

    public CityTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructors only call super; inflation and view binding wait for init, so a view created
     * from XML has no children until init is called.
     */
    public CityTicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void doNavi(LatLng start, LatLng end) {
        NaviUtil.naviSelectDialog(mHomeActivity, start,end);
    }

    /**
     * Asks for confirmation with a two-button dialog built from a shared layout; the verify
     * request is sent only when the user confirms.
     */
    private void doOpenTicket() {
        View view = LayoutInflater.from(mHomeActivity).inflate(R.layout.module_carppol_dialog_content, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("确认验票吗？");
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText("请上车时再验票哦，以便司机确认上车情况");
        tvContent.setVisibility(View.VISIBLE);
        TextView tvCancel = view.findViewById(R.id.btn_cancel);
        tvCancel.setText("暂不验票");
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView tvConfirm = view.findViewById(R.id.btn_confirm);
        tvConfirm.setText("确认验票");
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then shows the activity's progress dialog while the
                // openTicket request runs.
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                mPresenter.openTicket(mTicket.ticketId);
            }
        });
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        // The notice link is hidden, so its click listener cannot fire while the view stays gone.
        tvDesc.setVisibility(GONE);
        tvDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_TICKET_NOTICE);
            }
        });
        // The false flag to customView keeps MaterialDialogs from wrapping the content in a scroll
        // view.
        mDialog = new MaterialDialog.Builder(mHomeActivity)
                .customView(view, false).build();
        mDialog.show();
    }

    private void doRefund() {
        // Both the cancel-order and abandon-trip buttons end here; the ticket id goes to
        // judgeTicketByRefund, and the progress dialog covers the wait.
        mHomeActivity.showProcessDialog();
        mPresenter.judgeTicketByRefund(mTicket.ticketId);
    }

    private void goToFeeleAct(){
        // Builds the fee-detail page URL by hand from query parameters; each value is appended in
        // its toString form, with no URL encoding.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SmallBusUrl.H5_HOST).append("uplus-h5/intercity-carpool-detail-of-fee.html");
        stringBuilder.append("?finalPrice=").append(mTicket.realPrice);
        // fixedPrice is the price before discount. With realPrice 18.0 and discountPrice 2.0 it is
        // 20.0, and because 2.0 > 0 a couponReducePrice is also appended. With a discountPrice of
        // 0, the coupon parameter is left out.
        stringBuilder.append("&fixedPrice=").append(mTicket.realPrice + mTicket.discountPrice);
        if (mTicket.discountPrice > 0) {
            stringBuilder.append("&couponReducePrice=").append(NumberUtils.formatDouble(mTicket.discountPrice));
        }
        stringBuilder.append("&passengerNum=").append(mTicket.passengerNum);
        stringBuilder.append("&startLat=").append(mTicket.onStation.lat);
        stringBuilder.append("&startLng=").append(mTicket.onStation.lng);
        stringBuilder.append("&endLat=").append(mTicket.offStation.lat);
        stringBuilder.append("&endLng=").append(mTicket.offStation.lng);
        stringBuilder.append("&ticketId=").append(mTicket.ticketId);
        // chooseEarliestTime is parsed as epoch milliseconds and formatted as yyyy-MM-dd HH:mm in
        // the device's default time zone; a null or non-numeric value just leaves startTime out of
        // the URL.
        String startTime = mTicket.chooseEarliestTime;
        if (startTime != null){
            try {
                long time = Long.parseLong(startTime);
                stringBuilder.append("&startTime=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
            }catch (NumberFormatException e){
            }
        }
        if (mTicket != null && mTicket.onStation!=null){
            //起点站点id
            stringBuilder.append("&startStationId=").append(mTicket.onStation.stationId);
        }

        if (mTicket != null && mTicket.offStation!=null){
            //终点站点id
            stringBuilder.append("&endStationId=").append(mTicket.offStation.stationId);
        }
        // logged before the token is appended so the token stays out of the log
        Log.d("CityTicketView", "goAppBrowseAct: "+stringBuilder);
        // The token is the last parameter and is read from UserKeeper when the page is launched.
        stringBuilder.append("&token=").append(UserKeeper.getInstance().getToken());
        String url = stringBuilder.toString();
        AppBrowseActivity.launch(mHomeActivity, "费用明细", url);
    }

    /**
     * Dispatches a tapped action button by its type code. Most branches record a tracking event
     * first and then act. data is the list the tapped grid was built from, so position indexes
     * into that list.
     */
    private void itemClick(List<TicketButton> data, int position) {
        TicketButton item = data.get(position);
        if (item == null) {
            return;
        }
    switch (item.type) {
        case 1:
            // The bus-number text contains 分配 whenever setTitleTopText left a placeholder because
            // no bus is assigned. Calling the driver is therefore blocked until a real bus number
            // is shown.
            if (!mBusNoView.getText().toString().contains("分配")) {
                // 联系司机
                BuriedCityBusTicket.contactDriverButtonClick();
                SystemUtil.callService(mHomeActivity, mTicket.driverPhoneNum);
            } else {
                ToastUtils.showToastCenter(mHomeActivity, "分配车辆后才可以联系司机");
            }
            break;
        case 2:
            // 取消订单
            BuriedCityBusTicket.cancelOrderButtonClick();
            // Cancel-order and abandon-trip differ only in their tracking event; both go through
            // doRefund.
            doRefund();
            break;
        case 3:
            // 放弃行程
            BuriedCityBusTicket.abandonTripButtonClick();
            doRefund();
            break;
        case 4:
            // 费用明细
            BuriedCityBusTicket.chargeDetailsButtonClick();
            goToFeeleAct();
            break;

        case 5:
            // 取消规则
            AppBrowseActivity.launch(mHomeActivity, "取消规则", UrlConstant.H5_CITY_BUS_CANCEL_RULE + "?areaId=" + mTicket.onAreaId);
            break;
        case 6:
            // 评价
            if (mTicket == null) {
                return;
            }
            // A hasAppraise of 0 opens the rating dialog; any other value asks the presenter for
            // the existing rating instead.
            if (mTicket.hasAppraise == 0) {
                BuriedCityBusTicket.evaluationButtonClick();
                addAppraise();
            } else {
                BuriedCityBusTicket.evaluationDetailsButtonClick();
                mPresenter.queryPassengerAppraise(mTicket.ticketId);
            }
            break;
        case 7:
            // 投诉
            if (mTicket == null) {
                return;
            }
            // A hasComplaint of 0 opens the complaint form with type argument 1; any other value
            // has the presenter fetch the complaint already filed.
            if (mTicket.hasComplaint == 0) {
                BuriedCityBusTicket.complaintButtonClick();
                SmallBusComplaintActivity.launch(mHomeActivity, mTicket.ticketId,1);
            } else {
                BuriedCityBusTicket.complaintDetailsButtonClick();
                mPresenter.queryComplaint(mTicket.ticketId);
            }
            break;
        case 8:
            // 地图导航
            if (mTicket == null) {
                return;
            }
            BuriedCityBusTicket.navigationButtonClick();
            // No start point is passed; only the boarding station's coordinates are given, as the
            // destination.
            doNavi(null, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
            break;
        case 9:
            // 客服专线
            BuriedCityBusTicket.customerServiceButtonClick();
            // Dials the customer-service number carried on the ticket itself.
            SystemUtil.callService(mHomeActivity, mTicket.customerPhoneNum);
            break;
        case 10:
            // 安全专线
            BuriedCityBusTicket.safeCustomerServiceButtonClick();
            // The safety line is dialled only after the user confirms in this dialog; the cancel
            // button just closes it.
            CenterDialog
                    .create(mHomeActivity, "安全专线只处理人身安全问题", "随意拨打占用线路，平台可能会暂时限制您的叫车服务", "取消", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View v) {
                            dialog.dismiss();
                        }
                    }, "拨打安全专线", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View v) {
                            dialog.dismiss();
                            SystemUtil.callService(mHomeActivity, mTicket.safePhoneNum);
                        }
                    })
                    .show();
            break;
        case 11:
            // 分享
            mPresenter.doShare(mTicket.ticketId);
            break;
        default:
            break;
    }
    }

    /**
     * Call once before setTicket or any click can happen: it stores the host and presenter, then
     * inflates and binds every child view.
     */
    public void init(CityBusTicketDetailActivity homeActivity,
            CityBusTicketDetailContract.ICityBusPresenter presenter) {
        mHomeActivity = homeActivity;
        mPresenter = presenter;
        // Resolves the theme's selectableItemBackground to a resource id, then reads that
        // attribute through obtainStyledAttributes to get the drawable. The TypedArray is recycled
        // right after, as Android requires.
        TypedValue outValue = new TypedValue();
        mHomeActivity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        int[] attr = new int[]{android.R.attr.selectableItemBackground};
        TypedArray ta = mHomeActivity.getTheme().obtainStyledAttributes(outValue.resourceId, attr);
        drawable = ta.getDrawable(0);
        ta.recycle();
        // Inflating with this as the root attaches the layout's views under this FrameLayout,
        // which is what lets the findViewById calls below find them.
        inflate(mHomeActivity, R.layout.city_bus_layout_ticket_view, this);
        mIconView = (ImageView) findViewById(R.id.iv_driver);
        mBusNoView = (TextView) findViewById(R.id.tv_driver_no);
        mDriverName = (TextView) findViewById(R.id.tv_driver_name);
        mOnStationView = (TextView) findViewById(R.id.tv_on_station);
        mOnStationAliasView = (TextView) findViewById(R.id.tv_on_station_alias);
        mOffStationView = (TextView) findViewById(R.id.tv_off_station);
        mOffStationAliasView = (TextView) findViewById(R.id.tv_off_station_alias);
        mLayoutAction = (RelativeLayout) findViewById(R.id.layout_action);
        mPassengerNumView = (TextView) findViewById(R.id.tv_ticket_passenger_num);
        mRecycleView = (RecyclerView) findViewById(R.id.recyclerView);
        
        tvTips = findViewById(R.id.tv_tips);
        tvTipsDes = findViewById(R.id.tv_tips_desc);
        ivIconTips = findViewById(R.id.icon_tips);
        // The tips icon, the Lottie verify badge and the overflow icon send their clicks to this
        // class's onClick. The badge's click target is the animation view, not its text label.
        ivIconTips.setOnClickListener(this);
        tvTicketCheck = findViewById(R.id.check_ticket_view_check);
        tvStatus = findViewById(R.id.tv_status);
        checkTicketView = findViewById(R.id.check_ticket_view);
        checkTicketView.setOnClickListener(this);       
        tvTicketDes = findViewById(R.id.check_ticket_view_des);
        layoutTicketPrice = findViewById(R.id.layout_ticket_price);
        tvTicketPrice = findViewById(R.id.tv_ticket_price);
        tvDriverScore = findViewById(R.id.tv_driver_score);
        tvOddNumber = findViewById(R.id.tv_odd_number);
        ivActionMore = findViewById(R.id.iv_more_action);

        // Fake bold draws the status label heavier through its paint, without needing a bold
        // typeface.
        tvStatus.getPaint().setFakeBoldText(true);

        ivActionMore.setOnClickListener(this);
        
        actionAdapter = new TicketActionAdapter(actionList);
        mRecycleView.setNestedScrollingEnabled(false);
        // Five columns match the five-button cap in setActions, so the visible buttons fit on one
        // row.
        mRecycleView.setLayoutManager(new GridLayoutManager(mHomeActivity, 5));
        mRecycleView.setAdapter(actionAdapter);
        actionAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                itemClick(actionList, position);
            }
        });
    }

    public void setTicket(CityBusTicketBean ticket) {
        // A null ticket is ignored, and the card keeps whatever it showed before.
        if (ticket == null) {
            return;
        }
        // Stored before the setters below run, because setTitleTopText and setActions read mTicket
        // rather than their argument.
        mTicket = ticket;
        mPassengerNumView.setText(ticket.passengerNum + "人乘坐");
        // tips
        setTips(ticket);
        // title
        setTitleTopText(ticket);
        // ticketView
        setTicketStatus(ticket);
        // 上下车站
        setOnStation(ticket.onStation);
        setOffStation(ticket.offStation);
        // actions
        setActions();
        // Statuses 1 to 11 load the driver photo only when a bus number exists. Statuses 12 and 13
        // play an animated waiting image, and 14 to 16 show the default icon. Any other status
        // leaves the previous image in place.
        switch (ticket.tripStatus) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                if (TextUtils.isEmpty(ticket.busNo)) {
                    mIconView.setImageResource(R.drawable.icon_smallbus_default);
                } else {
                    RequestOptions optionsG = new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    // Glide is given the application instance, so the load is tied to the
                    // application's lifecycle rather than this activity's.
                    Glide.with(App.Instance())
                            .asBitmap()
                            .load(ticket.driverImageUrl)
                            .apply(optionsG)
                            .into(mIconView);
                }
                break;
            case 12:
            case 13:
                RequestOptions options = new RequestOptions()
                        .centerCrop();
                Glide.with(App.Instance())
                        .asGif()
                        .load(R.drawable.intercity_carpool_wating_disaptch_bus)
                        .apply(options)
                        .into(mIconView);
                break;
            case 14:
            case 15:
            case 16:
                mIconView.setImageResource(R.drawable.icon_smallbus_default);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the headline as a styled span and picks a description line, both keyed on tripStatus.
     * tMsg starts as the generic greeting, which statuses 6 and 7 keep.
     */
    public void setTips(CityBusTicketBean ticket) {
        // The warning icon is reset to hidden on every call and shown again only for status 5, so
        // it does not carry over from an earlier ticket.
        ivIconTips.setVisibility(View.GONE);
        SpanUtils spanUtils = new SpanUtils(mHomeActivity);
        String tMsg = "感谢您选择城际拼车出行，祝您旅途愉快";
        switch (ticket.tripStatus) {
            case 1:
                // In this method, every append is followed by its colour call. Here the departure
                // time takes the red_FF5C32 colour, between two segments in yellow_854120.
                spanUtils.append("司机将在");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                spanUtils.append(ticket.departTimeStr);
                spanUtils.setForegroundColor(getResources().getColor(R.color.red_FF5C32));
                spanUtils.append("到上车点接你");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "预约成功10分钟内可以无责取消订单";
                break;
            case 2:
                spanUtils.append("司机将在");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                spanUtils.append(ticket.departTimeStr);
                spanUtils.setForegroundColor(getResources().getColor(R.color.red_FF5C32));
                spanUtils.append("到上车点接你");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "请提前做好出行准备";
                break;
            case 3:
                spanUtils.append("司机已发车，正在接同行乘客");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "乘客上车需要时间，请耐心等候";
                break;
            case 4:
                spanUtils.append("司机正在接你");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                // The arrival time is used only when the nested result object exists and its time
                // string is non-empty; otherwise a shorter waiting message is shown.
                if (ticket.expectArriveTimeRes != null && !TextUtils.isEmpty(ticket.expectArriveTimeRes.arriveTime)) {
                    tMsg = "车辆预计" + ticket.expectArriveTimeRes.arriveTime + "到达，请提前在上车点等候";
                } else {
                    tMsg = "请提前在上车点等候";
                }
                break;
            case 5:
                spanUtils.append("车辆已到达，请立即上车");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                ivIconTips.setVisibility(View.VISIBLE);
                ivIconTips.setImageResource(R.drawable.icon_red_problem);
                tMsg = "超时未上车，订单可能会被取消";
                break;
            case 6:
                // Without an arrival time, the headline stops at the short text and this break
                // leaves the switch early; tMsg keeps the greeting either way.
                if (ticket.expectArriveTimeRes == null || TextUtils.isEmpty(ticket.expectArriveTimeRes.arriveTime)) {
                    spanUtils.append("行程已开始");
                    spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                    break;
                }
                spanUtils.append("行程已开始，预计");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                spanUtils.append(ticket.expectArriveTimeRes.arriveTime);
                spanUtils.setForegroundColor(getResources().getColor(R.color.red_FF5C32));
                spanUtils.append("抵达下车点");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                break;
            case 7:
                spanUtils.append("行程已完成");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                break;
            case 8:
                spanUtils.append("行程已取消");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "您已取消行程，本次取消无责";
                break;
            case 9:
                spanUtils.append("行程已取消");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "您已取消本次行程，已支付取消费" + ticket.serviceFee + "元";
                break;
            case 10:
                spanUtils.append("行程已放弃");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "您已取消本次行程，已支付取消费" + ticket.serviceFee + "元";
                break;
            case 11:
                spanUtils.append("行程已取消");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "您超时未上车，司机已取消行程。已支付取消费" + ticket.serviceFee + "元";
                break;
            case 12:
                spanUtils.append("预约成功，正在分配车辆");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "预约成功10分钟内可以无责取消订单";
                break;
            case 13:
                spanUtils.append("预约成功，正在分配车辆");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "请提前做好出行准备";
                break;
            case 14:
                spanUtils.append("您已取消匹配");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "已支付金额将原路退回，请留意到账情况";
                break;
            case 15:
                spanUtils.append("匹配超时，系统已自动取消订单");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "已支付金额将原路退回，请留意到账情况";
                break;
            case 16:
                spanUtils.append("系统已取消订单");
                spanUtils.setForegroundColor(getResources().getColor(R.color.yellow_854120));
                tMsg = "已支付金额将原路退回，请留意到账情况";
                break;
            default:
                // An unknown status clears tMsg, which hides the description below, and nothing is
                // appended to the headline.
                tMsg = "";
                break;
        }
        tvTips.setText(spanUtils.create());
        if (TextUtils.isEmpty(tMsg)) {
            tvTipsDes.setVisibility(View.GONE);
        } else {
            tvTipsDes.setVisibility(View.VISIBLE);
            tvTipsDes.setText(tMsg);
        }
    }

    /**
     * Chooses among the verify badge, a cancelled-status label and the paid price. Every listed
     * case sets all three views, so nothing carries over, but an unlisted status leaves them as
     * they were.
     */
    private void setTicketStatus(CityBusTicketBean ticket) {
        switch (ticket.tripStatus) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The badge text also acts as state: onClick opens the verify dialog only when the
                // text equals 验票. Status 6, with its other label, opens the ticket screen instead.
                tvTicketDes.setText(ticket.tripStatus == 6 ? "查看\n票据" : "验票");
                tvTicketCheck.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                layoutTicketPrice.setVisibility(View.GONE);
                break;
            case 7:
                tvTicketCheck.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                layoutTicketPrice.setVisibility(View.VISIBLE);
                // Only status 7 shows the price, which is realPrice formatted by getPrice.
                String price = getPrice(ticket.realPrice);
                tvTicketPrice.setText(price);
                break;
            case 8:
            case 9:
            case 10:
                tvTicketCheck.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("乘客取消");
                layoutTicketPrice.setVisibility(View.GONE);
                break;
            case 11:
                tvTicketCheck.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("司机取消");
                layoutTicketPrice.setVisibility(View.GONE);
                break;
            case 12:
            case 13:
                tvTicketDes.setText("验票");
                tvTicketCheck.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                layoutTicketPrice.setVisibility(View.GONE);
                break;
            case 14:
            case 15:
                tvTicketCheck.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("取消匹配");
                layoutTicketPrice.setVisibility(View.GONE);
                break;
            case 16:
                tvTicketCheck.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("系统取消");
                layoutTicketPrice.setVisibility(View.GONE);
                break;
            default:

                break;
        }
    }

    public String getPrice(double realPrice) {
        return NumberUtils.formatDouble2(realPrice);
    }

    /**
     * The defaults are the unassigned-bus placeholder and the trip-cancelled line. Statuses 14 and
     * 15, and the listed statuses with an empty busNo, keep these defaults; unknown statuses blank
     * both texts.
     */
    private void setTitleTopText(CityBusTicketBean ticket) {
        // The score and order-count views are made visible first and hidden again by each branch
        // that needs it, so a hidden state left by a previous ticket is undone.
        tvDriverScore.setVisibility(View.VISIBLE);
        tvOddNumber.setVisibility(View.VISIBLE);
        String busNo = "未分配车辆";
        String driverName = "行程已取消，期待下次再相遇";
        switch (ticket.tripStatus) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
                if (TextUtils.isEmpty(ticket.busNo)) {
                    tvDriverScore.setVisibility(View.GONE);
                    tvOddNumber.setVisibility(View.GONE);
                } else {
                    busNo = ticket.busNo;
                    driverName = ticket.driverName;
                    // Reads mTicket, not ticket, so setTicket must store the ticket before calling
                    // this. A score of 0 or less shows the no-rating text instead of a formatted
                    // number.
                    if (mTicket.commentScore <= 0) {
                        tvDriverScore.setText("暂无评分");
                    } else {
                        tvDriverScore.setText(NumberUtils.formatDouble1(mTicket.commentScore) + "分");
                    }
                    tvOddNumber.setText(mTicket.totalOrderNum + "单");
                }
                break;
            case 12:
            case 13:
                tvDriverScore.setVisibility(View.GONE);
                tvOddNumber.setVisibility(View.GONE);
                // This placeholder contains 分配, which is what the click guards test for when they
                // block driver calls and ticket verification while a bus is pending.
                busNo = "待分配...";
                driverName = "尽快分配车辆，请耐心等待";
                break;
            case 14:
            case 15:
                tvDriverScore.setVisibility(View.GONE);
                tvOddNumber.setVisibility(View.GONE);
                break;
            default:
                busNo = "";
                driverName = "";
                break;
        }
        mBusNoView.setText(busNo);
        mDriverName.setText(driverName);
    }

    /**
     * Shows at most five buttons in the grid and reveals the overflow icon when there are more.
     * For example, 7 buttons put indices 0 to 4 in the grid and leave 5 and 6 for showMoreAction.
     * When ValidateUtils reports the list empty, the whole action row is hidden.
     */
    public void setActions() {
        if (ValidateUtils.isNotEmptyList(mTicket.buttons)) {
            mLayoutAction.setVisibility(View.VISIBLE);
            List<TicketButton> data = new ArrayList<>();
            if (mTicket.buttons.size() > 5) {
                ivActionMore.setVisibility(View.VISIBLE);
                // data is a fresh list, so the adapter is handed this copy rather than the subList
                // view of mTicket.buttons.
                data.addAll(mTicket.buttons.subList(0, 5));
            } else {
                ivActionMore.setVisibility(View.GONE);
                data.addAll(mTicket.buttons);
            }
            actionAdapter.resetData(data);
        } else {
            mLayoutAction.setVisibility(View.GONE);
        }
    }

    /**
     * The guards match setActions: nothing happens without a ticket, with no buttons, or with five
     * or fewer buttons, since the overflow would then be empty.
     */
    private void showMoreAction() {
        if (mTicket == null) {
            return;
        }
        if (ValidateUtils.isEmptyList(mTicket.buttons)) {
            return;
        }
        if (mTicket.buttons.size() <= 5) {
            return;
        }
        BottomDialog.Builder builder = new BottomDialog.Builder(mHomeActivity, true);
        builder.setContentView(R.layout.module_smallbus_dialog_more_action);
        builder.setContentBackgroundResource(R.drawable.bg_dialog);
        final DialogPlus dialog = builder.build().getDialog();

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        // subList is a live view of mTicket.buttons from index 5 to the end. With 8 buttons it
        // holds the three at 5, 6 and 7, and clicks index into it, so position 0 is the sixth
        // button.
        List<TicketButton> data = mTicket.buttons.subList(5, mTicket.buttons.size());
        final BaseRecyclerViewAdapter<TicketButton> adapter = new TicketActionAdapter(data);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mHomeActivity, 5));
        // This local drawable shadows the field; it is the white colour resource, passed as both
        // divider drawables.
        Drawable drawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        // The decoration is added only when none is present, so it does not stack if the dialog's
        // list already has one.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new DividerGridItemDecoration2(drawable, drawable, 0, AndroidUtils.dp2px(mHomeActivity, 12.0F), 4));
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                itemClick(data, position);
            }
        });

        ((TextView) dialog.findViewById(R.id.tv_confirm)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the station name and hides the alias view on every call; station must be non-null
     * because its name is read directly.
     */
    public void setOnStation(Station station) {
        mOnStationView.setText(station.stationName);
        mOnStationAliasView.setVisibility(View.GONE);
    }

    public void setOffStation(Station station) {
        mOffStationView.setText(station.stationName);
        mOffStationAliasView.setVisibility(View.GONE);
    }

    public void setPassengerNumView(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the view's space, so the surrounding layout does not
        // shift when the count is hidden.
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        mPassengerNumView.setVisibility(visibility);
    }

    /**
     * Closes only the verify-confirmation dialog; the overflow, safety-line and rating dialogs are
     * not tracked by this view.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_ticket_view:
                // The placeholder check blocks verification until a bus is assigned. With statuses
                // 12 and 13 the title always holds the pending placeholder, so the toast is shown.
                if (mBusNoView.getText().toString().contains("分配")) {
                    ToastUtils.showToastCenter(mHomeActivity, "分配车辆后生成验票信息");
                    return;
                }
                boolean openTicket = "验票".equals(tvTicketDes.getText().toString());
                if (openTicket) {
                    doOpenTicket();
                } else {
                    // Otherwise a carpool Ticket is assembled from the city-bus ticket for the
                    // ticket screen. departTimeStr fills both the date and the time, and the three
                    // order fields are fixed constants rather than ticket data.
                    Ticket ticket = new Ticket();
                    ticket.ticketId = mTicket.ticketId;
                    ticket.passengerNum = mTicket.passengerNum;
                    ticket.driverName = mTicket.driverName;
                    ticket.busNo = mTicket.busNo;
                    ticket.ticketDate = mTicket.departTimeStr;
                    ticket.ticketTime = mTicket.departTimeStr;
                    ticket.code = mTicket.code;
                    ticket.orderAppointment = 3;
                    ticket.orderType = 1;
                    ticket.agreeEarlyDeparture = 0;
                    ticket.onStation = mTicket.onStation;
                    ticket.offStation = mTicket.offStation;
                    TicketActivity.launch(mHomeActivity, ticket);
                }
                break;
            case R.id.iv_more_action:
                showMoreAction();
                break;
            case R.id.icon_tips:
                // The tips icon is visible only in status 5, so this explanation appears only in
                // that state.
                mHomeActivity.showError("司机不会在站点等候太久，到站5分钟后司机可以取消订单，并且您需要支付取消费用");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the rating dialog. Its callback closes the dialog and builds a request map with
     * ticketId, serviceScore and appraiseLabel keys, then sends it through the presenter while the
     * progress dialog shows.
     */
    public void addAppraise(){
        final SmallBusServiceDialog appraiseDialog = new SmallBusServiceDialog();
        appraiseDialog.setSmallBusServiceDialogCallBack(new SmallBusServiceDialog.SmallBusServiceDialogCallBack() {
            @Override
            public void addPassengerAppraise(String label, int score, String appraiseText) {
                appraiseDialog.dialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("ticketId", mTicket.ticketId);
                params.put("serviceScore", score);
                params.put("appraiseLabel", label);
                mHomeActivity.showProcessDialog();
                mPresenter.addPassengerAppraise(params);
            }
        });
        appraiseDialog.showAddPassengerAppraise(mHomeActivity);
    }
}
