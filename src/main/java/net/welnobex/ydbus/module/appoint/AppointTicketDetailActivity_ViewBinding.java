/*
 * Looks up the ticket detail screen's bottom bar, label and right-side panels, map view and ticket
 * view by id, and wires three buttons to the activity's single onClick. btn_open_load is both a
 * field and a click target, while location and show_all_pass are only click targets. Their views
 * are held in this binding so unbind can remove the listeners. The debouncing listener drops rapid
 * repeat taps, so a double tap does not run onClick twice. unbind clears every field and listener
 * and throws if called twice.
 */
package net.welnobex.ydbus.module.appoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;

public class AppointTicketDetailActivity_ViewBinding implements Unbinder {
  private AppointTicketDetailActivity target;

  private View btnOpenLoadView;

  private View locationView;

  private View showAllPassView;

  @UiThread
  public AppointTicketDetailActivity_ViewBinding(AppointTicketDetailActivity target) {
    // With no root given, views are searched under the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointTicketDetailActivity_ViewBinding(final AppointTicketDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mLyLablbe = Utils.findRequiredView(source, R.id.appoint_ticket_lable, "field 'mLyLablbe'");
    target.mLyLRight = Utils.findRequiredView(source, R.id.appoint_ticket_right, "field 'mLyLRight'");
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", UdianMapView.class);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.ticket_view, "field 'mTicketView'", AppointTicketView.class);
    // One lookup serves both the field and the click handler; the error text names both in case
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_open_load, "field 'btnOpenLoad' and method 'onClick'");
    // Fails if the view found for btn_open_load is not an ImageView.
    target.btnOpenLoad = Utils.castView(view, R.id.btn_open_load, "field 'btnOpenLoad'", ImageView.class);
    btnOpenLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // location is wired for clicks only; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.location, "method 'onClick'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_all_pass, "method 'onClick'");
    showAllPassView = view;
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
    AppointTicketDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second call fail at the check above.
    this.target = null;

    target.mLayoutBottom = null;
    target.mLyLablbe = null;
    target.mLyLRight = null;
    target.mMapView = null;
    target.mTicketView = null;
    target.btnOpenLoad = null;

    // Removing the listeners stops stray clicks from reaching the activity after unbinding, and
    // nulling the views drops this binding's references to them.
    btnOpenLoadView.setOnClickListener(null);
    btnOpenLoadView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    showAllPassView.setOnClickListener(null);
    showAllPassView = null;
  }
}
