/*
 * Fragment holding the enterprise invoice form, made of nine text fields that mirror into one
 * Invoice object and report whether the form is complete. setInvoiceInfo reads the invoice JSON
 * and an edit flag from the arguments, fills the fields and may lock them. Each field's text
 * watcher writes its text into the matching Invoice field, and the three recipient watchers also
 * re-run the completeness check, which posts an InvoiceEditEvent on the default bus. The watchers
 * are attached before setInvoiceInfo runs, so filling the fields already pushes their text back
 * into the Invoice and posts events.
 */
package net.welnobex.ydbus.module.charter.invoice;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.InvoiceEditEvent;
import net.welnobex.ydbus.listener.SimpleTextWatcher;
import net.welnobex.ydbus.utils.ValidateUtils;

public class EnterPriseFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView, so the EditText fields are only usable
     * between those two calls.
     */
    private Unbinder mBind;

    @BindView(R.id.enterprise_et_enter_prise_name)
    EditText mEtEnterPriseName;
    @BindView(R.id.enterprise_et_id_num)
    EditText mEtIdNum;
    @BindView(R.id.enterprise_et_enterprise_address)
    EditText mEtEnterpriseAddress;
    @BindView(R.id.enterprise_et_reg_phone)
    EditText mEtRegPhone;
    @BindView(R.id.enterprise_et_bank_name)
    EditText mEtBankName;
    @BindView(R.id.enterprise_et_bank_account)
    EditText mEtBankAccount;
    @BindView(R.id.enterprise_et_receive_name)
    EditText mEtReceiveName;
    @BindView(R.id.enterprise_et_receive_phone)
    EditText mEtReceivePhone;
    @BindView(R.id.enterprise_et_receive_address)
    EditText mEtReceiveAddress;

    /**
     * Stays null unless the arguments carry a parseable invoice. While it is null, every watcher
     * drops the typed text and the form always counts as incomplete.
     */
    private Invoice mInvoice;

    /**
     * Static helpers that the anonymous watchers use to read the invoice and to run the private
     * completeness check.
     */
    static Invoice fetchInvoice(EnterPriseFragment fragment) {
        return fragment.mInvoice;
    }

    static void triggerSubmitCheck(EnterPriseFragment fragment) {
        fragment.checkSubmitState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterprise_invoice, container, false);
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
        // Releases the view bindings, so the EditText fields are null from here on.
        mBind.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each watcher reads the invoice afresh through fetchInvoice, so a null invoice simply
        // discards the text instead of failing.
        mEtEnterPriseName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) == null) {
                    return;
                }
                fetchInvoice(EnterPriseFragment.this).enterpriseName = editable.toString();
            }
        });

        mEtIdNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) == null) {
                    return;
                }
                fetchInvoice(EnterPriseFragment.this).idenNumber = editable.toString();
            }
        });

        mEtEnterpriseAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) == null) {
                    return;
                }
                fetchInvoice(EnterPriseFragment.this).enterpriseAddress = editable.toString();
            }
        });

        mEtRegPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) == null) {
                    return;
                }
                fetchInvoice(EnterPriseFragment.this).regNumber = editable.toString();
            }
        });

        mEtBankName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) == null) {
                    return;
                }
                fetchInvoice(EnterPriseFragment.this).bankName = editable.toString();
            }
        });

        mEtBankAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) != null) {
                    fetchInvoice(EnterPriseFragment.this).bankAccount = editable.toString();
                }
            }
        });

        // From here on the watchers also call triggerSubmitCheck, even when the invoice is null.
        // The six watchers above update the invoice without posting an event.
        mEtReceiveName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) != null) {
                    fetchInvoice(EnterPriseFragment.this).recipientName = editable.toString();
                }
                triggerSubmitCheck(EnterPriseFragment.this);
            }
        });

        mEtReceivePhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) != null) {
                    fetchInvoice(EnterPriseFragment.this).recipientPhone = editable.toString();
                }
                triggerSubmitCheck(EnterPriseFragment.this);
            }
        });

        mEtReceiveAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fetchInvoice(EnterPriseFragment.this) != null) {
                    fetchInvoice(EnterPriseFragment.this).shippingAddress = editable.toString();
                }
                triggerSubmitCheck(EnterPriseFragment.this);
            }
        });
        // Runs after every watcher is in place, so the setText calls in setInvoiceInfo copy each
        // value back into the invoice and post completeness events.
        setInvoiceInfo();
    }

    private void checkSubmitState() {
        // The form is complete only when an invoice exists and none of the nine fields is empty
        // according to ValidateUtils.isEmptyText. For example, all names and addresses filled but
        // bankAccount empty still gives isEmpty true, and the event then carries false.
        boolean isEmpty = mInvoice == null
                || ValidateUtils.isEmptyText(mInvoice.enterpriseName)
                || ValidateUtils.isEmptyText(mInvoice.recipientName)
                || ValidateUtils.isEmptyText(mInvoice.recipientPhone)
                || ValidateUtils.isEmptyText(mInvoice.shippingAddress)
                || ValidateUtils.isEmptyText(mInvoice.idenNumber)
                || ValidateUtils.isEmptyText(mInvoice.enterpriseAddress)
                || ValidateUtils.isEmptyText(mInvoice.regNumber)
                || ValidateUtils.isEmptyText(mInvoice.bankName)
                || ValidateUtils.isEmptyText(mInvoice.bankAccount);

        // The event carries the negation, so true means every field is filled. It is posted on
        // each check, not only when the result changes.
        BusProvider.getDefaultBus().post(
                new InvoiceEditEvent(!isEmpty)
        );
    }

    /**
     * Enables or disables all nine fields together; it is called only from setInvoiceInfo, after
     * the values are filled in.
     */
    private void setCanEdit(boolean canEdit) {
        mEtEnterPriseName.setEnabled(canEdit);
        mEtIdNum.setEnabled(canEdit);
        mEtEnterpriseAddress.setEnabled(canEdit);
        mEtRegPhone.setEnabled(canEdit);
        mEtBankName.setEnabled(canEdit);
        mEtBankAccount.setEnabled(canEdit);
        mEtReceiveName.setEnabled(canEdit);
        mEtReceivePhone.setEnabled(canEdit);
        mEtReceiveAddress.setEnabled(canEdit);
    }

    public Invoice getInvoice() {
        return mInvoice;
    }

    public void setInvoiceInfo() {
        Bundle bundle = getArguments();
        // Expects the fragment to have arguments. invoice_info is parsed as JSON only when it is
        // non-empty, and can_edit defaults to true when absent.
        String invoiceInfo = bundle.getString("invoice_info");
        Invoice invoice = null;
        if (ValidateUtils.isNotEmptyText(invoiceInfo)) {
            invoice = GsonUtils.fromJson(invoiceInfo, Invoice.class);
        }
        boolean canEdit = bundle.getBoolean("can_edit", true);
        // With no invoice, returns before setting mInvoice or touching the fields, so they stay
        // enabled whatever can_edit holds.
        if (invoice == null) {
            return;
        }
        // Assigned before the setText calls so that the watchers those calls fire write into this
        // same object.
        mInvoice = invoice;
        mEtEnterPriseName.setText(invoice.enterpriseName);
        mEtIdNum.setText(invoice.idenNumber);
        mEtEnterpriseAddress.setText(invoice.enterpriseAddress);
        mEtRegPhone.setText(invoice.regNumber);
        mEtBankName.setText(invoice.bankName);
        mEtBankAccount.setText(invoice.bankAccount);
        mEtReceiveName.setText(invoice.recipientName);
        mEtReceivePhone.setText(invoice.recipientPhone);
        mEtReceiveAddress.setText(invoice.shippingAddress);
        setCanEdit(canEdit);

    }
}
