/*
 * Binds the two TextViews of a TextSearchResultAdapter row holder (the POI name and its address)
 * by id and cast. unbind sets both to null so the holder no longer holds the row's views.
 */
package net.welnobex.ydbus.module.location.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class TextSearchResultAdapter$TextResultViewHolder$$ViewBinder<T extends TextSearchResultAdapter.TextResultViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of another type makes binding fail, and the error names the field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_search_result_tv, "field 'mAdapterSearchResultTv'");
    target.mAdapterSearchResultTv = (TextView) finder.castView(view, R.id.adapter_search_result_tv, "field 'mAdapterSearchResultTv'");
    view = finder.findRequiredView(source, R.id.adapter_search_result_tv_address, "field 'mTVAddress'");
    target.mTVAddress = (TextView) finder.castView(view, R.id.adapter_search_result_tv_address, "field 'mTVAddress'");
  }

  @Override public void unbind(T target) {
    target.mAdapterSearchResultTv = null;
    target.mTVAddress = null;
  }
}
