/*
 * Connects NormalInvoiceFragment to its layout. Each bound field is looked up by id inside the
 * source view, and the submit view also gets a click listener that passes clicks to the fragment's
 * onClick. unbind undoes this once: it sets the fragment's view fields to null, removes the
 * listener, and throws if called a second time.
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

public class NormalInvoiceFragment_ViewBinding implements Unbinder {
  private NormalInvoiceFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View viewBtnSubmit;

  @UiThread
  public NormalInvoiceFragment_ViewBinding(final NormalInvoiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names both the field and the
    // method. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    viewBtnSubmit = view;
    // DebouncingOnClickListener ignores quick repeat clicks, so a fast double tap runs onClick,
    // and therefore submit, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each field lookup throws if its id is missing or its view is not an EditText.
    target.tvInvoiceCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_invoice_company_name, "field 'tvInvoiceCompanyName'", EditText.class);
    target.tvInvoiceDutyNo = Utils.findRequiredViewAsType(source, R.id.tv_invoice_duty_no, "field 'tvInvoiceDutyNo'", EditText.class);
    target.tvInvoiceRecipient = Utils.findRequiredViewAsType(source, R.id.tv_invoice_recipient, "field 'tvInvoiceRecipient'", EditText.class);
    target.tvInvoiceRecipientAddress = Utils.findRequiredViewAsType(source, R.id.tv_invoice_recipient_address, "field 'tvInvoiceRecipientAddress'", EditText.class);
    target.tvInvoiceRecipientPhone = Utils.findRequiredViewAsType(source, R.id.tv_invoice_recipient_phone, "field 'tvInvoiceRecipientPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalInvoiceFragment target = this.target;
    // A second unbind finds target already null and fails here rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.tvInvoiceCompanyName = null;
    target.tvInvoiceDutyNo = null;
    target.tvInvoiceRecipient = null;
    target.tvInvoiceRecipientAddress = null;
    target.tvInvoiceRecipientPhone = null;

    // Removing the listener means the button no longer holds a reference to this binding or the
    // fragment.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
