/*
 * Connects the six view fields of an ElecHomeActivity to its layout and releases them. The four
 * button fields are declared as plain View, so they are assigned without a cast, while the state
 * view and the list are cast to their field types. Any id missing from the layout makes bind fail,
 * and unbind sets each field back to null.
 */
package net.welnobex.ydbus.module.elecboard;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.StateView;

public class ElecHomeActivity$$ViewBinder<T extends ElecHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.elec_home_tv_map, "field 'mBtnNearBy'");
    target.mBtnNearBy = view;
    view = finder.findRequiredView(source, R.id.elec_home_iv_favorite, "field 'mBtnFavorite'");
    target.mBtnFavorite = view;
    view = finder.findRequiredView(source, R.id.elec_home_tv_search, "field 'mBtnSearch'");
    target.mBtnSearch = view;
    view = finder.findRequiredView(source, R.id.elec_home_tv_city, "field 'mBtnCity'");
    target.mBtnCity = view;
    view = finder.findRequiredView(source, R.id.elec_home_state_view, "field 'mStateView'");
    // Casting here makes a widget of the wrong type at this id fail during bind rather than on
    // first use.
    target.mStateView = finder.castView(view, R.id.elec_home_state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.elec_home_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.elec_home_rv, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mBtnNearBy = null;
    target.mBtnFavorite = null;
    target.mBtnSearch = null;
    target.mBtnCity = null;
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
