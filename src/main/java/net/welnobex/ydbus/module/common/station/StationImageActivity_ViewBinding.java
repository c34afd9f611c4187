/*
 * Binds the toolbar, pager and indicator container of StationImageActivity by id into its fields,
 * and nulls them on unbind. A missing view or a wrong view type makes the lookup throw, and unbind
 * works only once.
 */
package net.welnobex.ydbus.module.common.station;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.HandleErrorViewPager;

public class StationImageActivity_ViewBinding implements Unbinder {
  private StationImageActivity target;

  @UiThread
  public StationImageActivity_ViewBinding(StationImageActivity target) {
    // Views are looked up in the window's decor view when no source is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationImageActivity_ViewBinding(StationImageActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.station_image_viewpager, "field 'mViewpager'", HandleErrorViewPager.class);
    target.mIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.station_image_indicator_container, "field 'mIndicatorContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationImageActivity target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewpager = null;
    target.mIndicatorContainer = null;
  }
}
