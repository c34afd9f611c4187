/*
 * Fills TicketLineDetailActivity's twenty-four view fields from its layout and sends clicks on
 * eight views to the activity's onClick. The constructor looks up each id under a root view and
 * casts it where needed. It attaches a debounced listener to each clicked view and keeps that view
 * in a private field. unbind later nulls all twenty-four fields and then strips the eight
 * listeners. Any missing id or wrong view type stops binding with an IllegalStateException naming
 * the field, and fields assigned before the failure stay set.
 */
package net.welnobex.ydbus.module.user.route.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;

public class TicketLineDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor. unbind reads it and then nulls it, so whether it is null tells
     * whether the bindings are live.
     */
    private TicketLineDetailActivity target;

    /**
     * The eight views carrying listeners, held so unbind can remove them. Back, location and
     * refresh are reachable only here, since the activity has no field for them.
     */
    private View scaleMapClickable;
    private View expandClickable;
    private View buyTicketClickable;
    private View shareClickable;
    private View ticketClickable;
    private View toolbarBackClickable;
    private View locationClickable;
    private View refreshClickable;

    @UiThread
    public TicketLineDetailActivity_ViewBinding(TicketLineDetailActivity target) {
        // Binds against the whole window through the decor view. Calling this before the content
        // view is set makes the first required lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TicketLineDetailActivity_ViewBinding(final TicketLineDetailActivity target, View source) {
        this.target = target;

        // The order of assignments decides which missing view is reported, because the first
        // failed lookup ends the constructor.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mCollectView = Utils.findRequiredViewAsType(source, R.id.collect, "field 'mCollectView'", ImageView.class);
        target.mStartStationNameView = Utils.findRequiredViewAsType(source, R.id.startStationNameView, "field 'mStartStationNameView'", TextView.class);
        target.mEndStationNameView = Utils.findRequiredViewAsType(source, R.id.endStationNameView, "field 'mEndStationNameView'", TextView.class);
        target.mArrivalTimeView = Utils.findRequiredViewAsType(source, R.id.arrivalTimeView, "field 'mArrivalTimeView'", TextView.class);
        target.mRouteTypeView = Utils.findRequiredViewAsType(source, R.id.routeTypeView, "field 'mRouteTypeView'", TextView.class);
        target.mRouteCostView = Utils.findRequiredViewAsType(source, R.id.routeCostView, "field 'mRouteCostView'", TextView.class);
        target.mFinalPriceView = Utils.findRequiredViewAsType(source, R.id.finalPriceView, "field 'mFinalPriceView'", TextView.class);
        // scaleMapButton is both a field and a click source. findRequiredView fetches it once,
        // castView checks that it is an ImageView, and the same instance then gets the listener.
        View view = Utils.findRequiredView(source, R.id.scaleMapButton, "field 'scaleMapButton' and method 'onClick'");
        target.scaleMapButton = Utils.castView(view, R.id.scaleMapButton, "field 'scaleMapButton'", ImageView.class);
        scaleMapClickable = view;
        // Each listener forwards the view it received. The activity's onClick must therefore
        // inspect that view or its id to know which of the eight controls was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.expandImage = Utils.findRequiredViewAsType(source, R.id.expandImageArrow, "field 'expandImage'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.routeStationsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // Stored as a plain View with no cast, so any widget under this id satisfies the field.
        view = Utils.findRequiredView(source, R.id.expandView, "field 'expandView' and method 'onClick'");
        target.expandView = view;
        expandClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mOtherModeContainer = Utils.findRequiredViewAsType(source, R.id.other_mode_container, "field 'mOtherModeContainer'", RelativeLayout.class);
        target.mTvLineType = Utils.findRequiredViewAsType(source, R.id.user_route_tv_line_type, "field 'mTvLineType'", TextView.class);
        target.mTvLineNo = Utils.findRequiredViewAsType(source, R.id.user_route_tv_line_no, "field 'mTvLineNo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buy_ticket, "field 'buyDayTicket' and method 'onClick'");
        target.buyDayTicket = Utils.castView(view, R.id.buy_ticket, "field 'buyDayTicket'", TextView.class);
        buyTicketClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBarTitle, "field 'toolBarTitle'", TextView.class);
        // Unlike in LineDetailActivity's binding, share here also fills shareBtn, so the layout
        // must supply an ImageView under this id.
        view = Utils.findRequiredView(source, R.id.route_detail_tv_share, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = Utils.castView(view, R.id.route_detail_tv_share, "field 'shareBtn'", ImageView.class);
        shareClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ticketButton, "field 'ticketButton' and method 'onClick'");
        target.ticketButton = Utils.castView(view, R.id.ticketButton, "field 'ticketButton'", ImageView.class);
        ticketClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three fields only display content and get no listeners. unbind resets them like
        // the rest.
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
        target.tvReturnWork = Utils.findRequiredViewAsType(source, R.id.tv_return_work, "field 'tvReturnWork'", TextView.class);
        // The description names no field because the activity keeps no reference to the back view;
        // only the listener ties it to the activity.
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
        TicketLineDetailActivity target = this.target;
        // Guards against a double unbind, which would otherwise call setOnClickListener on
        // clickable fields already nulled and fail with a NullPointerException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on every view field is null, so activity code that runs after unbind must not
        // read them.
        target.mToolBar = null;
        target.mMainLayout = null;
        target.mCollectView = null;
        target.mStartStationNameView = null;
        target.mEndStationNameView = null;
        target.mArrivalTimeView = null;
        target.mRouteTypeView = null;
        target.mRouteCostView = null;
        target.mFinalPriceView = null;
        target.scaleMapButton = null;
        target.expandImage = null;
        target.mRecyclerView = null;
        target.expandView = null;
        target.mOtherModeContainer = null;
        target.mTvLineType = null;
        target.mTvLineNo = null;
        target.buyDayTicket = null;
        target.mapView = null;
        target.toolBarTitle = null;
        target.shareBtn = null;
        target.ticketButton = null;
        target.tv_tips = null;
        target.ivCar = null;
        target.tvReturnWork = null;

        // Removing each listener detaches the captured activity from its view, so a view that
        // outlives the activity no longer keeps it reachable.
        scaleMapClickable.setOnClickListener(null);
        scaleMapClickable = null;
        expandClickable.setOnClickListener(null);
        expandClickable = null;
        buyTicketClickable.setOnClickListener(null);
        buyTicketClickable = null;
        shareClickable.setOnClickListener(null);
        shareClickable = null;
        ticketClickable.setOnClickListener(null);
        ticketClickable = null;
        toolbarBackClickable.setOnClickListener(null);
        toolbarBackClickable = null;
        locationClickable.setOnClickListener(null);
        locationClickable = null;
        refreshClickable.setOnClickListener(null);
        refreshClickable = null;
    }
}
