/*
 * Binds the route screen's views from a CitypoolRouteActivity layout into that activity's fields,
 * and later releases them. The constructor looks up each required view by id under a root view,
 * casts it to the field's type and stores it on the target. It also gives the home and
 * current-location image views click listeners that forward to target.onClick. The binding keeps
 * the target and those two clickable views, so that unbind can clear every field and remove both
 * listeners. unbind is meant to run once; a second call throws.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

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
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.CitypoolBottomView;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.TicketView;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.TipsView;

public class CitypoolRouteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CitypoolRouteActivity target;

  /**
   * Kept only so unbind can remove the click listener from the iv_home view.
   */
  private View homeClickListenerView;

  /**
   * Kept only so unbind can remove the click listener from the iv_cur_location view.
   */
  private View curLocationClickView;

  @UiThread
  public CitypoolRouteActivity_ViewBinding(CitypoolRouteActivity target) {
    // Uses the window's decor view as the search root. The activity's layout must already be set,
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitypoolRouteActivity_ViewBinding(final CitypoolRouteActivity target, View source) {
    this.target = target;

    // Each findRequired call throws when the id is missing under source. The quoted description
    // names the field in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarShadowView = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadowView'");
    target.mShadowView = Utils.findRequiredView(source, R.id.view_shadow, "field 'mShadowView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutOrder = Utils.findRequiredView(source, R.id.layout_order, "field 'mLayoutOrder'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_smallbus_title, "field 'mTitleView'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", TipsView.class);
    // The description names both the field and the onClick method, because this view fills a field
    // and also handles clicks.
    View homeView = Utils.findRequiredView(source, R.id.iv_home, "field 'mHome' and method 'onClick'");
    target.mHome = Utils.castView(homeView, R.id.iv_home, "field 'mHome'", ImageView.class);
    homeClickListenerView = homeView;
    // The debouncing listener filters rapid repeated clicks before doClick runs. Both listeners
    // call the same target.onClick, so the activity must tell the two views apart by the view
    // passed in.
    homeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.layout_ticket, "field 'mTicketView'", TicketView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mCancelView = Utils.findRequiredViewAsType(source, R.id.iv_cancel_call, "field 'mCancelView'", ImageView.class);
    View curLocationView = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
    target.mCurLocationView = Utils.castView(curLocationView, R.id.iv_cur_location, "field 'mCurLocationView'", ImageView.class);
    curLocationClickView = curLocationView;
    curLocationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smallbusbottom = Utils.findRequiredViewAsType(source, R.id.smallbusbottom, "field 'smallbusbottom'", CitypoolBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitypoolRouteActivity target = this.target;
    // Guard against unbinding twice: after the first call the target reference is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard trips even if a later step throws.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarShadowView = null;
    target.mShadowView = null;
    target.mRecyclerView = null;
    target.mLayoutOrder = null;
    target.mTitleView = null;
    target.tipsView = null;
    target.mHome = null;
    target.mTicketView = null;
    target.mMapView = null;
    target.mCancelView = null;
    target.mCurLocationView = null;
    target.smallbusbottom = null;

    // Removing the anonymous listeners drops their captured reference to the activity, so the
    // views no longer point back to it.
    homeClickListenerView.setOnClickListener(null);
    homeClickListenerView = null;
    curLocationClickView.setOnClickListener(null);
    curLocationClickView = null;
  }
}
