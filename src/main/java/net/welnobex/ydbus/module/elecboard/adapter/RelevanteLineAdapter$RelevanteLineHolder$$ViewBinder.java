/*
 * Wires the five views of one related-line row into a RelevanteLineHolder and releases them again.
 * bind looks up each view by id in the source, failing with a message naming the field when a
 * required view is absent, and then casts it to that field's type. unbind nulls the same fields so
 * the holder stops referencing its views.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class RelevanteLineAdapter$RelevanteLineHolder$$ViewBinder<T extends RelevanteLineAdapter.RelevanteLineHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string is used only in the failure message, so it must name the field this
    // lookup fills.
    view = finder.findRequiredView(source, R.id.relevante_line_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.relevante_line_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.relevante_line_start_station, "field 'mStartStation'");
    target.mStartStation = finder.castView(view, R.id.relevante_line_start_station, "field 'mStartStation'");
    view = finder.findRequiredView(source, R.id.relevante_line_tv_real_time, "field 'mTvRealTime'");
    target.mTvRealTime = finder.castView(view, R.id.relevante_line_tv_real_time, "field 'mTvRealTime'");
    view = finder.findRequiredView(source, R.id.relevante_line_tv_next_station, "field 'mTvNextStation'");
    target.mTvNextStation = finder.castView(view, R.id.relevante_line_tv_next_station, "field 'mTvNextStation'");
    view = finder.findRequiredView(source, R.id.relevante_line_iv_favorite_type, "field 'mIvFavoriteType'");
    target.mIvFavoriteType = finder.castView(view, R.id.relevante_line_iv_favorite_type, "field 'mIvFavoriteType'");
  }

  @Override
  public void unbind(T target) {
    // The fields cleared here must match those set in bind, so a field added to the holder needs a
    // line in both.
    target.mName = null;
    target.mStartStation = null;
    target.mTvRealTime = null;
    target.mTvNextStation = null;
    target.mIvFavoriteType = null;
  }
}
