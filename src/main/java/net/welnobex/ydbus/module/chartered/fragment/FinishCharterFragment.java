/*
 * Shows a finished charter order read-only, from a JSON string passed as the "charter_order"
 * argument. onCreateView inflates the layout and binds the view fields. onViewCreated parses the
 * JSON into a Charter and fills in the submit time, route, buses, driver phone, charter type,
 * contact, invoice row and price breakdown. The invoice row opens InvoiceActicity, and the price
 * label posts a PriceDetailEvent for subscribers on the event bus. onDestroyView unbinds the
 * fields again.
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
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.PriceDetailEvent;
import net.welnobex.ydbus.module.chartered.InvoiceActicity;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class FinishCharterFragment extends Fragment {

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_finish_charter, container, false);
        // Must run before onViewCreated, which reads every bound field.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Precondition: whoever creates the fragment must supply an arguments bundle, since
        // getString is called on it directly.
        Bundle arguments = getArguments();
        String charterJson = arguments.getString("charter_order");
        // With an empty or missing JSON string nothing below runs, and every view keeps what the
        // layout defines.
        if (!StringUtils.isEmpty(charterJson)) {
            final Charter charter = GsonUtils.fromJson(charterJson, Charter.class);
            mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
            mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));
            //隐藏立即出行、隐藏分享代码
            mTvGoRide.setVisibility(View.GONE);
            // The share code text is filled in, but its container is hidden on the next line, so
            // the user does not see it.
            mTvShareCode.setText(charter.shareCode);
            mFlShare.setVisibility(View.GONE);
            // Example: drivers with busNo "A1" and "B2" give "A1 B2 ", with a trailing space. Only
            // the first driver's phone is shown. When this check fails, both views keep their
            // layout text.
            if (StringUtils.isNotEmpty(charter.busDriverList)) {
                StringBuilder s = new StringBuilder();
                for (DriverEntity entity : charter.busDriverList) {
                    s.append(entity.busNo).append(" ");
                }
                mTvBusNumber.setText(s.toString());

                DriverEntity driverEntity = charter.busDriverList.get(0);
                mTvDriverPhone.setText(driverEntity.driverPhone);
            }
            // Only "trip" and "day" are handled. For "day", serviceDays is formatted into the days
            // string; any other value leaves the type view as the layout defines it.
            if ("trip".equals(charter.charterType)) {
                mTvCharterType.setText(getString(R.string.charter_once_trip));
            } else if ("day".equals(charter.charterType)) {
                mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
            }
            mTvStartTime.setText(FormatUtils.formatTime(charter.startTime));
            mTvContactName.setText(charter.contactName);
            mTvContactPhone.setText(charter.contactPhone);
            // Without an invoice the row is hidden and unselected. With one, it is shown, selected
            // and clickable.
            if (charter.invoice == null) {
                mLlInvoice.setSelected(false);
                mLlInvoice.setVisibility(View.GONE);
            } else {
                mLlInvoice.setVisibility(View.VISIBLE);
                mLlInvoice.setSelected(true);
                mLlInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the final charter, so each click uses the invoice
                        // parsed in this call.
                        InvoiceActicity.start(getActivity(), charter.invoice, false);
                    }
                });
            }
            mTvPriceDetailLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment only posts the event. Whatever subscribes on the default bus
                    // decides how the price detail is shown.
                    EventBus.getDefault().post(new PriceDetailEvent());
                }
            });
            mTvBasePrice.setText(getString(R.string.charter_base_price_args, FormatUtils.formatPrice(charter.baseAmount)));
            mTvPrePayPrice.setText(getString(R.string.charter_prepay_price_args, FormatUtils.formatPrice(charter.prepaidAmount)));
            mTvPlusPrice.setText(getString(R.string.charter_plus_price_args, FormatUtils.formatPrice(charter.additionalAmount)));
            mTvFinalPayPrice.setText(getString(R.string.money_append_yuan, FormatUtils.formatPrice(charter.actualPaidAmount)));

            // A coupon of zero or less hides the coupon line entirely rather than showing a zero
            // discount.
            if (charter.couponAmount > 0) {
                mTvCouponPrice.setText(getString(R.string.charter_coupon_price, FormatUtils.formatPrice(charter.couponAmount)));
                mTvCouponPrice.setVisibility(View.VISIBLE);
            } else {
                mTvCouponPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view hierarchy is gone. The listeners set above belong
        // to those views and go with them.
        ButterKnife.unbind(this);
    }
}
