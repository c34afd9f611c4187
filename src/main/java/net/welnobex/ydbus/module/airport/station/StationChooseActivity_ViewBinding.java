/*
 * Connects StationChooseActivity's view fields and finish-button click to the views in a layout,
 * and undoes that on unbind. The constructor looks up each required view by id and assigns it to
 * the activity's field. unbind clears those fields and the click listener, and a binding can be
 * unbound only once.
 */
package net.welnobex.ydbus.module.airport.station;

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

public class StationChooseActivity_ViewBinding implements Unbinder {
    private StationChooseActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View finishButtonView;

    @UiThread
    public StationChooseActivity_ViewBinding(StationChooseActivity target) {
        // When no root is given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StationChooseActivity_ViewBinding(final StationChooseActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        // The finish button is found as a plain View first, so the same instance can be cast for
        // the field and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.station_choose_finish_btn, "field 'stationChooseFinishBtn' and method 'onClick'");
        target.stationChooseFinishBtn = Utils.castView(view, R.id.station_choose_finish_btn, "field 'stationChooseFinishBtn'", TextView.class);
        finishButtonView = view;
        // DebouncingOnClickListener forwards a tap to the activity's onClick and ignores further
        // taps that arrive in quick succession.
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
        StationChooseActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mStateView = null;
        target.stationChooseFinishBtn = null;

        finishButtonView.setOnClickListener(null);
        finishButtonView = null;
    }
}
