/*
 * Attaches the line-name TextView and the station RecyclerView from a SelectDownStationFragment
 * layout to its fields, and detaches them later. bind finds each view by id, casts it and stores
 * it. unbind nulls both fields.
 */
package net.welnobex.ydbus.module.elecboard;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class SelectDownStationFragment$$ViewBinder<T extends SelectDownStationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The trailing string names the field in the error raised when the required id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.fragment_select_down_tv_line_name, "field 'mFragmentSelectDownTvLineName'");
    target.mFragmentSelectDownTvLineName = finder.castView(view, R.id.fragment_select_down_tv_line_name, "field 'mFragmentSelectDownTvLineName'");
    view = finder.findRequiredView(source, R.id.fragment_select_down_rv, "field 'mFragmentSelectDownRv'");
    target.mFragmentSelectDownRv = finder.castView(view, R.id.fragment_select_down_rv, "field 'mFragmentSelectDownRv'");
  }

  @Override
  public void unbind(T target) {
    target.mFragmentSelectDownTvLineName = null;
    target.mFragmentSelectDownRv = null;
  }
}
