/*
 * Renders one trip ticket as the bottom panel of the city carpool route screen. The constructors
 * inflate the layout and bind its views. The host screen then passes itself in through
 * init(CitypoolRouteActivity) and the ticket in through setData. setData fills in the driver, car,
 * stops, passenger count and time window, and switches between the finished and cancelled layouts
 * based on the ticket status. Taps on the cancel rule, call, the two share buttons and recall all
 * go to onViewClicked, and the share and recall cases call back into the host, so init and setData
 * must both run before those views are tapped.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.ShareTypeEnum;
import net.welnobex.ydbus.module.carpool.utils.DateTimeUtils;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.SpanUtils;

public class CitypoolBottomView extends FrameLayout {

    /**
     * The context given to the constructor; it is used for SpanUtils, colors, phone calls and
     * launching the browser screen.
     */
    Context mContext;

    @BindView(R.id.layout_driver)
    RelativeLayout layout_driver;
    @BindView(R.id.layout_station)
    RelativeLayout layout_station;

    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_car_nums)
    TextView tvCarNums;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.relayout_cancel_rule)
    RelativeLayout relayoutCancelRule;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.tv_no_fault)
    TextView tvNoFault;
    @BindView(R.id.tv_fault)
    TextView tvFault;
    @BindView(R.id.relayout_for_user_content)
    RelativeLayout relayoutForUserContent;
    @BindView(R.id.relayout_cancel)
    RelativeLayout relayoutCancel;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.relayout_wechat)
    RelativeLayout relayoutWechat;
    @BindView(R.id.relayout_wechat_cicle)
    RelativeLayout relayoutWechatCicle;
    @BindView(R.id.relayout_finish)
    RelativeLayout relayoutFinish;
    @BindView(R.id.iv_driver)
    ImageView ivDriver;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_carpool_type)
    TextView mCarpoolTypeView;
    @BindView(R.id.tv_client_count)
    TextView mClientCountView;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_sub)
    TextView tvTitleSub;
    @BindView(R.id.tv_share_tips)
    TextView tvShareTips;
    @BindView(R.id.relayout_share)
    RelativeLayout relayoutShare;
    @BindView(R.id.tv_recall)
    TextView tv_recall;

    private TextView tv_on;
    private TextView tv_off;
    private TextView tv_time;
    private TextView tv_num;
    private TextView tv_price;
    private LinearLayout layout_time;
    private View divider;

    /**
     * Set by setData and read later by callPhone, judgeState, setupTimes and tripFinish, so
     * setData must run before the call icon is tapped.
     */
    CitypoolTicket ticket;
    /**
     * The host screen, stored by init(CitypoolRouteActivity); onViewClicked sets its share type
     * and calls its share and recall methods.
     */
    CitypoolRouteActivity citypoolRouteActivity;

    /**
     * Each constructor passes default arguments (no attributes, style 0) down to the
     * three-argument one, so every construction path ends in init(Context).
     */
    public CitypoolBottomView(@NonNull Context context) {
        this(context, null);
    }

    public CitypoolBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CitypoolBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Passes the ticket's driver phone number to SystemUtil.callService; setData shows the icon
     * that triggers this only when that number is non-empty.
     */
    private void callPhone() {
        SystemUtil.callService(mContext, ticket.driverPhoneNum);
    }

    /**
     * The layout is inflated into this FrameLayout before binding because ButterKnife.bind and
     * findViewById both search its children, and binding first would find none of the required
     * ids.
     */
    private void init(Context context){
        mContext = context;
        inflate(context, R.layout.module_citypool_layout_route_botttom, this);
        ButterKnife.bind(this);
        tv_on = (TextView) findViewById(R.id.tv_on);
        tv_off = (TextView) findViewById(R.id.tv_off);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        layout_time = (LinearLayout) findViewById(R.id.layout_time);
        divider = findViewById(R.id.divider);
    }

    /**
     * Only statuses 5 and 4 change the finish and cancel sections; any other status leaves them as
     * the layout defines them.
     */
    private void judgeState(){
        int routeStatus = ticket.status;
        if( routeStatus == 5) { //完成
            tripFinish();
        }else if(routeStatus == 4){ //取消
            tripCancel();
        }
    }

    /**
     * Builds a pickup-window label such as 今天08:05 - 09:30 and writes it to tv_time; if either
     * bound is empty, tv_time keeps its previous text.
     */
    private void setupTimes() {
        if (!TextUtils.isEmpty(ticket.chooseEarliestTime) && !TextUtils.isEmpty(ticket.chooseLatestTime)) {
            //格式化起始时间
            Calendar earliestDate = Calendar.getInstance();
            // Both bounds go through the same yyyyMMddHHmm parser, but only the earliest bound
            // decides the day prefix, and only the hour and minute of the latest bound are shown.
            earliestDate.setTimeInMillis(DateTimeUtils.formatyyyyMMddHHmm2Time(ticket.chooseEarliestTime));
            Calendar latestDate = Calendar.getInstance();
            latestDate.setTimeInMillis(DateTimeUtils.formatyyyyMMddHHmm2Time(ticket.chooseLatestTime));
            String timeStr = "";
            Calendar today = Calendar.getInstance();
            // Year, month and day are compared separately, so any time on the current calendar day
            // counts as today, including one already past.
            if (today.get(Calendar.YEAR) == earliestDate.get(Calendar.YEAR) &&
                    today.get(Calendar.MONTH) == earliestDate.get(Calendar.MONTH) &&
                    today.get(Calendar.DAY_OF_MONTH) == earliestDate.get(Calendar.DAY_OF_MONTH)) {
                timeStr = "今天";
            } else {
                // Adding a day through Calendar rolls over month and year ends, so a ticket on the
                // first of the next month still matches as tomorrow.
                today.add(Calendar.DAY_OF_MONTH, 1);
                if (today.get(Calendar.YEAR) == earliestDate.get(Calendar.YEAR) &&
                        today.get(Calendar.MONTH) == earliestDate.get(Calendar.MONTH) &&
                        today.get(Calendar.DAY_OF_MONTH) == earliestDate.get(Calendar.DAY_OF_MONTH)) {
                    timeStr = "明天";
                } else {
                    // Calendar.MONTH is zero-based, hence the +1: a ticket in the third month has
                    // MONTH 2 and prints 03月. This branch ends with a space, while the today and
                    // tomorrow labels do not.
                    timeStr = String.format("%02d", earliestDate.get(Calendar.MONTH) + 1) + "月" +
                            String.format("%02d", earliestDate.get(Calendar.DAY_OF_MONTH)) + "日 ";
                }
            }
            // Appends both times as zero-padded HH:mm, so 8:05 and 9:30 become 08:05 - 09:30.
            timeStr += String.format("%02d", earliestDate.get(Calendar.HOUR_OF_DAY)) + ":" +
                    String.format("%02d", earliestDate.get(Calendar.MINUTE)) + " - " +
                    String.format("%02d", latestDate.get(Calendar.HOUR_OF_DAY)) + ":" +
                    String.format("%02d", latestDate.get(Calendar.MINUTE));
            tv_time.setText(timeStr);
        }
    }

    /**
     * Shows the cancel section and its cancel-rule link, hides the finish section and sets the
     * heading; setData later fills tvFault with the cancellation reason.
     */
    private void tripCancel(){
        tvCancel.setVisibility(VISIBLE);
        relayoutCancel.setVisibility(VISIBLE);
        relayoutFinish.setVisibility(GONE);
        tvUserType.setText("行程已取消");
    }

    /**
     * Shows the finish section with the fare. The price is divided by 100 before formatting, so
     * 1250 becomes 12.5, which is drawn in red and followed by 元.
     */
    private void tripFinish(){
        tvCancel.setVisibility(GONE);
        relayoutCancel.setVisibility(GONE);
        relayoutFinish.setVisibility(VISIBLE);
        tvPrice.setText(new SpanUtils(mContext)
                .append(getPrice(ticket.price / 100.0))
                .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                .setFontSize(29, true)
                .append("元")
                .create());
    }
    /**
     * Only delegates to NumberUtils.formatDouble; callers pass amounts already divided by 100.
     */
    public String getPrice(double price){
        return NumberUtils.formatDouble(price);
    }

    /**
     * Handles the five ids bound as clickable. Each share case stores the share type on the host
     * before asking it for share content, and all three host calls need
     * init(CitypoolRouteActivity) to have run first.
     */
    @OnClick({R.id.tv_cancel, R.id.iv_call, R.id.relayout_wechat, R.id.relayout_wechat_cicle, R.id.tv_recall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                AppBrowseActivity.launch(mContext, "取消规则", UrlConstant.H5_CITYPOOL_CANCEL_RULE);
                break;
            case R.id.iv_call:
                callPhone();
                break;
            case R.id.relayout_wechat:
                citypoolRouteActivity.mShareType = ShareTypeEnum.FRIENDS;
                citypoolRouteActivity.getShareContent();
                break;
            case R.id.relayout_wechat_cicle:
                citypoolRouteActivity.mShareType = ShareTypeEnum.CIRCLE;
                citypoolRouteActivity.getShareContent();
                break;
            case R.id.tv_recall:
                citypoolRouteActivity.recallTrip();
                break;
        }
    }

    /**
     * Uses INVISIBLE, so the link keeps its space in the layout; if setData later runs for a
     * ticket with status 4, tripCancel makes the link visible again.
     */
    public void setCancelRuleGone() {
        this.tvCancel.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the panel in a fixed order: driver and plate, type and count, finish or cancel state,
     * call icon, block switch, stops and time, then the cancel reason. Some views are changed only
     * for certain values (ivShow, the type-30 hides, the block switch), so a second call keeps
     * whatever an earlier call set on them.
     */
    public void setData(CitypoolTicket ticket){
        this.ticket = ticket;
        tvDriverName.setText(ticket.driverName);
        // A null or empty bus number hides the plate view instead of showing blank text.
        if (TextUtils.isEmpty(ticket.busNo)) {
            tvCarNums.setVisibility(GONE);
        } else {
            tvCarNums.setVisibility(VISIBLE);
            tvCarNums.setText(ticket.busNo);
        }

        if (ticket.status == 5) {
            ivShow.setImageDrawable(getResources().getDrawable(R.drawable.ic_citypool_end_tips));
        }

        // Type 20 shows 拼车 with the passenger count. Type 30 shows 专车 and hides the count, the
        // divider and tv_num. Any other value changes none of these.
        if (ticket.carpoolType == 20) {
            mCarpoolTypeView.setText("拼车");
            mClientCountView.setText(ticket.passengerNum + "人");
        } else if(ticket.carpoolType == 30) {
            mCarpoolTypeView.setText("专车");
            mClientCountView.setVisibility(GONE);
            divider.setVisibility(GONE);
            tv_num.setVisibility(GONE);
        }

        // Runs before the status-4 block further down, which hides more views on top of the cancel
        // layout set here.
        judgeState();

        if (!TextUtils.isEmpty(ticket.driverPhoneNum) && ticket.driverPhoneNum.length() > 0) {
            ivCall.setVisibility(VISIBLE);
        } else {
            ivCall.setVisibility(GONE);
        }

        // Sharing is hidden unconditionally here, and nothing in this class shows it again.
        relayoutShare.setVisibility(GONE);
        tvShareTips.setVisibility(View.INVISIBLE);

        // Status 4 shows the station block instead of the driver block, status 5 does the reverse,
        // and other statuses leave both unchanged.
        if(ticket.status == 4){
            layout_driver.setVisibility(GONE);
            layout_station.setVisibility(VISIBLE);
        }else if(ticket.status == 5){
            layout_driver.setVisibility(VISIBLE);
            layout_station.setVisibility(GONE);
        }

        // Both point objects must be present; their full names are what is shown.
        tv_on.setText(ticket.onPointRes.pointCompleteName);
        tv_off.setText(ticket.offPointRes.pointCompleteName);
        tv_num.setText(ticket.passengerNum + "人");
        setupTimes();

        // For status 4, the type and count labels are hidden and tvFault explains the cancellation
        // based on cancelOrderStatus; a code not listed here leaves tvFault unchanged.
        if(ticket.status == 4){
            mCarpoolTypeView.setVisibility(GONE);
            mClientCountView.setVisibility(GONE);
            if(ticket.cancelOrderStatus == 10){
                tvFault.setText("您已取消本次行程\n车费退款原路返回至您的付款账户");
            }else if(ticket.cancelOrderStatus == 20){
                // Code 20 shows the cancellation fee. The fee is divided by 100 as a float, so 500
                // becomes 5.0 before formatting, and 14dp is converted to pixels for both the gray
                // text and the red amount.
                SpanUtils spanUtils = new SpanUtils(mContext);
                spanUtils.append("您已取消本次行程，已支付取消费")
                        .setFontSize(DimensionUtils.dip2px(App.Instance(), 14.0f))
                        .setForegroundColor(getResources().getColor(R.color.new_text_gray))
                        .append(NumberUtils.formatDouble(ticket.cancelOrderPrice / 100f) + "元")
                        .setForegroundColor(getResources().getColor(R.color.new_text_red))
                        .setFontSize(DimensionUtils.dip2px(App.Instance(), 14.0f));
                tvFault.setText(spanUtils.create());
            }else if(ticket.cancelOrderStatus == 30){
                tvFault.setText("已在行程中，您取消订单");
            }else if(ticket.cancelOrderStatus == 40){
                tvFault.setText("超时未被接单，自动取消行程\n车费退款原路返回至您的付款账户");
            }else if(ticket.cancelOrderStatus == 50){
                tvFault.setText("司机取消订单\n车费退款原路返回至您的付款账户");
            }

        }
    }

    /**
     * Only stores the reference; the host must call it before the share or recall views are
     * tapped.
     */
    public void init(CitypoolRouteActivity citypoolRouteActivity) {
        this.citypoolRouteActivity = citypoolRouteActivity;
    }
}
