/*
 * Binds the line detail activity's fields to the views of its layout by id and sends clicks on
 * five views to the activity's single onClick. Views bound with a click handler are also kept in
 * private fields, so that unbind can detach their listeners after clearing the activity's fields.
 * Two of the clickable views also fill a field, and three exist only for their click. Each lookup
 * throws if its id is missing from the layout, so the activity fails as soon as the binding is
 * built.
 */
package net.welnobex.ydbus.module.appoint;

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
import net.welnobex.ydbus.module.appoint.view.AppointLineDetailView;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;

public class AppointLineDetailActivity_ViewBinding implements Unbinder {
  private AppointLineDetailActivity target;

  /**
   * References kept only so unbind can remove the click listeners; the activity has no field for
   * three of them.
   */
  private View btnTicketView;
  private View lightIconView;
  private View returnImgView;
  private View showLocalView;

  private View showOnMapView;

  @UiThread
  public AppointLineDetailActivity_ViewBinding(AppointLineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointLineDetailActivity_ViewBinding(final AppointLineDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_detail_view, "field 'mLineView'", AppointLineDetailView.class);
    target.mStationRecyclerView = Utils.findRequiredViewAsType(source, R.id.routeStationsRecyclerView, "field 'mStationRecyclerView'", RecyclerView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", UdianMapView.class);
    // The description names both the field and the method, so a missing view is reported for both
    // bindings.
    view = Utils.findRequiredView(source, R.id.line_dtail_buy_ticket, "field 'mBtnTicket' and method 'onClick'");
    target.mBtnTicket = Utils.castView(view, R.id.line_dtail_buy_ticket, "field 'mBtnTicket'", TextView.class);
    btnTicketView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click handler here calls the same onClick, which must tell the views apart by the
        // id of the view it is passed.
        target.onClick(p0);
      }
    });
    target.designNestedScrollView = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_bottom_sheet_nestrd, "field 'designNestedScrollView'", NestedScrollView.class);
    target.mCollectView = Utils.findRequiredViewAsType(source, R.id.line_detail_collect, "field 'mCollectView'", TextView.class);
    target.mDetailShowBnt = Utils.findRequiredView(source, R.id.detail_show_bnt, "field 'mDetailShowBnt'");
    target.mDetailShowLefBnt = Utils.findRequiredView(source, R.id.detail_show_left_bnt, "field 'mDetailShowLefBnt'");
    target.mStationSelectLeft = Utils.findRequiredViewAsType(source, R.id.tv_station_left_selected, "field 'mStationSelectLeft'", TextView.class);
    target.mStationSelectRight = Utils.findRequiredViewAsType(source, R.id.tv_station_right_selected, "field 'mStationSelectRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.line_detail_show_light, "field 'mLightIcon' and method 'onClick'");
    target.mLightIcon = Utils.castView(view, R.id.line_detail_show_light, "field 'mLightIcon'", ImageView.class);
    lightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click, so no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.line_detail_return_img, "method 'onClick'");
    returnImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_detail_show_local, "method 'onClick'");
    showLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_detail_show_onmap, "method 'onClick'");
    showOnMapView = view;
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
    AppointLineDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineView = null;
    target.mStationRecyclerView = null;
    target.mMapView = null;
    target.mBtnTicket = null;
    target.designNestedScrollView = null;
    target.mCollectView = null;
    target.mDetailShowBnt = null;
    target.mDetailShowLefBnt = null;
    target.mStationSelectLeft = null;
    target.mStationSelectRight = null;
    target.mLightIcon = null;

    // Listeners are removed after the fields are cleared, so the views no longer hold a listener
    // that points back at the activity.
    btnTicketView.setOnClickListener(null);
    btnTicketView = null;
    lightIconView.setOnClickListener(null);
    lightIconView = null;
    returnImgView.setOnClickListener(null);
    returnImgView = null;
    showLocalView.setOnClickListener(null);
    showLocalView = null;
    showOnMapView.setOnClickListener(null);
    showOnMapView = null;
  }
}
