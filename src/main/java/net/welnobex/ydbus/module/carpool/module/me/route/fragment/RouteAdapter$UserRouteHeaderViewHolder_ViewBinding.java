/*
 * Binds the header view holder's title TextView from its inflated view and clears it again on
 * unbind. ButterKnife.bind in the header holder's constructor creates this binding, and each
 * binding may be unbound only once.
 */
package net.welnobex.ydbus.module.carpool.module.me.route.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RouteAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
    private RouteAdapter.UserRouteHeaderViewHolder target;

    @UiThread
    public RouteAdapter$UserRouteHeaderViewHolder_ViewBinding(RouteAdapter.UserRouteHeaderViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouteAdapter.UserRouteHeaderViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding is cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
