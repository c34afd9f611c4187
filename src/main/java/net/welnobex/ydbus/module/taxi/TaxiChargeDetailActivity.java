/*
 * Shows the fare breakdown for one taxi order. Launch passes the order id as an intent extra, and
 * initData reads it back and calls getData. getData fetches the fee detail off the main thread and
 * delivers the result on the activity's handler. On success it stores the detail and calls
 * initView, which adds labelled rows through appendView. A failed request or an unsuccessful
 * result switches the state layout to error.
 */
package net.welnobex.ydbus.module.taxi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import androidx.lifecycle.Lifecycle;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.taxi.bean.OrderFeeDetail;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.network.taxi.ApiTaxiService;
import net.welnobex.ydbus.utils.SystemUtils;

public class TaxiChargeDetailActivity extends AppBaseActivity {

    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.layout_detail)
    LinearLayout layoutDetail;
    @BindView(R.id.tv_real_pay)
    TextView tvRealPay;
    @BindView(R.id.state_layout)
    StateViewLayout stateLayout;

    /**
     * Set only when the fee query succeeds; initView reads it without a null check, so initView
     * must run after a successful fetch.
     */
    OrderFeeDetail detail;
    SpanUtils spanUtils;
    /**
     * Holds -1 when the intent has no "taxiOrderId" extra, and that value is sent to the query
     * unchanged.
     */
    int taxiOrderId;

    /**
     * The extra key must match the one read in initData, or the order id falls back to -1.
     */
    public static void Launch(Context context, int orderId) {
        Intent intent = new Intent(context, TaxiChargeDetailActivity.class);
        intent.putExtra("taxiOrderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_layout_charge_detail;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; getData calls the API service directly.
        return null;
    }


    @Override
    protected Status getCurrentStatus() {
        // The page starts in loading status and leaves it only when getData's callback switches
        // stateLayout to normal or error.
        return Status.STATUS_LOADING;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        spanUtils = new SpanUtils(this);
        taxiOrderId = getIntent().getIntExtra("taxiOrderId", -1);
        // SpanUtils is created before the fetch because initView, which uses it, can run as soon
        // as the result arrives.
        getData();
    }

    public void getData() {

        // Runs the request on the io scheduler and delivers results through the paused handler
        // scheduler, so the callbacks touch views on the handler's thread. Binding until
        // ON_DESTROY ends the stream when the activity is destroyed, so no callback reaches
        // torn-down views.
        ApiTaxiService.getTaxiApi().queryOrderFeeDetail(taxiOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderFeeDetail>>() {
                    @Override
                    public void accept(ApiResult<OrderFeeDetail> orderFeeDetailApiResult) throws Exception {
                        // A response that arrives but is not a success is shown as an error, and
                        // its data is never read.
                        if (orderFeeDetailApiResult.isSuccess()) {
                            detail = orderFeeDetailApiResult.data;
                            initView();
                        } else {
                            stateLayout.switchStatus(Status.STATUS_ERROR);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures end in the same error state; nothing here
                        // retries.
                        stateLayout.switchStatus(Status.STATUS_ERROR);
                    }
                });
    }

    public void initView() {
        // The state layout is switched to normal first so the rows built below are visible.
        stateLayout.switchStatus(Status.STATUS_NORMAL);
        tvRealPay.setText(spanUtils.append("实付金额 ")
                .append(String.valueOf(detail.getRealPrice()))
                .setFontSize(SystemUtils.dp2px(this, 35.0F))
                .append(" 元")
                .create());
        // estimate price is given in cents
        String estimatePrice = detail.getEstimatePrice() / 100 + "."
                + String.format("%02d", detail.getEstimatePrice() % 100);
        // The saved amount in yuan, e.g. (1 - 0.8) × 1500 / 100 = 3.0.
        double disCount = (1 - detail.getDiscount()) * detail.getEstimatePrice() / 100;
        appendView("预估车费", estimatePrice);
        // The discount row appears only for a discount in (0, 1]; zero, negative or above-one
        // values skip it. For example, 0.8 on 1500 cents gives "(0.8折)-3.00元".
        if (detail.getDiscount() <= 1.0 && detail.getDiscount() > 0.0) {
            appendView("拼车折扣", "(" + detail.getDiscount() + "折)-" + String.format("%.2f", disCount) + "元");

        }
        // The real price appears both in the large header text and as the last row.
        appendView("实付金额", String.valueOf(detail.getRealPrice()));
    }

    /**
     * Builds one padded row with the name at the left and the price right-aligned, then adds it to
     * layoutDetail in call order. Nothing clears layoutDetail, so calling initView a second time
     * adds duplicate rows.
     */
    private void appendView(String name, String price) {
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams pam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setPadding(0, SystemUtils.dp2px(this, 12.0F), 0, SystemUtils.dp2px(this, 12.0F));
        TextView priceTxt = new TextView(this);
        TextView nameTxt = new TextView(this);
        priceTxt.setText(price);
        nameTxt.setText(name);
        priceTxt.setGravity(Gravity.RIGHT);
        nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        priceTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        layout.addView(nameTxt);
        // The right-align rule sits only in pam, so only the price view is pinned to the right
        // edge; the name keeps the default top-left position.
        pam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(priceTxt, pam);
        layoutDetail.addView(layout);
    }
}
