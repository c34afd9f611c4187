/*
 * Copies the two views of the routes screen into its fields: bind looks up each required view by
 * id in the source and casts it to the field type, and unbind clears both fields so the activity
 * no longer holds the views.
 */
package net.welnobex.ydbus.module.user;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserRoutesActivity$$ViewBinder<T extends UserRoutesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userRoutesRecyclerView, "field 'userRoutesRecyclerView'");
    target.userRoutesRecyclerView = finder.castView(view, R.id.userRoutesRecyclerView, "field 'userRoutesRecyclerView'");
    view = finder.findRequiredView(source, R.id.user_route_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.user_route_refresh, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.userRoutesRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
