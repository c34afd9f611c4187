/*
 * Binds the views of SpecialInvoiceFragment from a source view hierarchy and later releases them.
 * The constructor looks up the submit button and eight EditText inputs by id and stores them in
 * the fragment's fields. It also routes submit clicks to the fragment's onClick. unbind must run
 * once afterwards: it nulls every field and detaches the listener, and a second call fails because
 * the fragment reference is the binding's only guard state.
 */
package net.welnobex.ydbus.module.shantou.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SpecialInvoiceFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null value marks the binding as already released.
   */
  private SpecialInvoiceFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's btnSubmit field has
   * been nulled.
   */
  private View viewBtnSubmit;

  @UiThread
  public SpecialInvoiceFragment_ViewBinding(final SpecialInvoiceFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once and used for both the field and the click handler; the description string
    // names both in the lookup error if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    viewBtnSubmit = view;
    // The debouncing listener drops a second tap that arrives before the first click is handled,
    // so submit is not fired twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInvoiceCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_invoice_company_name, "field 'tvInvoiceCompanyName'", EditText.class);
    target.tvInvoiceDutyNo = Utils.findRequiredViewAsType(source, R.id.tv_invoice_duty_no, "field 'tvInvoiceDutyNo'", EditText.class);
    target.tvInvoiceCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_invoice_company_address, "field 'tvInvoiceCompanyAddress'", EditText.class);
    target.tvInvoiceBankName = Utils.findRequiredViewAsType(source, R.id.tv_invoice_bank_name, "field 'tvInvoiceBankName'", EditText.class);
    target.tvInvoiceBankNo = Utils.findRequiredViewAsType(source, R.id.tv_invoice_bank_no, "field 'tvInvoiceBankNo'", EditText.class);
    target.tvInvoiceRecipient = Utils.findRequiredViewAsType(source, R.id.tv_invoice_recipient, "field 'tvInvoiceRecipient'", EditText.class);
    target.tvInvoiceRecipientAddress = Utils.findRequiredViewAsType(source, R.id.tv_invoice_recipient_address, "field 'tvInvoiceRecipientAddress'", EditText.class);
    target.tvInvoiceRecipientPhone = Utils.findRequiredViewAsType(source, R.id.tv_invoice_recipient_phone, "field 'tvInvoiceRecipientPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialInvoiceFragment target = this.target;
    // Fails fast on a second unbind instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.tvInvoiceCompanyName = null;
    target.tvInvoiceDutyNo = null;
    target.tvInvoiceCompanyAddress = null;
    target.tvInvoiceBankName = null;
    target.tvInvoiceBankNo = null;
    target.tvInvoiceRecipient = null;
    target.tvInvoiceRecipientAddress = null;
    target.tvInvoiceRecipientPhone = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
