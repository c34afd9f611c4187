/*
 * Assigns the activity's annotated view fields from views found by id, and sets them back to null
 * on unbind. The one-argument constructor searches the window's decor view. Each lookup is
 * required and typed, so a missing id or a view of another class fails while the binding is being
 * constructed.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match.station;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.HandleErrorViewPager;

public class StationImageActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards means the bindings have been cleared.
   */
  private StationImageActivity target;

  @UiThread
  public StationImageActivity_ViewBinding(StationImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationImageActivity_ViewBinding(StationImageActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message if this lookup fails.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.station_image_viewpager, "field 'mViewpager'", HandleErrorViewPager.class);
    target.mIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.station_image_indicator_container, "field 'mIndicatorContainer'", LinearLayout.class);
    target.mLayoutStationTime = Utils.findRequiredViewAsType(source, R.id.layout_station_time, "field 'mLayoutStationTime'", LinearLayout.class);
    target.mNoStationImageView = Utils.findRequiredViewAsType(source, R.id.iv_no_station_image, "field 'mNoStationImageView'", ImageView.class);
    target.mBtnProtocol = Utils.findRequiredViewAsType(source, R.id.btn_protocol, "field 'mBtnProtocol'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStationNameView = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mStationNameView'", TextView.class);
    target.mStationAliasView = Utils.findRequiredViewAsType(source, R.id.tv_station_alias, "field 'mStationAliasView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationImageActivity target = this.target;
    // A second call finds the target already null and throws, so unbind must be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeated call fails at the
    // check above and does not reach them.
    this.target = null;

    target.mViewpager = null;
    target.mIndicatorContainer = null;
    target.mLayoutStationTime = null;
    target.mNoStationImageView = null;
    target.mBtnProtocol = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mStationNameView = null;
    target.mStationAliasView = null;
  }
}
