/*
 * Displays one charter order that is in progress, taken from a JSON string in the fragment
 * arguments. onCreateView inflates the layout and binds the annotated fields, onViewCreated
 * decodes the order and fills those views, and onDestroyView releases them. The go-ride, share and
 * price-detail taps only post events on the app's EventBus and leave the handling to its
 * subscribers. The invoice row opens InvoiceActicity directly.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.DriverEntity;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.eventbus.EventBus;
import net.welnobex.ydbus.eventbus.event.GoRideEvent;
import net.welnobex.ydbus.eventbus.event.PriceDetailEvent;
import net.welnobex.ydbus.eventbus.event.ShareClickEvent;
import net.welnobex.ydbus.module.chartered.InvoiceActicity;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class ProcessingFragment extends Fragment {

    @Bind(R.id.charter_detail_tv_submit_time)
    TextView mTvSubmitTime;

    @Bind(R.id.charter_detail_tv_place)
    TextView mTvPlace;

    @Bind(R.id.charter_detail_tv_go_ride)
    TextView mTvGoRide;

    @Bind(R.id.charter_detail_tv_share_code)
    TextView mTvShareCode;

    @Bind(R.id.charter_detail_fl_share)
    FrameLayout mFlShare;

    @Bind(R.id.charter_detail_tv_bus_number)
    TextView mTvBusNumber;

    @Bind(R.id.charter_detail_tv_driver_phone)
    TextView mTvDriverPhone;


    //包车服务描述

    @Bind(R.id.charter_detail_tv_charter_type)
    TextView mTvCharterType;

    @Bind(R.id.charter_detail_tv_start_time)
    TextView mTvStartTime;


    @Bind(R.id.charter_detail_tv_contact_name)
    TextView mTvContactName;

    @Bind(R.id.charter_detail_tv_contact_phone)
    TextView mTvContactPhone;

    //发票

    @Bind(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;

    //价格明细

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_processing_charter, container, false);
        // Binding must happen before the view is returned, because onViewCreated uses these fields
        // right after this.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment expects an arguments Bundle whose "charter_order" entry holds the order as
        // JSON.
        String charter_order = getArguments().getString("charter_order");
        // With no order, the views keep their layout defaults and none of the click listeners get
        // attached.
        if (StringUtils.isEmpty(charter_order)) {
            return;
        }
        // The charter is final so the click listeners below can capture it and read its share code
        // and invoice later.
        final Charter charter = GsonUtils.fromJson(charter_order, Charter.class);

        mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));

        mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));

        mTvGoRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GoRideEvent());
            }
        });
        mTvShareCode.setText(charter.shareCode);
        mFlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share code sent is the one the order had when the view was filled.
                EventBus.getDefault().post(new ShareClickEvent(charter.shareCode));
            }
        });

        // Each bus number is followed by a space. For example, drivers with busNo "A1" and "B2"
        // produce "A1 B2 ". Only the first driver's phone is shown. An empty list leaves both
        // views unchanged.
        if (StringUtils.isListNotEmpty(charter.busDriverList)) {
            StringBuilder builder = new StringBuilder();
            for (DriverEntity entity : charter.busDriverList) {
                builder.append(entity.busNo).append(" ");
            }

            mTvBusNumber.setText(builder.toString());
            DriverEntity driverEntity = charter.busDriverList.get(0);
            mTvDriverPhone.setText(driverEntity.driverPhone);
        }

        // Only "trip" and "day" change this view. For "day", serviceDays becomes the format
        // argument. Any other type keeps the layout text.
        if ("trip".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.charter_once_trip));
        } else if ("day".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
        }

        mTvStartTime.setText(FormatUtils.formatDateTime( charter.startTime));
        mTvContactName.setText(charter.contactName);
        mTvContactPhone.setText(charter.contactPhone);

        // The selected state follows the visibility. A click listener is only attached when an
        // invoice exists, and that listener passes the invoice and false to InvoiceActicity.start.
        if (charter.invoice == null) {
            mLlInvoice.setSelected(false);
            mLlInvoice.setVisibility(View.GONE);
        } else {
            mLlInvoice.setVisibility(View.VISIBLE);
            mLlInvoice.setSelected(true);
            mLlInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvoiceActicity.start(getActivity(), charter.invoice, false);
                }
            });
        }
        mTvPriceDetailLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PriceDetailEvent());
            }
        });
        // Each amount goes through FormatUtils.formatMoney and is then inserted into its own
        // labelled string resource. The final amount uses the plain yuan-suffix format.
        mTvBasePrice.setText(getString(R.string.charter_base_price_args, FormatUtils.formatMoney(charter.baseAmount)));
        mTvPrePayPrice.setText(getString(R.string.charter_prepay_price_args, FormatUtils.formatMoney(charter.prepaidAmount)));
        mTvPlusPrice.setText(getString(R.string.charter_plus_price_args, FormatUtils.formatMoney(charter.additionalAmount)));
        mTvFinalPayPrice.setText(getString(R.string.money_append_yuan, FormatUtils.formatMoney(charter.finalPaidAmount)));
        // The coupon line is shown only for a positive amount. A value of zero or less hides it
        // completely, so it takes no space.
        if (charter.couponAmount > 0) {
            mTvCouponPrice.setText(getString(R.string.charter_coupon_price, FormatUtils.formatMoney(charter.couponAmount)));
            mTvCouponPrice.setVisibility(View.VISIBLE);
        } else {
            mTvCouponPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the fields that were bound in onCreateView. After this call, any code that
        // touches those fields before the view is created again will find them null.
        ButterKnife.unbind(this);
    }
}
