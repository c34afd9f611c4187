/*
 * Binds the four views of UserInvoiceOrderListActivity by id and later clears them, following
 * ButterKnife's Unbinder contract. The one-argument constructor searches under the activity
 * window's decor view, while the two-argument one accepts any root view. Each lookup fails if the
 * id is missing or the view has the wrong type. unbind may run only once, and afterwards the
 * activity's view fields are null.
 */
package net.welnobex.ydbus.module.user.order;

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

public class UserInvoiceOrderListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null so that a second unbind can be detected.
     */
    private UserInvoiceOrderListActivity target;

    @UiThread
    public UserInvoiceOrderListActivity_ViewBinding(UserInvoiceOrderListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInvoiceOrderListActivity_ViewBinding(UserInvoiceOrderListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is absent or not of the given class, and the
        // quoted field name appears in the error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        UserInvoiceOrderListActivity target = this.target;
        // A second call throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected even while the activity object
        // itself is still referenced.
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mStateView = null;
    }
}
