/*
 * Binds a BookingConfirmActivity to its layout with ButterKnife. The constructor looks up the map
 * view and the confirm panel and assigns them into the activity's fields. It also routes clicks on
 * the return image to onViewClicked. unbind reverses this and may be called only once.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingConfirmTravelView;

public class BookingConfirmActivity_ViewBinding implements Unbinder {
  private BookingConfirmActivity target;

  private View returnImgView;

  @UiThread
  public BookingConfirmActivity_ViewBinding(BookingConfirmActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingConfirmActivity_ViewBinding(final BookingConfirmActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is missing or the view has a different type, so
    // binding fails at once rather than leaving a null field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mConfirmView = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmView'", BookingConfirmTravelView.class);
    view = Utils.findRequiredView(source, R.id.smallbus_return_img, "method 'onViewClicked'");
    returnImgView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so
    // onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingConfirmActivity target = this.target;
    // target is cleared below, so a second unbind fails here instead of touching fields that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mConfirmView = null;

    // The listener is removed so the view no longer holds the activity through the anonymous
    // class.
    returnImgView.setOnClickListener(null);
    returnImgView = null;
  }
}
