/*
 * Connects the five EditText fields of an OrdinaryFragment to views in its layout and clears them
 * again. bind finds each id in source, casts the view and assigns the field, failing at once if an
 * id is absent. unbind sets all five fields to null.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class OrdinaryFragment$$ViewBinder<T extends OrdinaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ordinary_et_head, "field 'mOrdinaryEtHead'");
    target.mOrdinaryEtHead = finder.castView(view, R.id.ordinary_et_head, "field 'mOrdinaryEtHead'");
    view = finder.findRequiredView(source, R.id.ordinary_et_recipient_name, "field 'mOrdinaryEtRecipientName'");
    target.mOrdinaryEtRecipientName = finder.castView(view, R.id.ordinary_et_recipient_name, "field 'mOrdinaryEtRecipientName'");
    view = finder.findRequiredView(source, R.id.ordinary_et_recipient_phone_num, "field 'mOrdinaryEtRecipientPhoneNum'");
    target.mOrdinaryEtRecipientPhoneNum = finder.castView(view, R.id.ordinary_et_recipient_phone_num, "field 'mOrdinaryEtRecipientPhoneNum'");
    view = finder.findRequiredView(source, R.id.ordinary_et_recipient_address, "field 'mOrdinaryEtRecipientAddress'");
    target.mOrdinaryEtRecipientAddress = finder.castView(view, R.id.ordinary_et_recipient_address, "field 'mOrdinaryEtRecipientAddress'");
    // mOrdinaryEtPeopleId is bound from invoice_people_id rather than an ordinary_ prefixed id, so
    // that id must exist in the ordinary invoice layout.
    view = finder.findRequiredView(source, R.id.invoice_people_id, "field 'mOrdinaryEtPeopleId'");
    target.mOrdinaryEtPeopleId = finder.castView(view, R.id.invoice_people_id, "field 'mOrdinaryEtPeopleId'");
  }

  /**
   * Reached from the fragment's onDestroyView through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.mOrdinaryEtHead = null;
    target.mOrdinaryEtRecipientName = null;
    target.mOrdinaryEtRecipientPhoneNum = null;
    target.mOrdinaryEtRecipientAddress = null;
    target.mOrdinaryEtPeopleId = null;
  }
}
