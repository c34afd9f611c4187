/*
 * Binds the search field, find button, route list and pull-to-refresh layout of DapengLineFragment
 * to their views in the fragment's inflated view, failing with the quoted field name if any of
 * them is missing.
 */
package net.welnobex.ydbus.module.dapeng.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class DapengLineFragment$$ViewBinder<T extends DapengLineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that onCreateView passes to ButterKnife.bind.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mDapengLineEtSearch = (EditText) finder.castView(finder.findRequiredView(source,
            R.id.dapeng_line_et_search, "field 'mDapengLineEtSearch'"), R.id.dapeng_line_et_search,
            "field 'mDapengLineEtSearch'");
    target.mDapengLineTvFind = (TextView) finder.castView(finder.findRequiredView(source,
            R.id.dapeng_line_tv_find, "field 'mDapengLineTvFind'"), R.id.dapeng_line_tv_find,
            "field 'mDapengLineTvFind'");
    target.mDapengLineRecyclerview = (RecyclerView) finder.castView(finder.findRequiredView(source,
            R.id.dapeng_line_recyclerview, "field 'mDapengLineRecyclerview'"), R.id.dapeng_line_recyclerview,
            "field 'mDapengLineRecyclerview'");
    target.mDapengLineRefresh = (SwipeRefreshLayout) finder.castView(finder.findRequiredView(source,
            R.id.dapeng_line_refresh, "field 'mDapengLineRefresh'"), R.id.dapeng_line_refresh,
            "field 'mDapengLineRefresh'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView; clearing all four fields drops the
   * fragment's references to the destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mDapengLineEtSearch = null;
    target.mDapengLineTvFind = null;
    target.mDapengLineRecyclerview = null;
    target.mDapengLineRefresh = null;
  }
}
