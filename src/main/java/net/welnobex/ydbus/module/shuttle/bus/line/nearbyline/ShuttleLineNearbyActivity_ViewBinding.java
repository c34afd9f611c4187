/*
 * Connects ShuttleLineNearbyActivity's @BindView fields to views by resource id, and clears them
 * again in unbind. The one-argument constructor uses the activity window's decor view as the root
 * to search. Each lookup uses ButterKnife's findRequired helpers, which throw if the id is missing
 * from the layout or the view has the wrong type. So the layout must contain all six ids before
 * initData touches these fields.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.viewpagerindicator.RoundRectPageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class ShuttleLineNearbyActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ShuttleLineNearbyActivity target;

    @UiThread
    public ShuttleLineNearbyActivity_ViewBinding(ShuttleLineNearbyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttleLineNearbyActivity_ViewBinding(ShuttleLineNearbyActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBannerLy = Utils.findRequiredView(source, R.id.home_layout_banner_top, "field 'mBannerLy'");
        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.home_banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator_rounrec, "field 'mBannerIndicator'", RoundRectPageIndicator.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.nearbyline_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShuttleLineNearbyActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views once bindings are
        // cleared.
        target.mToolbar = null;
        target.mBannerLy = null;
        target.mBannerPager = null;
        target.mBannerIndicator = null;
        target.mStateView = null;
        target.mRecyclerView = null;
    }
}
