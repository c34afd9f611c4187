/*
 * Connects IndexRouteDesignDetailActivity's view fields to views in its layout and wires the back
 * image's click to the activity's onClick. The constructor looks each view up by id and fails if
 * one is missing or of the wrong type. unbind reverses this by nulling the fields and removing the
 * listener, and it may run only once per binding.
 */
package net.welnobex.ydbus.module.index.design;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.viewpagerindicator.CirclePageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.transport.elecboardnew.design.MyAutoScrollViewPager;

public class IndexRouteDesignDetailActivity_ViewBinding implements Unbinder {
  private IndexRouteDesignDetailActivity target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View returnImgView;

  @UiThread
  public IndexRouteDesignDetailActivity_ViewBinding(IndexRouteDesignDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexRouteDesignDetailActivity_ViewBinding(final IndexRouteDesignDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", TextureMapView.class);
    // Required lookups throw IllegalStateException, quoting the description string, when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.return_img, "field 'returnImg' and method 'onClick'");
    target.returnImg = Utils.castView(view, R.id.return_img, "field 'returnImg'", ImageView.class);
    returnImgView = view;
    // DebouncingOnClickListener ignores clicks repeated before the next main-thread pass, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.design_bus_segment_list, "field 'recyclerView'", RecyclerView.class);
    target.designNestedScrollView = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_bottom_sheet, "field 'designNestedScrollView'", NestedScrollView.class);
    target.designBannerIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.design_banner_indicator_layout, "field 'designBannerIndicatorLayout'", CirclePageIndicator.class);
    target.designBusPathsViewpage = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_viewpage, "field 'designBusPathsViewpage'", MyAutoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexRouteDesignDetailActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.returnImg = null;
    target.recyclerView = null;
    target.designNestedScrollView = null;
    target.designBannerIndicatorLayout = null;
    target.designBusPathsViewpage = null;

    returnImgView.setOnClickListener(null);
    returnImgView = null;
  }
}
