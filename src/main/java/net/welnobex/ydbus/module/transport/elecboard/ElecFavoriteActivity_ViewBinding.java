/*
 * Binds the three tab TextViews, the RecyclerView and the StateView of ElecFavoriteActivity by id
 * from a view tree. On unbind it nulls those fields, so the binding no longer reaches the
 * activity's views.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.StateView;

public class ElecFavoriteActivity_ViewBinding implements Unbinder {
  private ElecFavoriteActivity target;

  @UiThread
  public ElecFavoriteActivity_ViewBinding(ElecFavoriteActivity target) {
    // The decor view is the root when only the activity is given, so every id must be inside the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecFavoriteActivity_ViewBinding(ElecFavoriteActivity target, View source) {
    this.target = target;

    // Every field is required: a missing id or a view of another class throws, and any field after
    // the failing one stays unset.
    target.mFavoriteTvNormal = Utils.findRequiredViewAsType(source, R.id.favorite_tv_normal, "field 'mFavoriteTvNormal'", TextView.class);
    target.mFavoriteTvCompany = Utils.findRequiredViewAsType(source, R.id.favorite_tv_company, "field 'mFavoriteTvCompany'", TextView.class);
    target.mFavoriteTvHome = Utils.findRequiredViewAsType(source, R.id.favorite_tv_home, "field 'mFavoriteTvHome'", TextView.class);
    target.mFavoriteRv = Utils.findRequiredViewAsType(source, R.id.favorite_rv, "field 'mFavoriteRv'", RecyclerView.class);
    target.mFavoriteStateView = Utils.findRequiredViewAsType(source, R.id.favorite_state_view, "field 'mFavoriteStateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecFavoriteActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFavoriteTvNormal = null;
    target.mFavoriteTvCompany = null;
    target.mFavoriteTvHome = null;
    target.mFavoriteRv = null;
    target.mFavoriteStateView = null;
  }
}
