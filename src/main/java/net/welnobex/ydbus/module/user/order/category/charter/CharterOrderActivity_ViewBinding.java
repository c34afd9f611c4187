/*
 * Connects CharterOrderActivity's contact-service view to onContactServiceClick and removes that
 * link in unbind, which may be called only once.
 */
package net.welnobex.ydbus.module.user.order.category.charter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CharterOrderActivity_ViewBinding implements Unbinder {
    private CharterOrderActivity target;
    private View contactServiceView;

    @UiThread
    public CharterOrderActivity_ViewBinding(CharterOrderActivity target) {
        // Uses the window's decor view as the root, so the id is found anywhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CharterOrderActivity_ViewBinding(final CharterOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, naming the method in the message.
        view = Utils.findRequiredView(source, R.id.charter_order_tv_contact_service, "method 'onContactServiceClick'");
        contactServiceView = view;
        // The debouncing listener ignores rapid repeat taps, so one tap sends one service-phone
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactServiceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CharterOrderActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        // Clearing the listener stops the view from holding a reference to the activity.
        contactServiceView.setOnClickListener(null);
        contactServiceView = null;

    }
}
