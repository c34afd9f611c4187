/*
 * Binds the booking-appointment activity's map, toolbar and the two appointment views to its
 * fields, and routes clicks on the location button to the activity's onClick. Construction
 * performs the binding; unbind reverses it and may only be called once.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingAppointmentFailView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingAppointmentView;

public class SmallBusBookingAppointActivity_ViewBinding implements Unbinder {
  private SmallBusBookingAppointActivity target;

  private View btnLocation;

  @UiThread
  public SmallBusBookingAppointActivity_ViewBinding(SmallBusBookingAppointActivity target) {
    // Uses the window's decor view as the root, so the views must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallBusBookingAppointActivity_ViewBinding(final SmallBusBookingAppointActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given type, naming the field in the
    // message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mApponitmentview = Utils.findRequiredViewAsType(source, R.id.apponitment_view, "field 'mApponitmentview'", BookingAppointmentView.class);
    target.mApponitmentFailView = Utils.findRequiredViewAsType(source, R.id.apponitment_fail_view, "field 'mApponitmentFailView'", BookingAppointmentFailView.class);
    View view = Utils.findRequiredView(source, R.id.btn_location, "method 'onClick'");
    btnLocation = view;
    // The debouncing listener drops a click that comes too close after another, so rapid taps
    // reach onClick once.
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
    SmallBusBookingAppointActivity target = this.target;
    // A second unbind fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mToolbar = null;
    target.mApponitmentview = null;
    target.mApponitmentFailView = null;

    // Removing the listener drops the button's reference to the activity.
    btnLocation.setOnClickListener(null);
    btnLocation = null;
  }
}
