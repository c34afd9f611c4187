/*
 * Binds the walk row holder's six view fields from an inflated row and clears them again on
 * unbind. Each id must exist under the root view passed to the constructor and is cast to the
 * field's widget type. unbind releases the holder reference first, so calling it a second time
 * throws.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RouteDesignAdapter$RouteDesignWalkHolder_ViewBinding implements Unbinder {
  private RouteDesignAdapter.RouteDesignWalkHolder target;

  @UiThread
  public RouteDesignAdapter$RouteDesignWalkHolder_ViewBinding(
      RouteDesignAdapter.RouteDesignWalkHolder target, View source) {
    this.target = target;

    target.mStartPointName = Utils.findRequiredViewAsType(source, R.id.design_detail_start_point_name, "field 'mStartPointName'", TextView.class);
    target.mStartPointContainer = Utils.findRequiredViewAsType(source, R.id.design_detail_start_point_container, "field 'mStartPointContainer'", LinearLayout.class);
    target.mDistanceTime = Utils.findRequiredViewAsType(source, R.id.design_detail_distance_time, "field 'mDistanceTime'", TextView.class);
    target.mEndPointName = Utils.findRequiredViewAsType(source, R.id.design_detail_end_point_name, "field 'mEndPointName'", TextView.class);
    target.mEndPointContainer = Utils.findRequiredViewAsType(source, R.id.design_detail_end_point_container, "field 'mEndPointContainer'", LinearLayout.class);
    // The holder later tags this icon and gives it a click listener, so it must resolve to an
    // ImageView here.
    target.mIvWalkNavi = Utils.findRequiredViewAsType(source, R.id.design_detail_walk_navi, "field 'mIvWalkNavi'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteDesignAdapter.RouteDesignWalkHolder target = this.target;
    // A null target means unbind already ran, and clearing twice is treated as a usage error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartPointName = null;
    target.mStartPointContainer = null;
    target.mDistanceTime = null;
    target.mEndPointName = null;
    target.mEndPointContainer = null;
    target.mIvWalkNavi = null;
  }
}
