/*
 * Looks up the toolbar, the return-line RecyclerView and the empty TextView of
 * ShuttleSelectReturnTicketActivity by id and assigns them to its fields, then sets them back to
 * null on unbind. The one-argument constructor searches the activity's window decor view.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and names the field
 * in its message.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleSelectReturnTicketActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private ShuttleSelectReturnTicketActivity target;

    @UiThread
    public ShuttleSelectReturnTicketActivity_ViewBinding(ShuttleSelectReturnTicketActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttleSelectReturnTicketActivity_ViewBinding(ShuttleSelectReturnTicketActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mReturnLineRv = Utils.findRequiredViewAsType(source, R.id.rv_return_line, "field 'mReturnLineRv'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShuttleSelectReturnTicketActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mReturnLineRv = null;
        target.mEmptyView = null;
    }
}
