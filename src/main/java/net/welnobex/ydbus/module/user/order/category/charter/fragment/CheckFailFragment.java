/*
 * Shows a charter order whose review failed, read-only. initView reads the order as JSON from the
 * "charter_order" argument, decodes it into a Charter and copies its fields into the views bound
 * to the annotated fields, marking the state in red and showing the failure reason. Two taps are
 * wired: the invoice row opens InvoiceActivity, and the acknowledge button leaves the page through
 * the host activity's back handling. No presenter, status or title is supplied.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.module.charter.invoice.InvoiceActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class CheckFailFragment extends AppBaseFragment{
    @BindView(R.id.charter_detail_tv_submit_time)
    TextView mTvSubmitTime;//提交审核时间
    @BindView(R.id.charter_detail_tv_check_state)
    TextView mTvCheckState;//审核状态
    @BindView(R.id.charter_detail_tv_place)
    TextView mTvPlace;//起止地点
    @BindView(R.id.charter_detail_tv_start_time)
    TextView mTvStartTime;//出发时间
    @BindView(R.id.charter_detail_tv_charter_type)
    TextView mTvCharterType;//服务类型
    @BindView(R.id.charter_detail_tv_people_count)
    TextView mTvPeopleCount;//乘车人数
    @BindView(R.id.charter_detail_tv_bus_count)
    TextView mTvBusCount;//车辆需求
    @BindView(R.id.charter_detail_tv_contact_name)
    TextView mTvContactName;//联系人姓名
    @BindView(R.id.charter_detail_tv_contact_phone)
    TextView mTvContactPhone;//联系人电话
    @BindView(R.id.charter_detail_tv_extra_info)
    TextView mTvExtraInfo;//备注
    @BindView(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;//发票信息
    @BindView(R.id.charter_detail_tv_check_fail_reason)
    TextView mTvCheckFailReason;//审核不通过原因
    @BindView(R.id.charter_detail_checking_btn_i_know)
    Button mCheckingBtnIKnow;

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Returns no presenter; nothing in this class ever calls one.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_check_fail_charter;
    }

    @Override
    protected void initView(View rootView) {
        // The order arrives already serialized. When the text is empty the method returns before
        // filling views or attaching listeners, so the layout's own text stays and the acknowledge
        // button does nothing.
        String jsonStr = getArguments().getString("charter_order");
        if (ValidateUtils.isEmptyText(jsonStr)) {
            return;
        }
        Charter charter = GsonUtils.fromJson(jsonStr, Charter.class);

        mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
        mTvCheckState.setVisibility(View.VISIBLE);
        // Unlike the in-review page, the state label is made visible here and coloured red with
        // the not-passed text.
        mTvCheckState.setTextColor(getResources().getColor(R.color.new_red));
        mTvCheckState.setText(R.string.check_not_pass);
        mTvPlace.setText(getString(R.string.charter_place, charter.startAddress, charter.endAddress));
        mTvStartTime.setText(StringUtils.getYYYYMMddHHmmfrom(charter.startTime));
        // Only "trip" and "day" are mapped. For "day" the serviceDays value is formatted into the
        // days string, and any other type leaves the label as laid out.
        if ("trip".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.charter_once_trip));
        } else if ("day".equals(charter.charterType)){
            mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
        }
        // String.valueOf is needed because TextView.setText with an int argument treats the value
        // as a string resource id, not as text.
        mTvPeopleCount.setText(String.valueOf(charter.peopleNum));
        mTvBusCount.setText(String.valueOf(charter.busNum));
        mTvContactName.setText(charter.contactName);
        mTvContactPhone.setText(charter.contactPhone);
        mTvExtraInfo.setText(charter.extraInfo);
        // A null invoice hides the row and clears its selected state; otherwise the row is shown,
        // selected, and opens InvoiceActivity with the invoice and a false flag.
        if (charter.invoice == null) {
          mLlInvoice.setSelected(false);
          mLlInvoice.setVisibility(View.GONE);
        } else {
          mLlInvoice.setVisibility(View.VISIBLE);
          mLlInvoice.setSelected(true);
          mLlInvoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              InvoiceActivity.launch(CheckFailFragment.this.getActivity(), charter.invoice, false);
            }
          });
        }
        // The desc field supplies the text shown as the failure reason.
        mTvCheckFailReason.setText(charter.desc);
        mCheckingBtnIKnow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckFailFragment.this.getActivity().onBackPressed();
            }
        });
    }
}
