/*
 * Connects the new-line detail activity to its layout. The constructor looks up each required view
 * by id and assigns it to the activity's fields. The clickable views are wired to the activity's
 * single onClick through debouncing listeners. The binding keeps its own references to the eight
 * clickable views so that unbind can detach their listeners. Unbind clears every activity field it
 * set, and it may run only once. Construction belongs on the UI thread after the activity's
 * content view exists.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.newline;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineInformationView;
import net.welnobex.ydbus.module.shuttle.bus.line.view.LineView;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;

public class ShuttleNewLineDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the already-unbound marker.
   */
  private ShuttleNewLineDetailActivity target;

  /**
   * These view references exist so unbind can remove click listeners. Three of them (location,
   * iv_map and the station-list button) have no matching activity field.
   */
  private View layoutNewLineView;

  private View buyTicketView;

  private View scaleMapButtonView;

  private View checkTicketView;

  private View openLoadView;

  private View locationView;

  private View ivMapView;

  private View openStationListView;

  @UiThread
  public ShuttleNewLineDetailActivity_ViewBinding(ShuttleNewLineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleNewLineDetailActivity_ViewBinding(final ShuttleNewLineDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails if the view is absent or is not of the given class. The quoted string names
    // the field in that failure message.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mInformationView = Utils.findRequiredViewAsType(source, R.id.information_view, "field 'mInformationView'", LineInformationView.class);
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLineView'", LineView.class);
    // The same local view variable is reused for each clickable lookup. Every listener calls
    // target.onClick, which has to tell the views apart by id.
    view = Utils.findRequiredView(source, R.id.layout_new_line, "field 'mLayoutNewLine' and method 'onClick'");
    target.mLayoutNewLine = view;
    layoutNewLineView = view;
    // The debouncing listener drops a click that follows another too quickly, which guards against
    // double taps on the same or another bound view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNewLineDescView = Utils.findRequiredViewAsType(source, R.id.tv_new_line_desc, "field 'mNewLineDescView'", TextView.class);
    target.mLayoutSchedule = Utils.findRequiredViewAsType(source, R.id.layout_scheduler, "field 'mLayoutSchedule'", LinearLayout.class);
    target.mClassesRecylerView = Utils.findRequiredViewAsType(source, R.id.classes_recyclerView, "field 'mClassesRecylerView'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.routeStationsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buy_ticket, "field 'mBtnTicket' and method 'onClick'");
    // The view is found untyped and cast separately because the untyped reference is also kept for
    // listener removal in unbind.
    target.mBtnTicket = Utils.castView(view, R.id.buy_ticket, "field 'mBtnTicket'", TextView.class);
    buyTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scaleMapButton, "field 'scaleMapButton' and method 'onClick'");
    target.scaleMapButton = Utils.castView(view, R.id.scaleMapButton, "field 'scaleMapButton'", ImageView.class);
    scaleMapButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", UdianMapView.class);
    view = Utils.findRequiredView(source, R.id.btn_check_ticket, "field 'mCheckTicket' and method 'onClick'");
    target.mCheckTicket = Utils.castView(view, R.id.btn_check_ticket, "field 'mCheckTicket'", ImageView.class);
    checkTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_open_load, "field 'btnOpenLoad' and method 'onClick'");
    target.btnOpenLoad = Utils.castView(view, R.id.btn_open_load, "field 'btnOpenLoad'", ImageView.class);
    openLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // These two are bound as plain View, so no type check is applied.
    target.layoutBottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'layoutBottom'");
    target.layoutBusInfo = Utils.findRequiredView(source, R.id.layout_bus_info, "field 'layoutBusInfo'");
    // This view and the next two get click handling only. The activity receives no field for them.
    view = Utils.findRequiredView(source, R.id.location, "method 'onClick'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map, "method 'onClick'");
    ivMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_station_list, "method 'onClick'");
    openStationListView = view;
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
    ShuttleNewLineDetailActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to views after unbinding.
    target.mMainLayout = null;
    target.mInformationView = null;
    target.mLineView = null;
    target.mLayoutNewLine = null;
    target.mNewLineDescView = null;
    target.mLayoutSchedule = null;
    target.mClassesRecylerView = null;
    target.mRecyclerView = null;
    target.mBtnTicket = null;
    target.scaleMapButton = null;
    target.mMapView = null;
    target.mCheckTicket = null;
    target.mToolBar = null;
    target.btnOpenLoad = null;
    target.frameLayout = null;
    target.tvPrice = null;
    target.layoutBottom = null;
    target.layoutBusInfo = null;

    // Removing each listener stops the views from keeping the anonymous listeners, and through
    // them the activity, alive.
    layoutNewLineView.setOnClickListener(null);
    layoutNewLineView = null;
    buyTicketView.setOnClickListener(null);
    buyTicketView = null;
    scaleMapButtonView.setOnClickListener(null);
    scaleMapButtonView = null;
    checkTicketView.setOnClickListener(null);
    checkTicketView = null;
    openLoadView.setOnClickListener(null);
    openLoadView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    ivMapView.setOnClickListener(null);
    ivMapView = null;
    openStationListView.setOnClickListener(null);
    openStationListView = null;
  }
}
