/*
 * Butter Knife binding for the confirm screen: it finds the toolbar, map and ConfirmView by id and
 * assigns them to the activity's fields, then sends clicks on the locate button to the activity's
 * onClick. unbind clears the fields and the listener, and may be called only once.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.view.ConfirmView;

public class CarpoolConfirmActivity_ViewBinding implements Unbinder {
  private CarpoolConfirmActivity target;

  /**
   * Holds the locate button so unbind can detach its listener.
   */
  private View view7f0906e1;

  @UiThread
  public CarpoolConfirmActivity_ViewBinding(CarpoolConfirmActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarpoolConfirmActivity_ViewBinding(final CarpoolConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mConfirmView = Utils.findRequiredViewAsType(source, R.id.confirm_view, "field 'mConfirmView'", ConfirmView.class);
    view = Utils.findRequiredView(source, R.id.iv_airport_cur_location, "method 'onClick'");
    view7f0906e1 = view;
    // The debouncing listener ignores a further click that arrives before the first one has been
    // handled.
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
    CarpoolConfirmActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMapView = null;
    target.mConfirmView = null;

    view7f0906e1.setOnClickListener(null);
    view7f0906e1 = null;
  }
}
