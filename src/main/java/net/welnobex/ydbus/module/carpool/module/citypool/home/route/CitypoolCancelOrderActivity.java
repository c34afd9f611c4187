/*
 * Shows the cancellation terms for a city carpool order and lets the passenger confirm or back
 * out. launch passes in a CitypoolCancelDetail, initData reads it, and setType turns its
 * cancelStatus and counters into a headline, an image and up to three colored description rows.
 * Confirming calls refund, which posts the requestId and app version to the refund endpoint. On
 * success it broadcasts TYPE_HAD_CANCEL_BUS and closes the page. On failure it shows a toast and,
 * for one server code, also a dialog that leads back home. An EventBus event can also close the
 * page from outside.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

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
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolCancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class CitypoolCancelOrderActivity extends AppBaseActivity {
    /**
     * Values of cancelDetail.cancelStatus; setType compares the status against these to choose the
     * texts it shows.
     */
    public final static int WAIT_NO_FAULT = 1;
    public final static int WAIT_NO_FAULT_COUPON = 2;
    public final static int WAIT_FAULT = 3;
    public final static int WAIT_FAULT_COUPON = 4;
    public final static int WAIT_OVER_TIME = 5;
    public final static int WAIT_OVER_TIME_COUPON = 6;
    public final static int DRIVING = 7;
    public final static int DRIVING_COUPON = 8;

    /**
     * Views filled by ButterKnife from the content layout, so each bound id must exist in
     * module_smallbus_activity_ticket_cancel_order.
     */
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.relayout_tips)
    RelativeLayout relayout_tips;
    @BindView(R.id.btn_not_cancel)
    TextView btn_not_cancel;
    @BindView(R.id.btn_refund_ticket)
    TextView btn_refund_ticket;
    /**
     * Centered toolbar title created in initData by UIUtil.setCenterTitle rather than bound from
     * the layout.
     */
    private TextView titleView; //标头标题


    /**
     * Four description rows. setType fills them from the first row down and sets GONE on any row
     * that a status leaves empty.
     */
    @BindView(R.id.layout_desc_1)
    View mLayoutDesc1;
    @BindView(R.id.layout_desc_2)
    View mLayoutDesc2;
    @BindView(R.id.layout_desc_3)
    View mLayoutDesc3;
    @BindView(R.id.layout_desc_4)
    View mLayoutDesc4;
    /**
     * Bound to title_desc; setType writes the headline question here for each status.
     */
    @BindView(R.id.title_desc)
    TextView mDesc1;
    @BindView(R.id.tv_desc_1)
    TextView mDescView1;
    @BindView(R.id.tv_desc_2)
    TextView mDescView2;
    @BindView(R.id.tv_desc_3)
    TextView mDescView3;
    @BindView(R.id.tv_desc_4)
    TextView mDescView4;
    @BindView(R.id.relayout_content)
    LinearLayout relayout_content;
    /**
     * Image at the top of the page; all four handled statuses set the same drawable.
     */
    @BindView(R.id.empty)
    ImageView mEmptyView;

    /**
     * Read from the "data" extra in initData. setType uses its status and counters, and refund
     * uses its requestId.
     */
    public CitypoolCancelDetail cancelDetail;                    //取消详情


    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_ticket_cancel_order;
    }


    /**
     * @param context 上下文
     * @param detail  取消详情实体类
     */
    public static void launch(Context context, CitypoolCancelDetail detail) {
        Intent intent = new Intent(context, CitypoolCancelOrderActivity.class);
        // The key "data" must match the one initData reads back with getSerializableExtra.
        intent.putExtra("data", detail);
        context.startActivity(intent);
    }


    /**
     * Reports a loading status to the base activity. initData then switches mStateView to normal
     * right away, since the page needs no request to show its content.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "取消乘车";
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mStateView.switchStatus(Status.STATUS_NORMAL);

        // The cast requires the extra to be a CitypoolCancelDetail; setType and refund both read
        // this field afterwards.
        cancelDetail = (CitypoolCancelDetail) getIntent().getSerializableExtra("data");

        // Builds the centered title from getPageTitle and passes the resulting view to
        // ToolBarUtils.updateTitleText.
        titleView = UIUtil.setCenterTitle(mToolbar, getPageTitle());
        ToolBarUtils.updateTitleText(titleView);

        mToolbar.setNavigationIcon(R.drawable.ic_back);
        // The back arrow goes through onBackPressed, so it shares the quit path with the system
        // back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CitypoolCancelOrderActivity.this.onBackPressed();
            }
        });

        // Must run after cancelDetail is assigned, since setType reads its fields.
        setType(cancelDetail);
    }

    /**
     * No presenter is needed because the page's only request is made directly in refund.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Lets the base class handle the event first, then closes this page when a
     * TYPE_FINISH_CANCEL_ORDER_ACT event arrives.
     */
    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_FINISH_CANCEL_ORDER_ACT) {
            this.finish();
        }
    }

    /**
     * Replaces the default back behaviour with quit; the lint suppression covers the skipped super
     * call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * 退出该页面
     */
    private void quit() {
        // Single exit point shared by back navigation, the not-cancel button and a successful
        // refund.
        this.finish();
    }

    /**
     * 退票成功，发出通知并退出页面
     */
    private void quitToEndTripAct() {
        // Closes the progress dialog opened by refund, then posts TYPE_HAD_CANCEL_BUS on the
        // default EventBus before finishing, so subscribers learn of the cancellation even as this
        // page closes.
        dismissProcessDialog();
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_HAD_CANCEL_BUS));
        quit();
    }


    /**
     * The refund button starts the request, the tips row opens the cancellation rules page in the
     * in-app browser, and the not-cancel button just leaves.
     */
    @OnClick({R.id.btn_not_cancel, R.id.btn_refund_ticket, R.id.relayout_tips})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_not_cancel:
                quit();
                break;
            case R.id.btn_refund_ticket:
                refund();
                break;
            case R.id.relayout_tips:
                AppBrowseActivity.launch(CitypoolCancelOrderActivity.this, "取消规则", UrlConstant.H5_CITYPOOL_CANCEL_RULE);
                break;
        }
    }


    /**
     * 操作退票
     */
    private void refund() {
        // The progress dialog opened here is closed on each outcome: by quitToEndTripAct on
        // success, and directly in the failure and error branches.
        showProcessDialog();
        TicketBody body = new TicketBody();
        body.requestId = cancelDetail.requestId;
        body.version = AndroidUtils.getVersionName(App.Instance());
        // Disposed at ON_DESTROY, so a reply that arrives after the page is gone triggers none of
        // the callbacks below.
        CitypoolApi.getOrderApi().refundTicket(body)
                .subscribeOn(Schedulers.io())   //io、线程
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())   //ui线程
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))   //自动关闭，防止内存泄露
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> movieApiBladeMobiResult) throws Exception {
                        if (movieApiBladeMobiResult.isSuccess()) {
                            quitToEndTripAct();
                        } else {
                            //出现异常
                            CitypoolCancelOrderActivity.this.dismissProcessDialog();
                            toastMsg("操作失败");
                            // Only meta code 20012 adds the dialog, which shows the server's
                            // meta.desc after the generic failure toast.
                            if (movieApiBladeMobiResult.meta.code == 20012) {
                                showDialog(movieApiBladeMobiResult);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors get the same generic toast but never the
                        // dialog, since there is no meta to inspect.
                        CitypoolCancelOrderActivity.this.dismissProcessDialog();
                        toastMsg("操作失败");
                    }
                });
    }

    /**
     * 根据不同状态设置不同显示文案
     *
     * @param cancelDetail 取消详情实体类
     */
    private void setType(CitypoolCancelDetail cancelDetail) {

        // Each handled case sets the image, relabels the refund button as cancel order, writes the
        // headline and builds colored rows with SpanUtils: gray text around a blue figure. For
        // example, WAIT_NO_FAULT with oneDyCancelNum 3 and todayCancelNum 1 makes row 2 state a
        // daily limit of 3 times in blue, followed by 1 cancellation made today, and hides rows 3
        // and 4.
        int type = cancelDetail.cancelStatus;
        switch (type) {
            case WAIT_NO_FAULT:
                mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                btn_refund_ticket.setText("取消订单");
                mDesc1.setText("司机已接单，确认取消订单吗？");

                SpanUtils spanUtils_0 = new SpanUtils(this);
                // Refund notice with the three-working-day period as the blue segment; the next
                // two cases repeat the same sentence as row 2.
                spanUtils_0.append("车费退款将在");
                spanUtils_0.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils_0.append("3个工作日内");
                spanUtils_0.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_0.append("原路返回至付款账户；");
                spanUtils_0.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView1.setText(spanUtils_0.create());

                SpanUtils spanUtils_1 = new SpanUtils(this);
                spanUtils_1.append("每天最多可取消订单");
                spanUtils_1.setForegroundColor(getResources().getColor(R.color.text_gray));
                // The daily limit and today's count come straight from cancelDetail and are
                // concatenated into the text without formatting.
                spanUtils_1.append(cancelDetail.oneDyCancelNum + "次");
                spanUtils_1.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_1.append("，若超过就不可再操作取消哦，" +
                        "今天已取消" + cancelDetail.todayCancelNum + "次");
                spanUtils_1.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView2.setText(spanUtils_1.create());

                mLayoutDesc3.setVisibility(View.GONE);
                mLayoutDesc4.setVisibility(View.GONE);
                break;
            case WAIT_NO_FAULT_COUPON:
                mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                btn_refund_ticket.setText("取消订单");
                mDesc1.setText("司机已在接驾路上，确认取消订单吗？");
                SpanUtils spanUtils_2 = new SpanUtils(this);
                // Fee sentence: cancelFee is concatenated with the yuan sign and colored blue.
                // This case and WAIT_FAULT differ only in the headline and the closing wording of
                // this row.
                spanUtils_2.append("本次取消有责，将收取");
                spanUtils_2.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils_2.append(cancelDetail.cancelFee + "元");
                spanUtils_2.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_2.append("取消费，用于补偿司机驾驶成本");
                spanUtils_2.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView1.setText(spanUtils_2.create());

                SpanUtils spanUtils_3 = new SpanUtils(this);
                spanUtils_3.append("车费退款将在");
                spanUtils_3.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils_3.append("3个工作日内");
                spanUtils_3.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_3.append("原路返回至付款账户；");
                spanUtils_3.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView2.setText(spanUtils_3.create());

                SpanUtils spanUtils_4 = new SpanUtils(this);
                // Monthly accountable limit with the month's cancellation count appended;
                // WAIT_FAULT builds the same row, and WAIT_FAULT_COUPON builds it as row 2.
                spanUtils_4.append("每月最多可有责取消订单");
                spanUtils_4.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils_4.append(cancelDetail.monthAccountableCancelNum + "次");
                spanUtils_4.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_4.append("，若超过就不可再操作取消哦，" +
                        "本月已取消" + cancelDetail.monthCancelNum + "次");
                spanUtils_4.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView3.setText(spanUtils_4.create());

                // Only row 4 is hidden here, because rows 1 to 3 all carry text.
                mLayoutDesc4.setVisibility(View.GONE);
                break;
            case WAIT_FAULT:
                mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                btn_refund_ticket.setText("取消订单");
                mDesc1.setText("车辆已到达，确认取消订单吗？");
                SpanUtils spanUtils_5 = new SpanUtils(this);
                spanUtils_5.append("本次取消有责，将收取");
                spanUtils_5.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils_5.append(cancelDetail.cancelFee + "元");
                spanUtils_5.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_5.append("取消费，用于补偿司机；");
                spanUtils_5.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView1.setText(spanUtils_5.create());

                SpanUtils spanUtils_6 = new SpanUtils(this);
                spanUtils_6.append("车费退款将在");
                spanUtils_6.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils_6.append("3个工作日内");
                spanUtils_6.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_6.append("原路返回至付款账户；");
                spanUtils_6.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView2.setText(spanUtils_6.create());

                SpanUtils spanUtils_7 = new SpanUtils(this);
                spanUtils_7.append("每月最多可有责取消订单");
                spanUtils_7.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils_7.append(cancelDetail.monthAccountableCancelNum + "次");
                spanUtils_7.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_7.append("，若超过就不可再操作取消哦，" +
                        "本月已取消" + cancelDetail.monthCancelNum + "次");
                spanUtils_7.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView3.setText(spanUtils_7.create());

                mLayoutDesc4.setVisibility(View.GONE);
                break;
            case WAIT_FAULT_COUPON:
                mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                btn_refund_ticket.setText("取消订单");
                mDesc1.setText("已在行程中，确认取消订单吗？");

                // Plain text with no span: cancelling at this stage refunds nothing, and the
                // driver side drops the passenger's drop-off point.
                mDescView1.setText("本次取消将不退款，同时司机端将删除您的下车点；");

                SpanUtils spanUtils_same_4_1 = new SpanUtils(this);
                spanUtils_same_4_1.append("每月最多可有责取消订单");
                spanUtils_same_4_1.setForegroundColor(getResources().getColor(R.color.text_gray));
                spanUtils_same_4_1.append(cancelDetail.monthAccountableCancelNum + "次");
                spanUtils_same_4_1.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
                spanUtils_same_4_1.append("，若超过就不可再操作取消哦，本月已取消" + cancelDetail.monthCancelNum + "次");
                spanUtils_same_4_1.setForegroundColor(getResources().getColor(R.color.text_gray));
                mDescView2.setText(spanUtils_same_4_1.create());

                mLayoutDesc3.setVisibility(View.GONE);
                mLayoutDesc4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 弹框提示错误信息，可返回首页
     */
    private void showDialog(final ApiResult movieApiBladeMobiResult) {
        // Dialog with a single go-home button that dismisses itself, posts
        // TYPE_RECOVERY_SMALL_BUS_MAIN and finishes this page; its message is the server's
        // meta.desc.
        CenterDialog.create(this, false, "提示",
                movieApiBladeMobiResult.meta.desc, null, null,
                "返回首页", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
                        CitypoolCancelOrderActivity.this.finish();
                    }
                })
                .show();
    }

}
