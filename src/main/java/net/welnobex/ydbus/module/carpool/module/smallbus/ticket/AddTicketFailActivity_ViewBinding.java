/*
 * Binds the activity's toolbar field by its id and clears it again on unbind, following
 * ButterKnife's Unbinder contract.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AddTicketFailActivity_ViewBinding implements Unbinder {
    private AddTicketFailActivity target;

    @UiThread
    public AddTicketFailActivity_ViewBinding(AddTicketFailActivity target) {
        // When no root view is given, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddTicketFailActivity_ViewBinding(AddTicketFailActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddTicketFailActivity target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
