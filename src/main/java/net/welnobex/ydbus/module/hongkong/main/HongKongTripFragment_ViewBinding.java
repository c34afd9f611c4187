/*
 * Attaches the fragment's view fields and its onClick handler to views in the inflated layout, and
 * detaches them in unbind. Four buttons get a DebouncingOnClickListener that forwards to the
 * fragment's onClick, and those button views are kept in fields so that unbind can remove their
 * listeners. Only the guide button is both a field and a click source.
 */
package net.welnobex.ydbus.module.hongkong.main;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welnobex.ydbus.R;

public class HongKongTripFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null target marks the bindings as already cleared.
     */
    private HongKongTripFragment target;

    /**
     * The button views are held only so that unbind can detach their listeners.
     */
    private View viewBusGuide;

    private View viewBusTicket;

    private View viewCoupon;

    private View viewBusSuggest;

    @UiThread
    public HongKongTripFragment_ViewBinding(final HongKongTripFragment target, View source) {
        this.target = target;

        // One local variable is reused for each clickable view before it is stored in its own
        // field.
        View view;
        // These lookups fail when the id is missing or the view has another type, and the
        // description string names the field in that error.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
        target.TvAllLine = Utils.findRequiredViewAsType(source, R.id.btn_didi_all_line, "field 'TvAllLine'", TextView.class);
        // The guide button is looked up once, then cast for the tvDisiGuide field and given the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btn_didi_bus_guide, "field 'tvDisiGuide' and method 'onClick'");
        target.tvDisiGuide = Utils.castView(view, R.id.btn_didi_bus_guide, "field 'tvDisiGuide'", TextView.class);
        viewBusGuide = view;
        // Every button forwards to the same onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ticket, coupon and suggestion buttons have no field in the fragment; they are bound
        // only for clicks.
        view = Utils.findRequiredView(source, R.id.btn_didi_bus_ticket, "method 'onClick'");
        viewBusTicket = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_didi_coupon, "method 'onClick'");
        viewCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_didi_bus_suggest, "method 'onClick'");
        viewBusSuggest = view;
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
        // A second call to unbind throws, because target has already been cleared by the first.
        HongKongTripFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are set to null so that it no longer holds the views after
        // unbinding.
        target.mRecycleView = null;
        target.swipeRefreshLayout = null;
        target.nestedScrollView = null;
        target.mLayoutBottom = null;
        target.TvAllLine = null;
        target.tvDisiGuide = null;

        // Each listener is removed before its view reference is dropped, so the buttons stop
        // calling into the fragment.
        viewBusGuide.setOnClickListener(null);
        viewBusGuide = null;
        viewBusTicket.setOnClickListener(null);
        viewBusTicket = null;
        viewCoupon.setOnClickListener(null);
        viewCoupon = null;
        viewBusSuggest.setOnClickListener(null);
        viewBusSuggest = null;
    }
}
