/*
 * Connects an UselessCouponActivity to its layout. The two-argument constructor finds the required
 * views under a root view. It stores five of them in the activity's fields and sends clicks on
 * three others to the activity's onClick. unbind undoes all of this, must come after construction
 * and may run only once, since a second call finds target null and throws.
 */
package net.welnobex.ydbus.module.shuttle.user.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class UselessCouponActivity_ViewBinding implements Unbinder {
    private UselessCouponActivity target;

    /**
     * These hold the three clickable views so that unbind can detach their listeners after it
     * clears the activity's fields.
     */
    private View view7f090332;
    private View view7f090333;
    private View view7f090337;

    /**
     * Searches the window's decor view, so the activity's content view must already hold these
     * ids, or the first required lookup throws.
     */
    @UiThread
    public UselessCouponActivity_ViewBinding(UselessCouponActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UselessCouponActivity_ViewBinding(final UselessCouponActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing under source, and the AsType variant
        // also throws when the view is not of the given class.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mCouponLy = Utils.findRequiredView(source, R.id.coupon_three_point_show_ly, "field 'mCouponLy'");
        view = Utils.findRequiredView(source, R.id.coupon_exchange, "method 'onClick'");
        view7f090332 = view;
        // All three click views share the activity's single onClick, which receives the clicked
        // view and so can tell them apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.coupon_instructions, "method 'onClick'");
        view7f090333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.coupon_three_point_img, "method 'onClick'");
        view7f090337 = view;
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
        UselessCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind call fail at the check
        // above.
        this.target = null;

        target.mRecyclerView = null;
        target.mToolbar = null;
        target.mRefreshLayout = null;
        target.mStateView = null;
        target.mCouponLy = null;

        view7f090332.setOnClickListener(null);
        view7f090332 = null;
        view7f090333.setOnClickListener(null);
        view7f090333 = null;
        view7f090337.setOnClickListener(null);
        view7f090337 = null;
    }
}
