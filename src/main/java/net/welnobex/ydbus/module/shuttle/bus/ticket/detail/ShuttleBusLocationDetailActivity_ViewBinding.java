/*
 * Looks up the views of a bus location screen, stores four of them in fields of
 * ShuttleBusLocationDetailActivity and sends taps on four views to its one onClick method. The
 * two-argument constructor does all lookups and wiring. unbind later clears those fields and
 * listeners and can run only once per binding.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.ticket.view.TicketBusView;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;

public class ShuttleBusLocationDetailActivity_ViewBinding implements Unbinder {
  private ShuttleBusLocationDetailActivity target;

  /**
   * Click views are kept here so unbind can detach their listeners; three of them have no matching
   * field on the activity.
   */
  private View btnOpenLoadClickView;

  private View finishReturnImgClickView;

  private View locationClickView;

  private View lineShowOnmapClickView;

  @UiThread
  public ShuttleBusLocationDetailActivity_ViewBinding(ShuttleBusLocationDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleBusLocationDetailActivity_ViewBinding(final ShuttleBusLocationDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting the given description when the id is
    // absent, so a layout missing any of these ids fails at bind time instead of leaving a null
    // field.
    target.mBntLayout = Utils.findRequiredView(source, R.id.detail_show_bnt, "field 'mBntLayout'");
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", UdianMapView.class);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.ticket_view, "field 'mTicketView'", TicketBusView.class);
    view = Utils.findRequiredView(source, R.id.btn_open_load, "field 'btnOpenLoad' and method 'onClick'");
    target.btnOpenLoad = Utils.castView(view, R.id.btn_open_load, "field 'btnOpenLoad'", ImageView.class);
    btnOpenLoadClickView = view;
    // The debouncing listener ignores taps that arrive before the previous one has been
    // dispatched; onClick must tell the four views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_return_img, "method 'onClick'");
    finishReturnImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "method 'onClick'");
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_show_onmap, "method 'onClick'");
    lineShowOnmapClickView = view;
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
    ShuttleBusLocationDetailActivity target = this.target;
    // A second call fails here because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBntLayout = null;
    target.mMapView = null;
    target.mTicketView = null;
    target.btnOpenLoad = null;

    btnOpenLoadClickView.setOnClickListener(null);
    btnOpenLoadClickView = null;
    finishReturnImgClickView.setOnClickListener(null);
    finishReturnImgClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    lineShowOnmapClickView.setOnClickListener(null);
    lineShowOnmapClickView = null;
  }
}
