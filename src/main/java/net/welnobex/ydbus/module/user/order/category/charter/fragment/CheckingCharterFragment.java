/*
 * Shows a charter order that is still under review and lets the user cancel it. initView decodes
 * the order from the JSON in the "charter_order" argument and fills the bound views, hiding the
 * review-state label. The cancel button opens a progress dialog and hands the charter id to the
 * presenter. The two results are handled by onCancleCharterSuccess and showError, and both close
 * that dialog. A successful cancel posts CancleCharterEvent on the shared event bus before leaving
 * the page.
 */
package net.welnobex.ydbus.module.user.order.category.charter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancelLoginEvent;
import net.welnobex.ydbus.bus.event.CancleCharterEvent;
import net.welnobex.ydbus.module.charter.invoice.InvoiceActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.order.category.charter.presenter.CheckingCharterContract;
import net.welnobex.ydbus.module.user.order.category.charter.presenter.CheckingPresenter;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Typed by the contract's view and presenter interfaces; the fragment itself implements the view
 * side.
 */
public class CheckingCharterFragment extends AppBaseFragment<CheckingCharterContract.ICheckingCharterView, CheckingCharterContract.ICheckingCharterPresenter> implements CheckingCharterContract.ICheckingCharterView {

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
    @BindView(R.id.charter_detail_checking_btn_cancle)
    TextView mCheckingBtnCancle;

    @Override
    protected Status getCurrentStatus() {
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
        return R.layout.fragment_checking_charter;
    }

    @Override
    protected void initView(View rootView) {
        // An empty argument returns early, leaving the layout text in place and the cancel button
        // without a listener.
        String jsonStr = getArguments().getString("charter_order");
        if(ValidateUtils.isEmptyText(jsonStr)){
            return;
        }
        // Final because the invoice and cancel listeners below capture it.
        final Charter charter = GsonUtils.fromJson(jsonStr, Charter.class);
        mTvSubmitTime.setText(getString(R.string.this_charter_has_submit_in_time, charter.createDate));
        // The state label is hidden on this page; the failed-review page shows it in red instead.
        mTvCheckState.setVisibility(View.GONE);
        mTvPlace.setText(getString(R.string.charter_place,charter.startAddress,charter.endAddress));
        mTvStartTime.setText(StringUtils.getYYYYMMddHHmmfrom(charter.startTime));
        // Only "trip" and "day" set the type label. "day" formats serviceDays into the days
        // string, and other values keep the layout text.
        if("trip".equals(charter.charterType)) {
            mTvCharterType.setText(getString(R.string.charter_once_trip));
        } else if ("day".equals(charter.charterType)){
            mTvCharterType.setText(getString(R.string.days, charter.serviceDays));
        }
        // String.valueOf keeps setText from treating an int count as a string resource id.
        mTvPeopleCount.setText(String.valueOf(charter.peopleNum));
        mTvBusCount.setText(String.valueOf(charter.busNum));
        mTvContactName.setText(charter.contactName);
        mTvContactPhone.setText(charter.contactPhone);
        mTvExtraInfo.setText(charter.extraInfo);
        // With no invoice the row is hidden and unselected. With one, it is shown, selected, and
        // opens InvoiceActivity for that invoice with a false flag.
        if (charter.invoice == null) {
          mLlInvoice.setSelected(false);
          mLlInvoice.setVisibility(View.GONE);
        } else {
          mLlInvoice.setVisibility(View.VISIBLE);
          mLlInvoice.setSelected(true);
          mLlInvoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              InvoiceActivity.launch(CheckingCharterFragment.this.getActivity(), charter.invoice, false);
            }
          });
        }
        mCheckingBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before the request and is closed by whichever result callback
                // runs.
                CheckingCharterFragment.this.showProcessDialog();
                mPresenter.cancleCharter(charter.charterId);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code LOGIN_FOR_TOKEN_ERROR with result code Activity.RESULT_CANCELED posts
        // CancelLoginEvent. Every other result is ignored.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == Activity.RESULT_CANCELED) {
                BusProvider.getDefaultBus().post(new CancelLoginEvent());
            }
        }
    }

    /**
     * The steps run in order: the dialog closes and the toast appears while the fragment is still
     * attached, and the bus event reaches subscribers before the host activity navigates back.
     */
    public void onCancleCharterSuccess() {
        dismissProcessDialog();
        toastMsg(R.string.cancle_charter_success);
        BusProvider.getDefaultBus().post(new CancleCharterEvent());
        getActivity().onBackPressed();
    }

    /**
     * Only closes the progress dialog opened by the cancel click; msg is not displayed here.
     */
    public void showError(String msg) {
        dismissProcessDialog();
    }

    /**
     * Builds the presenter used by the cancel button, passing the base fragment's lifecycle
     * provider and handler.
     */
    protected CheckingCharterContract.ICheckingCharterPresenter initPresenter() {
        return new CheckingPresenter(mLifecycleProvider, getHandler());
    }
}
