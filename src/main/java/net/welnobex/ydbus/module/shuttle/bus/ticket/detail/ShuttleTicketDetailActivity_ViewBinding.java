/*
 * Looks up the views of a shuttle ticket detail screen, fills eleven fields of
 * ShuttleTicketDetailActivity and forwards taps on five views to its one onClick method. Lookups
 * use the window's decor view unless a root view is passed in. unbind clears the same fields and
 * listeners and throws if the binding has already been cleared.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineInformationView;
import net.welnobex.ydbus.module.shuttle.bus.ticket.view.TicketView;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;
import net.welnobex.ydbus.widget.MarqueeView;

public class ShuttleTicketDetailActivity_ViewBinding implements Unbinder {
  private ShuttleTicketDetailActivity target;

  /**
   * These views hold click listeners and are kept so unbind can detach them; location,
   * show_all_pass and ticket_close_msg are bound only for clicks and have no activity field.
   */
  private View goRealTimeClickView;

  private View btnOpenLoadClickView;

  private View locationClickView;

  private View showAllPassClickView;

  private View ticketCloseMsgClickView;

  @UiThread
  public ShuttleTicketDetailActivity_ViewBinding(ShuttleTicketDetailActivity target) {
    // Requires setContentView to have run, since every lookup below is required and searches the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleTicketDetailActivity_ViewBinding(final ShuttleTicketDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the requested class, with the quoted field name in the message.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mInformationView = Utils.findRequiredViewAsType(source, R.id.information_view, "field 'mInformationView'", LineInformationView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", UdianMapView.class);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.ticket_view, "field 'mTicketView'", TicketView.class);
    // line_go_bus_real_time is found once and used twice: it is cast to TextView for mGoToRealTime
    // and given the onClick listener.
    view = Utils.findRequiredView(source, R.id.line_go_bus_real_time, "field 'mGoToRealTime' and method 'onClick'");
    target.mGoToRealTime = Utils.castView(view, R.id.line_go_bus_real_time, "field 'mGoToRealTime'", TextView.class);
    goRealTimeClickView = view;
    // Each debouncing listener drops taps that arrive before the previous tap is dispatched, then
    // passes the tapped view to target.onClick, which receives it to tell the five sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mShowRealTime and mTicketWarningLy are kept as plain View, so the activity can use only View
    // methods on them without a cast.
    target.mShowRealTime = Utils.findRequiredView(source, R.id.ticket_realtime_ly, "field 'mShowRealTime'");
    target.mTicketWarningImg = Utils.findRequiredViewAsType(source, R.id.ticket_icon, "field 'mTicketWarningImg'", ImageView.class);
    target.mTicketWarningLy = Utils.findRequiredView(source, R.id.ticket_warning, "field 'mTicketWarningLy'");
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.ticket_warning_msg, "field 'mMarqueeView'", MarqueeView.class);
    view = Utils.findRequiredView(source, R.id.btn_open_load, "field 'btnOpenLoad' and method 'onClick'");
    target.btnOpenLoad = Utils.castView(view, R.id.btn_open_load, "field 'btnOpenLoad'", ImageView.class);
    btnOpenLoadClickView = view;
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
    view = Utils.findRequiredView(source, R.id.show_all_pass, "method 'onClick'");
    showAllPassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_close_msg, "method 'onClick'");
    ticketCloseMsgClickView = view;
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
    ShuttleTicketDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any later unbind fail the check above.
    this.target = null;

    target.mMainLayout = null;
    target.mInformationView = null;
    target.mLayoutBottom = null;
    target.mMapView = null;
    target.mTicketView = null;
    target.mGoToRealTime = null;
    target.mShowRealTime = null;
    target.mTicketWarningImg = null;
    target.mTicketWarningLy = null;
    target.mMarqueeView = null;
    target.btnOpenLoad = null;

    // Listeners are removed as well because each anonymous listener holds the activity through the
    // final target parameter.
    goRealTimeClickView.setOnClickListener(null);
    goRealTimeClickView = null;
    btnOpenLoadClickView.setOnClickListener(null);
    btnOpenLoadClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    showAllPassClickView.setOnClickListener(null);
    showAllPassClickView = null;
    ticketCloseMsgClickView.setOnClickListener(null);
    ticketCloseMsgClickView = null;
  }
}
