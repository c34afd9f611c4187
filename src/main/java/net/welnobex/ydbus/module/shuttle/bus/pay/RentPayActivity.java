/*
 * An Android screen that shows one rental bus order and moves it through to payment. It reads the
 * order ids from the launching intent, asks the presenter for the order, and fills the views in
 * showOrderDetailSuccess. What happens next depends on commitOrder. A held order (0) lets the user
 * edit the contact fields and pick a coupon, and the payable price is previewed on the client. A
 * committed order (1) locks those fields, starts a countdown, and either opens the H5 pay dialog
 * or checks the pay status. Every presenter call shares mCondition as its request state, and
 * orderDetail holds the order as last loaded. Money amounts are kept in hundredths and divided by
 * 100 for display in 元.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.UIUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.shantou.day.order.TravelOrderActivity;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

/**
 * Acts as the presenter's view. It also listens for the pay dialog being dismissed, so closing
 * that dialog always leads to a pay-status query.
 */
public class RentPayActivity extends AppBaseActivity<RentPayContract.IRentPayView, RentPayContract.IRentPayPresenter> implements RentPayContract.IRentPayView, OnDismissListener {
    /**
     * Request code that launch uses. Because finish always sets RESULT_OK, the caller gets
     * RESULT_OK whether the order was paid, cancelled or timed out.
     */
    public static final int REQUEST_PAY = 234;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.image)
    RoundedImageView busImage;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_car_desc)
    TextView tvCarDesc;
    @BindView(R.id.tv_start_station)
    TextView tvStartStation;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rent_price)
    TextView tvRentPrice;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_fee_rule)
    TextView tvFeeRule;
    @BindView(R.id.tv_order_notice)
    TextView tvOrderNotice;
    @BindView(R.id.pay_way_coupon_root)
    View couponRootLayout;
    @BindView(R.id.pay_way_coupon_label)
    TextView mCouponLabelView;
    @BindView(R.id.tv_real_price)
    TextView tvRealPrice;
    @BindView(R.id.payButton)
    TextView payButton;
    /**
     * The order id taken from the launch extras. When it is empty, a committed order with a
     * positive price opens the pay dialog automatically once it loads.
     */
    private String orderId;
    /**
     * Null until the first detail arrives, and submit and the fee-rule link do nothing while it is
     * null. Later loads overwrite only the order, payment and coupon fields, so trip and contact
     * fields from the first load are kept.
     */
    private RentOrderDetail orderDetail;
    /**
     * Whole minutes left, as reported by the last showCountDown. onBackPressed uses it to word its
     * warning.
     */
    private int min;
    /**
     * Request state passed to every presenter call. A userCouponId of 0 means no coupon is chosen,
     * and orderPrice holds carFee in hundredths.
     */
    private RentPayCondition mCondition = new RentPayCondition();
    /**
     * Coupons that passed the price-limit filter. It is rebuilt on each coupon-list response and
     * used to restore the count label when a chosen coupon is cleared.
     */
    private List<ShuttleCoupon> shuttleCoupons;


    @Override
    protected RentPayContract.IRentPayPresenter initPresenter() {
        return new RentPayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_rent_bus_activity_order_pay_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    private void initView() {
        // initData calls this before it reads the extras, so the toolbar, the fee-rule text and
        // the click stream exist before any response can touch them.
        ToolBarUtils.updateTitleText(UIUtil.setCenterTitle(mToolbar, getPageTitle()));
        mToolbar.setNavigationIcon(R.drawable.ic_back_indicator);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvStatus.setVisibility(View.GONE);
        ivArrow.setVisibility(View.GONE);
        // Prefills the stored user's phone. For a committed order, showOrderDetailSuccess replaces
        // it with the order's contact number and locks the field.
        etPhone.setText(UserKeeper.getInstance().getPhoneNum());
        tvFeeRule.setText(Html.fromHtml("1、超出套餐的里程和服务时间须支付额外费用，下车地点超过35公里部分需要支付空驶费，<font color='#1B6FFF'>查看收费规则</font>;"));
        // Two guards stand between a tap and submit: throttleFirst drops further taps for 2
        // seconds, and isFastClick is checked as well. Together they keep one tap from sending
        // createOrder or opening the pay dialog twice.
        RxView.clicks(payButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (!ClickUtils.isFastClick()) {
                    submit();
                }
            }
        });

    }

    /**
     * preOrderId becomes mCondition.preOrderId, and orderId becomes the initial centerOrderId for
     * the first detail query.
     */
    public static void launch(Activity context, String orderId, String preOrderId) {
        Intent intent = new Intent(context, RentPayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("pre_orderId", preOrderId);
        context.startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    public void finish() {
        // Every exit path goes through here, including cancel, timeout, a confirmed back press and
        // payment success.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void initData(Bundle bundle) {
        initView();
        orderId = getIntent().getStringExtra("orderId");
        String preOrderId = getIntent().getStringExtra("pre_orderId");
        mCondition.centerOrderId = orderId;
        mCondition.preOrderId = preOrderId;
        // The answer arrives in showOrderDetailSuccess or showError.
        mPresenter.queryOrderDetail(mCondition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 with RESULT_OK carries the chosen ShuttleCoupon under "data". A null
        // coupon means the choice was cleared, which resets userCouponId to 0 and shows the
        // usable-coupon count again.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null) return;
            ShuttleCoupon shuttleCoupon = (ShuttleCoupon) data.getSerializableExtra("data");
            if (shuttleCoupon != null) {
                mCondition.userCouponId = shuttleCoupon.userCouponId;
                setCouponLabel(shuttleCoupon);
                //仅在订单未提交时刷新价格
                if (orderDetail.commitOrder == 0) {
                    // displayPrePrice works on a copy of orderDetail, so choosing another coupon
                    // recomputes from the server price instead of stacking discounts.
                    displayPrePrice(shuttleCoupon);
                }
            } else {
                mCondition.userCouponId = 0;
                setCouponLabelLayout(shuttleCoupons);
                //仅在订单未提交时刷新价格
                if (orderDetail.commitOrder == 0) {
                    // Shows orderDetail's own realPrice again, with no coupon deduction.
                    setPrice(orderDetail);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Only a committed order warns before leaving. For example, min 75 gives hour 1 and a
        // remainder of 15, so the message reads 1小时15分钟, while min 40 gives the minutes-only
        // message.
        if (orderDetail != null && orderDetail.commitOrder == 1) {
            int second = min % 60;
            int hour = min / 60;
            String message;
            if (hour > 0) {
                message = "订单在" + hour +"小时" + second + "分钟内未完成支付将会被取消，您确定要暂时离开吗？";
            } else {
                message = "订单在"+ second + "分钟内未完成支付将会被取消，您确定要暂时离开吗？";
            }
            showConfirmCancel(message);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.pay_way_coupon_root, R.id.tv_fee_rule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_way_coupon_root:
                // Opens the coupon picker with the current coupon id and the order price in
                // hundredths. Its result comes back through onActivityResult.
                SelectShuttleCouponActivity.launch(this, null, null, "rent", mCondition.userCouponId, 1, mCondition.orderPrice,1);
                break;
            case R.id.tv_fee_rule:
                if (orderDetail != null) {
                    // The fee-rule page is chosen by carTypeId in the query string. The click is
                    // ignored until the order has loaded.
                    WebBrowserActivity.launchForUrl(this, Constants.RENT_FEE_RULE + "?rentCarTypeId=" + orderDetail.carTypeId, false);
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showOrderDetailSuccess(RentOrderDetail order) {
        dismissProcessDialog();
        // The first response is kept whole. Later ones, such as the one that follows createOrder,
        // update only the payment and coupon fields and keep the fields the user already saw.
        if (orderDetail == null) {
            orderDetail = order;
        } else {
            orderDetail.bizType = order.bizType;
            orderDetail.body = order.body;
            orderDetail.createTime = order.createTime;
            orderDetail.orderId = order.orderId;
            orderDetail.orderNo = order.orderNo;
            orderDetail.payCenterSign = order.payCenterSign;
            orderDetail.realPrice = order.realPrice;
            orderDetail.swithH5Pay = order.swithH5Pay;
            orderDetail.commitOrder = order.commitOrder;
            orderDetail.cityId = order.cityId;
            orderDetail.couponPrice = order.couponPrice;
            orderDetail.userCouponId = order.userCouponId;
            orderDetail.couponType = order.couponType;
            orderDetail.couponTypeDesc = order.couponTypeDesc;
            orderDetail.couponId = order.couponId;
            orderDetail.disCount = order.disCount;
        }
        // Switches the condition to the server order id, so the countdown and pay-status queries
        // target the real order rather than the launch id.
        mCondition.centerOrderId = orderDetail.orderId;
        mCondition.createTime = orderDetail.createTime;
        tvStartStation.setText(orderDetail.originName);
        // Builds text such as "departTime packageDetail ·3天" from the order fields.
        tvTime.setText(orderDetail.departTime + " " + orderDetail.packageDetail + " ·" + orderDetail.rentDays + "天");
        tvCarName.setText(orderDetail.carTypeDesc);
        if (TextUtils.isEmpty(orderDetail.remark)) {
            tvCarDesc.setVisibility(View.GONE);
        } else {
            tvCarDesc.setVisibility(View.VISIBLE);
            tvCarDesc.setText(orderDetail.remark);
        }
        // Coupon filtering compares against this value after dividing it by 100.
        mCondition.orderPrice = orderDetail.carFee;
        Glide.with(App.Instance()).asBitmap().load(orderDetail.carImgUrl).into(busImage);
        // carFee is in hundredths, so 12345 becomes 123.45 before formatting.
        String carFee = NumberUtils.formatDouble2(orderDetail.carFee * 1.0 / 100) + "元";
        tvRentPrice.setText(carFee);
        setOrderNotice(orderDetail);
        setPrice(orderDetail);
        //根据不同订单状态变更界面显示情况
        //commitOrder，1：表示已提交，需要去支付。0表示预占订单，需要提交到下一步去支付
        if (orderDetail.commitOrder == 0) {
            etContact.setEnabled(true);
            etPhone.setEnabled(true);
            couponRootLayout.setEnabled(true);
            // Coupons are fetched only while the order is uncommitted. The answer arrives in
            // onUserCouponsGotSuccess, which may pick a coupon automatically.
            mPresenter.queryRentCouponList(mCondition);
        } else {
            // For a committed order the coupon is fixed by the server, so the label comes from the
            // order and the coupon row is disabled.
            setCouponLabelWithCommitOrder();
            etContact.setText(orderDetail.contactName);
            etContact.setEnabled(false);
            etPhone.setText(orderDetail.contactNumber);
            etPhone.setEnabled(false);
            if (!TextUtils.isEmpty(orderDetail.orderId)) {
                // Starts the countdown only when the order has an id. Its ticks arrive in
                // showCountDown, and its failures arrive in showCountFailed.
                mPresenter.countDown(mCondition);
            }
            // A price of 0 or less, for example one fully covered by a coupon, skips the pay
            // dialog and goes straight to a status check.
            if (orderDetail.realPrice <= 0) {
                mPresenter.queryPayStatus(mCondition);
            } else {
                if (ValidateUtils.isEmptyText(orderId)) {
                    pay();
                }
            }
        }
    }

    /**
     * Builds the payment request entirely from orderDetail, with totalAmount as realPrice in
     * hundredths. Registering this activity as the dismiss listener makes every close of the
     * dialog trigger a status check.
     */
    private void pay() {
        PayTicketOrder payOrder = new PayTicketOrder();
        payOrder.cityId = orderDetail.cityId;
        payOrder.companyId = String.valueOf(orderDetail.companyId);
        payOrder.orderId = orderDetail.orderId;
        payOrder.bizType = orderDetail.bizType;
        payOrder.payCenterSign = orderDetail.payCenterSign;
        payOrder.orderNo = orderDetail.orderNo;
        payOrder.totalAmount = orderDetail.realPrice;
        payOrder.body = orderDetail.body;
        PayH5WebDialog dialog = new PayH5WebDialog(this, payOrder);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogPlus dialog) {
        // Runs whether or not the user paid. showPayStatusSuccess decides what happens next.
        mPresenter.queryPayStatus(mCondition);
    }

    //优惠券计算刷新价格，使用预估价格进行计算实际价格
    private void displayPrePrice(ShuttleCoupon shuttleCoupon) {
        // A Gson round trip makes a separate copy, so the preview changes detail.realPrice but
        // never orderDetail.realPrice.
        String json = App.getAppGson().toJson(orderDetail, RentOrderDetail.class);
        RentOrderDetail detail = App.getAppGson().fromJson(json, new TypeToken<RentOrderDetail>() {
        }.getType());
        int type = shuttleCoupon.couponType;
        double couponPrice = 0;
        // Types 1 and 4 subtract a flat amount, type 2 is a discount in tenths, and type 3
        // replaces the price outright. For example, realPrice 10000 with disCount 8 gives
        // couponPrice 10000 - 8000 = 2000.
        switch (type) {
            case 1:
                couponPrice = shuttleCoupon.couponPrice;
                break;
            case 2:
                couponPrice = detail.realPrice - (detail.realPrice * shuttleCoupon.disCount / 10.0);
                break;
            case 3:
                // Type 3 sets the payable price to the coupon's own price, so the subtraction
                // below is skipped.
                detail.realPrice = (int) shuttleCoupon.couponPrice;
                break;
            case 4:
                couponPrice = shuttleCoupon.couponPrice;
                break;
        }
        if (type != 3) {
            // Clamps the price at zero. A coupon worth 5000 on a price of 3000 gives 0.
            if (couponPrice > detail.realPrice) {
                detail.realPrice = 0;
            } else {
                // The cast truncates a fractional deduction. For example, 999 with disCount 8
                // gives couponPrice 199.8, which is cut to 199, so the price becomes 800.
                detail.realPrice = detail.realPrice - (int) couponPrice;
            }
        }
        setPrice(detail);
    }

    @Override
    public void onUserCouponsGotSuccess(List<ShuttleCoupon> shuttleCoupons, List<ShuttleCoupon> shuttleCouponsUnUsed) {
        // A fresh list is built on every response, so earlier results never linger. A null list
        // just shows the empty label.
        this.shuttleCoupons = new ArrayList<>();
        if (shuttleCoupons == null) {
            setCouponLabelLayout(this.shuttleCoupons);
            return;
        }
        for (ShuttleCoupon shuttleCoupon : shuttleCoupons) {
            // limitPrice is compared in yuan, so orderPrice 50000 becomes 500.0, and a coupon with
            // limitPrice 300 qualifies.
            if (shuttleCoupon.limitPrice <= (mCondition.orderPrice / 100.0)) {
                // Fills couponPrice or disCount on the coupon object itself, because
                // setCouponLabel and displayPrePrice read those fields.
                setCouponExchange(shuttleCoupon);
                this.shuttleCoupons.add(shuttleCoupon);
            }
        }
        setCouponLabelLayout(this.shuttleCoupons);
        if (this.shuttleCoupons.size() == 0) {
            return;
        }
        // The first qualifying coupon is selected and applied automatically, and its id goes into
        // the condition that createOrder later sends.
        ShuttleCoupon shuttleCoupon = this.shuttleCoupons.get(0);
        mCondition.userCouponId = shuttleCoupon.userCouponId;
        setCouponLabel(shuttleCoupon);
        displayPrePrice(shuttleCoupon);
    }

    @Override
    public void showPayStatusSuccess(ShuttleOrder data) {
        // payStatus 1 opens the travel order list and closes this screen. Any other value only
        // shows a toast, and the pay button stays usable for another try.
        if (data.payStatus == 1) {
            ToastUtils.showToastCenter(this, "支付成功");

            TravelOrderActivity.launch(this);

            finish();
        } else {
            ToastUtils.showToastCenter(this, "支付失败");
        }
    }

    @Override
    public void showCancelOrderSuccess(String msg) {
        ToastUtils.showToastCenter(this, msg);
        // Whether the cancel succeeds or fails, the screen closes after showing the message.
        finish();

    }

    @Override
    public void showCancelOrderFail(String msg) {
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showCountDown(int time) {
        // time is in seconds. For example, 125 gives min 2 and second 5, and min is kept for the
        // back-press warning.
        if (time > 0) {
            min = time / 60;
            int second = time % 60;
            String timeCountStr = getString(R.string.pay_count_down, min, second);
            SpannableString timeCountSpannableString = new SpannableString(timeCountStr);
            // Shrinks everything after the first three characters of the formatted countdown to
            // 80% size.
            timeCountSpannableString.setSpan(new RelativeSizeSpan(0.8f), 3, timeCountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payButton.setText(timeCountSpannableString);
        } else {
            // A count of zero or less means the order has closed, so the screen ends.
            ToastUtils.showToastCenter(this, "订单已关闭,请重新下单");
            dismissProcessDialog();
            finish();
        }
    }

    private void setPrice(RentOrderDetail orderDetail) {
        // realPrice is in hundredths. The span bounds depend on the text layout: indices 0 to 4
        // cover the four-character label "实付款：" in black, and the amount from index 4 up to the
        // final 元 is blue, bold and 1.5 times the size.
        String realPrice = NumberUtils.formatDouble2(orderDetail.realPrice * 1.0 / 100) + "元";
        String string = "实付款：" + realPrice;
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 4, string.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, string.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 4, string.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRealPrice.setText(spannableString);
    }

    @Override
    public void showCountFailed(String msg) {
        // Asks for the countdown again at once, with the same condition.
        mPresenter.countDown(mCondition);
    }

    private void setOrderNotice(RentOrderDetail orderDetail) {
        // cancelType 1 charges the full carFee as the penalty for any cancellation. Other types
        // show a free-cancel deadline followed by the same penalty.
        if (orderDetail.cancelType == 1) {
            String carFee = NumberUtils.formatDouble2(orderDetail.carFee * 1.0 / 100);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("2、取消订单将收取您" + carFee);
            // The span offsets come from the prefix length, so only the fee digits are colored.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFF5C32), "2、取消订单将收取您".length(), "2、取消订单将收取您".length() + carFee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("元违约金");
            tvOrderNotice.setText(spannableStringBuilder);
        } else {
            String allowCancelTime = orderDetail.allowCancelTime;
            String carFee = NumberUtils.formatDouble2(orderDetail.carFee * 1.0 / 100);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("2、在北京时间" + allowCancelTime);
            // allowCancelTime is highlighted first. The fee's span then starts after the prefix,
            // the time and the middle sentence, which keeps the offsets in step with the appended
            // text.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFF5C32), "2、在北京时间".length(), "2、在北京时间".length() + allowCancelTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("以前可免费取消；超过最晚取消时间，将收取您");
            spannableStringBuilder.append(carFee);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFF5C32), "2、在北京时间".length() + allowCancelTime.length() + "以前可免费取消；超过最晚取消时间，将收取您".length(), "2、在北京时间".length() + allowCancelTime.length() + "以前可免费取消；超过最晚取消时间，将收取您".length() + carFee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("元违约金。");
            tvOrderNotice.setText(spannableStringBuilder);
        }
    }

    private void submit() {
        // Does nothing until orderDetail has loaded. An uncommitted order is validated and created;
        // a committed one goes straight to payment or a status check.
        if (orderDetail == null) {
            return;
        }
        if (orderDetail.commitOrder == 0) {
            String contact = etContact.getText().toString();
            String phone = etPhone.getText().toString();
            if (TextUtils.isEmpty(contact)) {
                ToastUtils.showToastCenter(this, "请输入联系人");
                return;
            }
            if (!ValidateUtils.isValidName(contact)) {
                ToastUtils.showToastCenter(this, "联系人仅可输入字母或汉字");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToastCenter(this, "请输入联系人手机号码");
                return;
            }
            if (!ValidateUtils.isValidMobile(phone)) {
                ToastUtils.showToastCenter(this, "请输入正确的手机号码");
                return;
            }
            // These are stored on orderDetail because the merge in showOrderDetailSuccess does not
            // copy contact fields. A committed order therefore shows the values entered here.
            orderDetail.contactName = contact;
            orderDetail.contactNumber = phone;
            CreateRentOrderBody createRentOrderBody = new CreateRentOrderBody();
            createRentOrderBody.carTypeId = orderDetail.carTypeId;
            createRentOrderBody.contactName = contact;
            createRentOrderBody.contactNumber = phone;
            createRentOrderBody.departTime = orderDetail.departTime;
            createRentOrderBody.originLat = orderDetail.originLat;
            createRentOrderBody.originLng = orderDetail.originLng;
            createRentOrderBody.originName = orderDetail.originName;
            createRentOrderBody.rentDays = orderDetail.rentDays;
            createRentOrderBody.packageId = orderDetail.packageId;
            createRentOrderBody.cityId = mCondition.getCityId();
            createRentOrderBody.userCouponId = mCondition.userCouponId;
            // The progress dialog is dismissed in showOrderDetailSuccess or showError.
            showProcessDialog();
            mPresenter.createOrder(createRentOrderBody);
        } else {
            // Applies the same zero-price rule as the committed branch of showOrderDetailSuccess.
            if(orderDetail.realPrice <= 0){
                mPresenter.queryPayStatus(mCondition);
            } else {
                pay();
            }
        }
    }

    /**
     * Types 1, 3 and 4 show the amount in yuan (couponPrice / 100), and type 2 shows disCount
     * followed by 折. Any other type gets an empty label but the coupon styling still applies.
     */
    private void setCouponLabel(ShuttleCoupon shuttleCoupon) {
        String couponLabel = "";
        switch (shuttleCoupon.couponType) {
            case 1:
                couponLabel = NumberUtils.formatDouble(shuttleCoupon.couponPrice * 1.0 / 100) + "元" + shuttleCoupon.couponTypeDesc;
                break;
            case 2:
                couponLabel = shuttleCoupon.disCount + "折" + shuttleCoupon.couponTypeDesc;
                break;
            case 3:
                couponLabel = NumberUtils.formatDouble(shuttleCoupon.couponPrice * 1.0 / 100) + "元" + shuttleCoupon.couponTypeDesc;
                break;
            case 4:
                couponLabel = NumberUtils.formatDouble(shuttleCoupon.couponPrice * 1.0 / 100) + "元" + shuttleCoupon.couponTypeDesc;
                break;
        }
        mCouponLabelView.setText(couponLabel);
        mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
        mCouponLabelView.setBackgroundResource(R.drawable.ic_pay_coupon);
    }

    /**
     * With at least one coupon the label shows the count on the coupon background. Otherwise it
     * shows gray text on white.
     */
    private void setCouponLabelLayout(List<ShuttleCoupon> coupons) {
        if (ValidateUtils.isNotEmptyList(coupons)) {
            mCouponLabelView.setBackgroundResource(R.drawable.ic_pay_coupon);
            mCouponLabelView.setText(coupons.size() + "张可用优惠券");
            mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mCouponLabelView.setBackgroundResource(R.color.white);
            mCouponLabelView.setText("无可用优惠券");
            mCouponLabelView.setTextColor(getResources().getColor(R.color.gray_999999));
        }
    }

    /**
     * A committed order's coupon cannot be changed. When userCouponId is above 0, its id is copied
     * into the condition so later calls carry the same coupon.
     */
    private void setCouponLabelWithCommitOrder() {
        couponRootLayout.setEnabled(false);
        if (orderDetail.userCouponId > 0) {
            String couponLabel = "";
            if (orderDetail.couponType == 1) {
                couponLabel = NumberUtils.formatDouble(orderDetail.couponPrice * 1.0 / 100) + "元" + orderDetail.couponTypeDesc;
            }
            if (orderDetail.couponType == 2) {
                couponLabel = orderDetail.disCount + "折" + orderDetail.couponTypeDesc;
            }
            if (orderDetail.couponType == 3 || orderDetail.couponType == 4) {
                couponLabel = NumberUtils.formatDouble(orderDetail.couponPrice * 1.0 / 100) + "元" + orderDetail.couponTypeDesc;
            }
            mCouponLabelView.setText(couponLabel);
            mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
            mCouponLabelView.setBackgroundResource(R.drawable.ic_pay_coupon);
            mCondition.userCouponId = orderDetail.userCouponId;
        }
    }

    private void setCouponExchange(ShuttleCoupon shuttleCoupon) {
        switch (shuttleCoupon.couponType) {
            case 1:
                // Converts the list's values from yuan into hundredths. For example, discountPrice
                // 5 becomes couponPrice 500, which is the unit that displayPrePrice subtracts.
                shuttleCoupon.couponPrice = shuttleCoupon.discountPrice * 100.0;
                break;
            case 2:
                shuttleCoupon.disCount = shuttleCoupon.discount;
                break;
            case 3:
                shuttleCoupon.couponPrice = shuttleCoupon.experience * 100.0;
                break;
            case 4:
                shuttleCoupon.couponPrice = shuttleCoupon.randomPrice * 100.0;
                break;
        }
    }

    /**
     * The positive button leaves the screen with the order still unpaid, and the negative button
     * only closes the dialog.
     */
    private void showConfirmCancel(String msg) {
        new MaterialDialog.Builder(this)
                .title("温馨提提示")
                .content(msg)
                .cancelable(true)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                        finish();
                    }
                }).negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull MaterialDialog materialDialog, @androidx.annotation.NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                }).show();

    }

}
