/*
 * Builds and drives the confirmation screen for cancelling a bus ticket. initData reads a
 * CancelDetail, the two stations and two flags from the launch intent into fields. It then fills
 * the title, image, button and up to four description rows along one of three paths: a server
 * query whose needFee picks the text when orderAppointment is 3, setType when the detail's from is
 * FROM_ROUTE, and setAppointType otherwise. The refund button sends the cancel either at once
 * (orderAppointment 3) or after a confirmation dialog. Success posts a cancellation event, may
 * open RefundResultActivity and finishes; a server failure can show a dialog that posts a
 * return-to-main event and finishes.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.UIUtil;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.module.citybus.bean.CityBusRefundBean;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no presenter, since initPresenter returns null, so the three order API calls are made
 * directly from this activity and bound to its lifecycle.
 */
public class CancelOrderActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Switched to its normal state on the first line of initData; this screen never shows its
     * loading state itself.
     */
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    /**
     * Not bound by ButterKnife: it is created by UIUtil.setCenterTitle in initData, so setType and
     * setAppointType, which change its text, must run after that call.
     */
    private TextView titleView;
    /**
     * Picture at the top of the card: ic_canceled_route for cases that charge a fee or refund
     * nothing, ic_empty_custom_line for free or reservation cancels; the city-bus path never
     * changes it.
     */
    @BindView(R.id.empty)
    ImageView mEmptyView;
    @BindView(R.id.title_desc)
    TextView mTitleDescTV;
    /**
     * Text views for the four description rows; setting their text does not by itself make a row
     * visible, because visibility is set on the matching mLayoutDesc container.
     */
    @BindView(R.id.tv_desc_1)
    TextView mDescView1;
    @BindView(R.id.tv_desc_2)
    TextView mDescView2;
    @BindView(R.id.tv_desc_3)
    TextView mDescView3;
    @BindView(R.id.btn_not_cancel)
    TextView btn_not_cancel;
    @BindView(R.id.btn_refund_ticket)
    TextView btn_refund_ticket;
    /**
     * Row containers for the descriptions; only rows 2 to 4 are ever hidden or shown here, row 1
     * keeps its layout visibility.
     */
    @BindView(R.id.layout_desc_1)
    View mLayoutDesc1;
    @BindView(R.id.layout_desc_2)
    View mLayoutDesc2;
    @BindView(R.id.layout_desc_3)
    View mLayoutDesc3;
    @BindView(R.id.layout_desc_4)
    View mLayoutDesc4;
    @BindView(R.id.tv_desc_4)
    TextView mDescView4;
    @BindView(R.id.relayout_content)
    LinearLayout relayout_content;
    @BindView(R.id.relayout_tips)
    RelativeLayout relayout_tips;

    public static final int
            WAIT_NO_FAULT = 1,
            WAIT_NO_FAULT_COUPON = 2,
            WAIT_FAULT = 3,
            WAIT_FAULT_COUPON = 4,
            WAIT_OVER_TIME = 5,
            WAIT_OVER_TIME_COUPON = 6,
            DRIVING = 7,
            DRIVING_COUPON = 8;

    /**
     * FROM_ROUTE is compared with cancelDetail.from in initData, while FROM_APPOINT is compared
     * with isSpel in setType, so both fields use these codes.
     */
    public static final int FROM_ROUTE = 1;
    public static final int FROM_APPOINT = 2;

    /**
     * Filled from the "data" extra in initData and read by the text builders, the click handler
     * and all three requests; initData dereferences it with no null check, so a launch without
     * that extra throws at once.
     */
    public CancelDetail cancelDetail;
    private Station onStation, offStation;
    /**
     * Cancel-source code passed in the "from" extra; both this default and the intent default are
     * 1, the value of FROM_ROUTE. Only setType's arrived-at-stop case reads it.
     */
    private int isSpel = 1;
    /**
     * Set from the "current_city" extra, default false; when true, a successful cancel finishes
     * without opening RefundResultActivity.
     */
    private boolean isCityBus;

    /**
     * The extra keys written here must stay in step with those read in initData. The detail and
     * stations are read back with getSerializableExtra, so they travel as Serializable values, and
     * isSpel is stored under the key "from".
     */
    public static void launch(Context context, CancelDetail detail, Station from, Station to, int isSpel, boolean currentCity) {
        Intent intent = new Intent(context, CancelOrderActivity.class);
        intent.putExtra("data", detail);
        intent.putExtra("on_station", from);
        intent.putExtra("off_station", to);
        intent.putExtra("from", isSpel);
        intent.putExtra("current_city", currentCity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_ticket_cancel_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Goes straight to normal content even though getCurrentStatus reports loading; waiting is
        // shown with the process dialog instead.
        mStateView.switchStatus(Status.STATUS_NORMAL);
        cancelDetail = (CancelDetail) getIntent().getSerializableExtra("data");
        onStation = (Station) getIntent().getSerializableExtra("on_station");
        offStation = (Station) getIntent().getSerializableExtra("off_station");
        isSpel = getIntent().getIntExtra("from", 1);
        isCityBus = getIntent().getBooleanExtra("current_city", false);
        // Must come before the branch below, because setType and setAppointType write to
        // titleView.
        titleView = UIUtil.setCenterTitle(mToolbar, getPageTitle());
        ToolBarUtils.updateTitleText(titleView);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        // Both the toolbar arrow and system back end in quit, so leaving the screen never sends a
        // cancel.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //城市班车
        if (cancelDetail.orderAppointment == 3) judgeTicketByRefund();
            //快巴-拼车
        else {
            // Any from value other than FROM_ROUTE, including FROM_APPOINT, takes the reservation
            // layout; isSpel is handed to setType only.
            if (cancelDetail.from == FROM_ROUTE)
                setType(cancelDetail, isSpel);
                //快巴-预约
            else
                setAppointType(cancelDetail);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    /**
     * Used once in initData for the centered title; setAppointType and the reservation branch of
     * setType overwrite that title.
     */
    @Override
    protected String getPageTitle() {
        return "取消乘车";
    }

    /**
     * Fills the city-bus screen from the server's needFee: 0 shows the three-working-day refund
     * note and that the coupon is not returned, 1 adds row 3 charging feeScale percent, and 2 says
     * the trip has started and nothing is refunded. Any other value changes only the button text.
     * For example needFee 1 with feeScale 30 makes row 3 state the fee as 30%.
     */
    private void setCityBusCancelText(CityBusRefundBean data) {
        btn_refund_ticket.setText("取消订单");
        switch (data.needFee) {
            case 0:
                mTitleDescTV.setText("司机师傅正在赶来，再等等吧");
                //退款取消
                SpanUtils utils = new SpanUtils(this);
                // Each append is followed by its colour call, giving gray, blue, gray so the time
                // limit stands out.
                utils.append("车费退款将在");
                utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                utils.append("3个工作日内");
                utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                utils.append("原路返回至付款账户。");
                utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView1.setText(utils.create());

                SpanUtils utils7 = new SpanUtils(this);
                utils7.append("本次取消");
                utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                utils7.append("不退还优惠券");
                utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                utils7.append("。");
                mDescView2.setText(utils7.create());

                // Rows 3 and 4 are hidden; row 2's visibility is left as laid out.
                mLayoutDesc3.setVisibility(View.GONE);
                mLayoutDesc4.setVisibility(View.GONE);
                break;
            case 1:
                mTitleDescTV.setText("司机师傅正在赶来，再等等吧");
                utils = new SpanUtils(this);
                utils.append("车费退款将在");
                utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                utils.append("3个工作日内");
                utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                utils.append("原路返回至付款账户。");
                utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView1.setText(utils.create());

                utils7 = new SpanUtils(this);
                utils7.append("本次取消");
                utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                utils7.append("不退还优惠券");
                utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                utils7.append("。");
                mDescView2.setText(utils7.create());

                SpanUtils utils13 = new SpanUtils(this);
                utils13.append("你需要支付");
                utils13.setForegroundColor(getResources().getColor(R.color.text_gray));
                utils13.append(data.feeScale + "%");
                utils13.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                utils13.append("的取消费");
                mDescView3.setText(utils13.create());

                // Only needFee 1 shows row 3, the one carrying the fee percentage.
                mLayoutDesc3.setVisibility(View.VISIBLE);
                mLayoutDesc4.setVisibility(View.GONE);
                break;
            case 2:
                mTitleDescTV.setText("行程已开始，你确定要放弃行程吗？");
                mDescView1.setText("本次取消将不退款。");
                // A started trip has no refund or coupon text, so only row 1 remains.
                mLayoutDesc2.setVisibility(View.GONE);
                mLayoutDesc3.setVisibility(View.GONE);
                mLayoutDesc4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks the server about a city-bus ticket and uses the answer only to fill the text through
     * setCityBusCancelText. Unlike the two cancel requests, any unsuccessful result, whatever its
     * code, shows the server message dialog besides the toast.
     */
    private void judgeTicketByRefund() {
        showProcessDialog();
        // The call runs on the io scheduler, results come back on the activity handler through
        // PausedHandlerScheduler, and bindUntilEvent drops the subscription at ON_DESTROY so no
        // callback touches a destroyed screen.
        SmallBusApi.getOrderApi().refundCityBusTicket(cancelDetail.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult<CityBusRefundBean>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CityBusRefundBean>>() {
                    @Override
                    public void accept(ApiResult<CityBusRefundBean> apiResult) throws Exception {
                        // Dismissed first in both the success and error consumers so the progress
                        // dialog never outlives the request.
                        dismissProcessDialog();
                        if (apiResult.isSuccess()) {
                            setCityBusCancelText(apiResult.data);
                        } else {
                            ToastUtils.showToastCenter(CancelOrderActivity.this, "操作失败");
                            showDialog(apiResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        // Network or parsing errors become a message through ExceptionUtil and are
                        // only toasted; the screen stays open.
                        ToastUtils.showToastCenter(CancelOrderActivity.this, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Sends the city-bus cancel with the ticket id, with no confirmation dialog. On success the
     * screen closes through quitToEndTripAct; on failure a toast is shown and only meta code 20012
     * also opens the message dialog, so other codes leave the user here to try again.
     */
    private void citybusRefund() {
        showProcessDialog();
        TicketBody body = new TicketBody();
        body.ticketId = cancelDetail.ticketId;
        SmallBusApi.getOrderApi().refundCityBusorder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        dismissProcessDialog();
                        if (apiResult.isSuccess()) {
                            quitToEndTripAct();
                        } else {
                            ToastUtils.showToastCenter(CancelOrderActivity.this, "操作失败");
                            if (apiResult.meta.code == 20012) {
                                showDialog(apiResult);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtils.showToastCenter(CancelOrderActivity.this, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Calls super first so the base handling still runs, then finishes this screen when
     * TYPE_FINISH_CANCEL_ORDER_ACT arrives, letting other screens close it through the event bus.
     */
    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if(event.getType() == EventType.TYPE_FINISH_CANCEL_ORDER_ACT) {
            finish();
        }
    }

    /**
     * Single exit shared by back, the keep-ride button and a successful cancel; it only finishes,
     * posting no event and setting no result.
     */
    private void quit() {
        finish();
    }

    /**
     * Posts TYPE_HAD_CANCEL_BUS before the screen closes so listeners hear of the cancellation.
     * RefundResultActivity is started with the ticket id, both stations and true only when
     * isCityBus is false; quit runs in both cases.
     */
    private void quitToEndTripAct() {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_HAD_CANCEL_BUS));
        if (!isCityBus)
            RefundResultActivity.launch(this, cancelDetail.ticketId, onStation, offStation, true);
        quit();
    }

    /**
     * Refund button: orderAppointment 3 cancels at once, every other order first shows the limit
     * confirmation dialog. Tips row: opens the rules page with the area passed as areaId for city
     * bus and as areaNo otherwise, both taken from cancelDetail.areaId; for example areaId 12 on a
     * city-bus order appends "?areaId=12".
     */
    @OnClick({R.id.btn_refund_ticket, R.id.btn_not_cancel, R.id.relayout_tips})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refund_ticket:
                if (cancelDetail.orderAppointment == 3)
                    citybusRefund();
                else
                    checkCancelDialog();
                break;
            case R.id.btn_not_cancel:
                quit();
                break;
            case R.id.relayout_tips:
                if (cancelDetail.orderAppointment == 3)
                    AppBrowseActivity.launch(this, "取消规则", UrlConstant.H5_CITY_BUS_CANCEL_RULE + "?areaId=" + cancelDetail.areaId);
                else
                    AppBrowseActivity.launch(this, "取消规则", UrlConstant.H5_CANCEL_RULE + "?areaNo=" + cancelDetail.areaId);
                break;
        }
    }

    /**
     * The lint warning is suppressed because super.onBackPressed is not called; back is handled
     * only by quit, which finishes.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * Non-city-bus cancels go through the confirmation dialog; refund is sent from its confirm
     * listener, not from here.
     */
    private void checkCancelDialog() {
        showNoCancelDialog(cancelDetail);
    }

    /**
     * Reservation layout: title and button read the cancel-order text, row 1 gives the
     * three-working-day refund note, row 2 appears only when hasUsedCoupon is set, and rows 3 and
     * 4 are always hidden.
     */
    private void setAppointType(CancelDetail detail) {
        mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
        titleView.setText("取消订单");
        btn_refund_ticket.setText("取消订单");
        mTitleDescTV.setText("已预约到车辆，取消订单？");

        SpanUtils utils = new SpanUtils(this);
        utils.append("车费退款将在");
        utils.setForegroundColor(getResources().getColor(R.color.text_gray));
        utils.append("3个工作日内");
        utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
        utils.append("原路返回至付款账户；");
        utils.setForegroundColor(getResources().getColor(R.color.text_gray));
        mDescView1.setText(utils.create());
        if (detail.hasUsedCoupon) {
            mLayoutDesc2.setVisibility(View.VISIBLE);
            SpanUtils utils7 = new SpanUtils(this);
            utils7.append("本次取消将");
            utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
            utils7.append("不退还优惠券");
            utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
            utils7.append("。");
            mDescView2.setText(utils7.create());
        } else {
            mLayoutDesc2.setVisibility(View.GONE);
        }
        mLayoutDesc3.setVisibility(View.GONE);
        mLayoutDesc4.setVisibility(View.GONE);
    }

    /**
     * Builds the text for a route order by detail.status 0, 1 or 2; any other status leaves only
     * row 4 filled. The isSpel parameter shadows the field of the same name and receives the same
     * value from initData.
     */
    private void setType(CancelDetail detail, int isSpel) {
        SpanUtils utils;
        SpanUtils utils7;
        SpanUtils utils6;

        // Row 4, shown for every status, states the daily cancel limit; for example maxCancelNum 3
        // puts 3 before 次, followed by limitTime's string form before 内.
        mDescView4.setText("订单匹配成功后，如您当天取消超过" + detail.maxCancelNum + "次，" + detail.limitTime + "内将无法再下单。");
        mLayoutDesc4.setVisibility(View.VISIBLE);
        switch (detail.status) {

            case 0: //等待时间
                // Matches setAppointType in image, title, button, row 1 and the coupon row, but
                // uses a different heading and keeps row 4 visible from above.
                if (detail.orderAppointment == 2) { //预约
                    mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                    titleView.setText("取消订单");
                    btn_refund_ticket.setText("取消订单");
                    mTitleDescTV.setText("司机师傅正在赶来，再等等吧");
                    utils = new SpanUtils(this);
                    utils.append("车费退款将在");
                    utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                    utils.append("3个工作日内");
                    utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                    utils.append("原路返回至付款账户；");
                    utils.setForegroundColor(getResources().getColor(R.color.text_gray));


                    mDescView1.setText(utils.create());
                    if (detail.hasUsedCoupon) {
                        mLayoutDesc2.setVisibility(View.VISIBLE);
                        utils7 = new SpanUtils(this);
                        utils7.append("本次取消将");
                        utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                        utils7.append("不退还优惠券");
                        utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                        utils7.append("。");
                        mDescView2.setText(utils7.create());
                    } else {
                        mLayoutDesc2.setVisibility(View.GONE);
                    }
                    mLayoutDesc3.setVisibility(View.GONE);
                } else {    //拼车
                    // A positive cancelFeeRate is shown as the fee percentage after
                    // StringUtils.removeTrailingZeros, and row 2 notes that an overlong wait makes
                    // the cancel free.
                    if (0 < detail.cancelFeeRate) {
                        mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                        btn_refund_ticket.setText("取消并补偿");
                        mTitleDescTV.setText("司机师傅正在快马加鞭赶来接您，取消乘车？");
                        utils = new SpanUtils(this);
                        utils.append("本次取消将收取车费的");
                        utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                        utils.append(StringUtils.removeTrailingZeros(detail.cancelFeeRate) + "%");
                        utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                        utils.append("作为取消费，用于补偿司机；");
                        utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                        mDescView1.setText(utils.create());
                        mDescView2.setText("若等待超过系统规定时间车辆没有到达，您可免费取消。");
                        if (detail.hasUsedCoupon) {
                            utils7 = new SpanUtils(this);
                            utils7.append("本次取消");
                            utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                            utils7.append("不退还优惠券");
                            utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                            utils7.append("；");
                            mDescView3.setText(utils7.create());
                            mLayoutDesc3.setVisibility(View.VISIBLE);
                        }
                    } else if (detail.cancelFeeRate != -1.0F) {
                        mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                        btn_refund_ticket.setText("取消乘车");
                        mTitleDescTV.setText("司机师傅正在赶来，再等等吧");
                        mDescView1.setText("本次取消无责；");
                        utils = new SpanUtils(this);
                        utils.append("车费退款将在");
                        utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                        utils.append("3个工作日内");
                        utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                        utils.append("原路返回至付款账户；");
                        utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                        mDescView2.setText(utils.create());
                        if (detail.hasUsedCoupon) {
                            utils7 = new SpanUtils(this);
                            utils7.append("本次取消");
                            utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                            utils7.append("不退还优惠券");
                            utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                            utils7.append("；");
                            mDescView3.setText(utils7.create());
                            mLayoutDesc3.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // no fee rate given: the text depends on the cancel type
                        if (detail.type == 1) {
                            mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                            btn_refund_ticket.setText("取消乘车");
                            mTitleDescTV.setText("司机师傅正在赶来，再等等吧");
                            mDescView1.setText("1分钟内取消，不收取消费；");
                            utils = new SpanUtils(this);
                            utils.append("车费退款将在");
                            utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                            utils.append("3个工作日内");
                            utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                            utils.append("原路返回至付款账户；");
                            utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                            mDescView2.setText(utils.create());
                            if (detail.hasUsedCoupon) {
                                utils7 = new SpanUtils(this);
                                utils7.append("本次取消");
                                utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                                utils7.append("不退还优惠券");
                                utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                                utils7.append("；");
                                mDescView3.setText(utils7.create());
                                mLayoutDesc3.setVisibility(View.VISIBLE);
                            }
                        }
                        // These are separate ifs; type holds one value so at most one block runs,
                        // and a type outside 1 to 3 leaves the image, button and rows 1 to 3 unset
                        // for status 0.
                        if (detail.type == 2) {
                            mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                            btn_refund_ticket.setText("取消并补偿");
                            mTitleDescTV.setText("司机师傅正在快马加鞭赶来接您，取消乘车？");
                            utils = new SpanUtils(this);
                            utils.append("本次取消将收取车费的");
                            utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                            // Unlike the positive-rate branch, the percentage here is fixed at
                            // 20%.
                            utils.append("20%");
                            utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                            utils.append("作为取消费，用于补偿司机；");
                            utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                            mDescView1.setText(utils.create());
                            mDescView2.setText("若等待超过系统规定时间车辆没有到达，您可免费取消。");
                            if (detail.hasUsedCoupon) {
                                utils7 = new SpanUtils(this);
                                utils7.append("本次取消");
                                utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                                utils7.append("不退还优惠券");
                                utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                                utils7.append("；");
                                mDescView3.setText(utils7.create());
                                mLayoutDesc3.setVisibility(View.VISIBLE);
                            }
                        }
                        if (detail.type == 3) {
                            mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                            btn_refund_ticket.setText("取消乘车");
                            mTitleDescTV.setText("司机师傅正在马不停蹄赶来接驾，再等等吧");
                            mDescView1.setText("本次取消无责；");
                            utils = new SpanUtils(this);
                            utils.append("车费退款将在");
                            utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                            utils.append("3个工作日内");
                            utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                            utils.append("原路返回至付款账户；");
                            utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                            mDescView2.setText(utils.create());
                            if (detail.hasUsedCoupon) {
                                utils7 = new SpanUtils(this);
                                utils7.append("本次取消");
                                utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                                utils7.append("不退还优惠券");
                                utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                                utils7.append("；");
                                mDescView3.setText(utils7.create());
                                mLayoutDesc3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            case 1: //路上时间 送客
                // No refund while riding; with a coupon, row 2 carries the coupon note, otherwise
                // rows 2 and 3 are hidden.
                mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                btn_refund_ticket.setText("取消乘车");
                mTitleDescTV.setText("车辆正在送您，取消乘车？");
                if (!detail.hasUsedCoupon) {
                    mDescView1.setText("本次取消将不退款，同时司机端将删除您的下车站点。");
                    mLayoutDesc2.setVisibility(View.GONE);
                    mLayoutDesc3.setVisibility(View.GONE);
                } else {
                    mDescView1.setText("本次取消将不退款，同时司机端将删除您的下车站点；");
                    utils7 = new SpanUtils(this);
                    utils7.append("本次取消");
                    utils7.setForegroundColor(getResources().getColor(R.color.text_gray));
                    utils7.append("不退还优惠券");
                    utils7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                    utils7.append("。");
                    mDescView2.setText(utils7.create());
                }
                break;
            case 2: //车辆已到达上车点
                mEmptyView.setImageResource(R.drawable.ic_canceled_route);
                btn_refund_ticket.setText("取消乘车");
                mTitleDescTV.setText("车辆已到达上车点，取消乘车？");
                utils = new SpanUtils(this);
                utils.append("本次取消将收取车费的");
                utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                // Fee percentage: isSpel equal to FROM_APPOINT gives 10%; otherwise
                // orderAppointment 2 gives 100% and any other value 20%. For example isSpel 1 with
                // orderAppointment 2 shows 100%.
                if (isSpel == CancelOrderActivity.FROM_APPOINT)
                    utils.append("10%");
                else {
                    if (detail.orderAppointment == 2)
                        utils.append("100%");
                    else
                        utils.append("20%");
                }
                utils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                utils.append("作为取消费，用于补偿司机；");
                utils.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView1.setText(utils.create());
                // Without a coupon, row 3 is not touched here; with one, row 3 is filled and
                // shown.
                if (!detail.hasUsedCoupon) {
                    mDescView2.setText("司机端将删除您的下车点。");
                } else {
                    mDescView2.setText("司机端将删除您的下车点；");
                    utils6 = new SpanUtils(this);
                    utils6.append("本次取消");
                    utils6.setForegroundColor(getResources().getColor(R.color.text_gray));
                    utils6.append("不退还优惠券");
                    utils6.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                    utils6.append("。");
                    mDescView3.setText(utils6.create());
                    mLayoutDesc3.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Repeats the daily limit from the detail, with the count wrapped in an inline font tag; the
     * listener passed in is the one that calls refund.
     */
    private void showNoCancelDialog(CancelDetail detail) {
        DialogUitls.showCancemDialog(this,
                "匹配到车后取消超过<font color=#FF5C32>" + detail.maxCancelNum + "次</font>，" + detail.limitTime
                        + "内无法下单。您确定要取消？",
                R.drawable.bg_top_cancel_yellow,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refund();
                    }
                }
        );
    }

    /**
     * Sends the cancel for non-city-bus orders with the ticket id. It uses the same threading,
     * lifecycle binding and result handling as citybusRefund and differs only in the endpoint.
     */
    private void refund() {
        showProcessDialog();
        TicketBody body = new TicketBody();
        body.ticketId = cancelDetail.ticketId;
        SmallBusApi.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        dismissProcessDialog();
                        if (apiResult.isSuccess()) {
                            quitToEndTripAct();
                        } else {
                            ToastUtils.showToastCenter(CancelOrderActivity.this, "操作失败");
                            if (apiResult.meta.code == 20012) {
                                showDialog(apiResult);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtils.showToastCenter(CancelOrderActivity.this, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Shows the server's meta.desc in a centered dialog with one button; tapping it dismisses the
     * dialog, posts TYPE_RECOVERY_SMALL_BUS_MAIN and finishes this screen.
     */
    private void showDialog(ApiResult apiResult) {
        CenterDialog.create(this, false, "提示", apiResult.meta.desc, null, null, "返回首页",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
                        finish();
                    }
                }).show();
    }
}
