/*
 * Shows the result screen after a small-bus ride is cancelled, has expired or could not be matched
 * again, and offers the exit actions for each case. initData reads the launch extras. The city-bus
 * cancel launch (CANCELTYPE 5) fills fixed text and stops there. The ticket launch zips the ticket
 * query with the cancel-detail query, and showTicketSuccess then picks a display type from
 * rematchType and ticketStatus, stores it in mType and lets setView adjust the views. mType then
 * drives the bottom button and the back press: overdue tickets end the order through refund, and
 * the others leave through quit, which posts a recovery event and finishes.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.UIUtil;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 再次匹配失败
 */

public class RematchingFailureActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar    mToolbar;
    /**
     * Centre title view created in initData, not bound by id; setView rewrites its text per
     * display type, so setView must only run after initData.
     */
    private TextView mTitleView;
    @BindView(R.id.state_layout)
    StateViewLayout   mStateView;
    @BindView(R.id.btn_refund_ticket)
    TextView   mRefundView;
    @BindView(R.id.empty)
    ImageView  mEmptyView;
    @BindView(R.id.desc1)
    TextView   mDesc1;
    @BindView(R.id.desc2)
    TextView   mDesc2;
    @BindView(R.id.desc3)
    TextView   mDesc3;
    @BindView(R.id.desc4)
    TextView   mDesc4;
    @BindView(R.id.layout_contact)
    LinearLayout   mLayoutContact;

    @BindView(R.id.linlayout_content)
    LinearLayout linearContent;
    @BindView(R.id.tv_call)
    TextView     tv_call;
    @BindView(R.id.relayout_tips)
    RelativeLayout relayout_tips;

    /**
     * Ticket from the launch extra, replaced in showTicketSuccess by the merged server copy; null
     * when started through launch(Context, int), which puts no "data" extra.
     */
    private Ticket mTicket;
    /**
     * Supplies the appoint version sent with each ticket query.
     */
    private BaseCondition mCondition = new BaseCondition();

    /**
     * 叫车失败
     */
    public static final int TYPE_CANCEL_CALL_BUS = 1;

    /**
     * 取消行程
     */
    public static final int TYPE_NORMAL_TICKET_CANCEL = 2;
    /**
     * 例外取消
     */
    public static final int TYPE_ECEPTION_TICKET_CANCEL = 3;
    /**
     * 车票过期
     */
    public static final int TYPE_TICKET_OVERDUE = 4;

    /**
     * Launch marker stored under the CANCELTYPE extra; unlike the other constants it is compared
     * against mFrom, never against mType.
     */
    public static final int TYPE_CITYBUS_TICKET_CANCEL = 5;

    /**
     * Display type chosen in showTicketSuccess; it stays 0 until a ticket query succeeds, and 0
     * matches no TYPE_ constant, so the button and back press fall through to quit.
     */
    private int mType;

    /**
     * Value of the CANCELTYPE extra, 0 when absent; it equals TYPE_CITYBUS_TICKET_CANCEL only when
     * started through launch(Context, int).
     */
    private int mFrom;

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_ticket_rematching_failure;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the network calls are made directly from this activity.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "取消行程";
    }

    /**
     * Starts the ticket launch; the ticket travels as a Serializable under "data" and is read back
     * in initData. NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes
     * activities above an existing instance.
     */
    public static void launch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, RematchingFailureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle bundle) {
        // A missing extra leaves mTicket null, and that is checked further down only on the ticket
        // launch.
        mTicket = (Ticket) getIntent().getSerializableExtra("data");
        mFrom=getIntent().getIntExtra("CANCELTYPE",0);

        // The city-bus launch gets its own title and any other launch uses getPageTitle; the
        // returned view is kept so that setView can retitle it later.
        mTitleView = UIUtil.setCenterTitle(mToolbar,mFrom==TYPE_CITYBUS_TICKET_CANCEL?"取消叫车":getPageTitle());
        ToolBarUtils.updateTitleText(mTitleView);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // City-bus launches simply close; the others go through onBackPressed so that an
                // overdue ticket gets the confirm dialog.
                if(mFrom==TYPE_CITYBUS_TICKET_CANCEL)
                {
                    finish();
                }else {
                    onBackPressed();
                }
            }
        });

        mRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the launch and on mType: city-bus closes, overdue ends the
                // order through refund, and every other type quits, including the zero type before
                // the data arrives.
                if(mFrom==TYPE_CITYBUS_TICKET_CANCEL)
                {
                    finish();
                }else if (mType == TYPE_TICKET_OVERDUE) {
                    refund();
                } else {
                    quit();
                }
            }
        });

        // 3个工作日内
        SpannableString content = new SpannableString("退款将在3个工作日内");
        //设置颜色，顾名思义
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF)), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体大小，单位为dip
        content.setSpan(new AbsoluteSizeSpan(15,true), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Indices 4 to 10 cover the last six characters of the ten-character sentence, from the
        // digit to the end, so that part is drawn blue at 15dp; changing the sentence needs new
        // indices.
        mDesc3.setText(content);

        // The city-bus launch has no ticket to query, so it sets fixed text and returns before the
        // contact listener is attached and before the network call.
        if(mFrom==TYPE_CITYBUS_TICKET_CANCEL) {
            setContenData();
            return;
        }

        mLayoutContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCustom();
            }
        });

        // Without a ticket there is nothing to query, so the screen closes at once.
        if (mTicket == null) {
            toastMsg("获取车票信息失败");
            finish();
        } else {
            // The dialog stays up until the query result or showError dismisses it.
            showProcessDialog(true);
            queryTicketCoupon(mTicket.ticketId);
        }
    }

    /**
     * Fetches the service phone number and hands it to SystemUtil.callService. A non-success
     * result and a thrown error both dismiss the dialog and show a toast. Results are delivered on
     * a scheduler built from the activity's handler.
     */
    private void queryCustom() {
        showProcessDialog();
        SmallBusApi.getCommonApi().queryCustom()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> stringApiResult) throws Exception {
                        dismissProcessDialog();
                        if (stringApiResult.isSuccess()) {
                            SystemUtil.callService(RematchingFailureActivity.this, stringApiResult.data);
                        } else {
                            toastMsg(stringApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Replaces the default back handling without calling super, so the activity closes only
     * through quit. An overdue ticket first shows a one-button dialog that ends the order through
     * refund; every other type quits at once.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        if (mType == TYPE_TICKET_OVERDUE) {
            CenterDialog.create(this, "提示", "您本次行程已过期", null, null, "返回首页", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    refund();
                }
            }).show();
        } else {
            quit();
        }
    }

    /**
     * The common exit: it sets the fade transition, posts TYPE_RECOVERY_SMALL_BUS_MAIN on the
     * default EventBus, then finishes.
     */
    private void quit() {
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
        finish();
    }

    /**
     * Ends the order for mTicket through getOrderApi().end. Success quits; a non-success result
     * shows the trip-ended dialog, which also quits; a thrown error only shows a toast, so the
     * screen stays open. It needs a non-null mTicket, which holds once showTicketSuccess has
     * chosen the overdue type. The subscription is dropped on ON_DESTROY.
     */
    private void refund() {
        showProcessDialog();
        TicketBody body = new TicketBody();
        body.ticketId = mTicket.ticketId;
        SmallBusApi.getOrderApi().end(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        dismissProcessDialog();
                        if (result.isSuccess()) {
                            quit();
                        } else {
                            doRefundFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * One-button dialog shown when the end call returns a non-success result; its button dismisses
     * the dialog and quits.
     */
    private void doRefundFailure() {
        CenterDialog.create(this, false, "提示", "行程已结束", null, null, "返回", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                quit();
            }
        }).show();
    }

    /**
     * Layout for the city-bus launch: the second line, the contact row and the tips block are
     * hidden because there is no ticket data to show.
     */
    private void setContenData() {
        mDesc1.setText("您已取消叫车");
        mDesc2.setVisibility(View.GONE);
        mLayoutContact.setVisibility(View.GONE);
        relayout_tips.setVisibility(View.GONE);
    }

    /**
     * Sets the texts, visibility and content for one display type, and changes nothing for an
     * unknown type. Types 1 and 3 read mTicket.customerPhoneNum, so mTicket must already hold the
     * merged ticket.
     */
    private void setView(int type) {
        switch (type) {
            case TYPE_CANCEL_CALL_BUS:
                mTitleView.setText("取消叫车");
                mDesc1.setText("您已取消叫车");
                mDesc2.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.GONE);
                mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);

                if(tv_call!=null) {

                    String formatphone = StringUtils.formatPhoneNume(mTicket.customerPhoneNum);
                    tv_call.setText(formatphone);
                    // A final copy is captured by the listener; an empty number makes the click do
                    // nothing.
                    final String finalFormatphone = formatphone;
                    tv_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(finalFormatphone))
                                return;
                            SystemUtil.callService(RematchingFailureActivity.this, finalFormatphone);
                        }
                    });
                }
                break;
            case TYPE_NORMAL_TICKET_CANCEL:
                mTitleView.setText("取消叫车");
                mDesc1.setText("您已取消行程");
                mDesc2.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.GONE);
                mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                break;
            case TYPE_ECEPTION_TICKET_CANCEL:
                mTitleView.setText("取消乘车");
                mDesc1.setText("抱歉！车辆突发状况，不能继续服务");
                mDesc2.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.GONE);
                // Clears the content block and inflates a driver layout in its place, using the
                // coupon variant when the cancel detail reported a used coupon.
                linearContent.removeAllViews();
                View view;
                if(mTicket != null && mTicket.hasUsedCoupon) { //该行程有优惠券
                   view =  LayoutInflater.from(this).inflate(R.layout.module_smallbus_ticket_driver_coupons, null);
                }else {
                    view = LayoutInflater.from(this).inflate(R.layout.module_smallbus_ticket_driver, null);
                }

                RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                linearContent.addView(view, params);
                mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                relayout_tips.setVisibility(View.VISIBLE);
                // formatphone is effectively final here, so the listener below can capture it
                // directly.
                String formatphone = StringUtils.formatPhoneNume(mTicket.customerPhoneNum);
                tv_call.setText(formatphone);
                tv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(formatphone))
                            return;
                        SystemUtil.callService(RematchingFailureActivity.this, formatphone);
                    }
                });
                break;
            // Overdue shows the contact row and hides the refund-time lines; INVISIBLE keeps the
            // tips block's space instead of removing it.
            case TYPE_TICKET_OVERDUE:
                mTitleView.setText("取消叫车");
                mDesc1.setText("您本次行程过期");
                mDesc2.setText("您未验票，车票已过期");
                mDesc3.setVisibility(View.GONE);
                mDesc4.setVisibility(View.GONE);
                mLayoutContact.setVisibility(View.VISIBLE);
                mEmptyView.setImageResource(R.drawable.ic_empty_custom_line);
                relayout_tips.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the ticket query and the cancel-detail query together and combines them with zip, so
     * the callback runs once both have replied, and an error in either goes to the error consumer.
     * Results arrive on the main thread, and the subscription ends at ON_DESTROY. A success result
     * shows the ticket; a non-success result shows a toast and quits.
     */
    public void queryTicketCoupon(final int ticketId) {
        Flowable.zip(SmallBusApi.getOrderApi().query(ticketId, mCondition.getAppointVersion()),
                SmallBusApi.getOrderApi().cancelDetail(ticketId),
                new BiFunction<ApiResult<Ticket>, ApiResult<CancelDetail>, ApiResult<Ticket>>() {
                    @Override
                    public ApiResult<Ticket> apply(ApiResult<Ticket> ticketOldApiResult, ApiResult<CancelDetail> cancelDetailApiResult) throws Exception {

                        ApiResult<Ticket> apiResult = new ApiResult<>();
                        // The cancel detail's coupon flag and phone number are copied onto the
                        // ticket. If either result has null data, that result is passed on as is.
                        if (ticketOldApiResult.data == null) {
                            return ticketOldApiResult;
                        }
                        if (cancelDetailApiResult.data == null) {
                            // The double cast through the raw type is needed because
                            // ApiResult<CancelDetail> cannot be cast to ApiResult<Ticket>
                            // directly; the cancel detail's own status and message travel on.
                            return (ApiResult<Ticket>) (ApiResult) cancelDetailApiResult;
                        }
                        ticketOldApiResult.data.hasUsedCoupon = cancelDetailApiResult.data.hasUsedCoupon;
                        ticketOldApiResult.data.customerPhoneNum = cancelDetailApiResult.data.customerPhoneNum;
                        return ticketOldApiResult;
                    }
                })
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> apiResult) throws Exception {
                        dismissProcessDialog();
                        // isSuccess is read from the ticket query result, or from the cancel
                        // detail when that has no data.
                        if (apiResult.isSuccess()) {
                            showTicketSuccess(apiResult.data);
                        } else {
                            toastMsg(apiResult.getMessage());
                            quit();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors show a message and make the error view retry the query.
                        showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Unlike the success path, this keeps the screen open. Each error sets a fresh listener on the
     * error view, so repeated failures still leave exactly one retry handler, and each retry shows
     * the dialog again.
     */
    private void showError(String message) {
        toastMsg(message);
        dismissProcessDialog();
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                queryTicketCoupon(mTicket.ticketId);
            }
        });
    }

    /**
     * Maps server fields to a display type. rematchType 1 or 2 gives the call-failed view.
     * rematchType 0 gives normal cancel for ticketStatus 4 or 5, exception cancel for 9 or 10, and
     * overdue for 11. Example: rematchType 0 with ticketStatus 10 gives
     * TYPE_ECEPTION_TICKET_CANCEL, so the driver layout is inflated. Any other combination leaves
     * mType and the views unchanged.
     */
    private void showTicketSuccess(Ticket ticket) {
        // Stored first so that setView reads the merged coupon flag and phone number.
        mTicket = ticket;
        //叫车失败状态
        if (mTicket.rematchType == 1) {
            setView(TYPE_CANCEL_CALL_BUS);
            mType = TYPE_CANCEL_CALL_BUS;
        } if (mTicket.rematchType == 2) {
            setView(TYPE_CANCEL_CALL_BUS);
            mType = TYPE_CANCEL_CALL_BUS;
        }
        //正常取消或例外取消状态
        if (mTicket.rematchType == 0) {
            if (mTicket.ticketStatus == 4 || mTicket.ticketStatus == 5) {
                //正常取消
                setView(TYPE_NORMAL_TICKET_CANCEL);
                mType = TYPE_NORMAL_TICKET_CANCEL;
            }
            if (mTicket.ticketStatus == 9 || mTicket.ticketStatus == 10) {
                //例外取消
                setView(TYPE_ECEPTION_TICKET_CANCEL);
                mType = TYPE_ECEPTION_TICKET_CANCEL;
            }
            if (mTicket.ticketStatus == 11) {
                setView(TYPE_TICKET_OVERDUE);
                mType = TYPE_TICKET_OVERDUE;
            }
        }
    }

    /**
     * Starts the city-bus cancel launch and always stores TYPE_CITYBUS_TICKET_CANCEL under
     * CANCELTYPE. No ticket extra is put, and initData returns before it would check for one.
     */
    public static void launch(Context context, int from) {
        Intent intent = new Intent(context, RematchingFailureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CANCELTYPE",TYPE_CITYBUS_TICKET_CANCEL);
        context.startActivity(intent);
    }
}
