/*
 * Shows the details of one charter order. onCreateView inflates fragment_processing_charter and
 * binds its views through ButterKnife. onViewCreated then fills those views from a Charter parsed
 * from the JSON string stored under "charter_order" in the fragment arguments. Taps on the ride
 * link, share area and price-detail label only post events on the default bus, while a tap on the
 * invoice row opens InvoiceActivity directly. The view fields are usable only from onCreateView
 * until onDestroyView, where the binder sets them to null.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.DriverEntity;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.ClickCharterDetailEvent;
import net.welnobex.ydbus.bus.event.ClickGoToRideEvent;
import net.welnobex.ydbus.bus.event.ShareCharterEvent;
import net.welnobex.ydbus.module.charter.invoice.InvoiceActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ProcessingFragment extends Fragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. It is null until
     * the first view has been created.
     */
    private Unbinder mBind;

    /**
     * These fields are assigned by ProcessingFragment_ViewBinding, so they must stay non-private.
     * Each id must be present in fragment_processing_charter, or binding throws.
     */
    @BindView(R.id.charter_detail_tv_submit_time)
    TextView mTvSubmitTime;
    @BindView(R.id.charter_detail_tv_place)
    TextView mTvPlace;
    @BindView(R.id.charter_detail_tv_go_ride)
    TextView mTvGoRide;
    @BindView(R.id.charter_detail_tv_share_code)
    TextView mTvShareCode;
    @BindView(R.id.charter_detail_fl_share)
    FrameLayout mFlShare;
    @BindView(R.id.charter_detail_tv_bus_number)
    TextView mTvBusNumber;
    @BindView(R.id.charter_detail_tv_driver_phone)
    TextView mTvDriverPhone;
    @BindView(R.id.charter_detail_tv_charter_type)
    TextView mTvCharterType;
    @BindView(R.id.charter_detail_tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.charter_detail_tv_contact_name)
    TextView mTvContactName;
    @BindView(R.id.charter_detail_tv_contact_phone)
    TextView mTvContactPhone;
    @BindView(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;
    @BindView(R.id.charter_detail_tv_price_detail_label)
    TextView mTvPriceDetailLabel;
    @BindView(R.id.charter_detail_tv_base_price)
    TextView mTvBasePrice;
    @BindView(R.id.charter_detail_tv_pre_pay_price)
    TextView mTvPrePayPrice;
    @BindView(R.id.charter_detail_tv_plus_price)
    TextView mTvPlusPrice;
    @BindView(R.id.charter_detail_tv_final_pay_price)
    TextView mTvFinalPayPrice;
    @BindView(R.id.charter_detail_tv_coupon_price)
    TextView mTvCouponPrice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_processing_charter, container, false);
        // Binding must follow inflation, because every lookup searches inside view.
        mBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound view field is null, so no code may read these fields once this
        // method has run.
        mBind.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty or absent string makes the method return early. Every view then keeps the text
        // and visibility defined in the layout, and no click listeners are set.
        String charterJson = getArguments().getString("charter_order");
        if (ValidateUtils.isEmptyText(charterJson)) return;
        // charter is final so that the anonymous listeners below can capture it. They read its
        // fields when clicked, not when registered.
        final Charter charter = GsonUtils.fromJson(charterJson, Charter.class);
        // createDate is passed unchanged into the format string, unlike startTime, which is
        // reformatted further down.
        mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
        mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));
        mTvGoRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data, so what a tap does depends entirely on whoever
                // subscribes to ClickGoToRideEvent.
                BusProvider.getDefaultBus().post(new ClickGoToRideEvent());
            }
        });
        mTvShareCode.setText(charter.shareCode);
        mFlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share code sent here is the same one shown in mTvShareCode just above.
                BusProvider.getDefaultBus().post(new ShareCharterEvent(charter.shareCode));
            }
        });
        // With an empty driver list, the bus number and driver phone keep their layout text.
        // Otherwise each busNo is followed by a space: drivers with "A1" and "B2" give "A1 B2 ".
        // Only the first driver's phone is shown.
        if (ValidateUtils.isNotEmptyList(charter.busDriverList)) {
            StringBuilder builder = new StringBuilder();
            for (DriverEntity entity : charter.busDriverList) {
                builder.append(entity.busNo)
                        .append(" ");
            }
            mTvBusNumber.setText(builder.toString());

            DriverEntity entity = charter.busDriverList.get(0);
            mTvDriverPhone.setText(entity.driverPhone);
        }
        // Only "trip" and "day" are handled. Any other type, including null, leaves the charter
        // type text unchanged. For "day", serviceDays fills the days format.
        if ("trip".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.charter_once_trip));
        } else if ("day".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
        }

        // startTime goes through StringUtils.getYYYYMMddHHmmfrom before display instead of being
        // shown raw.
        mTvStartTime.setText(StringUtils.getYYYYMMddHHmmfrom(charter.startTime));
        mTvContactName.setText(charter.contactName);
        mTvContactPhone.setText(charter.contactPhone);

        // Without an invoice the row is hidden, unselected and gets no click listener. With one it
        // is shown, marked selected, and a tap opens InvoiceActivity with the invoice and false.
        if (charter.invoice == null) {
            mLlInvoice.setSelected(false);
            mLlInvoice.setVisibility(View.GONE);
        } else {
            mLlInvoice.setVisibility(View.VISIBLE);
            mLlInvoice.setSelected(true);

            mLlInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvoiceActivity.launch(getActivity(), charter.invoice, false);
                }
            });
        }

        mTvPriceDetailLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getDefaultBus().post(new ClickCharterDetailEvent());
            }
        });
        // All four amounts pass through formatDouble2Price before being inserted into their string
        // resources. The final amount uses the generic yuan format rather than a labelled one.
        mTvBasePrice.setText(getString(R.string.charter_base_price_args, StringUtils.formatDouble2Price(charter.baseAmount)));
        mTvPrePayPrice.setText(getString(R.string.charter_prepay_price_args, StringUtils.formatDouble2Price(charter.prepaidAmount)));
        mTvPlusPrice.setText(getString(R.string.charter_plus_price_args, StringUtils.formatDouble2Price(charter.additionalAmount)));
        mTvFinalPayPrice.setText(getString(R.string.money_append_yuan, StringUtils.formatDouble2Price(charter.finalPaidAmount)));


        double couponAmount = charter.couponAmount;
        // A coupon amount of zero or less hides the row entirely. For example, 0.0 gives GONE,
        // while 15.0 shows the formatted value and makes the row visible.
        if (couponAmount > 0) {
            mTvCouponPrice.setText(getString(R.string.charter_coupon_price, StringUtils.formatDouble2Price(couponAmount)));
            mTvCouponPrice.setVisibility(View.VISIBLE);
        } else
            mTvCouponPrice.setVisibility(View.GONE);
    }
}
