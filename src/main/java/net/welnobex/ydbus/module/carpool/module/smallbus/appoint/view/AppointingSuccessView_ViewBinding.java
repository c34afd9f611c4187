/*
 * Connects an AppointingSuccessView to its six text views and its cancel button, and later
 * releases them. The constructor finds each view by id under the source view and throws if one is
 * absent or is not a TextView. It sends cancel-button clicks through a debouncing listener to the
 * target's onClick. unbind clears the fields and the listener and may run only once; a second call
 * throws IllegalStateException.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AppointingSuccessView_ViewBinding implements Unbinder {
  private AppointingSuccessView target;

  private View cancelView;

  @UiThread
  public AppointingSuccessView_ViewBinding(AppointingSuccessView target) {
    // The target is itself the view to search, so ids are looked up among its own child views.
    this(target, target);
  }

  @UiThread
  public AppointingSuccessView_ViewBinding(final AppointingSuccessView target, View source) {
    this.target = target;

    target.mDateView = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mDateView'", TextView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mCountView'", TextView.class);
    target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'mOnStationView'", TextView.class);
    target.mOnStationAliasView = Utils.findRequiredViewAsType(source, R.id.tv_on_station_alias, "field 'mOnStationAliasView'", TextView.class);
    target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'mOffStationView'", TextView.class);
    target.mOffStationAliasView = Utils.findRequiredViewAsType(source, R.id.tv_off_station_alias, "field 'mOffStationAliasView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    // Kept so unbind can still detach the click listener after the target reference is dropped.
    cancelView = view;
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
    AppointingSuccessView target = this.target;
    // Because target is nulled just below, a repeated unbind fails here instead of dereferencing
    // the already cleared cancelView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateView = null;
    target.mCountView = null;
    target.mOnStationView = null;
    target.mOnStationAliasView = null;
    target.mOffStationView = null;
    target.mOffStationAliasView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
