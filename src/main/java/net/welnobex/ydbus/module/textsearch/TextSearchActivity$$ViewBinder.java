/*
 * Copies six views of the text search layout onto the matching fields of TextSearchActivity. Each
 * view is looked up by resource id and cast to its field's type. Every lookup is required, so a
 * layout lacking any of these ids makes bind fail, and the quoted field name appears in the error.
 */
package net.welnobex.ydbus.module.textsearch;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class TextSearchActivity$$ViewBinder<T extends TextSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_text_search_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.dialog_text_search_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.dialog_text_search_et_up, "field 'mEtUp'");
    target.mEtUp = finder.castView(view, R.id.dialog_text_search_et_up, "field 'mEtUp'");
    view = finder.findRequiredView(source, R.id.dialog_text_search_et_down, "field 'mEtDown'");
    target.mEtDown = finder.castView(view, R.id.dialog_text_search_et_down, "field 'mEtDown'");
    view = finder.findRequiredView(source, R.id.dialog_text_search_iv_search, "field 'mIvSearch'");
    target.mIvSearch = finder.castView(view, R.id.dialog_text_search_iv_search, "field 'mIvSearch'");
    view = finder.findRequiredView(source, R.id.dialog_text_search_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.dialog_text_search_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.dialog_text_search_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.dialog_text_search_list, "field 'mList'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, all six fields are null, so any later use of them on the activity would fail.
    target.mIvBack = null;
    target.mEtUp = null;
    target.mEtDown = null;
    target.mIvSearch = null;
    target.mHeader = null;
    target.mList = null;
  }
}
