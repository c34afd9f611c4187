/*
 * Fills the address row holder's name, address and confirm button fields from the row view, and
 * clears them on unbind. The AddressViewHolder constructor starts this through ButterKnife.bind.
 * Each lookup is required, so the item layout must contain all three ids with matching view types.
 */
package net.welnobex.ydbus.module.user.more.address;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AddressListAdapter$AddressViewHolder_ViewBinding implements Unbinder {
    private AddressListAdapter.AddressViewHolder target;

    public AddressListAdapter$AddressViewHolder_ViewBinding(AddressListAdapter.AddressViewHolder target, View source) {
        this.target = target;

        target.mAddressListTvName = Utils.findRequiredViewAsType(source, R.id.address_list_tv_name, "field 'mAddressListTvName'", TextView.class);
        target.mAddressListTvAddress = Utils.findRequiredViewAsType(source, R.id.address_list_tv_address, "field 'mAddressListTvAddress'", TextView.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.address_list_btn_confirm, "field 'mBtnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        AddressListAdapter.AddressViewHolder target = this.target;
        // Clearing target on the first call makes a repeat unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddressListTvName = null;
        target.mAddressListTvAddress = null;
        target.mBtnConfirm = null;
    }
}
