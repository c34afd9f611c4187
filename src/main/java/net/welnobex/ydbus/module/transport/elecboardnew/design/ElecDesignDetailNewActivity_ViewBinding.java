/*
 * Binds the detail screen's views and its back-image click to the activity's fields and onClick
 * method, and clears them again on unbind.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.design;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;

public class ElecDesignDetailNewActivity_ViewBinding implements Unbinder {
  private ElecDesignDetailNewActivity target;

  private View method;

  /**
   * Looks up the views under the activity window's decor view.
   */
  @UiThread
  public ElecDesignDetailNewActivity_ViewBinding(ElecDesignDetailNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecDesignDetailNewActivity_ViewBinding(final ElecDesignDetailNewActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has the wrong type, and the
    // message names the field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.design_route_plan_map, "field 'mMapView'", TextureMapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.return_img, "field 'returnImg' and method 'onClick'");
    target.returnImg = Utils.castView(view, R.id.return_img, "field 'returnImg'", ImageView.class);
    // Kept so that unbind can remove the listener; DebouncingOnClickListener drops a click that
    // follows too closely after another.
    method = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.designBusPathsViewpage = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_viewpage, "field 'designBusPathsViewpage'", MyAutoScrollViewPager.class);
    target.designBusSegmentList = Utils.findRequiredViewAsType(source, R.id.design_bus_segment_list, "field 'designBusSegmentList'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_bottom_sheet, "field 'mNestedScrollView'", NestedScrollView.class);
    target.designBannerIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.design_banner_indicator_layout, "field 'designBannerIndicatorLayout'", LinearLayout.class);
  }

  /**
   * Only the first call works: target is nulled then, so a second unbind throws. Afterward the
   * activity's bound fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ElecDesignDetailNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.returnImg = null;
    target.designBusPathsViewpage = null;
    target.designBusSegmentList = null;
    target.mNestedScrollView = null;
    target.designBannerIndicatorLayout = null;

    method.setOnClickListener(null);
    method = null;
  }
}
