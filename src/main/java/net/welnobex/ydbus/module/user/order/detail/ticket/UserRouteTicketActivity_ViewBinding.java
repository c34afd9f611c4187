/*
 * Connects the activity's ButterKnife fields and click handler to its layout. The constructor
 * looks up the ticket list and the scroll button in the source view and assigns them to the
 * activity's fields. It also wires a debounced click on the button to onIvScrollClick. unbind()
 * reverses all of this once.
 */
package net.welnobex.ydbus.module.user.order.detail.ticket;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UserRouteTicketActivity_ViewBinding implements Unbinder {
    private UserRouteTicketActivity target;

    private View viewUserTicketIvScroll;

    @UiThread
    public UserRouteTicketActivity_ViewBinding(UserRouteTicketActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserRouteTicketActivity_ViewBinding(final UserRouteTicketActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has another type, naming the
        // field in the message.
        target.mUserTicketRv = Utils.findRequiredViewAsType(source, R.id.user_ticket_rv, "field 'mUserTicketRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.user_ticket_iv_scroll, "field 'mIvScoll' and method 'onIvScrollClick'");
        target.mIvScoll = Utils.castView(view, R.id.user_ticket_iv_scroll, "field 'mIvScoll'", ImageView.class);
        viewUserTicketIvScroll = view;
        // The debouncing listener drops further clicks that come in right after the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvScrollClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserRouteTicketActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserTicketRv = null;
        target.mIvScoll = null;

        // Removes the click listener so the button no longer calls into the activity.
        viewUserTicketIvScroll.setOnClickListener(null);
        viewUserTicketIvScroll = null;
    }
}
