/*
 * Shows a finished charter order with its buses, driver contact, invoice and price breakdown. It
 * is a plain Fragment that inflates its own layout, binds views with ButterKnife in onCreateView
 * and releases them in onDestroyView. onViewCreated then decodes the order JSON from the
 * "charter_order" argument and fills the views. Tapping the price-detail label only posts
 * ClickCharterDetailEvent on the shared bus, leaving the reaction to its subscribers.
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
import net.welnobex.ydbus.module.charter.invoice.InvoiceActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class FinishCharterFragment extends Fragment {

    @BindView(R.id.charter_detail_tv_go_ride)
    TextView mTvGoRide;
    @BindView(R.id.charter_detail_tv_submit_time)
    TextView mTvSubmitTime;//提交审核时间
    @BindView(R.id.charter_detail_tv_place)
    TextView mTvPlace;//起止地点
    @BindView(R.id.charter_detail_tv_bus_number)
    TextView mTvBusNumber;//车号
    @BindView(R.id.charter_detail_tv_driver_phone)
    TextView mTvDriverPhone;//司机电话
    @BindView(R.id.charter_detail_tv_charter_type)
    TextView mTvCharterType;//服务类型
    @BindView(R.id.charter_detail_tv_start_time)
    TextView mTvStartTime;//出发时间
    @BindView(R.id.charter_detail_tv_contact_name)
    TextView mTvContactName;//联系人姓名
    @BindView(R.id.charter_detail_tv_contact_phone)
    TextView mTvContactPhone;//联系人电话
    @BindView(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;//发票信息
    @BindView(R.id.charter_detail_tv_price_detail_label)
    TextView mTvPriceDetailLabel;
    @BindView(R.id.charter_detail_tv_base_price)
    TextView mTvBasePrice;//基础价格
    @BindView(R.id.charter_detail_tv_pre_pay_price)
    TextView mTvPrePayPrice;//已支付价格
    @BindView(R.id.charter_detail_tv_plus_price)
    TextView mTvPlusPrice;//服务增加价格
    @BindView(R.id.charter_detail_tv_final_pay_price)
    TextView mTvFinalPayPrice;//实付金额
    @BindView(R.id.charter_detail_tv_coupon_price)
    TextView mTvCouponPrice;//优惠金额
    @BindView(R.id.charter_detail_tv_share_code)
    TextView mTvShareCode;
    @BindView(R.id.charter_detail_fl_share)
    FrameLayout mFlShare;
    /**
     * Handle returned by ButterKnife.bind. It is set in onCreateView and used once in
     * onDestroyView; unbinding it twice would throw.
     */
    private Unbinder mBind;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_finish_charter, container, false);
        mBind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so the fragment keeps no reference to the destroyed view
        // hierarchy.
        mBind.unbind();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String jsonStr = getArguments().getString("charter_order");
        // An empty argument returns before anything is set, so the go-ride label and share frame
        // keep their layout visibility and no listeners are attached.
        if (ValidateUtils.isEmptyText(jsonStr)) {
            return;
        }
        final Charter charter = GsonUtils.fromJson(jsonStr, Charter.class);
        mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
        mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));
        // The go-ride label and share frame are always hidden on this page, yet the share code is
        // still written into its hidden text view.
        mTvGoRide.setVisibility(View.GONE);
        mTvShareCode.setText(charter.shareCode);
        mFlShare.setVisibility(View.GONE);
        // Every bus number is followed by a space, so buses A1 and B2 give "A1 B2 ". Only the
        // first entry supplies the driver phone, and an empty list leaves both labels as laid out.
        if (ValidateUtils.isNotEmptyList(charter.busDriverList)) {
            StringBuilder sb = new StringBuilder();
            for (DriverEntity driverEntity : charter.busDriverList) {
                sb.append(driverEntity.busNo);
                sb.append(" ");
            }
            mTvBusNumber.setText(sb.toString());
            DriverEntity driverEntity = charter.busDriverList.get(0);
            mTvDriverPhone.setText(driverEntity.driverPhone);
        }
        // Only "trip" and "day" are mapped, with "day" formatting serviceDays into the days
        // string.
        if ("trip".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.charter_once_trip));
        } else if ("day".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
        }

        mTvStartTime.setText(StringUtils.getYYYYMMddHHmmfrom(charter.startTime));
        mTvContactName.setText(charter.contactName);
        mTvContactPhone.setText(charter.contactPhone);
        // A null invoice hides and deselects the row. Otherwise the row is shown, selected, and
        // opens InvoiceActivity with that invoice and a false flag.
        if (charter.invoice == null) {
          mLlInvoice.setSelected(false);
          mLlInvoice.setVisibility(View.GONE);
        } else {
          mLlInvoice.setVisibility(View.VISIBLE);
          mLlInvoice.setSelected(true);
          mLlInvoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              InvoiceActivity.launch(FinishCharterFragment.this.getActivity(), charter.invoice, false);
            }
          });
        }

        // The posted event carries no order data, and nothing else happens on this tap.
        mTvPriceDetailLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getDefaultBus().post(new ClickCharterDetailEvent());
            }
        });
        // Each amount is formatted by StringUtils.formatDouble2Price and then placed into its
        // labelled format string; the final paid amount uses the yuan-suffix string.
        mTvBasePrice.setText(getString(R.string.charter_base_price_args, StringUtils.formatDouble2Price(charter.baseAmount)));
        mTvPrePayPrice.setText(getString(R.string.charter_prepay_price_args, StringUtils.formatDouble2Price(charter.prepaidAmount)));
        mTvPlusPrice.setText(getString(R.string.charter_plus_price_args, StringUtils.formatDouble2Price(charter.additionalAmount)));
        mTvFinalPayPrice.setText(getString(R.string.money_append_yuan, StringUtils.formatDouble2Price(charter.actualPaidAmount)));
        // The coupon line appears only for a positive amount; zero or a negative value hides it.
        if (charter.couponAmount > 0) {
            mTvCouponPrice.setText(getString(R.string.charter_coupon_price, StringUtils.formatDouble2Price(charter.couponAmount)));
            mTvCouponPrice.setVisibility(View.VISIBLE);
        } else {
            mTvCouponPrice.setVisibility(View.GONE);
        }
    }
}
