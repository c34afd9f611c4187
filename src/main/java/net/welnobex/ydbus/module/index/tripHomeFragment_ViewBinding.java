/*
 * Connects a tripHomeFragment to its inflated views. The constructor looks up the title, list,
 * refresh and state-layout views by id and stores them in the fragment's fields. It also routes
 * clicks on history_tv to target.onClick through a debouncing listener. unbind may run only once;
 * it reverses all of this by clearing those fields and removing the listener.
 */
package net.welnobex.ydbus.module.index;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class tripHomeFragment_ViewBinding implements Unbinder {
    private tripHomeFragment target;

    /**
     * Kept only so that unbind can remove the click listener from the history view.
     */
    private View view7f090581;

    @UiThread
    public tripHomeFragment_ViewBinding(final tripHomeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted string
        // names the field in that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleBar'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
        View view = Utils.findRequiredView(source, R.id.history_tv, "method 'onClick'");
        view7f090581 = view;
        // The debouncing listener ignores repeat clicks that arrive before its re-enable step runs
        // on the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        tripHomeFragment target = this.target;
        // A second unbind finds target already null and throws, rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mRecycleView = null;
        target.swipeRefreshLayout = null;
        target.stateViewLayout = null;

        // The listener is removed as well as the reference dropped, so the view no longer holds a
        // callback into the fragment.
        view7f090581.setOnClickListener(null);
        view7f090581 = null;
    }
}
