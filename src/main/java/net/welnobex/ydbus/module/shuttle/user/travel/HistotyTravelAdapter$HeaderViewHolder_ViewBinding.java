/*
 * Fills the header holder's mTitle with the TextView found by id tv_title inside the given view,
 * and clears it on unbind.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class HistotyTravelAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private HistotyTravelAdapter.HeaderViewHolder target;

    @UiThread
    public HistotyTravelAdapter$HeaderViewHolder_ViewBinding(HistotyTravelAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice throws, since the first call clears target.
        HistotyTravelAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
