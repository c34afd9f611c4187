/*
 * Wires LineDetailActivity's views into its fields and routes clicks on seven views to the
 * activity's single onClick, which has to tell them apart by the view it receives. The constructor
 * looks up each id under the given root and casts it where a typed field is filled. Every clicked
 * view is also kept in a private field so unbind can detach its listener. unbind drops the target,
 * nulls each field it set, then removes every listener, and works only once per binding.
 */
package net.welnobex.ydbus.module.user.route.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.RouteDetailView;

public class LineDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private LineDetailActivity target;

    /**
     * Each holds a view whose listener points back at the activity, so unbind can remove it.
     * Toolbar back, location, share and refresh have no activity field and are reachable only
     * here.
     */
    private View buyTicketClickable;
    private View expandClickable;
    private View scaleMapClickable;
    private View toolbarBackClickable;
    private View locationClickable;
    private View shareClickable;
    private View refreshClickable;

    @UiThread
    public LineDetailActivity_ViewBinding(LineDetailActivity target) {
        // Uses the decor view as the root, so setContentView must have run before this binding is
        // created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LineDetailActivity_ViewBinding(final LineDetailActivity target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mRouteDetailView = Utils.findRequiredViewAsType(source, R.id.routeDetailView, "field 'mRouteDetailView'", RouteDetailView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.routeStationsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // One lookup serves both the field and the listener. castView then checks that the same
        // view is a TextView, so a wrong type in the layout fails here rather than later.
        View view = Utils.findRequiredView(source, R.id.buy_ticket, "field 'buyDayTicket' and method 'onClick'");
        target.buyDayTicket = Utils.castView(view, R.id.buy_ticket, "field 'buyDayTicket'", TextView.class);
        buyTicketClickable = view;
        // The debouncing listener drops a click that arrives before the main thread re-enables
        // clicking after the previous one. A quick double tap on buy ticket therefore reaches
        // onClick once. The flag is shared by all such listeners, so a near-simultaneous tap on
        // another bound view is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // expandView is kept as a plain View, so no cast is done and any view type with this id is
        // accepted.
        view = Utils.findRequiredView(source, R.id.expandView, "field 'expandView' and method 'onClick'");
        target.expandView = view;
        expandClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scaleMapButton, "field 'scaleMapButton' and method 'onClick'");
        target.scaleMapButton = Utils.castView(view, R.id.scaleMapButton, "field 'scaleMapButton'", ImageView.class);
        scaleMapClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.expandImage = Utils.findRequiredViewAsType(source, R.id.expandImageArrow, "field 'expandImage'", ImageView.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBarTitle, "field 'toolBarTitle'", TextView.class);
        // Bound only for its click, so the description names just the method. This text appears in
        // the exception if the id is missing.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
        toolbarBackClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.location, "method 'onClick'");
        locationClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.route_detail_tv_share, "method 'onClick'");
        shareClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh, "method 'onClick'");
        refreshClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LineDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw above instead of touching fields that
        // are already cleared.
        this.target = null;

        target.mMainLayout = null;
        target.mRouteDetailView = null;
        target.mRecyclerView = null;
        target.buyDayTicket = null;
        target.expandView = null;
        target.scaleMapButton = null;
        target.expandImage = null;
        target.mapView = null;
        target.toolBarTitle = null;

        // The anonymous listeners capture the activity, so leaving them on the views would keep
        // the activity reachable through any remaining reference to these views.
        buyTicketClickable.setOnClickListener(null);
        buyTicketClickable = null;
        expandClickable.setOnClickListener(null);
        expandClickable = null;
        scaleMapClickable.setOnClickListener(null);
        scaleMapClickable = null;
        toolbarBackClickable.setOnClickListener(null);
        toolbarBackClickable = null;
        locationClickable.setOnClickListener(null);
        locationClickable = null;
        shareClickable.setOnClickListener(null);
        shareClickable = null;
        refreshClickable.setOnClickListener(null);
        refreshClickable = null;
    }
}
