/*
 * Fills a charter order detail screen from the JSON stored under "charter_order" in the fragment
 * arguments. It shows the same summary, driver, contact, invoice and price views as
 * ProcessingFragment, but inflates fragment_unpay_charter. It also binds one extra button, which
 * posts a CharterPayEvent tagged "finalpay" together with the whole parsed order. Other taps
 * either post bus events or open InvoiceActivity. onViewCreated relies on the ButterKnife binding
 * made in onCreateView, and onDestroyView releases that binding, after which every view field is
 * null.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import net.welnobex.ydbus.bus.event.CharterPayEvent;
import net.welnobex.ydbus.bus.event.ClickCharterDetailEvent;
import net.welnobex.ydbus.bus.event.ClickGoToRideEvent;
import net.welnobex.ydbus.bus.event.ShareCharterEvent;
import net.welnobex.ydbus.module.charter.invoice.InvoiceActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 包车已提交的Fragment
 */

public class UnPayFragment extends Fragment {
    /**
     * Created by ButterKnife.bind in onCreateView and unbound in onDestroyView. It is null before
     * the first view exists.
     */
    private Unbinder mBind;
    /**
     * These fields are assigned by ButterKnife.bind, so they must stay non-private. mBtnGoToCheck
     * is the only view bound here beyond the set ProcessingFragment uses.
     */
    @BindView(R.id.charter_detail_tv_price_detail_label)
    TextView mTvPriceDetailLabel;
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
    @BindView(R.id.charter_detail_btn_go_to_check)
    Button mBtnGoToCheck;
    @BindView(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container.
        View view = inflater.inflate(R.layout.fragment_unpay_charter, container, false);
        // Must follow inflation, because ButterKnife looks each id up inside view.
        mBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first, then the unbinder nulls all view fields. Nothing after this may read
        // them.
        mBind.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing or empty string returns early. The views keep their layout defaults and none
        // of the click listeners, including the payment button's, are set.
        String charterJson = getArguments().getString("charter_order");
        if (ValidateUtils.isEmptyText(charterJson)) return;
        // Kept final so every listener below can capture the same parsed order and read it at
        // click time.
        final Charter charter = GsonUtils.fromJson(charterJson, Charter.class);

        // createDate goes into the format string as received. Only startTime is reformatted below.
        mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
        mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));
        mTvGoRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an empty event, so the effect of the tap is decided by subscribers to
                // ClickGoToRideEvent.
                BusProvider.getDefaultBus().post(new ClickGoToRideEvent());
            }
        });
        mTvShareCode.setText(charter.shareCode);
        mFlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same share code that mTvShareCode displays.
                BusProvider.getDefaultBus().post(new ShareCharterEvent(charter.shareCode));
            }
        });
        // An empty driver list leaves bus number and driver phone untouched. Otherwise the bus
        // numbers are joined with a trailing space, for example "A1" and "B2" give "A1 B2 ", and
        // only the first driver's phone is shown.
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
        // Any type other than "trip" or "day", null included, leaves the type text as the layout
        // set it. "day" inserts serviceDays into the days format.
        if ("trip".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.charter_once_trip));
        } else if ("day".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
        }

        // startTime is converted by getYYYYMMddHHmmfrom, while the contact fields below are shown
        // as stored.
        mTvStartTime.setText(StringUtils.getYYYYMMddHHmmfrom(charter.startTime));
        mTvContactName.setText(charter.contactName);
        mTvContactPhone.setText(charter.contactPhone);

        // A null invoice hides and deselects the row and adds no listener. Otherwise the row is
        // visible and selected, and a tap opens InvoiceActivity with the invoice and false.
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

        // Like the ride link, the price-detail label only posts an event with no payload.
        mTvPriceDetailLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getDefaultBus().post(new ClickCharterDetailEvent());
            }
        });
        // Each amount is passed through formatDouble2Price before entering its string resource.
        // The final amount alone uses the plain yuan format.
        mTvBasePrice.setText(getString(R.string.charter_base_price_args, StringUtils.formatDouble2Price(charter.baseAmount)));
        mTvPrePayPrice.setText(getString(R.string.charter_prepay_price_args, StringUtils.formatDouble2Price(charter.prepaidAmount)));
        mTvPlusPrice.setText(getString(R.string.charter_plus_price_args, StringUtils.formatDouble2Price(charter.additionalAmount)));
        mTvFinalPayPrice.setText(getString(R.string.money_append_yuan, StringUtils.formatDouble2Price(charter.finalPaidAmount)));


        double couponAmount = charter.couponAmount;
        // Only a positive coupon amount shows the row. For example, 0.0 hides it, while 8.5 shows
        // the formatted amount.
        if (couponAmount > 0) {
            mTvCouponPrice.setText(getString(R.string.charter_coupon_price, StringUtils.formatDouble2Price(couponAmount)));
            mTvCouponPrice.setVisibility(View.VISIBLE);
        } else
            mTvCouponPrice.setVisibility(View.GONE);

        // The event carries the tag "finalpay" and the whole charter, so its subscriber gets every
        // amount and field of the order, not just the final price.
        mBtnGoToCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去支付尾款的
                BusProvider.getDefaultBus().post(new CharterPayEvent("finalpay", charter));
            }
        });
    }
}
