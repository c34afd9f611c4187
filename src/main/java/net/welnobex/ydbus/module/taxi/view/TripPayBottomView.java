/*
 * A bottom panel for paying a taxi trip. Each constructor inflates the layout into this view and
 * binds its children. init(TaxiRouteActivity) must then be called, since it supplies the span
 * helper and the activity used by the quit click. setData stores the PayStatus whose price
 * initPayStatus and initCancelStatus show. Those two methods show the payment panel or the
 * cancellation-fee panel, each hiding the other.
 */
package net.welnobex.ydbus.module.taxi.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.taxi.TaxiRouteActivity;
import net.welnobex.ydbus.module.taxi.bean.PayStatus;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;

public class TripPayBottomView extends FrameLayout {

    @BindView(R.id.iv_quit)
    ImageView ivQuit;
    @BindView(R.id.tv_on_station)
    TextView tvOnStation;
    @BindView(R.id.tv_off_station)
    TextView tvOffStation;
    @BindView(R.id.tv_cancel_rule)
    TextView tvCancelRule;
    @BindView(R.id.tv_cancelcontent_tips)
    TextView tvCancelcontentTips;
    @BindView(R.id.tv_cancel_price)
    TextView tvCancelPrice;
    @BindView(R.id.relayout_cancel_rule)
    RelativeLayout relayoutCancelRule;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_charge_detail)
    TextView tvChargeDetail;
    @BindView(R.id.layout_pay_detail)
    RelativeLayout layoutPayDetail;
    @BindView(R.id.iv_wechat_state)
    ImageView ivWechatState;
    @BindView(R.id.layout_wechat)
    RelativeLayout layoutWechat;
    @BindView(R.id.iv_alipay_state)
    ImageView ivAlipayState;
    @BindView(R.id.layout_alipay)
    RelativeLayout layoutAlipay;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_trip_end_time)
    TextView tvTripEndTime;

    /**
     * Keeps the last non-null value passed to setData; a null argument leaves it unchanged.
     */
    PayStatus payStatus;
    SpanUtils spanUtils;
    /**
     * Null until init(TaxiRouteActivity) runs, so an iv_quit click before that would throw.
     */
    TaxiRouteActivity taxiRouteActivity;
    Context mContext;

    public TripPayBottomView(@NonNull Context context) {
        this(context, null);
    }

    public TripPayBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path inflates and binds the
     * views.
     */
    public TripPayBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Creates spanUtils, which initPayStatus and initCancelStatus need, so this call must come
     * before either of them.
     */
    public void init(TaxiRouteActivity taxiRouteActivity) {
        this.taxiRouteActivity = taxiRouteActivity;
        spanUtils = new SpanUtils(taxiRouteActivity);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_pay_bottom, this);
        // Binding happens after inflate because the ids must already exist as children of this
        // view.
        ButterKnife.bind(this);
    }

    public void setData(PayStatus payStatus) {
        if (payStatus == null) return;
        this.payStatus = payStatus;
    }

    /**
     * Needs both init(TaxiRouteActivity) and a prior setData; otherwise spanUtils or payStatus is
     * null here.
     */
    public void initPayStatus() {
        relayoutCancelRule.setVisibility(GONE);
        layoutPayDetail.setVisibility(VISIBLE);
        tvPayPrice.setText(spanUtils.append(String.valueOf(payStatus.getPrice()))
                .setFontSize(30)
                .append("元")
                .create());
    }

    /**
     * Same preconditions as initPayStatus. A status of 1 shows the late-cancellation message, and
     * any other value shows the late-boarding message.
     */
    public void initCancelStatus(int status) {
        layoutPayDetail.setVisibility(GONE);
        relayoutCancelRule.setVisibility(VISIBLE);
        tvCancelPrice.setText(spanUtils.append(String.valueOf(payStatus.getPrice()))
                .setFontSize(25)
                .append("元")
                .create());
        if (status == 1) {
            tvCancelcontentTips.setText("您超时取消，需支付取消费补偿司机");
        } else {
            tvCancelcontentTips.setText("您超时未上车，需支付取消费补偿司机");
        }
    }

    @OnClick({R.id.tv_cancel_rule, R.id.tv_charge_detail, R.id.layout_wechat, R.id.layout_alipay, R.id.tv_pay, R.id.iv_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_quit:
                // clear is set to false before the activity's finish routine is called, which may
                // read the flag.
                taxiRouteActivity.clear = false;
                taxiRouteActivity.sentArgumentAndFinish();
                break;
            case R.id.tv_cancel_rule:
                break;
            case R.id.tv_charge_detail:
                break;
            // Selecting one payment icon always deselects the other, so after a tap exactly one of
            // the two is marked.
            case R.id.layout_wechat:
                ivWechatState.setSelected(true);
                ivAlipayState.setSelected(false);
                break;
            case R.id.layout_alipay:
                ivWechatState.setSelected(false);
                ivAlipayState.setSelected(true);
                break;
            case R.id.tv_pay:
                doPay();
                break;
        }
    }

    private void doPay() {
    }

}
