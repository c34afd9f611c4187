/*
 * ButterKnife binding for EnterPriseFragment. The constructor finds the fragment's nine EditTexts
 * in the given view by resource id and stores them in the fragment's fields, and unbind sets those
 * fields back to null. The fragment keeps the Unbinder that ButterKnife.bind returns and calls
 * unbind in onDestroyView.
 */
package net.welnobex.ydbus.module.charter.invoice;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class EnterPriseFragment_ViewBinding implements Unbinder {
    private EnterPriseFragment target;

    @UiThread
    public EnterPriseFragment_ViewBinding(EnterPriseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view has this id or the view has another type; the
        // quoted field name appears in that error message.
        target.mEtEnterPriseName = Utils.findRequiredViewAsType(source, R.id.enterprise_et_enter_prise_name, "field 'mEtEnterPriseName'", EditText.class);
        target.mEtIdNum = Utils.findRequiredViewAsType(source, R.id.enterprise_et_id_num, "field 'mEtIdNum'", EditText.class);
        target.mEtEnterpriseAddress = Utils.findRequiredViewAsType(source, R.id.enterprise_et_enterprise_address, "field 'mEtEnterpriseAddress'", EditText.class);
        target.mEtRegPhone = Utils.findRequiredViewAsType(source, R.id.enterprise_et_reg_phone, "field 'mEtRegPhone'", EditText.class);
        target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.enterprise_et_bank_name, "field 'mEtBankName'", EditText.class);
        target.mEtBankAccount = Utils.findRequiredViewAsType(source, R.id.enterprise_et_bank_account, "field 'mEtBankAccount'", EditText.class);
        target.mEtReceiveName = Utils.findRequiredViewAsType(source, R.id.enterprise_et_receive_name, "field 'mEtReceiveName'", EditText.class);
        target.mEtReceivePhone = Utils.findRequiredViewAsType(source, R.id.enterprise_et_receive_phone, "field 'mEtReceivePhone'", EditText.class);
        target.mEtReceiveAddress = Utils.findRequiredViewAsType(source, R.id.enterprise_et_receive_address, "field 'mEtReceiveAddress'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterPriseFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtEnterPriseName = null;
        target.mEtIdNum = null;
        target.mEtEnterpriseAddress = null;
        target.mEtRegPhone = null;
        target.mEtBankName = null;
        target.mEtBankAccount = null;
        target.mEtReceiveName = null;
        target.mEtReceivePhone = null;
        target.mEtReceiveAddress = null;
    }
}
