package net.welnobex.ydbus.module.user.line.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

/**
 * Binds the views and clicks of UserLinesActivity.
 */
public class UserLinesActivity_ViewBinding implements Unbinder {
    private UserLinesActivity target;
    private View applyNewRouteView;

    @UiThread
    public UserLinesActivity_ViewBinding(final UserLinesActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        View applyNewRouteView = Utils.findRequiredView(source, 2131299317, "method 'onClick'");
        this.applyNewRouteView = applyNewRouteView;
        applyNewRouteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLinesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mStateView = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        applyNewRouteView.setOnClickListener(null);
        applyNewRouteView = null;
    }
}
