/*
 * Binds each annotated view of the station detail activity by id into its fields, then clears them
 * on unbind. findRequiredViewAsType throws if a view is missing from the layout or has the wrong
 * type. After unbind, the binding cannot be used again.
 */
package net.welnobex.ydbus.module.common.station;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.HandleErrorViewPager;

public class StationDetailActivity_ViewBinding implements Unbinder {
  private StationDetailActivity target;

  @UiThread
  public StationDetailActivity_ViewBinding(StationDetailActivity target) {
    // Without an explicit source view, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationDetailActivity_ViewBinding(StationDetailActivity target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.station_image_viewpager, "field 'mViewpager'", HandleErrorViewPager.class);
    target.mIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.station_image_indicator_container, "field 'mIndicatorContainer'", LinearLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mBack'", ImageView.class);
    target.relative_desc = Utils.findRequiredViewAsType(source, R.id.relative_desc, "field 'relative_desc'", RelativeLayout.class);
    target.tv_detail_desc = Utils.findRequiredViewAsType(source, R.id.tv_detail_desc, "field 'tv_detail_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationDetailActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mIndicatorContainer = null;
    target.mBack = null;
    target.relative_desc = null;
    target.tv_detail_desc = null;
  }
}
