/*
 * Fills the five view fields of an ElecFavoriteActivity from its layout and clears them again.
 * bind looks up each view by id as a required view and casts it to the field's declared type, so a
 * missing id or a widget of the wrong type fails during bind instead of later. unbind sets every
 * field back to null so the activity no longer holds the views.
 */
package net.welnobex.ydbus.module.elecboard;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.StateView;

public class ElecFavoriteActivity$$ViewBinder<T extends ElecFavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only a label for the failure message raised when the id is absent
    // from the source.
    view = finder.findRequiredView(source, R.id.favorite_tv_normal, "field 'mFavoriteTvNormal'");
    target.mFavoriteTvNormal = finder.castView(view, R.id.favorite_tv_normal, "field 'mFavoriteTvNormal'");
    view = finder.findRequiredView(source, R.id.favorite_tv_company, "field 'mFavoriteTvCompany'");
    target.mFavoriteTvCompany = finder.castView(view, R.id.favorite_tv_company, "field 'mFavoriteTvCompany'");
    view = finder.findRequiredView(source, R.id.favorite_tv_home, "field 'mFavoriteTvHome'");
    target.mFavoriteTvHome = finder.castView(view, R.id.favorite_tv_home, "field 'mFavoriteTvHome'");
    view = finder.findRequiredView(source, R.id.favorite_rv, "field 'mFavoriteRv'");
    target.mFavoriteRv = finder.castView(view, R.id.favorite_rv, "field 'mFavoriteRv'");
    view = finder.findRequiredView(source, R.id.favorite_state_view, "field 'mFavoriteStateView'");
    target.mFavoriteStateView = finder.castView(view, R.id.favorite_state_view, "field 'mFavoriteStateView'");
  }

  @Override public void unbind(T target) {
    target.mFavoriteTvNormal = null;
    target.mFavoriteTvCompany = null;
    target.mFavoriteTvHome = null;
    target.mFavoriteRv = null;
    target.mFavoriteStateView = null;
  }
}
