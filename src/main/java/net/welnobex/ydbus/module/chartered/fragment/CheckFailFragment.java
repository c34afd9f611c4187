/*
 * Shows a single charter order that failed its check, rebuilt from JSON passed in the
 * "charter_order" argument. onCreateView inflates the layout and binds the view fields.
 * onViewCreated parses the JSON into a Charter and fills in the route, time, type, counts,
 * contact, extra info and the failure reason, with the state line shown in red. The invoice row is
 * shown and clickable only when the charter has an invoice. The button returns to the previous
 * screen, and onDestroyView releases the bound views.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseFragment;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.chartered.InvoiceActicity;
import net.welnobex.ydbus.module.chartered.presenter.CharterCheckingPresenter;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

/**
 * 包车订单审核未通过的界面
 */

public class CheckFailFragment extends BaseFragment {
    /**
     * The views are filled by the generated ViewBinder in onCreateView and nulled in
     * onDestroyView, so they are valid only between those calls.
     */
    @Bind(R.id.charter_detail_tv_submit_time)
    TextView mTvSubmitTime;
    @Bind(R.id.charter_detail_tv_check_state)
    TextView mTvCheckState;
    @Bind(R.id.charter_detail_tv_place)
    TextView mTvPlace;
    @Bind(R.id.charter_detail_tv_start_time)
    TextView mTvStartTime;
    @Bind(R.id.charter_detail_tv_charter_type)
    TextView mTvCharterType;
    @Bind(R.id.charter_detail_tv_people_count)
    TextView mTvPeopleCount;
    @Bind(R.id.charter_detail_tv_bus_count)
    TextView mTvBusCount;
    @Bind(R.id.charter_detail_tv_contact_name)
    TextView mTvContactName;
    @Bind(R.id.charter_detail_tv_contact_phone)
    TextView mTvContactPhone;
    @Bind(R.id.charter_detail_tv_extra_info)
    TextView mTvExtraInfo;
    @Bind(R.id.charter_detail_ll_invoice)
    LinearLayout mLlInvoice;
    @Bind(R.id.charter_detail_tv_check_fail_reason)
    TextView mTvCheckFailReason;
    @Bind(R.id.charter_detail_checking_btn_i_know)
    Button mCheckingBtnIKnow;

    @Override
    public CharterCheckingPresenter<BaseView> createPresenter() {
        return new CharterCheckingPresenter<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_check_fail_charter, container,false);
        // Binding must happen here, before onViewCreated reads any of the fields.
        ButterKnife.bind(this, content);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Charter charter;
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle; without one, bundle is null and
        // this call throws.
        String text = bundle.getString("charter_order");
        // If the JSON is missing or empty, nothing is filled and no listeners are attached, so the
        // layout keeps its defaults.
        if (! StringUtils.isEmpty(text)){
            // charter is final so that the click listeners below can capture it.
            charter = GsonUtils.fromJson(text, Charter.class);
            //提交时间
            mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
            //包车状态
            mTvCheckState.setVisibility(View.VISIBLE);
            // The red color and the failure text are set together with VISIBLE, so the state line
            // shows only for a parsed charter.
            mTvCheckState.setTextColor(getResources().getColor(R.color.new_red));
            mTvCheckState.setText(R.string.check_not_pass);
            //包车路线
            mTvPlace.setText(getString(R.string.charter_place,charter.startAddress,charter.endAddress));
            //乘车时间
            mTvStartTime.setText(FormatUtils.formatTime(charter.startTime));
            //包车方式
            if ("trip".equals(charter.charterType)){ //非日租
                mTvCharterType.setText(getString(R.string.charter_once_trip));
            } else if ("day".equals(charter.charterType)){//日租显示“包车 x天”
                // The day count is formatted with R.string.days, not the list's
                // charter_server_day. A type other than "trip" or "day" leaves the layout's
                // default text.
                mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
            }
            //乘坐人数
            mTvPeopleCount.setText(String.valueOf(charter.peopleNum));
            //包车数量
            mTvBusCount.setText(String.valueOf(charter.busNum));
            //联系人
            mTvContactName.setText(charter.contactName);
            //联系电话
            mTvContactPhone.setText(charter.contactPhone);
            //额外信息
            mTvExtraInfo.setText(charter.extraInfo);
            //发票信息
            if (charter.invoice == null) {
                // The selected state follows whether an invoice exists; the row is hidden when
                // there is none.
                mLlInvoice.setSelected(false);
                mLlInvoice.setVisibility(View.GONE);
            } else {
                mLlInvoice.setVisibility(View.VISIBLE);
                mLlInvoice.setSelected(true);
                mLlInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the invoice of the charter parsed above. The listener is set only
                        // in this branch, so a hidden row has none.
                        InvoiceActicity.start(CheckFailFragment.this.getActivity(), charter.invoice, false);
                    }
                });
            }
            //审核未通过原因
            mTvCheckFailReason.setText(charter.desc);
            //"我知道了"回到列表
            mCheckingBtnIKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released after the base class's teardown, and the fields must not be used
        // from this point on.
        ButterKnife.unbind(this);
    }
}
