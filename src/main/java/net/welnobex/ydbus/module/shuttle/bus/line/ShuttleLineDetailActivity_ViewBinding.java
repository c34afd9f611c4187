/*
 * Wires ShuttleLineDetailActivity to the views of its window. The constructor finds every required
 * view by resource id, assigns most of them to the activity's fields, and gives ten views a
 * debounced click listener that calls the activity's onClick. Five of those ten, such as location
 * and tv_refresh, get only the listener and no field. unbind clears the activity's fields and
 * detaches each listener, and it throws if called a second time. Construction must happen on the
 * UI thread once the layout exists, because any absent or mistyped view aborts it.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineInformationView;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineView;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;

public class ShuttleLineDetailActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, and null afterwards; unbind relies on this to
     * detect a repeated call.
     */
    private ShuttleLineDetailActivity target;
    /**
     * References to every view with a listener, held so unbind can remove the listeners even where
     * the activity keeps no field.
     */
    private View layoutNewLineClickView;
    private View scaleMapButtonClickView;
    private View checkTicketClickView;
    private View openLoadClickView;
    private View buyTicketClickView;
    private View locationClickView;
    private View ivMapClickView;
    private View openStationListClickView;
    private View refreshClickView;
    private View stationRefreshClickView;

    @UiThread
    public ShuttleLineDetailActivity_ViewBinding(ShuttleLineDetailActivity target) {
        // Searches the full decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttleLineDetailActivity_ViewBinding(final ShuttleLineDetailActivity target, View source) {
        this.target = target;

        // First required lookup. If main_layout is missing or is not a RelativeLayout, it throws
        // IllegalStateException naming mMainLayout, and no later field is set.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mInformationView = Utils.findRequiredViewAsType(source, R.id.information_view, "field 'mInformationView'", LineInformationView.class);
        target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLineView'", LineView.class);
        // Reused for each view that takes both a field and a listener, or a listener alone.
        View view;
        view = Utils.findRequiredView(source, R.id.layout_new_line, "field 'mLayoutNewLine' and method 'onClick'");
        target.mLayoutNewLine = view;
        layoutNewLineClickView = view;
        // Debounced: a click that arrives while the shared listener state is disabled is ignored
        // until the re-enable posted by the previous click has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this binding calls the same onClick with the clicked view, so
                // that method has to branch on which view it got.
                target.onClick(p0);
            }
        });
        target.mNewLineDescView = Utils.findRequiredViewAsType(source, R.id.tv_new_line_desc, "field 'mNewLineDescView'", TextView.class);
        target.mLayoutSchedule = Utils.findRequiredViewAsType(source, R.id.layout_scheduler, "field 'mLayoutSchedule'", LinearLayout.class);
        target.mClassesRecylerView = Utils.findRequiredViewAsType(source, R.id.classes_recyclerView, "field 'mClassesRecylerView'", RecyclerView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.routeStationsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.scaleMapButton, "field 'scaleMapButton' and method 'onClick'");
        // The view is looked up once as a View for the listener and then cast. The cast throws if
        // scaleMapButton is not an ImageView.
        target.scaleMapButton = Utils.castView(view, R.id.scaleMapButton, "field 'scaleMapButton'", ImageView.class);
        scaleMapButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Must be a UdianMapView; a plain map view under this id fails the type check.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", UdianMapView.class);
        view = Utils.findRequiredView(source, R.id.btn_check_ticket, "field 'mCheckTicket' and method 'onClick'");
        target.mCheckTicket = Utils.castView(view, R.id.btn_check_ticket, "field 'mCheckTicket'", ImageView.class);
        checkTicketClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Checked against the androidx Toolbar class, so a framework android.widget.Toolbar under
        // this id would throw.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.btn_open_load, "field 'btnOpenLoad' and method 'onClick'");
        target.btnOpenLoad = Utils.castView(view, R.id.btn_open_load, "field 'btnOpenLoad'", ImageView.class);
        openLoadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.layoutBottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'layoutBottom'");
        // The capitalised field name is used as it stands. line_bottom is bound without a cast, so
        // any View type passes.
        target.BottomLine = Utils.findRequiredView(source, R.id.line_bottom, "field 'BottomLine'");
        view = Utils.findRequiredView(source, R.id.buy_ticket, "field 'mBtnTicket' and method 'onClick'");
        target.mBtnTicket = Utils.castView(view, R.id.buy_ticket, "field 'mBtnTicket'", TextView.class);
        buyTicketClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutBusInfo = Utils.findRequiredView(source, R.id.layout_bus_info, "field 'layoutBusInfo'");
        // The id layout_bus_less fills layoutEtaLess; the field and id names differ, so search by
        // id when editing the layout.
        target.layoutEtaLess = Utils.findRequiredView(source, R.id.layout_bus_less, "field 'layoutEtaLess'");
        target.layoutEtaMore = Utils.findRequiredView(source, R.id.layout_eta_more, "field 'layoutEtaMore'");
        target.ivGps = Utils.findRequiredViewAsType(source, R.id.iv_gps, "field 'ivGps'", ImageView.class);
        target.tvStationDistanceLess = Utils.findRequiredViewAsType(source, R.id.tv_station_distance_less, "field 'tvStationDistanceLess'", TextView.class);
        // The id tv_station_distance, which has no suffix, fills tvStationDistanceMore, and
        // tv_station_number fills tvStationNumberMore.
        target.tvStationDistanceMore = Utils.findRequiredViewAsType(source, R.id.tv_station_distance, "field 'tvStationDistanceMore'", TextView.class);
        target.tvStationNumberMore = Utils.findRequiredViewAsType(source, R.id.tv_station_number, "field 'tvStationNumberMore'", TextView.class);
        target.tvUnitTime = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'tvUnitTime'", TextView.class);
        target.tvLessTime = Utils.findRequiredViewAsType(source, R.id.tv_less_time, "field 'tvLessTime'", TextView.class);
        // Here mCollectView must be an ImageView, while the other detail activity's binding casts
        // its collect view to TextView.
        target.mCollectView = Utils.findRequiredViewAsType(source, R.id.collect, "field 'mCollectView'", ImageView.class);
        // Listener-only binding: the activity gets no field for location, and locationClickView
        // holds the only reference.
        view = Utils.findRequiredView(source, R.id.location, "method 'onClick'");
        locationClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_map, "method 'onClick'");
        ivMapClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_station_list, "method 'onClick'");
        openStationListClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
        refreshClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last lookup. If btn_station_refresh is missing, construction throws after every earlier
        // field and listener has already been set.
        view = Utils.findRequiredView(source, R.id.btn_station_refresh, "method 'onClick'");
        stationRefreshClickView = view;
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
        // Read into a local so this.target can be nulled first, which makes any later call fail on
        // the check below.
        ShuttleLineDetailActivity target = this.target;
        // Prevents a double unbind, which would otherwise call setOnClickListener on listener
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each activity field bound above, so views from this layout stop being reachable
        // through the activity.
        target.mMainLayout = null;
        target.mInformationView = null;
        target.mLineView = null;
        target.mLayoutNewLine = null;
        target.mNewLineDescView = null;
        target.mLayoutSchedule = null;
        target.mClassesRecylerView = null;
        target.mRecyclerView = null;
        target.scaleMapButton = null;
        target.mMapView = null;
        target.mCheckTicket = null;
        target.mToolBar = null;
        target.btnOpenLoad = null;
        target.frameLayout = null;
        target.tvPrice = null;
        target.layoutBottom = null;
        target.BottomLine = null;
        target.mBtnTicket = null;
        target.layoutBusInfo = null;
        target.layoutEtaLess = null;
        target.layoutEtaMore = null;
        target.ivGps = null;
        target.tvStationDistanceLess = null;
        target.tvStationDistanceMore = null;
        target.tvStationNumberMore = null;
        target.tvUnitTime = null;
        target.tvLessTime = null;
        target.mCollectView = null;

        // Detaching each listener removes the anonymous listener, and with it the captured
        // activity, from the view before the reference is dropped.
        layoutNewLineClickView.setOnClickListener(null);
        layoutNewLineClickView = null;
        scaleMapButtonClickView.setOnClickListener(null);
        scaleMapButtonClickView = null;
        checkTicketClickView.setOnClickListener(null);
        checkTicketClickView = null;
        openLoadClickView.setOnClickListener(null);
        openLoadClickView = null;
        buyTicketClickView.setOnClickListener(null);
        buyTicketClickView = null;
        locationClickView.setOnClickListener(null);
        locationClickView = null;
        ivMapClickView.setOnClickListener(null);
        ivMapClickView = null;
        openStationListClickView.setOnClickListener(null);
        openStationListClickView = null;
        refreshClickView.setOnClickListener(null);
        refreshClickView = null;
        stationRefreshClickView.setOnClickListener(null);
        stationRefreshClickView = null;
    }
}
