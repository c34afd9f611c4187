/*
 * Shows the cancel-trip screen for a taxi ticket. It reads a PassengerStatus from the launching
 * Intent, fetches a CancelTrip from the taxi API and fills relayout_content with dotted rule rows
 * chosen by the trip's responsibility and status fields. queryCancelMessage feeds
 * queryCancelMessageSuccess, which picks one of four layout methods. Each layout method clears the
 * container and rebuilds rows through maxCancelCountView, cancleGiveMoneyView and commonView,
 * which share one SpanUtils that must be created first. The refund button calls cancelTicketPrint,
 * which posts an EventBus event and closes the page on success; failures leave the page open with
 * a toast.
 */
package net.welnobex.ydbus.module.taxi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.AppBrowseActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.taxi.bean.CancelTrip;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.module.taxi.logic.StringUtil;
import net.welnobex.ydbus.network.taxi.ApiTaxiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

import org.greenrobot.eventbus.EventBus;

public class CancelOrderActivity extends AppBaseActivity {
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.desc1)
    TextView desc1;
    @BindView(R.id.btn_refund_ticket)
    TextView btnRefundTicket;
    @BindView(R.id.btn_not_cancel)
    TextView btnNotCancel;
    @BindView(R.id.relayout_tips)
    RelativeLayout relayoutTips;
    @BindView(R.id.state_layout)
    StateViewLayout stateLayout;
    @BindView(R.id.relayout_content)
    LinearLayout relayout_content;

    /**
     * Set from the launch Intent in initData; when the extra is absent it stays null and no query
     * is made.
     */
    PassengerStatus passengerStatus;

    /**
     * Holds the last successful query result; every row builder reads it, so they can only run
     * after queryCancelMessage has succeeded.
     */
    CancelTrip cancelTrip;

    /**
     * Holds the most recently built free-cancel-window row; maxCancelCountView replaces it with a
     * new instance on every call instead of reusing it.
     */
    LinearLayout maxCancelCountView;

    /**
     * Holds the most recently built fee row, replaced on every call to cancleGiveMoneyView.
     */
    LinearLayout cancleGiveMoneyView;

    /**
     * Holds the most recently built daily-limit row, replaced on every call to commonView.
     */
    LinearLayout linearCommon;

    /**
     * Shared span builder, created lazily in queryCancelMessageSuccess; each row builder calls
     * clear() before appending so the previous row's text does not carry over.
     */
    SpanUtils spanUtils;


    /**
     * Stores the status under the key "passengerStatus", the same key initData reads back with
     * getSerializableExtra.
     */
    public static void launch(Context context, PassengerStatus passengerStatus) {
        Intent intent = new Intent(context, CancelOrderActivity.class);
        intent.putExtra("passengerStatus", passengerStatus);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_ticket_cancel_order;
    }

    @Override
    protected String getPageTitle() {
        return "取消订单";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        passengerStatus = (PassengerStatus) getIntent().getSerializableExtra("passengerStatus");
        tvTitle.setText(getPageTitle());
        // Returning here skips both the dialog and the query, so a launch without the extra leaves
        // a page with only its title.
        if (passengerStatus == null) {
            return;
        }
        // The dialog shown here is dismissed by both the success and the error callback of
        // queryCancelMessage.
        showProcessDialog(true);
        queryCancelMessage(passengerStatus.getTicketPrintId());

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Runs the request on the io scheduler, delivers the result through the activity's handler,
     * and ends the subscription at ON_DESTROY so no callback touches views of a destroyed page. A
     * result with isSuccess stores its data in cancelTrip before rendering; a failed result or a
     * thrown error shows a toast and arms the retry click.
     */
    @SuppressLint("CheckResult")
    public void queryCancelMessage(int ticketPrintId) {

        ApiTaxiService.getTaxiApi().queryCancelMessage(ticketPrintId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelTrip>>() {
                    @Override
                    public void accept(ApiResult<CancelTrip> cancelTripApiResult) throws Exception {
                        dismissProcessDialog();
                        if (cancelTripApiResult.isSuccess()) {
                            cancelTrip = cancelTripApiResult.data;
                            queryCancelMessageSuccess();
                        } else {
                            queryCancelMeassageFail();
                            toastMsg(cancelTripApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                        queryCancelMeassageFail();
                    }
                });
    }

    /**
     * Retry path: tapping the state layout's error view shows the dialog again and repeats the
     * query with the same ticketPrintId. Each failure sets a new listener in place of the old one,
     * so repeated failures still leave a single listener.
     */
    private void queryCancelMeassageFail() {
        stateLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                queryCancelMessage(passengerStatus.getTicketPrintId());
            }
        });
    }

    /**
     * Chooses the layout. Responsible with tripStatus 2 goes to waitAndFaultDrivedArrived, and
     * responsible otherwise goes to waitAndFault. Not responsible with tripStatus 1 and
     * noResponsibleType 2 goes to waitAndDriverDelay, and every other case goes to waitAndNoFault.
     * For example, isResponsible false with tripStatus 3 lands in the final else.
     */
    private void queryCancelMessageSuccess() {

        // Must exist before any row builder runs, because the builders call spanUtils.clear()
        // without a null check.
        if (spanUtils == null) {
            spanUtils = new SpanUtils(this);
        }
        // The header sentence depends on the passenger's ticketPrintStatus, not on the CancelTrip
        // result: 2 gives the driver-arrived wording and any other value gives the on-the-way
        // wording.
        if (passengerStatus.getTicketPrintStatus() == 2) {
            desc1.setText("司机已到达上车点，建议您前去上车~");
        } else {
            desc1.setText("司机已在接驾路上，建议您再等等~");
        }
        if (cancelTrip.isResponsible()) {
            if (cancelTrip.getTripStatus() == 2) {
                waitAndFaultDrivedArrived();
            } else {
                //等待收费
                waitAndFault();
            }
        } else {
            if (cancelTrip.getTripStatus() == 1 && cancelTrip.getNoResponsibleType() == 2) {
                //司机晚点
                waitAndDriverDelay();
            } else if (cancelTrip.getTripStatus() == 1) {
                //等待免费
                waitAndNoFault();
            } else {
                //等待免费
                waitAndNoFault();
            }
        }

    }

    /**
     * Builds the same rows as waitAndNoFault: the free-window row when maxWaitTime is positive and
     * the daily-limit row when maxCancelCount is positive. When both are zero the container is
     * left empty.
     */
    private void waitAndDriverDelay() {
        // 1、等待一定时间内免费取消
        // 2、没责任就不用收费

        relayout_content.removeAllViews();

        if (cancelTrip.getMaxWaitTime() > 0) {
            //等待时间内取消免费
            maxCancelCountView();
            relayout_content.addView(maxCancelCountView);
        }

        if (cancelTrip.getMaxCancelCount() > 0) {
            commonView();
            relayout_content.addView(linearCommon);
        }
    }


    /**
     * 有责取消：展示取消费及可免费取消的等待时间
     */
    private void waitAndFault() {

        // Row order is fixed: free window (optional), fee, an inline wait-until row, then daily
        // limit (optional). The fee row is added whatever getFee returns.
        relayout_content.removeAllViews();

        if (cancelTrip.getMaxWaitTime() > 0) {
            //等待时间内取消免费
            maxCancelCountView();
            relayout_content.addView(maxCancelCountView);
        }

        cancleGiveMoneyView();
        relayout_content.addView(cancleGiveMoneyView);


        // This wait-until row is built inline and kept in no field, but it copies the helper rows'
        // look: top margin 15, gray dot, 14sp gray text.
        LinearLayout linearFault = new LinearLayout(this);
        linearFault.setOrientation(LinearLayout.HORIZONTAL);
        linearFault.removeAllViews();
        ViewGroup.LayoutParams linearFaultParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) linearFaultParams).topMargin = 15;
        linearFault.setLayoutParams(linearFaultParams);
        TextView faultView = new TextView(this);
        faultView.setTextSize(14);
        // Cleared because cancleGiveMoneyView, called just before, left its text in the shared
        // SpanUtils.
        spanUtils.clear();
        faultView.setText(
                spanUtils.append("若等待至").append(
                        cancelTrip.getWaitTime()).setForegroundColor(getResources().getColor(R.color.new_primary_blue)).
                        append("司机仍没有到达，您可免费取消").create());
        faultView.setTextColor(getResources().getColor(R.color.new_text_gray));
        float faultdoTttextSize = faultView.getTextSize();
        ImageView doti = new ImageView(this);
        ViewGroup.MarginLayoutParams capamiLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dot's top margin is half the text size in pixels, which lowers the dot toward the
        // middle of the first text line. getTextSize returns pixels, so a 14sp text measuring 42px
        // gives a 21px margin.
        capamiLayoutParams.setMargins(20, (int) (faultdoTttextSize * 0.5), 20, 0);
        doti.setLayoutParams(capamiLayoutParams);
        doti.setBackgroundResource(R.drawable.dot_cancel_dot_gray);
        linearFault.addView(doti);
        linearFault.addView(faultView);

        relayout_content.addView(linearFault);

        if (cancelTrip.getMaxCancelCount() > 0) {
            commonView();
            relayout_content.addView(linearCommon);
        }
    }

    /**
     * Builds the waitAndFault rows without the inline wait-until row: free window if maxWaitTime >
     * 0, then the fee row always, then the daily limit if maxCancelCount > 0.
     */
    private void waitAndFaultDrivedArrived() {
        relayout_content.removeAllViews();

        if (cancelTrip.getMaxWaitTime() > 0) {
            //等待时间内取消免费
            maxCancelCountView();
            relayout_content.addView(maxCancelCountView);
        }
        cancleGiveMoneyView();
        relayout_content.addView(cancleGiveMoneyView);

        if (cancelTrip.getMaxCancelCount() > 0) {
            commonView();
            relayout_content.addView(linearCommon);
        }
    }

    /**
     * 不在等待时间内取消就收费
     */
    private void waitAndNoFault() {

        // The rows depend only on the two counts; for example, maxWaitTime 5 with maxCancelCount 0
        // shows just the five-minute free-cancel row.
        relayout_content.removeAllViews();

        if (cancelTrip.getMaxWaitTime() > 0) {
            //等待时间内取消免费
            maxCancelCountView();
            relayout_content.addView(maxCancelCountView);
        }

        if (cancelTrip.getMaxCancelCount() > 0) {
            commonView();
            relayout_content.addView(linearCommon);
        }

    }

    /**
     * 退票
     */
    @SuppressLint("CheckResult")
    public void cancelTicketPrint(int ticketPrintId) {
        // throttleFirst keeps only the first item in each one-second window, and
        // onBackpressureDrop discards items the consumer cannot take yet. On success,
        // EventBusEvent 2002 is posted on the default bus before finish(). On a failed result or
        // an error the dialog closes, a toast shows and the page stays open for another try.
        showProcessDialog();
        ApiTaxiService.getTaxiApi().cancelTicketPrint(ticketPrintId)
                .subscribeOn(Schedulers.io()).throttleFirst(1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelTrip>>() {
                    @Override
                    public void accept(ApiResult<CancelTrip> cancelTripApiResult) throws Exception {
                        dismissProcessDialog();
                        if (cancelTripApiResult.isSuccess()) {
                            EventBus.getDefault().post(new EventBusEvent(2002));
                            finish();
                        } else {
                            toastMsg(cancelTripApiResult.msg);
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
     * Builds a horizontal row: a gray dot image, then text whose leading number is maxWaitTime in
     * the primary blue, followed by the fixed suffix. For maxWaitTime 5 the text starts with a
     * blue "5". Needs spanUtils and cancelTrip to be set already.
     */
    public void maxCancelCountView() {
        // Only the old row's children are removed here; taking the row itself out of the container
        // depends on the caller's relayout_content.removeAllViews().
        if (maxCancelCountView != null) {
            maxCancelCountView.removeAllViews();
        }
        LinearLayout.LayoutParams linearLayoutmaxCancelParanParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutmaxCancelParanParams.topMargin = 15;
        maxCancelCountView = new LinearLayout(this);
        maxCancelCountView.setOrientation(LinearLayout.HORIZONTAL);
        maxCancelCountView.setLayoutParams(linearLayoutmaxCancelParanParams);
        TextView tvmaxCancelCount = new TextView(this);
        tvmaxCancelCount.setTextSize(14);
        spanUtils.clear();
        tvmaxCancelCount.setTextColor(getResources().getColor(R.color.new_text_gray));
        tvmaxCancelCount.setText(
                spanUtils.append(String.valueOf(cancelTrip.getMaxWaitTime()))
                        .setForegroundColor(getResources().getColor(R.color.new_primary_blue))
                        .append("分钟内取消，不收取消费")
                        .create());
        float textSize = tvmaxCancelCount.getTextSize();
        ImageView dotImg = new ImageView(this);
        ViewGroup.MarginLayoutParams imgLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLinearLayoutParams.setMargins(20, (int) (textSize * 0.5), 20, 0);
        dotImg.setLayoutParams(imgLinearLayoutParams);
        dotImg.setBackgroundResource(R.drawable.dot_cancel_dot_gray);
        maxCancelCountView.addView(dotImg);
        maxCancelCountView.addView(tvmaxCancelCount);
    }


    /**
     * Has the same shape as maxCancelCountView. The amount is getFee passed through
     * StringUtil.fenToYuan, highlighted in blue between the fixed prefix and suffix.
     */
    public void cancleGiveMoneyView() {
        if (cancleGiveMoneyView != null) {
            cancleGiveMoneyView.removeAllViews();
        }
        LinearLayout.LayoutParams linearLayoutParan = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParan.topMargin = 15;
        cancleGiveMoneyView = new LinearLayout(this);
        cancleGiveMoneyView.setOrientation(LinearLayout.HORIZONTAL);
        cancleGiveMoneyView.setLayoutParams(linearLayoutParan);
        TextView tvCapamiValue = new TextView(this);
        tvCapamiValue.setTextSize(14);
        spanUtils.clear();
        tvCapamiValue.setTextColor(getResources().getColor(R.color.new_text_gray));
        tvCapamiValue.setText(
                spanUtils.append("本次取消将收取")
                        .append(StringUtil.fenToYuan(cancelTrip.getFee()))
                        .setForegroundColor(getResources().getColor(R.color.new_primary_blue))
                        .append("元取消费，用来补偿司机")
                        .create());
        float textSize = tvCapamiValue.getTextSize();
        ImageView dotImg = new ImageView(this);
        ViewGroup.MarginLayoutParams imgLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLinearLayoutParams.setMargins(20, (int) (textSize * 0.5), 20, 0);
        dotImg.setLayoutParams(imgLinearLayoutParams);
        dotImg.setBackgroundResource(R.drawable.dot_cancel_dot_gray);
        cancleGiveMoneyView.addView(dotImg);
        cancleGiveMoneyView.addView(tvCapamiValue);

    }

    /**
     * Shows today's cancel count (getUserCancelCount) and the daily limit (getMaxCancelCount). A
     * blue color call is placed right after each of the two numbers appended.
     */
    public void commonView() {
        if (linearCommon != null) {
            linearCommon.removeAllViews();
        }
        LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commonParams.topMargin = 15;
        linearCommon = new LinearLayout(this);
        linearCommon.setOrientation(LinearLayout.HORIZONTAL);
        linearCommon.setLayoutParams(commonParams);
        TextView commonView = new TextView(this);
        commonView.setTextSize(14);
        spanUtils.clear();
        commonView.setTextColor(getResources().getColor(R.color.new_text_gray));
        commonView.setText(
                spanUtils.append("您今天已取消过")
                        .append("" + cancelTrip.getUserCancelCount()).setForegroundColor(getResources().getColor(R.color.new_primary_blue))
                        .append("次订单，取消").append(String.valueOf(cancelTrip.getMaxCancelCount())).setForegroundColor(getResources().getColor(R.color.new_primary_blue))
                        .append("次今天将不可再呼叫出租车哦")
                        .create());

        float textSize = commonView.getTextSize();
        ImageView dotImg = new ImageView(this);
        ViewGroup.MarginLayoutParams imgLinearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLinearLayoutParams.setMargins(20, (int) (textSize * 0.5), 20, 0);
        dotImg.setLayoutParams(imgLinearLayoutParams);
        dotImg.setBackgroundResource(R.drawable.dot_cancel_dot_gray);
        linearCommon.addView(dotImg);
        linearCommon.addView(commonView);
    }


    /**
     * Routes the four bound views. Home and not-cancel both just finish. Refund starts
     * cancelTicketPrint with the ticketPrintId used for the query. The tips row opens the
     * cancel-rule page in AppBrowseActivity.
     */
    @OnClick({R.id.iv_home, R.id.btn_refund_ticket, R.id.btn_not_cancel, R.id.relayout_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home:
                finish();
                break;
            case R.id.btn_refund_ticket:
                cancelTicketPrint(passengerStatus.getTicketPrintId());
                break;
            case R.id.btn_not_cancel:
                finish();
                break;
            case R.id.relayout_tips:
                AppBrowseActivity.launch(this, "取消规则", Constants.HOST_TAXI_H5_CANCEL_RULE);
                break;
        }
    }
}
