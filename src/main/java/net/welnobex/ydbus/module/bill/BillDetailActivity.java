/*
 * Shows the details of one invoice application. launch passes an id, initData reads it back and
 * asks the presenter for the record, and the presenter answers through onBillListSuccess or
 * showError. The returned record is kept in mOrderBill and written into the bound views by
 * setViewData, which switches between two layouts based on the record's type. The order-list and
 * electronic-invoice clicks later read that same stored record, so they depend on a response
 * having arrived first. The fold toggle only flips local view state.
 */
package net.welnobex.ydbus.module.bill;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.bill.bean.BillOrderDetailBean;
import net.welnobex.ydbus.module.bill.module.BillDetailContract;
import net.welnobex.ydbus.module.bill.module.BillHistoryDetailPresenter;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BillDetailActivity extends AppBaseActivity<BillDetailContract.IBillView, BillDetailContract.IBillPresenter>
        implements BillDetailContract.IBillView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bill_company_name)
    TextView mCompanyName;
    @BindView(R.id.bill_tax_num)
    TextView mTaxNum;
    @BindView(R.id.bill_tax_num_ly)
    View mTexNumLy;
    @BindView(R.id.bill_price_tv)
    TextView mPriceTv;
    @BindView(R.id.bill_time_tv)
    TextView mTimeTv;
    @BindView(R.id.bill_email_name)
    TextView mEmailTv;
    @BindView(R.id.bill_receive_phone)
    TextView mReceivePhoneTv;
    @BindView(R.id.bill_order_num)
    TextView mOrderNumTv;
    @BindView(R.id.bill_more_item)
    View mBillMoreItemLy;
    @BindView(R.id.bill_more_lable)
    TextView mBillMoreLableTv;
    @BindView(R.id.bill_type_name)
    TextView mBillTypeTv;
    @BindView(R.id.bill_bank_name)
    TextView mBillBankTv;
    @BindView(R.id.bill_bank_num)
    TextView mBillBankNumTv;
    @BindView(R.id.bill_company_address)
    TextView mBillCompanyAdrressTv;
    @BindView(R.id.bill_company_phone)
    TextView mBillCompanyPhoneTv;
    @BindView(R.id.bill_remark_name)
    TextView mBillRemarkTv;
    @BindView(R.id.bill_cpmpany_lable)
    TextView mCompanyLableTv;
    @BindView(R.id.bill_remark_person_name)
    TextView mMarkPersonTv;
    @BindView(R.id.bill_morely)
    View mMoreLy;
    @BindView(R.id.bill_remark_person)
    View mMarkPersonLy;
    @BindView(R.id.bill_more_lable_img)
    ImageView mBillMoreImg;


    /**
     * Starts the screen for one invoice id, stored under the "data" extra that initData reads
     * back; passing 0 makes the screen close at once.
     */
    public static void launch(Context context, long billId) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("data", billId);
        context.startActivity(intent);
    }

    /**
     * Last record delivered by the presenter. It stays null until a response arrives, and an empty
     * response sets it back to null, which the electronic-invoice click checks for.
     */
    private BillOrderDetailBean mOrderBill;
    private long invoiceId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // The id is read with a default of 0, so a missing extra and an explicit 0 are both
        // treated as no invoice and finish the activity before any request is made. Otherwise the
        // progress dialog stays up until onBillListSuccess or showError dismisses it.
        invoiceId = getIntent().getLongExtra("data", 0);
        if (invoiceId == 0) {
            finish();
            return;
        }
        showProcessDialog(true);
        mPresenter.queryBillDetail(invoiceId);
    }

    /**
     * Fills every detail view from one record, writing "- -" for any empty or null text field.
     * Type 2 shows the short name label and the remark-person row, and hides the tax-number and
     * expandable sections; every other type shows the company label, tax number and expandable
     * section, and hides the remark-person row. Any exception thrown along the way, such as from a
     * null orderVos or a non-numeric applyTime, is caught and ends the fill early, so the views
     * after that line keep their previous text.
     */
    private void setViewData(BillOrderDetailBean billOrderDetailBean){
        try{
            if (billOrderDetailBean.type == 2){
                mCompanyLableTv.setText("名称");
                mMarkPersonTv.setText(TextUtils.isEmpty(billOrderDetailBean.remark)? "- -":billOrderDetailBean.remark);
                mTexNumLy.setVisibility(View.GONE);
                mMoreLy.setVisibility(View.GONE);
                mMarkPersonLy.setVisibility(View.VISIBLE);
            }else {
                mCompanyLableTv.setText("公司名称");
                mTexNumLy.setVisibility(View.VISIBLE);
                mMoreLy.setVisibility(View.VISIBLE);
                mMarkPersonLy.setVisibility(View.GONE);
                mTaxNum.setText(TextUtils.isEmpty(billOrderDetailBean.buyerTaxNo)? "- -":billOrderDetailBean.buyerTaxNo);
            }

            // Shows the count of linked orders followed by a fixed suffix, so three orders give
            // "3" plus the suffix; money is appended as it is, with no rounding or formatting.
            mOrderNumTv.setText(billOrderDetailBean.orderVos.size()+"个订单");
            mPriceTv.setText(billOrderDetailBean.money+"元");
            mCompanyName.setText(TextUtils.isEmpty(billOrderDetailBean.headerName)? "- -":billOrderDetailBean.headerName);
            // applyTime must hold a whole number that Long.parseLong accepts; any other text
            // throws into the catch below, leaving email, phone and every later field unset.
            mTimeTv.setText(TextUtils.isEmpty(billOrderDetailBean.applyTime)?"- -":TimeUtil.getFormatTimeYMDHm(Long.parseLong(billOrderDetailBean.applyTime)));
            mEmailTv.setText(TextUtils.isEmpty(billOrderDetailBean.email)?"- -":billOrderDetailBean.email);
            mReceivePhoneTv.setText(TextUtils.isEmpty(billOrderDetailBean.mobile)?"- -":billOrderDetailBean.mobile);

            mBillTypeTv.setText(TextUtils.isEmpty(billOrderDetailBean.invoiceTypeDesc)?"- -":billOrderDetailBean.invoiceTypeDesc);
            mBillBankTv.setText(TextUtils.isEmpty(billOrderDetailBean.bankName)?"- -":billOrderDetailBean.bankName);
            mBillBankNumTv.setText(TextUtils.isEmpty(billOrderDetailBean.bankAccount)?"- -":billOrderDetailBean.bankAccount);
            mBillCompanyAdrressTv.setText(TextUtils.isEmpty(billOrderDetailBean.companyAddress)?"- -":billOrderDetailBean.companyAddress);
            mBillCompanyPhoneTv.setText(TextUtils.isEmpty(billOrderDetailBean.companyPhone)?"- -":billOrderDetailBean.companyPhone);
            mBillRemarkTv.setText(TextUtils.isEmpty(billOrderDetailBean.remark)?"- -":billOrderDetailBean.remark);
        }catch (Exception e){

        }
    }

    @Override
    public void onBillListSuccess(BillOrderDetailBean data) {
        dismissProcessDialog();
        mOrderBill = data;
        if (data != null){
            setViewData(data);
        }
    }

    @Override
    public void showError(String errMsg) {
        // Ends the loading state and reports the message; the views keep whatever they showed
        // before.
        dismissProcessDialog();
        showToast(errMsg);

    }

    @Override
    protected String getPageTitle() {
        return "开票详情";
    }

    @Override
    protected int getContentView() {
        return R.layout.bill_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected BillHistoryDetailPresenter initPresenter() {
        return new BillHistoryDetailPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * One handler for three clickable areas, wired by the binding class with the same ids.
     */
    @OnClick({R.id.bill_order_num_ly, R.id.bill_morely, R.id.bill_electron_ly})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_order_num_ly:
                // Passes the stored record as it is, which is still null if no successful response
                // has arrived.
                BillOrderListActivity.launch(BillDetailActivity.this, mOrderBill);
                break;

            case R.id.bill_morely:
                // The label text doubles as the toggle state. While it reads the collapsed label,
                // the extra rows are hidden, so a click expands them and switches the label and
                // arrow; any other text collapses them again. The literal compared here must match
                // the one set in the collapse branch, or the toggle stops working.
                if (mBillMoreLableTv.getText().toString().equals("更多")) {
                    mBillMoreItemLy.setVisibility(View.VISIBLE);
                    mBillMoreLableTv.setText("收起");
                    mBillMoreImg.setImageResource(R.drawable.icon_fold_up);
                } else {
                    mBillMoreItemLy.setVisibility(View.GONE);
                    mBillMoreLableTv.setText("更多");
                    mBillMoreImg.setImageResource(R.drawable.icon_fold_down);
                }
                break;
            case R.id.bill_electron_ly:
                // 电子发票
                if (mOrderBill != null && (!TextUtils.isEmpty(mOrderBill.imgUrl) || !TextUtils.isEmpty(mOrderBill.pdfUrl))) {
                    // Prefers the image link and falls back to the PDF link only when the image
                    // link is empty. The link is opened with a generic view intent, so the system
                    // picks the app that handles it.
                    Uri uri = Uri.parse(TextUtils.isEmpty(mOrderBill.imgUrl)? mOrderBill.pdfUrl:mOrderBill.imgUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));

                }
                break;
        }
    }
}
