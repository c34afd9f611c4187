/*
 * Connects ApplyNewRouteActivity's annotated fields to views found in its layout, and routes
 * clicks on the submit button and the four item rows to its single onStartStationNameClick
 * handler. The constructor must run after the layout is set, because every lookup is required.
 * unbind clears the fields and listeners and may be called only once.
 */
package net.welnobex.ydbus.module.user.line.fresh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.MoreItemView;

public class ApplyNewRouteActivity_ViewBinding implements Unbinder {
  private ApplyNewRouteActivity target;

  private View submitView;
  private View homeAddressView;
  private View officeAddressView;
  private View onWorkView;
  private View offWorkView;

  @UiThread
  public ApplyNewRouteActivity_ViewBinding(ApplyNewRouteActivity target) {
    // With no explicit root, views are looked up from the window's decor view, which covers all
    // the content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyNewRouteActivity_ViewBinding(final ApplyNewRouteActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // findRequiredView throws an IllegalStateException naming this description if the id is
    // missing, and castView throws if the view has a different type.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onStartStationNameClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    // The raw view is kept so unbind can detach its listener later.
    submitView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its re-enable post runs, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartStationNameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_home_address, "field 'mHomeAddressView' and method 'onStartStationNameClick'");
    target.mHomeAddressView = Utils.castView(view, R.id.item_home_address, "field 'mHomeAddressView'", MoreItemView.class);
    homeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartStationNameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_office_address, "field 'mOfficeAddressView' and method 'onStartStationNameClick'");
    target.mOfficeAddressView = Utils.castView(view, R.id.item_office_address, "field 'mOfficeAddressView'", MoreItemView.class);
    officeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartStationNameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_on_work, "field 'mOnworkTimeView' and method 'onStartStationNameClick'");
    target.mOnworkTimeView = Utils.castView(view, R.id.item_on_work, "field 'mOnworkTimeView'", MoreItemView.class);
    onWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartStationNameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_off_work, "field 'mOffworkTimeView' and method 'onStartStationNameClick'");
    target.mOffworkTimeView = Utils.castView(view, R.id.item_off_work, "field 'mOffworkTimeView'", MoreItemView.class);
    offWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartStationNameClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind fail fast with IllegalStateException instead of
    // touching cleared views.
    ApplyNewRouteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSubmit = null;
    target.mHomeAddressView = null;
    target.mOfficeAddressView = null;
    target.mOnworkTimeView = null;
    target.mOffworkTimeView = null;

    // Removing the listeners means the views no longer hold references back to the activity
    // through the anonymous click listeners.
    submitView.setOnClickListener(null);
    submitView = null;
    homeAddressView.setOnClickListener(null);
    homeAddressView = null;
    officeAddressView.setOnClickListener(null);
    officeAddressView = null;
    onWorkView.setOnClickListener(null);
    onWorkView = null;
    offWorkView.setOnClickListener(null);
    offWorkView = null;
  }
}
