/*
 * Fills the four view fields of ElecContainerFragment from an inflated layout by id and casts each
 * to its declared type, then nulls them again on unbind; each lookup uses findRequiredView, so a
 * layout that lacks any of these ids fails at bind time with the quoted field name in the message.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecContainerFragment$$ViewBinder<T extends net.welnobex.ydbus.module.search.fragment.ElecContainerFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each id is looked up and cast in turn; source is the root view that the fragment hands to
	 * ButterKnife.bind in onCreateView.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.elec_container_tv_change, "field 'mElecContainerTvChange'");
		target.mElecContainerTvChange = finder.castView(view, R.id.elec_container_tv_change, "field 'mElecContainerTvChange'");
		view = finder.findRequiredView(source, R.id.elec_container_tv_search, "field 'mElecContainerTvSearch'");
		target.mElecContainerTvSearch = finder.castView(view, R.id.elec_container_tv_search, "field 'mElecContainerTvSearch'");
		view = finder.findRequiredView(source, R.id.elec_container_tv_favoirte, "field 'mElecContainerTvFavoirte'");
		target.mElecContainerTvFavoirte = finder.castView(view, R.id.elec_container_tv_favoirte, "field 'mElecContainerTvFavoirte'");
		view = finder.findRequiredView(source, R.id.elec_container_fl, "field 'mElecContainerFl'");
		target.mElecContainerFl = finder.castView(view, R.id.elec_container_fl, "field 'mElecContainerFl'");
	}

	/**
	 * Reached through ButterKnife.unbind in onDestroyView, after which every field stays null
	 * until the next bind.
	 */
	@Override public void unbind(T target) {
		target.mElecContainerTvChange = null;
		target.mElecContainerTvSearch = null;
		target.mElecContainerTvFavoirte = null;
		target.mElecContainerFl = null;
	}
}
