/*
 * Connects PassengerActivity to its layout. The constructor finds the toolbar, list, state layout
 * and submit button by id and assigns them to the activity's fields. It also wires the submit and
 * add views to onSubmitClick and onAddClick through debouncing listeners. unbind reverses all of
 * this and may run only once.
 */
package net.welnobex.ydbus.module.longline.passenger;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class PassengerActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null to mark the bindings as cleared.
     */
    private PassengerActivity target;

    /**
     * Kept so that unbind can remove the submit listener.
     */
    private View submitView;

    /**
     * The add button has no field in the activity, so this is the only reference through which its
     * listener can later be removed.
     */
    private View addView;

    @UiThread
    public PassengerActivity_ViewBinding(PassengerActivity target) {
        // Without an explicit root view, the lookups search the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PassengerActivity_ViewBinding(final PassengerActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        // The same view is stored as mSubmitBtn and also receives the click listener, so a single
        // lookup serves both.
        View view = Utils.findRequiredView(source, R.id.passenger_submit, "field 'mSubmitBtn' and method 'onSubmitClick'");
        target.mSubmitBtn = Utils.castView(view, R.id.passenger_submit, "field 'mSubmitBtn'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.passenger_add, "method 'onAddClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PassengerActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mStateView = null;
        target.mSubmitBtn = null;

        submitView.setOnClickListener(null);
        submitView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
