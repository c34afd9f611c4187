/*
 * Connects ShopSelectLineActivity's view fields to views found under a root view, and sends clicks
 * from five views to the activity's single onClick. Views that only need a click listener are kept
 * in private fields so unbind can remove their listeners. unbind reverses the binding in one pass
 * and fails if it is called twice.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShopSelectLineActivity_ViewBinding implements Unbinder {
    private ShopSelectLineActivity target;

    /**
     * These references exist only so unbind can detach the click listeners; the activity never
     * reads them.
     */
    private View viewLineSelectIndex;
    private View viewLineSelectName;
    private View viewLineSelectTime;
    private View viewBackFinishBtn;
    private View viewLineSelectOk;

    /**
     * With no explicit root, the activity window's decor view is searched for every id.
     */
    @UiThread
    public ShopSelectLineActivity_ViewBinding(ShopSelectLineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopSelectLineActivity_ViewBinding(final ShopSelectLineActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and castView also checks
        // the view's type. The string argument only names the field or method in that error
        // message.
        target.mMainLy = Utils.findRequiredView(source, R.id.shop_select_main, "field 'mMainLy'");
        view = Utils.findRequiredView(source, R.id.line_select_name, "field 'mLineNameTV' and method 'onClick'");
        target.mLineNameTV = Utils.castView(view, R.id.line_select_name, "field 'mLineNameTV'", TextView.class);
        viewLineSelectName = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding, so onClick
        // gets one call per tap even if the user taps quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_select_time, "field 'mLineTimeTV' and method 'onClick'");
        target.mLineTimeTV = Utils.castView(view, R.id.line_select_time, "field 'mLineTimeTV'", TextView.class);
        viewLineSelectTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_select_index, "field 'mLineIndexTV' and method 'onClick'");
        target.mLineIndexTV = Utils.castView(view, R.id.line_select_index, "field 'mLineIndexTV'", TextView.class);
        viewLineSelectIndex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The grid is bound as a field only; its cell clicks go through the adapter listener set
        // in the activity.
        target.mTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.line_times_recyclerView, "field 'mTimeRecyclerView'", GridView.class);
        view = Utils.findRequiredView(source, R.id.back_finish_btn, "method 'onClick'");
        viewBackFinishBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_select_ok, "method 'onClick'");
        viewLineSelectOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    /**
     * target is cleared first, so a second unbind call finds it null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopSelectLineActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLy = null;
        target.mLineNameTV = null;
        target.mLineTimeTV = null;
        target.mLineIndexTV = null;
        target.mTimeRecyclerView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        viewLineSelectName.setOnClickListener(null);
        viewLineSelectName = null;
        viewLineSelectTime.setOnClickListener(null);
        viewLineSelectTime = null;
        viewLineSelectIndex.setOnClickListener(null);
        viewLineSelectIndex = null;
        viewBackFinishBtn.setOnClickListener(null);
        viewBackFinishBtn = null;
        viewLineSelectOk.setOnClickListener(null);
        viewLineSelectOk = null;
    }
}
