/*
 * Edits an enterprise invoice form whose nine text fields mirror an Invoice loaded from the
 * invoice_info JSON argument. Each field's watcher copies its text into that Invoice as the user
 * types, and getInvoice hands the same object to callers. The three recipient watchers also rerun
 * a completeness check, which posts a ConfirmButtonEvent saying whether all nine values are
 * filled. The can_edit argument, true by default, enables or disables every field once an invoice
 * is loaded. Views are bound in onCreateView and unbound in onDestroyView.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.ConfirmButtonEvent;
import net.welnobex.ydbus.listener.SimpleTextWatcher;
import net.welnobex.ydbus.util.StringUtils;

public class EnterPriseFragment extends Fragment {
    @Bind(R.id.enterprise_et_enter_prise_name)
    EditText mEtEnterPriseName;       //企业名称
    @Bind(R.id.enterprise_et_id_num)
    EditText mEtIdNum;//纳税人ID
    @Bind(R.id.enterprise_et_enterprise_address)
    EditText mEtEnterpriseAddress; //公司地址
    @Bind(R.id.enterprise_et_reg_phone)
    EditText mEtRegPhone;//注册电话
    @Bind(R.id.enterprise_et_bank_name)
    EditText mEtBankName;//开户银行
    @Bind(R.id.enterprise_et_bank_account)
    EditText mEtBankAccount;//银行账号

    @Bind(R.id.enterprise_et_receive_name)
    EditText mEtReceiveName;//接收人姓名
    @Bind(R.id.enterprise_et_receive_phone)
    EditText mEtReceivePhone;//接收人电话
    @Bind(R.id.enterprise_et_receive_address)
    EditText mEtReceiveAddress;//接收人地址
    /**
     * The invoice being edited. Only loadInvoice sets it, and only when the invoice_info argument
     * parses; the watchers then change it in place. Otherwise it stays null, typing stores
     * nothing, and getInvoice returns null.
     */
    private Invoice mInvoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterprise_invoice, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Watchers are attached before loadInvoice fills the fields, so each setText there fires its
     * watcher. The value is written back unchanged into mInvoice, and each of the three recipient
     * fields posts a validity event.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first six watchers only copy text into the matching Invoice field; they never
        // recheck completeness.
        mEtEnterPriseName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.enterpriseName = s.toString();
                }
            }
        });
        mEtIdNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.idenNumber = s.toString();
                }
            }
        });
        mEtEnterpriseAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.enterpriseAddress = s.toString();
                }
            }
        });
        mEtRegPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.regNumber = s.toString();
                }
            }
        });
        mEtBankName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.bankName = s.toString();
                }
            }
        });
        mEtBankAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.bankAccount = s.toString();
                }
            }
        });

        // The three recipient watchers also recheck the whole form after storing their text. The
        // confirm state is therefore refreshed only when a recipient field changes, even though
        // the check covers all nine fields.
        mEtReceiveName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.recipientName = s.toString();
                }
                notifyFormValidity();
            }
        });
        mEtReceivePhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.recipientPhone = s.toString();
                }
                notifyFormValidity();
            }
        });
        mEtReceiveAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null) {
                    mInvoice.shippingAddress = s.toString();
                }
                notifyFormValidity();
            }
        });
        // Runs last so that the fields are bound, the watchers are in place, and the events posted
        // during filling reflect the loaded values.
        loadInvoice();
    }

    /**
     * 通知发票信息是否已填写完整
     */
    private void notifyFormValidity() {
        // True only when an invoice exists and all nine fields pass !StringUtils.isEmpty. Example:
        // an invoice with every field filled except bankAccount posts false on each recipient
        // edit. Typing a bank account posts nothing; true arrives only when a recipient field
        // changes next.
        boolean enable = mInvoice != null
                && !StringUtils.isEmpty(mInvoice.enterpriseName)
                && !StringUtils.isEmpty(mInvoice.recipientName)
                && !StringUtils.isEmpty(mInvoice.recipientPhone)
                && !StringUtils.isEmpty(mInvoice.shippingAddress)
                && !StringUtils.isEmpty(mInvoice.idenNumber)
                && !StringUtils.isEmpty(mInvoice.enterpriseAddress)
                && !StringUtils.isEmpty(mInvoice.regNumber)
                && !StringUtils.isEmpty(mInvoice.bankName)
                && !StringUtils.isEmpty(mInvoice.bankAccount);
        // Posted on every call, even when the result has not changed, so subscribers receive the
        // current state rather than only transitions.
        EventBus.getInstance().post(new ConfirmButtonEvent(enable));

    }


    /**
     * 从Bundle里读取发票信息并填充
     */
    public void loadInvoice() {
        // Reads the arguments directly, so they must be set before the view is created. can_edit
        // falls back to true when it is absent.
        Bundle bundle = getArguments();
        String invoiceStr = bundle.getString("invoice_info");
        Invoice invoice = null;
        if (StringUtils.isNotEmpty(invoiceStr)) {
            invoice = GsonUtils.fromJson(invoiceStr, Invoice.class);
        }
        boolean canEdit = bundle.getBoolean("can_edit", true);
        // mInvoice is assigned before the setText calls, so the watchers they trigger write into
        // the loaded object. When no invoice parses, the fields stay empty and their enabled state
        // stays as the layout defines it.
        if (invoice != null) {
            this.mInvoice = invoice;
            mEtEnterPriseName.setText(invoice.enterpriseName);
            mEtIdNum.setText(invoice.idenNumber);
            mEtEnterpriseAddress.setText(invoice.enterpriseAddress);
            mEtRegPhone.setText(invoice.regNumber);
            mEtBankName.setText(invoice.bankName);
            mEtBankAccount.setText(invoice.bankAccount);
            mEtReceiveName.setText(invoice.recipientName);
            mEtReceivePhone.setText(invoice.recipientPhone);
            mEtReceiveAddress.setText(invoice.shippingAddress);
            setFieldsEnabled(canEdit);
        }
    }


    /**
     * Applies one flag to all nine inputs; false leaves the loaded invoice on screen but not
     * editable.
     */
    private void setFieldsEnabled(boolean canEdit) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the nine field references, so loadInvoice and setFieldsEnabled must not run after
        // this point.
        ButterKnife.unbind(this);
    }

    /**
     * Returns the live object the watchers edit, so a caller holding it also sees later typing. It
     * is null when no invoice argument was loaded.
     */
    public Invoice getInvoice() {
        return mInvoice;
    }
}
