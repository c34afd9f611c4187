/*
 * Connects TravelOrderActivity to its layout. The constructor looks up the toolbar, list, refresh
 * layout and state layout by id in the given root view and stores them in the activity's fields;
 * the one-argument form uses the window's decor view as that root. unbind sets those fields and
 * this binding's target to null.
 */
package net.welnobex.ydbus.module.shantou.day.order;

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

public class TravelOrderActivity_ViewBinding implements Unbinder {
    private TravelOrderActivity target;

    @UiThread
    public TravelOrderActivity_ViewBinding(TravelOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TravelOrderActivity_ViewBinding(TravelOrderActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TravelOrderActivity target = this.target;
        // A null target means the bindings were already cleared, so a second unbind on the same
        // binding throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mRecycleView = null;
        target.swipeRefreshLayout = null;
        target.stateViewLayout = null;
    }
}
