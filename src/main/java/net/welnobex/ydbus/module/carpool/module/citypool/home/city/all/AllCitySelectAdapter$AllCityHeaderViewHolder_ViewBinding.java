/*
 * Connects the header view holder's mTitle field to the TextView with id tv_title inside the given
 * view, and clears that link again on unbind.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.city.all;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AllCitySelectAdapter$AllCityHeaderViewHolder_ViewBinding implements Unbinder {
    private AllCitySelectAdapter.AllCityHeaderViewHolder target;

    @UiThread
    public AllCitySelectAdapter$AllCityHeaderViewHolder_ViewBinding(AllCitySelectAdapter.AllCityHeaderViewHolder target, View source) {
        this.target = target;

        // Throws if the view has no tv_title or it is not a TextView, so the header layout must
        // contain one.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AllCitySelectAdapter.AllCityHeaderViewHolder target = this.target;
        // A second unbind call fails here, because the first call has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
