/*
 * Binds four button views, the StateView and the RecyclerView of ElecHomeActivity by id from a
 * view tree, and nulls those fields on unbind.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.StateView;

public class ElecHomeActivity_ViewBinding implements Unbinder {
  private ElecHomeActivity target;

  @UiThread
  public ElecHomeActivity_ViewBinding(ElecHomeActivity target) {
    // With only the activity given, ids are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecHomeActivity_ViewBinding(ElecHomeActivity target, View source) {
    this.target = target;

    // The four buttons are looked up as plain Views, so any view class is accepted. Only the
    // StateView and RecyclerView lookups also check the class, and a missing id throws in every
    // case.
    target.mBtnNearBy = Utils.findRequiredView(source, R.id.elec_home_tv_map, "field 'mBtnNearBy'");
    target.mBtnFavorite = Utils.findRequiredView(source, R.id.elec_home_iv_favorite, "field 'mBtnFavorite'");
    target.mBtnSearch = Utils.findRequiredView(source, R.id.elec_home_tv_search, "field 'mBtnSearch'");
    target.mBtnCity = Utils.findRequiredView(source, R.id.elec_home_tv_city, "field 'mBtnCity'");
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.elec_home_state_view, "field 'mStateView'", StateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.elec_home_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecHomeActivity target = this.target;
    // Unbind works once: it clears target first, so a second call throws. It then nulls each bound
    // field so the activity's views are no longer held here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNearBy = null;
    target.mBtnFavorite = null;
    target.mBtnSearch = null;
    target.mBtnCity = null;
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
