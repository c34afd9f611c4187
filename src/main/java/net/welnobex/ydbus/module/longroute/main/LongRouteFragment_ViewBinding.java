/*
 * Connects a LongRouteFragment to its inflated layout. The constructor looks up each required view
 * in the source tree by id, stores it in the matching fragment field, and hooks four clickable
 * views to the fragment's single onClick handler. Those four views are also kept in this object's
 * own fields, because unbind needs them to detach the listeners. unbind nulls every fragment field
 * and listener and may run only once per binding; a second call throws. The constructor is
 * annotated to run on the UI thread.
 */
package net.welnobex.ydbus.module.longroute.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class LongRouteFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks a binding that has already
     * been released.
     */
    private LongRouteFragment target;

    /**
     * Views that received click listeners, held so that unbind can remove them; two are also
     * fragment fields, and the other two are reached only through these fields.
     */
    private View startLocationView;
    private View endLocationView;
    private View contactsView;
    private View didiBusTicketView;

    @UiThread
    public LongRouteFragment_ViewBinding(final LongRouteFragment target, View source) {
        this.target = target;

        // Each findRequired call throws if the id is absent from source, and it uses the quoted
        // text to name the field in the message, so a layout missing any of these ids fails at
        // bind time rather than later as a null field.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.bannerLayout = Utils.findRequiredView(source, R.id.layout_banner, "field 'bannerLayout'");
        target.bannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'bannerPager'", AutoScrollViewPager.class);
        View view;
        // start_location is both a field and a click target, so it is found once as a plain View,
        // cast to TextView for the field, and the same view then gets the listener.
        view = Utils.findRequiredView(source, R.id.start_location, "field 'mStartView' and method 'onClick'");
        target.mStartView = Utils.castView(view, R.id.start_location, "field 'mStartView'", TextView.class);
        startLocationView = view;
        // The debouncing listener filters rapid repeated taps before calling doClick, and it
        // passes the tapped view on so that the fragment's onClick receives which view was
        // pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_location, "field 'mEndView' and method 'onClick'");
        target.mEndView = Utils.castView(view, R.id.end_location, "field 'mEndView'", TextView.class);
        endLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.tvLineNoMore = Utils.findRequiredViewAsType(source, R.id.tv_line_no_more, "field 'tvLineNoMore'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
        // btn_contacts and btn_didi_bus_ticket bind only a click listener and no fragment field,
        // so these local fields are the only references used to undo them.
        view = Utils.findRequiredView(source, R.id.btn_contacts, "method 'onClick'");
        contactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_didi_bus_ticket, "method 'onClick'");
        didiBusTicketView = view;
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
        LongRouteFragment target = this.target;
        // Guards against a second unbind; target is cleared before anything else, so any repeat
        // call trips this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.bannerLayout = null;
        target.bannerPager = null;
        target.mStartView = null;
        target.mEndView = null;
        target.mStateView = null;
        target.tabLayout = null;
        target.tvLineNoMore = null;
        target.recyclerView = null;
        target.mScrollView = null;
        target.mLayoutBottom = null;

        // Removing the listeners stops taps on these views from reaching target.onClick after the
        // fragment's view fields have been nulled.
        startLocationView.setOnClickListener(null);
        startLocationView = null;
        endLocationView.setOnClickListener(null);
        endLocationView = null;
        contactsView.setOnClickListener(null);
        contactsView = null;
        didiBusTicketView.setOnClickListener(null);
        didiBusTicketView = null;
    }
}
