/*
 * Connects the footer row's add button, invoice toggle and submit button to an
 * AddCharteredFootHolder by resource id, failing if any is missing or of the wrong type, and nulls
 * them again on unbind.
 */
package net.welnobex.ydbus.module.chartered.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class AddCharteredBusAdapter$AddCharteredFootHolder$$ViewBinder<T extends net.welnobex.ydbus.module.chartered.adapter.AddCharteredBusAdapter.AddCharteredFootHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All three views are required; the holder's init sets a click listener on each one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_add_charter_btn_add_new, "field 'mAdapterAddCharterBtnAddNew'");
    target.mAdapterAddCharterBtnAddNew = finder.castView(view, R.id.adapter_add_charter_btn_add_new, "field 'mAdapterAddCharterBtnAddNew'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_add_invoice_info, "field 'mAdapterAddCharterAddInvoiceInfo'");
    target.mAdapterAddCharterAddInvoiceInfo = finder.castView(view, R.id.adapter_add_charter_add_invoice_info, "field 'mAdapterAddCharterAddInvoiceInfo'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_btn_submit, "field 'mAdapterAddCharterBtnSubmit'");
    target.mAdapterAddCharterBtnSubmit = finder.castView(view, R.id.adapter_add_charter_btn_submit, "field 'mAdapterAddCharterBtnSubmit'");
  }

  /**
   * Clears the three fields set by bind, so the holder keeps no references to the footer's views.
   */
  @Override public void unbind(T target) {
    target.mAdapterAddCharterBtnAddNew = null;
    target.mAdapterAddCharterAddInvoiceInfo = null;
    target.mAdapterAddCharterBtnSubmit = null;
  }
}
