/*
 * Wires the invoice screen's views to its fields and click handlers. bind looks up each required
 * view in the given source and casts it into the matching field of the target. For the two type
 * tabs, the confirm button and the no-invoice text, it also attaches a listener that calls the
 * target's handler. unbind clears the five view fields so the target stops holding the views.
 */
package net.welnobex.ydbus.module.chartered;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class InvoiceActicity$$ViewBinder<T extends InvoiceActicity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field and method in that error. castView uses its own text if the view's class does not
    // match the field.
    view = finder.findRequiredView(source, R.id.invoice_type_ondinary, "field 'mInvoiceTypeOndinary' and method 'onTypeOndinaryClick'");
    target.mInvoiceTypeOndinary = finder.castView(view, R.id.invoice_type_ondinary, "field 'mInvoiceTypeOndinary'");
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeOndinaryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.invoice_type_enterprise, "field 'mInvoiceTypeEnterprise' and method 'onTypeEnterPriseClick'");
    target.mInvoiceTypeEnterprise = finder.castView(view, R.id.invoice_type_enterprise, "field 'mInvoiceTypeEnterprise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeEnterPriseClick();
      }
    });
    target.mInvoiceInfoContainer = finder.castView(finder.findRequiredView(source, R.id.invoice_info_container, "field 'mInvoiceInfoContainer'"), R.id.invoice_info_container, "field 'mInvoiceInfoContainer'");
    view = finder.findRequiredView(source, R.id.invoice_confirm, "field 'mInvoiceConfirm' and method 'onConfirmClick'");
    target.mInvoiceConfirm = finder.castView(view, R.id.invoice_confirm, "field 'mInvoiceConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.invoice_tv_need_not_invoice, "field 'mTvNotInvoice' and method 'onNotInvoiceClick'");
    target.mTvNotInvoice = finder.castView(view, R.id.invoice_tv_need_not_invoice, "field 'mTvNotInvoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotInvoiceClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mInvoiceTypeOndinary = null;
    target.mInvoiceTypeEnterprise = null;
    target.mInvoiceInfoContainer = null;
    target.mInvoiceConfirm = null;
    target.mTvNotInvoice = null;
  }
}
