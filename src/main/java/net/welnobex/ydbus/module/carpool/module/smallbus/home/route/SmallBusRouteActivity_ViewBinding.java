/*
 * Connects the views of a SmallBusRouteActivity layout to the activity's fields and sends clicks
 * from four views to the activity's single onClick method. The constructor looks up each view by
 * id under a root view and casts it where a type is given. It keeps the four clickable views in
 * its own fields because unbind needs them to detach listeners. unbind clears the activity's view
 * fields and those listeners, and it may run only once.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.MatchingView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.NewTicketView;

public class SmallBusRouteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null marks the bindings as cleared.
   */
  private SmallBusRouteActivity target;

  /**
   * These four hold the clickable views only so that unbind can remove their listeners; three of
   * them are not assigned to any activity field.
   */
  private View addTicketLyView;
  private View busRouteReturnImgView;
  private View curLocationView;
  private View warningCloseMsgView;

  @UiThread
  public SmallBusRouteActivity_ViewBinding(SmallBusRouteActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallBusRouteActivity_ViewBinding(final SmallBusRouteActivity target, View source) {
    this.target = target;

    // The quoted description only labels the field in the exception raised when the id is absent
    // from the layout.
    target.mMatchingView = Utils.findRequiredViewAsType(source, R.id.matching_view, "field 'mMatchingView'", MatchingView.class);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.layout_ticket, "field 'mTicketView'", NewTicketView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_ticket_ly, "field 'mAddTicketLy' and method 'onClick'");
    target.mAddTicketLy = view;
    addTicketLyView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then passes the view to onClick, which must tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAddTicketImg = Utils.findRequiredViewAsType(source, R.id.addticket_img, "field 'mAddTicketImg'", ImageView.class);
    target.mWarningLy = Utils.findRequiredView(source, R.id.warning_ly, "field 'mWarningLy'");
    target.mWarningImg = Utils.findRequiredViewAsType(source, R.id.warning_icon, "field 'mWarningImg'", ImageView.class);
    target.mWarningTv = Utils.findRequiredViewAsType(source, R.id.home_warning_msg, "field 'mWarningTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bus_route_return_img, "method 'onClick'");
    busRouteReturnImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
    curLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.warning_close_msg, "method 'onClick'");
    warningCloseMsgView = view;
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
    SmallBusRouteActivity target = this.target;
    // A second call fails here instead of dereferencing the view fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMatchingView = null;
    target.mTicketView = null;
    target.mMapView = null;
    target.mAddTicketLy = null;
    target.mAddTicketImg = null;
    target.mWarningLy = null;
    target.mWarningImg = null;
    target.mWarningTv = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    addTicketLyView.setOnClickListener(null);
    addTicketLyView = null;
    busRouteReturnImgView.setOnClickListener(null);
    busRouteReturnImgView = null;
    curLocationView.setOnClickListener(null);
    curLocationView = null;
    warningCloseMsgView.setOnClickListener(null);
    warningCloseMsgView = null;
  }
}
