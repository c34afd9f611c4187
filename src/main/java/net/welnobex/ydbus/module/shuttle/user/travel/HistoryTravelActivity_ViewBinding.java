/*
 * Binds the four views of HistoryTravelActivity's layout to its fields by resource id, and sets
 * those fields back to null on unbind.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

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

public class HistoryTravelActivity_ViewBinding implements Unbinder {
    private HistoryTravelActivity target;

    @UiThread
    public HistoryTravelActivity_ViewBinding(HistoryTravelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryTravelActivity_ViewBinding(HistoryTravelActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the
        // message names the field.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws IllegalStateException, because the first call clears target. The
        // activity fields are nulled so the views are no longer held.
        HistoryTravelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mRecycleView = null;
        target.swipeRefreshLayout = null;
        target.stateViewLayout = null;
    }
}
