/*
 * Binds the two views of ShuttleTicketAdapter's sticky-header holder. The constructor finds
 * tv_title and icon in the inflated source view and stores them on the target holder, and unbind
 * clears both fields again. Utils.findRequiredViewAsType fails when a view is missing or of
 * another type, so the header layout must contain both. unbind may run only once; a second call
 * throws.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleTicketAdapter$UserRouteHeaderViewHolder_ViewBinding implements Unbinder {
    private ShuttleTicketAdapter.UserRouteHeaderViewHolder target;

    @UiThread
    public ShuttleTicketAdapter$UserRouteHeaderViewHolder_ViewBinding(ShuttleTicketAdapter.UserRouteHeaderViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShuttleTicketAdapter.UserRouteHeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mIconView = null;
    }
}
