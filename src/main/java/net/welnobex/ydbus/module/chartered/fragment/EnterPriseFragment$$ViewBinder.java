/*
 * Connects the nine EditText fields of EnterPriseFragment to the views of its inflated invoice
 * form, and clears them again. bind finds each view by resource id in the source and casts it to
 * EditText before storing it on the target. unbind nulls the same nine fields.
 */
package net.welnobex.ydbus.module.chartered.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * Holds no state itself; the only effect of either method is on the target fragment's fields.
 */
public class EnterPriseFragment$$ViewBinder<T extends EnterPriseFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups follow the fragment's field order. A missing id makes findRequiredView fail with the
     * quoted field name, and every field after it stays unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.enterprise_et_enter_prise_name, "field 'mEtEnterPriseName'");
        target.mEtEnterPriseName = finder.castView(view, R.id.enterprise_et_enter_prise_name, "field 'mEtEnterPriseName'");
        view = finder.findRequiredView(source, R.id.enterprise_et_id_num, "field 'mEtIdNum'");
        target.mEtIdNum = finder.castView(view, R.id.enterprise_et_id_num, "field 'mEtIdNum'");
        view = finder.findRequiredView(source, R.id.enterprise_et_enterprise_address, "field 'mEtEnterpriseAddress'");
        target.mEtEnterpriseAddress = finder.castView(view, R.id.enterprise_et_enterprise_address, "field 'mEtEnterpriseAddress'");
        view = finder.findRequiredView(source, R.id.enterprise_et_reg_phone, "field 'mEtRegPhone'");
        target.mEtRegPhone = finder.castView(view, R.id.enterprise_et_reg_phone, "field 'mEtRegPhone'");
        view = finder.findRequiredView(source, R.id.enterprise_et_bank_name, "field 'mEtBankName'");
        target.mEtBankName = finder.castView(view, R.id.enterprise_et_bank_name, "field 'mEtBankName'");
        view = finder.findRequiredView(source, R.id.enterprise_et_bank_account, "field 'mEtBankAccount'");
        target.mEtBankAccount = finder.castView(view, R.id.enterprise_et_bank_account, "field 'mEtBankAccount'");
        view = finder.findRequiredView(source, R.id.enterprise_et_receive_name, "field 'mEtReceiveName'");
        target.mEtReceiveName = finder.castView(view, R.id.enterprise_et_receive_name, "field 'mEtReceiveName'");
        view = finder.findRequiredView(source, R.id.enterprise_et_receive_phone, "field 'mEtReceivePhone'");
        target.mEtReceivePhone = finder.castView(view, R.id.enterprise_et_receive_phone, "field 'mEtReceivePhone'");
        view = finder.findRequiredView(source, R.id.enterprise_et_receive_address, "field 'mEtReceiveAddress'");
        target.mEtReceiveAddress = finder.castView(view, R.id.enterprise_et_receive_address, "field 'mEtReceiveAddress'");
    }

    /**
     * Mirrors bind field for field. After it runs, the fragment's watchers and loadInvoice must
     * not touch these fields until bind runs again.
     */
    @Override
    public void unbind(T target) {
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
