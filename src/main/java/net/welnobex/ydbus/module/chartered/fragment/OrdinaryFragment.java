/*
 * Shows a plain invoice form with five text fields and keeps an Invoice object in step with them.
 * onViewCreated attaches a watcher to each field, then loadInvoiceInfo reads the invoice JSON and
 * edit flag from the arguments, fills the fields and sets whether they are editable. Each text
 * change writes into the held Invoice and calls updateSubmitState. That method posts a
 * ConfirmButtonEvent saying whether confirming is allowed. Callers read the edited result through
 * getInvoice.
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

/**
 * 普通发票
 */
public class OrdinaryFragment extends Fragment {

    @Bind(R.id.ordinary_et_head)
    EditText mOrdinaryEtHead;
    @Bind(R.id.ordinary_et_recipient_name)
    EditText mOrdinaryEtRecipientName;
    @Bind(R.id.ordinary_et_recipient_phone_num)
    EditText mOrdinaryEtRecipientPhoneNum;
    @Bind(R.id.ordinary_et_recipient_address)
    EditText mOrdinaryEtRecipientAddress;
    @Bind(R.id.invoice_people_id)
    EditText mOrdinaryEtPeopleId;

    /**
     * Null until loadInvoiceInfo finds a non-empty invoice argument. While it is null, typing
     * changes no data and every posted state is false.
     */
    private Invoice invoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ordinary_invoice, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each watcher follows the same pattern: copy the field's text into the matching Invoice
        // property when an invoice exists, then recompute the button state.
        mOrdinaryEtHead.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoice != null) {
                    invoice.enterpriseName = s.toString();
                }
                updateSubmitState();
            }
        });

        mOrdinaryEtRecipientName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoice != null) {
                    invoice.recipientName = s.toString();
                }
                updateSubmitState();
            }
        });

        mOrdinaryEtRecipientPhoneNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoice != null) {
                    invoice.recipientPhone = s.toString();
                }
                updateSubmitState();
            }
        });

        mOrdinaryEtRecipientAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoice != null) {
                    invoice.shippingAddress = s.toString();
                }
                updateSubmitState();
            }
        });

        // The id number is stored like the other fields, but updateSubmitState does not require
        // it.
        mOrdinaryEtPeopleId.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (invoice != null) {
                    invoice.idenNumber = s.toString();
                }
                updateSubmitState();
            }
        });
        // Runs after the watchers are attached, so each setText inside it fires a watcher and
        // posts an event. A null property comes back as an empty string, because setText(null)
        // shows empty text and the watcher copies that text.
        loadInvoiceInfo();
    }

    /**
     * Example: with enterpriseName, recipientName, recipientPhone and shippingAddress all filled,
     * the result is true even if idenNumber is empty. Clearing any one of the four gives false. An
     * event is posted on every call.
     */
    public void updateSubmitState() {
        boolean buttonEnable = invoice != null &&
                !StringUtils.isEmpty(invoice.enterpriseName) &&
                !StringUtils.isEmpty(invoice.recipientName) &&
                !StringUtils.isEmpty(invoice.recipientPhone) &&
                !StringUtils.isEmpty(invoice.shippingAddress);

        EventBus.getDefault().post(new ConfirmButtonEvent(buttonEnable));
    }

    public void loadInvoiceInfo() {
        Bundle bundle = getArguments();
        // An empty or missing string leaves orginalInvoice null.
        String invoiceDetailString = bundle.getString("invoice_info");
        Invoice orginalInvoice = null;
        if (StringUtils.isNotEmpty(invoiceDetailString)) {
            orginalInvoice = GsonUtils.fromJson(invoiceDetailString, Invoice.class);
        }
        // Defaults to true, so a caller that omits "can_edit" gets editable fields.
        boolean canEdit = bundle.getBoolean("can_edit", true);

        if (orginalInvoice != null) {
            // Assigned before the setText calls so that the watchers they trigger write into this
            // invoice.
            invoice = orginalInvoice;
            mOrdinaryEtHead.setText(orginalInvoice.enterpriseName);
            mOrdinaryEtRecipientName.setText(orginalInvoice.recipientName);
            mOrdinaryEtRecipientPhoneNum.setText(orginalInvoice.recipientPhone);
            mOrdinaryEtRecipientAddress.setText(orginalInvoice.shippingAddress);
            mOrdinaryEtPeopleId.setText(orginalInvoice.idenNumber);
            // Only reached when an invoice exists. Without one, the fields stay empty and enabled.
            setFieldsEnabled(canEdit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setFieldsEnabled(boolean enabled) {
        mOrdinaryEtRecipientPhoneNum.setEnabled(enabled);
        mOrdinaryEtHead.setEnabled(enabled);
        mOrdinaryEtRecipientAddress.setEnabled(enabled);
        mOrdinaryEtRecipientName.setEnabled(enabled);
        mOrdinaryEtPeopleId.setEnabled(enabled);
    }

    /**
     * Returns the same object the watchers change, so it reflects the current text. It is null
     * when no invoice was passed in.
     */
    public Invoice getInvoice() {
        return invoice;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
