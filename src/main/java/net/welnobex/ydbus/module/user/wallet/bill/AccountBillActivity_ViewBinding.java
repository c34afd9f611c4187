package net.welnobex.ydbus.module.user.wallet.bill;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

/**
 * Binds the views of AccountBillActivity.
 */
public class AccountBillActivity_ViewBinding implements Unbinder {
    private AccountBillActivity target;

    @UiThread
    public AccountBillActivity_ViewBinding(final AccountBillActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mAccountBillRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mAccountBillRecycleView'", RecyclerView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountBillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mRefreshLayout = null;
        target.mAccountBillRecycleView = null;
        target.mStateView = null;
    }
}
