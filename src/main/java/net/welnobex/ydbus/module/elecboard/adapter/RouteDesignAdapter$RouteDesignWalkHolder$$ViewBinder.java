/*
 * Wires the six views of a walking segment row into a RouteDesignWalkHolder and releases them.
 * bind finds each required view by id in the source, failing with a message naming the field if it
 * is missing, and casts it to the field's type. So the start and end containers must be
 * LinearLayouts and the navigation icon an ImageView. unbind nulls the same fields so the holder
 * stops referencing the row's views.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class RouteDesignAdapter$RouteDesignWalkHolder$$ViewBinder<T extends RouteDesignAdapter.RouteDesignWalkHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.design_detail_start_point_name, "field 'mStartPointName'");
    target.mStartPointName = finder.castView(view, R.id.design_detail_start_point_name, "field 'mStartPointName'");
    view = finder.findRequiredView(source, R.id.design_detail_start_point_container, "field 'mStartPointContainer'");
    target.mStartPointContainer = finder.castView(view, R.id.design_detail_start_point_container, "field 'mStartPointContainer'");
    view = finder.findRequiredView(source, R.id.design_detail_distance_time, "field 'mDistanceTime'");
    target.mDistanceTime = finder.castView(view, R.id.design_detail_distance_time, "field 'mDistanceTime'");
    view = finder.findRequiredView(source, R.id.design_detail_end_point_name, "field 'mEndPointName'");
    target.mEndPointName = finder.castView(view, R.id.design_detail_end_point_name, "field 'mEndPointName'");
    view = finder.findRequiredView(source, R.id.design_detail_end_point_container, "field 'mEndPointContainer'");
    target.mEndPointContainer = finder.castView(view, R.id.design_detail_end_point_container, "field 'mEndPointContainer'");
    // The holder later tags this icon with its segment under the same id, which is how onClick
    // recognises a navigation tap.
    view = finder.findRequiredView(source, R.id.design_detail_walk_navi, "field 'mIvWalkNavi'");
    target.mIvWalkNavi = finder.castView(view, R.id.design_detail_walk_navi, "field 'mIvWalkNavi'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, in the same order.
    target.mStartPointName = null;
    target.mStartPointContainer = null;
    target.mDistanceTime = null;
    target.mEndPointName = null;
    target.mEndPointContainer = null;
    target.mIvWalkNavi = null;
  }
}
