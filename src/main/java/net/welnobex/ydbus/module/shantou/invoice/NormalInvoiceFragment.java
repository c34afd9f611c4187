/*
 * A form that fills an Invoice with the company name, idenNumber and the recipient's name, address
 * and phone, then returns it to the host activity. initView takes the Invoice from the arguments
 * set by newInstance and prefills the fields only when its invoiceType is "1". It also adds a
 * watcher to each of the five fields, so every edit reruns checkConfirmBtn. Submit is enabled only
 * while all five fields hold non-blank text. submit sets type "1", copies the text and checks the
 * phone with ValidateUtils.isValidMobile; if that passes, it sets RESULT_OK with the Invoice under
 * "data" and finishes the activity.
 */
package net.welnobex.ydbus.module.shantou.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.utils.ValidateUtils;

public class NormalInvoiceFragment extends AppBaseFragment {
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.tv_invoice_company_name)
    EditText tvInvoiceCompanyName;
    @BindView(R.id.tv_invoice_duty_no)
    EditText tvInvoiceDutyNo;
    @BindView(R.id.tv_invoice_recipient)
    EditText tvInvoiceRecipient;
    @BindView(R.id.tv_invoice_recipient_address)
    EditText tvInvoiceRecipientAddress;
    @BindView(R.id.tv_invoice_recipient_phone)
    EditText tvInvoiceRecipientPhone;

    /**
     * The Invoice being edited. It comes from the arguments or is created in initView, and submit
     * writes into it before returning it.
     */
    private Invoice mInvoice;


    /**
     * Static entry point used by every text watcher below to recheck the button after any edit.
     */
    static void onInputChanged(NormalInvoiceFragment fragment) {
        fragment.checkConfirmBtn();
    }

    /**
     * Each value is trimmed, so a field holding only spaces counts as empty. One empty field out
     * of five disables submit. Example: four fields filled and the phone set to "  " gives enable
     * false.
     */
    private void checkConfirmBtn() {
        boolean enable = true;
        if (TextUtils.isEmpty(tvInvoiceCompanyName.getText().toString().trim())||
                TextUtils.isEmpty(tvInvoiceDutyNo.getText().toString().trim())||
                TextUtils.isEmpty(tvInvoiceRecipient.getText().toString().trim())||
                TextUtils.isEmpty(tvInvoiceRecipientAddress.getText().toString().trim())||
                TextUtils.isEmpty(tvInvoiceRecipientPhone.getText().toString().trim())
        ) enable = false;

        btnSubmit.setEnabled(enable);
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        // Only the submit button is bound to this handler; the id check sends its click to submit.
        if (view.getId() == R.id.btn_submit) {
            submit();
        }

    }


    /**
     * Stores the Invoice as a Serializable argument under "data", which keeps it available if the
     * fragment is recreated. invoice may be null; initView handles that case.
     */
    public static Fragment newInstance(Invoice invoice) {
        Fragment fragment = new NormalInvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", invoice);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void submit() {
        //收集数据
        mInvoice.invoiceType = "1";
        // The raw, untrimmed text is stored, even though checkConfirmBtn judged emptiness on
        // trimmed text.
        mInvoice.companyName = tvInvoiceCompanyName.getText().toString();
        mInvoice.idenNumber = tvInvoiceDutyNo.getText().toString();
        mInvoice.recipientName = tvInvoiceRecipient.getText().toString();
        mInvoice.shippingAddress = tvInvoiceRecipientAddress.getText().toString();
        mInvoice.recipientPhoneNum = tvInvoiceRecipientPhone.getText().toString();
        // If the phone is rejected, the values already copied stay in mInvoice, but no result is
        // set and the activity stays open. The user can correct the number and press submit again.
        if (!ValidateUtils.isValidMobile(mInvoice.recipientPhoneNum)){
            toastMsg("请输入正确的手机号码");
            return;
        }

        //处理
        Intent intent = new Intent();
        // The result uses the same "data" key that launch used for the input.
        intent.putExtra("data", mInvoice);
        // Returns RESULT_OK with the Invoice to whoever started the activity, then closes the
        // activity, which ends both pages.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();


    }


    @Override
    protected int getContentView() {
        return R.layout.module_invoice_fragment_ordinary_invoice;
    }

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
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mInvoice = (Invoice) arguments.getSerializable("data");
        }
        if (mInvoice != null) {
            // Only an Invoice already of type "1" is shown; one of another type leaves these
            // fields empty. submit still writes into that same object and sets its type to "1".
            // checkConfirmBtn runs after the prefill so the button matches the loaded values.
            if (mInvoice.invoiceType.equals("1")) {
                tvInvoiceCompanyName.setText(mInvoice.companyName);
                tvInvoiceDutyNo.setText(mInvoice.idenNumber);
                tvInvoiceRecipient.setText(mInvoice.recipientName);
                tvInvoiceRecipientAddress.setText(mInvoice.shippingAddress);
                tvInvoiceRecipientPhone.setText(mInvoice.recipientPhoneNum);
                checkConfirmBtn();
            }
        }else {
            // With no Invoice passed in, a blank one is created so submit has an object to fill.
            mInvoice = new Invoice();
        }


        // The watchers are added after the prefill, so the setText calls above don't trigger them;
        // that is why checkConfirmBtn is called directly there.
        tvInvoiceCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                NormalInvoiceFragment.onInputChanged(NormalInvoiceFragment.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvInvoiceDutyNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                NormalInvoiceFragment.onInputChanged(NormalInvoiceFragment.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvInvoiceRecipient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                NormalInvoiceFragment.onInputChanged(NormalInvoiceFragment.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvInvoiceRecipientAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                NormalInvoiceFragment.onInputChanged(NormalInvoiceFragment.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvInvoiceRecipientPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                NormalInvoiceFragment.onInputChanged(NormalInvoiceFragment.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
