/*
 * Shows the details of an unpaid charter order. onViewCreated parses the order from a JSON string
 * in the fragment arguments, fills the bound views with times, route, share code, buses, contact,
 * invoice and price lines, and attaches click listeners. Most clicks are not handled here but
 * posted as events on the app's EventBus for a subscriber elsewhere to act on. The invoice row
 * instead opens InvoiceActicity directly. Views are bound in onCreateView and unbound in
 * onDestroyView, so the fields are usable only between those two calls.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.DriverEntity;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.ChargeCheckoutEvent;
import net.welnobex.ydbus.bus.event.PriceDetailEvent;
import net.welnobex.ydbus.bus.event.GoRideEvent;
import net.welnobex.ydbus.bus.event.ShareClickEvent;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.chartered.InvoiceActicity;

public class UnPayFragment extends Fragment {


    /**
     * These fields are filled by ButterKnife.bind in onCreateView and reset to null in
     * onDestroyView. The view IDs here must match those in UnPayFragment$$ViewBinder.
     */
    @Bind(R.id.charter_detail_tv_submit_time)
    TextView mTvSubmitTime;
    @Bind(R.id.charter_detail_tv_go_ride)
    TextView mTvGoRide;
    @Bind(R.id.charter_detail_tv_place)
    TextView mTvPlace;
    @Bind(R.id.charter_detail_tv_share_code)
    TextView mTvShareCode;
    @Bind(R.id.charter_detail_fl_share)
    FrameLayout mFlShare;
    @Bind(R.id.charter_detail_tv_bus_number)
    TextView mTvBusNumber;
    @Bind(R.id.charter_detail_tv_driver_phone)
    TextView mTvDriverPhone;
    @Bind(R.id.charter_detail_tv_charter_type)
    TextView mTvCharterType;
    @Bind(R.id.charter_detail_tv_start_time)
    TextView mTvStartTime;
    @Bind(R.id.charter_detail_tv_contact_name)
    TextView mTvContactName;
    @Bind(R.id.charter_detail_tv_contact_phone)
    TextView mTvContactPhone;
    @Bind(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;
    @Bind(R.id.charter_detail_tv_price_detail_label)
    TextView mTvPriceDetailLabel;
    @Bind(R.id.charter_detail_tv_base_price)
    TextView mTvBasePrice;
    @Bind(R.id.charter_detail_tv_pre_pay_price)
    TextView mTvPrePayPrice;
    @Bind(R.id.charter_detail_tv_plus_price)
    TextView mTvPlusPrice;
    @Bind(R.id.charter_detail_tv_final_pay_price)
    TextView mTvFinalPayPrice;
    @Bind(R.id.charter_detail_tv_coupon_price)
    TextView mTvCouponPrice;
    @Bind(R.id.charter_detail_btn_go_to_check)
    Button mBtnGoToCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_unpay_charter, container, false);
        // Binding here, before returning, guarantees that the fields are set when onViewCreated
        // runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments Bundle holding the order JSON under
        // "charter_order". When StringUtils.isEmpty accepts that string, every view keeps its
        // layout defaults and no listener is attached.
        String charterOrder = getArguments().getString("charter_order");
        if(!StringUtils.isEmpty(charterOrder)){
            // The parsed order is final so the anonymous listeners below can capture it. Every
            // click therefore sees this one snapshot of the order.
            final Charter charter = GsonUtils.fromJson(charterOrder, Charter.class);

            //提交时间
            mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time,charter.createDate));
            //地点
            mTvPlace.setText(getString(R.string.charter_place,charter.startAddress,charter.endAddress));
            //随车码
            mTvGoRide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The go-ride event carries no data, so its subscriber must get the order from
                    // its own state.
                    EventBus.getDefault().post(new GoRideEvent());
                }
            });
            // The share code is shown as text here and is also sent with the share event below.
            mTvShareCode.setText(charter.shareCode);
            mFlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享点击
                    EventBus.getDefault().post(new ShareClickEvent(charter.shareCode));
                }
            });
            // Bus numbers and the driver phone are filled only when StringUtils.isNotEmpty accepts
            // the driver list. Otherwise both fields keep their layout text.
            if(StringUtils.isNotEmpty(charter.busDriverList)){
                StringBuilder sb = new StringBuilder();
                for (DriverEntity driver : charter.busDriverList) {
                    // Each bus number is followed by a space, so buses "A1" and "B2" display as
                    // "A1 B2 " with a trailing space.
                    sb.append(driver.busNo).append(" ");
                }
                mTvBusNumber.setText(sb.toString());

                // Only the first driver's phone is shown. This relies on the list check above
                // ensuring at least one entry.
                DriverEntity driverEntity = charter.busDriverList.get(0);
                mTvDriverPhone.setText(driverEntity.driverPhone);
            }

            //类型
            if ("trip".equals(charter.charterType)){
                mTvCharterType.setText(getString(R.string.charter_once_trip));
            }else if("day".equals(charter.charterType)){
                mTvCharterType.setText(getString(R.string.days,charter.serviceDays));
            }
            //开始时间
            mTvStartTime.setText(FormatUtils.formatDateTime(charter.startTime));
            //联系人
            mTvContactName.setText(charter.contactName);
            mTvContactPhone.setText(charter.contactPhone);

            // The row's selected state and visibility both follow whether the order has an
            // invoice. With no invoice, the row is hidden and gets no click listener.
            if (charter.invoice == null) {
                mLlInvoice.setSelected(false);
                mLlInvoice.setVisibility(View.GONE);
            } else {
                mLlInvoice.setVisibility(View.VISIBLE);
                mLlInvoice.setSelected(true);
                mLlInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity() is read at click time, while the fragment is attached,
                        // rather than when the listener is created.
                        InvoiceActicity.start(getActivity(), charter.invoice,false);
                    }
                });
            }

            mTvPriceDetailLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PriceDetailEvent());
                }
            });

            // Each amount goes through FormatUtils.formatPrice and is then inserted into its own
            // labelled string resource.
            mTvBasePrice.setText(getString(R.string.charter_base_price_args,FormatUtils.formatPrice(charter.baseAmount)));
            mTvPrePayPrice.setText(getString(R.string.charter_prepay_price_args,FormatUtils.formatPrice(charter.prepaidAmount)));
            mTvPlusPrice.setText(getString(R.string.charter_plus_price_args,FormatUtils.formatPrice(charter.additionalAmount)));

            mTvFinalPayPrice.setText(getString(R.string.money_append_yuan, FormatUtils.formatPrice(charter.finalPaidAmount)));
            // The coupon line appears only for an amount strictly above zero. A value of 0.0 or
            // less hides the line instead of showing a zero discount.
            if (charter.couponAmount>0.0){
                mTvCouponPrice.setText(getString(R.string.charter_coupon_price,FormatUtils.formatPrice(charter.couponAmount)));
                mTvCouponPrice.setVisibility(View.VISIBLE);
            }else {
                mTvCouponPrice.setVisibility(View.GONE);
            }

            mBtnGoToCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checkout is delegated through the bus with the "finalpay" tag and the whole
                    // parsed order, leaving payment to the subscriber.
                    EventBus.getDefault().post(new ChargeCheckoutEvent("finalpay", charter));
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed clears the view fields, so the fragment holds no
        // references to the old layout while it stays alive.
        ButterKnife.unbind(this);
    }
}
