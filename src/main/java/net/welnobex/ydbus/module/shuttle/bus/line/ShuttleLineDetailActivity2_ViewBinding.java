/*
 * Connects ShuttleLineDetailActivity2 to the views of its window layout. The constructor looks up
 * each required view by resource id, stores most of them in the activity's fields, and gives ten
 * of them a debounced click listener that calls the activity's single onClick. unbind reverses
 * this: it nulls those fields, detaches each listener, and can succeed only once per binding. The
 * constructor must run on the UI thread after the layout is inflated, because any missing view
 * makes it throw at once.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineDetailView;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;

public class ShuttleLineDetailActivity2_ViewBinding implements Unbinder {

    /**
     * The bound activity. The constructor sets it and unbind nulls it, so a null value means the
     * bindings were already cleared.
     */
    private ShuttleLineDetailActivity2 target;
    /**
     * Every view that received a click listener is kept here, including ones the activity has no
     * field for, so unbind can detach each listener later.
     */
    private View layoutNewLineClickView;
    private View buyTicketClickView;
    private View goBusDetailClickView;
    private View showLightClickView;
    private View returnSelectClickView;
    private View shareClickView;
    private View returnImgClickView;
    private View showLocalClickView;
    private View showOnMapClickView;
    private View joinGroupClickView;

    @UiThread
    public ShuttleLineDetailActivity2_ViewBinding(ShuttleLineDetailActivity2 target) {
        // Uses the window's decor view as the search root, so the whole window is searched. The
        // activity must already have set its content view, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttleLineDetailActivity2_ViewBinding(final ShuttleLineDetailActivity2 target, View source) {
        this.target = target;

        // Throws IllegalStateException, with the quoted description in its message, if the id is
        // absent or the view is not a LineDetailView. Nothing after a failed lookup gets bound.
        target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_detail_view, "field 'mLineView'", LineDetailView.class);
        // Scratch variable, reused for each view that gets a click listener.
        View view;
        view = Utils.findRequiredView(source, R.id.line_detail_check_new_line, "field 'mLayoutNewLine' and method 'onClick'");
        // Stored as a plain View, so no cast is needed before the listener is assigned.
        target.mLayoutNewLine = view;
        layoutNewLineClickView = view;
        // The debouncing listener drops further clicks, on this or any other such view, until its
        // posted re-enable runs. A quick double tap therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All ten listeners forward to this one method, which receives the clicked view
                // and must tell the sources apart itself.
                target.onClick(p0);
            }
        });
        target.mNewLineDescView = Utils.findRequiredViewAsType(source, R.id.tv_new_line_desc, "field 'mNewLineDescView'", TextView.class);
        target.mStationRecyclerView = Utils.findRequiredViewAsType(source, R.id.routeStationsRecyclerView, "field 'mStationRecyclerView'", RecyclerView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", UdianMapView.class);
        target.layoutBottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'layoutBottom'");
        view = Utils.findRequiredView(source, R.id.line_dtail_buy_ticket, "field 'mBtnTicket' and method 'onClick'");
        // The view was found once as a plain View for the listener and is then cast for the field.
        // castView throws if line_dtail_buy_ticket is not a TextView.
        target.mBtnTicket = Utils.castView(view, R.id.line_dtail_buy_ticket, "field 'mBtnTicket'", TextView.class);
        buyTicketClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_detail_go_bus_detail, "field 'mGoToCusDetail' and method 'onClick'");
        target.mGoToCusDetail = Utils.castView(view, R.id.line_detail_go_bus_detail, "field 'mGoToCusDetail'", TextView.class);
        goBusDetailClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.designNestedScrollView = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_bottom_sheet_nestrd, "field 'designNestedScrollView'", NestedScrollView.class);
        target.mCollectView = Utils.findRequiredViewAsType(source, R.id.line_detail_collect, "field 'mCollectView'", TextView.class);
        // Bound without a type check, so any View subclass is accepted for this field.
        target.mDetailShowBnt = Utils.findRequiredView(source, R.id.detail_show_bnt, "field 'mDetailShowBnt'");
        target.mBottomLy = Utils.findRequiredView(source, R.id.line_bottom_ly, "field 'mBottomLy'");
        target.mStationSelectLeft = Utils.findRequiredViewAsType(source, R.id.tv_station_left_selected, "field 'mStationSelectLeft'", TextView.class);
        target.mStationSelectRight = Utils.findRequiredViewAsType(source, R.id.tv_station_right_selected, "field 'mStationSelectRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.line_detail_show_light, "field 'mLightIcon' and method 'onClick'");
        target.mLightIcon = Utils.castView(view, R.id.line_detail_show_light, "field 'mLightIcon'", ImageView.class);
        showLightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_return_select, "field 'mTvReturnSelect' and method 'onClick'");
        target.mTvReturnSelect = Utils.castView(view, R.id.btn_return_select, "field 'mTvReturnSelect'", TextView.class);
        returnSelectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for its click only. The activity keeps no field for this view, so shareClickView
        // is the only reference used to detach it.
        view = Utils.findRequiredView(source, R.id.line_detail_share, "method 'onClick'");
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_detail_return_img, "method 'onClick'");
        returnImgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_detail_show_local, "method 'onClick'");
        showLocalClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_detail_show_onmap, "method 'onClick'");
        showOnMapClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Resource ids such as line_detail_jion_group are used as they appear in R, so renaming
        // one in the layout means changing it here too.
        view = Utils.findRequiredView(source, R.id.line_detail_jion_group, "method 'onClick'");
        joinGroupClickView = view;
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
        // Copied to a local so the field can be cleared before the activity's fields are nulled.
        ShuttleLineDetailActivity2 target = this.target;
        // A second call to unbind fails here, before it can touch listener views that were already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the activity's references to views from this layout. The
        // activity must not use these fields after unbind.
        target.mLineView = null;
        target.mLayoutNewLine = null;
        target.mNewLineDescView = null;
        target.mStationRecyclerView = null;
        target.mMapView = null;
        target.layoutBottom = null;
        target.mBtnTicket = null;
        target.mGoToCusDetail = null;
        target.designNestedScrollView = null;
        target.mCollectView = null;
        target.mDetailShowBnt = null;
        target.mBottomLy = null;
        target.mStationSelectLeft = null;
        target.mStationSelectRight = null;
        target.mLightIcon = null;
        target.mTvReturnSelect = null;

        // Removing each listener detaches the anonymous listener, which captures target, from its
        // view. The field is then nulled so this binding holds no view.
        layoutNewLineClickView.setOnClickListener(null);
        layoutNewLineClickView = null;
        buyTicketClickView.setOnClickListener(null);
        buyTicketClickView = null;
        goBusDetailClickView.setOnClickListener(null);
        goBusDetailClickView = null;
        showLightClickView.setOnClickListener(null);
        showLightClickView = null;
        returnSelectClickView.setOnClickListener(null);
        returnSelectClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        returnImgClickView.setOnClickListener(null);
        returnImgClickView = null;
        showLocalClickView.setOnClickListener(null);
        showLocalClickView = null;
        showOnMapClickView.setOnClickListener(null);
        showOnMapClickView = null;
        joinGroupClickView.setOnClickListener(null);
        joinGroupClickView = null;
    }
}
