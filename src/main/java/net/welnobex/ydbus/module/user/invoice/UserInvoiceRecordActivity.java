/*
 * Shows the invoice record layout, with a presenter built from the base activity's lifecycle
 * provider and handler. It extends BaseActivity directly rather than AppBaseActivity, so it
 * supplies its own bind and unbind hooks, both empty, and binds no view fields. initData, the
 * status, the title and showError have empty bodies or return null.
 */
package net.welnobex.ydbus.module.user.invoice;

import android.os.Bundle;

import com.mdroid.lib.core.base.BaseActivity;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;

public class UserInvoiceRecordActivity extends BaseActivity<UserInvoiceRecordContract.IUserInvoiceRecordView, UserInvoiceRecordContract.IUserInvoiceRecordPresenter>
        implements UserInvoiceRecordContract.IUserInvoiceRecordView {
    @Override
    protected int getContentView() {
        return R.layout.activity_user_invoice_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void bind() {

    }

    @Override
    protected void unbind() {

    }

    @Override
    protected UserInvoiceRecordContract.IUserInvoiceRecordPresenter initPresenter() {
        return new UserInvoiceRecordPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String errorMsg) {

    }
}
