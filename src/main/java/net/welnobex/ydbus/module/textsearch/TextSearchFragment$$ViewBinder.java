/*
 * Binds the six views of the text search layout to the matching fields of a TextSearchFragment and
 * clears them again. ButterKnife.bind(this, view) in the fragment relies on this binder.
 */
package net.welnobex.ydbus.module.textsearch;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class TextSearchFragment$$ViewBinder<T extends TextSearchFragment> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each field is looked up by its id in source and cast to the field's type. findRequiredView
	 * fails with the quoted field name when an id is absent from the layout, so a successful bind
	 * leaves every field non-null.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

	/**
	 * Nulls every bound field so the fragment no longer holds the views; the fields must not be
	 * read again until bind runs.
	 */
	@Override
	public void unbind(T target) {
		target.mIvBack = null;
		target.mEtUp = null;
		target.mEtDown = null;
		target.mIvSearch = null;
		target.mHeader = null;
		target.mList = null;
	}
}
