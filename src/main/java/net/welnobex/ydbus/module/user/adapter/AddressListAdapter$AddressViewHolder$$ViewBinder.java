/*
 * Fills an address row holder's name label, address label and confirm button: bind finds each
 * required view by id in the given source and casts it to its field, using the quoted field text
 * in the error if a view is missing, and unbind sets all three fields back to null.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class AddressListAdapter$AddressViewHolder$$ViewBinder<T extends AddressListAdapter.AddressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_list_tv_name, "field 'mAddressListTvName'");
    target.mAddressListTvName = finder.castView(view, R.id.address_list_tv_name, "field 'mAddressListTvName'");
    view = finder.findRequiredView(source, R.id.address_list_tv_address, "field 'mAddressListTvAddress'");
    target.mAddressListTvAddress = finder.castView(view, R.id.address_list_tv_address, "field 'mAddressListTvAddress'");
    view = finder.findRequiredView(source, R.id.address_list_btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.address_list_btn_confirm, "field 'mBtnConfirm'");
  }

  @Override public void unbind(T target) {
    target.mAddressListTvName = null;
    target.mAddressListTvAddress = null;
    target.mBtnConfirm = null;
  }
}
