/*
 * Binds the search screen's two views into its fields. bind looks up each required view by id in
 * the source and casts it to the field's type, and unbind sets both fields back to null so the
 * target no longer holds the views.
 */
package net.welnobex.ydbus.module.elecboard;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecSearchActivity$$ViewBinder<T extends net.welnobex.ydbus.module.elecboard.ElecSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the layout lacks the id, and the quoted string names the field
    // in that failure message.
    target.mEtSearch = finder.castView(finder.findRequiredView(source, R.id.elec_search_et, "field 'mEtSearch'"), R.id.elec_search_et, "field 'mEtSearch'");
    target.mLlResult = finder.castView(finder.findRequiredView(source, R.id.elec_search_ll_result, "field 'mLlResult'"), R.id.elec_search_ll_result, "field 'mLlResult'");
  }

  @Override
  public void unbind(T target) {
    target.mEtSearch = null;
    target.mLlResult = null;
  }
}
