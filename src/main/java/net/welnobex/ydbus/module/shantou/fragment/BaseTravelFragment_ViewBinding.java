/*
 * Wires a BaseTravelFragment to its inflated layout. The constructor looks up twenty views by id
 * in source and stores them in the fragment's fields. Fourteen of those views also get a
 * debouncing click listener that forwards every click to the same target.onClick(View), so that
 * method has to tell the views apart by itself. This object keeps the clicked views so that unbind
 * can later detach their listeners and null the fragment's fields. Build it once per view
 * hierarchy on the UI thread, and call unbind at most once.
 */
package net.welnobex.ydbus.module.shantou.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.TravelItemView;

public class BaseTravelFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null target is how unbind detects a repeated call.
   */
  private BaseTravelFragment target;

  /**
   * One field per view that has a click listener. These are kept apart from the fragment's fields
   * because unbind nulls those first and still needs these references to remove the listeners.
   */
  private View typeSingleClick;
  private View typeRoundClick;
  private View startLocationClick;
  private View endLocationClick;
  private View middleStationClick;
  private View offDateClick;
  private View backDateClick;
  private View busTypeClick;
  private View invoiceClick;
  private View submitClick;
  private View startStopClick;
  private View startTimeClick;
  private View dayCountClick;
  private View selectCarClick;

  @UiThread
  public BaseTravelFragment_ViewBinding(final BaseTravelFragment target, View source) {
    this.target = target;

    // Stored as a plain View, with no cast and no listener.
    target.mLayoutRouteType = Utils.findRequiredView(source, R.id.layout_shantou_route_type, "field 'mLayoutRouteType'");
    View view;
    // One lookup serves both the field and the click binding: the same view is cast, remembered in
    // typeSingleClick and given its listener.
    view = Utils.findRequiredView(source, R.id.btn_type_single, "field 'mTypeSignalView' and method 'onClick'");
    target.mTypeSignalView = Utils.castView(view, R.id.btn_type_single, "field 'mTypeSignalView'", TextView.class);
    typeSingleClick = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a burst of taps reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so target.onClick can branch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_type_round, "field 'mTypeRoundView' and method 'onClick'");
    target.mTypeRoundView = Utils.castView(view, R.id.btn_type_round, "field 'mTypeRoundView'", TextView.class);
    typeRoundClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_location, "field 'mStartStationView' and method 'onClick'");
    target.mStartStationView = Utils.castView(view, R.id.start_location, "field 'mStartStationView'", TravelItemView.class);
    startLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_location, "field 'mEndStationView' and method 'onClick'");
    target.mEndStationView = Utils.castView(view, R.id.end_location, "field 'mEndStationView'", TravelItemView.class);
    endLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_middle_station, "field 'mMiddleStationView' and method 'onClick'");
    target.mMiddleStationView = Utils.castView(view, R.id.tv_middle_station, "field 'mMiddleStationView'", TextView.class);
    middleStationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shantou_off_date, "field 'mOffDateView' and method 'onClick'");
    target.mOffDateView = Utils.castView(view, R.id.tv_shantou_off_date, "field 'mOffDateView'", TravelItemView.class);
    offDateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shantou_back_date, "field 'mBackDateView' and method 'onClick'");
    target.mBackDateView = Utils.castView(view, R.id.tv_shantou_back_date, "field 'mBackDateView'", TravelItemView.class);
    backDateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached here, so unbind nulls this field but has nothing to detach for it.
    target.mClientCountView = Utils.findRequiredViewAsType(source, R.id.tv_shantou_client_count, "field 'mClientCountView'", TravelItemView.class);
    view = Utils.findRequiredView(source, R.id.tv_shantou_bus_type, "field 'mBusTypeView' and method 'onClick'");
    target.mBusTypeView = Utils.castView(view, R.id.tv_shantou_bus_type, "field 'mBusTypeView'", TravelItemView.class);
    busTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.tv_shantou_contact, "field 'mContactView'", TravelItemView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_shantou_phone, "field 'mPhoneView'", TravelItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_shantou_invoice, "field 'mInvoiceView' and method 'onClick'");
    target.mInvoiceView = Utils.castView(view, R.id.btn_shantou_invoice, "field 'mInvoiceView'", TextView.class);
    invoiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shantou_submit, "field 'mSubmitView' and method 'onClick'");
    target.mSubmitView = Utils.castView(view, R.id.btn_shantou_submit, "field 'mSubmitView'", TextView.class);
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both containers are required lookups, so any layout bound here must contain both ids.
    target.layoutByCount = Utils.findRequiredView(source, R.id.layout_by_count, "field 'layoutByCount'");
    target.layoutByDay = Utils.findRequiredView(source, R.id.layout_by_day, "field 'layoutByDay'");
    view = Utils.findRequiredView(source, R.id.itemView_startStop, "field 'itemViewStatStop' and method 'onClick'");
    target.itemViewStatStop = Utils.castView(view, R.id.itemView_startStop, "field 'itemViewStatStop'", TravelItemView.class);
    startStopClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemView_startTime, "field 'itemViewStartTime' and method 'onClick'");
    target.itemViewStartTime = Utils.castView(view, R.id.itemView_startTime, "field 'itemViewStartTime'", TravelItemView.class);
    startTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemView_dayCount, "field 'itemViewDayCount' and method 'onClick'");
    target.itemViewDayCount = Utils.castView(view, R.id.itemView_dayCount, "field 'itemViewDayCount'", TravelItemView.class);
    dayCountClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last of the fourteen click bindings. A new clickable view needs a field above, a lookup like
    // this one and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.btn_select_car, "field 'btnSelectCar' and method 'onClick'");
    target.btnSelectCar = Utils.castView(view, R.id.btn_select_car, "field 'btnSelectCar'", TextView.class);
    selectCarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes everything the constructor attached. Afterwards all twenty fragment view fields are
   * null, so fragment code that touches them after unbind gets null.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseTravelFragment target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, any retry reports the bindings as already
    // cleared.
    this.target = null;

    target.mLayoutRouteType = null;
    target.mTypeSignalView = null;
    target.mTypeRoundView = null;
    target.mStartStationView = null;
    target.mEndStationView = null;
    target.mMiddleStationView = null;
    target.mOffDateView = null;
    target.mBackDateView = null;
    target.mClientCountView = null;
    target.mBusTypeView = null;
    target.mContactView = null;
    target.mPhoneView = null;
    target.mInvoiceView = null;
    target.mSubmitView = null;
    target.layoutByCount = null;
    target.layoutByDay = null;
    target.itemViewStatStop = null;
    target.itemViewStartTime = null;
    target.itemViewDayCount = null;
    target.btnSelectCar = null;

    // Listeners are removed through the stored views, not the fragment fields nulled just above.
    // Each reference is then dropped so this binding no longer holds the view tree.
    typeSingleClick.setOnClickListener(null);
    typeSingleClick = null;
    typeRoundClick.setOnClickListener(null);
    typeRoundClick = null;
    startLocationClick.setOnClickListener(null);
    startLocationClick = null;
    endLocationClick.setOnClickListener(null);
    endLocationClick = null;
    middleStationClick.setOnClickListener(null);
    middleStationClick = null;
    offDateClick.setOnClickListener(null);
    offDateClick = null;
    backDateClick.setOnClickListener(null);
    backDateClick = null;
    busTypeClick.setOnClickListener(null);
    busTypeClick = null;
    invoiceClick.setOnClickListener(null);
    invoiceClick = null;
    submitClick.setOnClickListener(null);
    submitClick = null;
    startStopClick.setOnClickListener(null);
    startStopClick = null;
    startTimeClick.setOnClickListener(null);
    startTimeClick = null;
    dayCountClick.setOnClickListener(null);
    dayCountClick = null;
    selectCarClick.setOnClickListener(null);
    selectCarClick = null;
  }
}
