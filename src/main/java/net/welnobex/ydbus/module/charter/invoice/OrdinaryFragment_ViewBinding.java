/*
 * Binds OrdinaryFragment's five EditText fields to their views in the inflated layout and clears
 * them again on unbind, which the fragment calls from onDestroyView.
 */
package net.welnobex.ydbus.module.charter.invoice;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class OrdinaryFragment_ViewBinding implements Unbinder {
    private OrdinaryFragment target;

    @UiThread
    public OrdinaryFragment_ViewBinding(OrdinaryFragment target, View source) {
        this.target = target;

        // Each lookup fails with the field name if the id is missing or its view is not an
        // EditText.
        target.mOrdinaryEtHead = Utils.findRequiredViewAsType(source, R.id.ordinary_et_head, "field 'mOrdinaryEtHead'", EditText.class);
        target.mOrdinaryEtRecipientName = Utils.findRequiredViewAsType(source, R.id.ordinary_et_recipient_name, "field 'mOrdinaryEtRecipientName'", EditText.class);
        target.mOrdinaryEtRecipientPhoneNum = Utils.findRequiredViewAsType(source, R.id.ordinary_et_recipient_phone_num, "field 'mOrdinaryEtRecipientPhoneNum'", EditText.class);
        target.mOrdinaryEtRecipientAddress = Utils.findRequiredViewAsType(source, R.id.ordinary_et_recipient_address, "field 'mOrdinaryEtRecipientAddress'", EditText.class);
        target.mOrdinaryEtPeopleId = Utils.findRequiredViewAsType(source, R.id.invoice_people_id, "field 'mOrdinaryEtPeopleId'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrdinaryFragment target = this.target;
        // The first unbind cleared target, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields are cleared here, because the fragment adds its own text watchers and this
        // class installs no listeners.
        target.mOrdinaryEtHead = null;
        target.mOrdinaryEtRecipientName = null;
        target.mOrdinaryEtRecipientPhoneNum = null;
        target.mOrdinaryEtRecipientAddress = null;
        target.mOrdinaryEtPeopleId = null;
    }
}
