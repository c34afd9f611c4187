/*
 * Binds the invite screen's view fields by id from a root view and routes clicks on the take-order
 * and current-location buttons to its onClick. The two-argument constructor does all the lookups;
 * the one-argument form uses the activity's decor view as that root. unbind reverses this by
 * clearing each field and detaching both listeners, and it may run only once.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.invite;

import android.view.View;
import android.widget.ImageView;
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

public class InviteGrabActivity_ViewBinding implements Unbinder {
    private InviteGrabActivity target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View takeOrderView;
    private View curLocationView;

    @UiThread
    public InviteGrabActivity_ViewBinding(InviteGrabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteGrabActivity_ViewBinding(final InviteGrabActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id throws with the quoted field description, so the
        // layout must contain every one of these ids.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarShadowView = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadowView'");
        target.mShadowView = Utils.findRequiredView(source, R.id.view_shadow, "field 'mShadowView'");
        target.mLayoutOrder = Utils.findRequiredView(source, R.id.layout_order, "field 'mLayoutOrder'");
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'mDescView'", TextView.class);
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'mPhoneView'", TextView.class);
        target.mOderPriceView = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mOderPriceView'", TextView.class);
        target.mOrderCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mOrderCountView'", TextView.class);
        target.mStartAddressView = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'mStartAddressView'", TextView.class);
        target.mEndAddressView = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'mEndAddressView'", TextView.class);
        // One lookup serves both the field and the click binding, so its description names both.
        View view = Utils.findRequiredView(source, R.id.btn_take_order, "field 'mTakeOrderView' and method 'onClick'");
        target.mTakeOrderView = Utils.castView(view, R.id.btn_take_order, "field 'mTakeOrderView'", TextView.class);
        takeOrderView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, then forwards to onClick, which tells the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconView'", ImageView.class);
        // This button has no field; it is bound for clicks only.
        view = Utils.findRequiredView(source, R.id.btn_cur_location, "method 'onClick'");
        curLocationView = view;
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
        InviteGrabActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mToolbarShadowView = null;
        target.mShadowView = null;
        target.mLayoutOrder = null;
        target.mMapView = null;
        target.mDescView = null;
        target.mPhoneView = null;
        target.mOderPriceView = null;
        target.mOrderCountView = null;
        target.mStartAddressView = null;
        target.mEndAddressView = null;
        target.mTakeOrderView = null;
        target.mRecyclerView = null;
        target.mIconView = null;

        // Listeners are removed so that these views no longer call into the activity.
        takeOrderView.setOnClickListener(null);
        takeOrderView = null;
        curLocationView.setOnClickListener(null);
        curLocationView = null;
    }
}
