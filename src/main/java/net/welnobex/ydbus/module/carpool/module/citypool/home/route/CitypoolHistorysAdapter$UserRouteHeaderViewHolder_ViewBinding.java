/*
 * Binds the trip-list header's title TextView onto a UserRouteHeaderViewHolder, and unbind nulls
 * it again. Binding happens once in the constructor; unbind may be called only once per binding.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CitypoolHistorysAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
    private CitypoolHistorysAdapter.UserRouteHeaderViewHolder target;

    @UiThread
    public CitypoolHistorysAdapter$UserRouteHeaderViewHolder_ViewBinding(CitypoolHistorysAdapter.UserRouteHeaderViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitypoolHistorysAdapter.UserRouteHeaderViewHolder target = this.target;
        // Guards against a second unbind; after the first call target is null and this throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
    }
}
