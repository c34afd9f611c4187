/*
 * Shows the ordinary invoice form, copies each edit into its Invoice and reports whether the form
 * is complete. InvoiceActivity supplies the invoice and the editable flag as fragment arguments,
 * and setInvoiceInfo reads them once the views exist. Every text change writes the matching
 * Invoice field and calls checkSubmitState. That posts an InvoiceEditEvent, which the activity
 * uses to enable its confirm button. The activity reads the finished invoice back through
 * getInvoice.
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

public class OrdinaryFragment extends Fragment {

    @BindView(R.id.ordinary_et_head)
    EditText mOrdinaryEtHead;

    @BindView(R.id.ordinary_et_recipient_name)
    EditText mOrdinaryEtRecipientName;
    @BindView(R.id.ordinary_et_recipient_phone_num)
    EditText mOrdinaryEtRecipientPhoneNum;
    @BindView(R.id.ordinary_et_recipient_address)
    EditText mOrdinaryEtRecipientAddress;
    /**
     * The identity number is saved into the invoice but is not needed to submit.
     */
    @BindView(R.id.invoice_people_id)
    EditText mOrdinaryEtPeopleId;


    /**
     * This handle from ButterKnife.bind is released in onDestroyView so the bound fields do not
     * outlive the view.
     */
    private Unbinder mBind;

    /**
     * Only setInvoiceInfo sets this. It stays null when the arguments carry no invoice, and the
     * text watchers then skip writing.
     */
    private Invoice mInvoice;

    private void setCanEdit(boolean canEdit) {
        mOrdinaryEtRecipientPhoneNum.setEnabled(canEdit);
        mOrdinaryEtHead.setEnabled(canEdit);
        mOrdinaryEtRecipientAddress.setEnabled(canEdit);
        mOrdinaryEtRecipientName.setEnabled(canEdit);
        mOrdinaryEtPeopleId.setEnabled(canEdit);
    }

    /**
     * Submit needs all four of title (enterpriseName), recipient name, phone and address to be
     * non-empty. For example, with only the address blank it posts false. The identity number is
     * not checked.
     */
    public void checkSubmitState() {
        boolean submit = mInvoice != null && !ValidateUtils.isEmptyText(mInvoice.enterpriseName)
                && !ValidateUtils.isEmptyText(mInvoice.recipientName)
                && !ValidateUtils.isEmptyText(mInvoice.recipientPhone)
                && !ValidateUtils.isEmptyText(mInvoice.shippingAddress);
        BusProvider.getDefaultBus().post(new InvoiceEditEvent(submit));
    }

    /**
     * This returns the live object the watchers write into, so it holds the latest text. It is
     * null when no invoice was supplied.
     */
    public Invoice getInvoice() {
        return mInvoice;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordinary_invoice, container, false);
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
        // This clears the bound fields, and onCreateView binds them again if the view is
        // recreated.
        mBind.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The watchers are attached before setInvoiceInfo runs, so filling the fields also fires
        // them and posts the starting submit state.
        mOrdinaryEtHead.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null)
                    mInvoice.enterpriseName = s.toString();
                checkSubmitState();
            }
        });

        mOrdinaryEtRecipientName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null)
                    mInvoice.recipientName = s.toString();
                checkSubmitState();
            }
        });

        mOrdinaryEtRecipientPhoneNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null)
                    mInvoice.recipientPhone = s.toString();
                checkSubmitState();
            }
        });
        mOrdinaryEtRecipientAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null)
                    mInvoice.shippingAddress = s.toString();
                checkSubmitState();
            }
        });
        mOrdinaryEtPeopleId.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mInvoice != null)
                    mInvoice.idenNumber = s.toString();
                checkSubmitState();
            }
        });
        setInvoiceInfo();

    }

    public void setInvoiceInfo() {
        // The arguments must be present, and InvoiceActivity always sets them before adding the
        // fragment.
        Bundle arguments = getArguments();

        // This local shadows the field and is copied into it only after a successful parse.
        Invoice mInvoice = null;
        String invoiceInfo = arguments.getString(InvoiceActivity.INVOICE_INFO);
        if (ValidateUtils.isNotEmptyText(invoiceInfo))
            mInvoice = GsonUtils.fromJson(invoiceInfo, Invoice.class);
        // A missing flag means editable, the same default InvoiceActivity uses.
        boolean canEdit = arguments.getBoolean(InvoiceActivity.CAN_EDIT, true);
        // Without an invoice the fields stay blank and editable, and no submit state is posted.
        if (mInvoice == null) return;
        this.mInvoice = mInvoice;


        // Each setText fires that field's watcher, which writes the same value back and posts the
        // submit state again.
        mOrdinaryEtHead.setText(mInvoice.enterpriseName);
        mOrdinaryEtRecipientName.setText(mInvoice.recipientName);
        mOrdinaryEtRecipientPhoneNum.setText(mInvoice.recipientPhone);
        mOrdinaryEtRecipientAddress.setText(mInvoice.shippingAddress);
        mOrdinaryEtPeopleId.setText(mInvoice.idenNumber);

        setCanEdit(canEdit);
    }
}
