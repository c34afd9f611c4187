/*
 * Connects RidingFragment's list and pull-to-refresh fields to their views in the inflated layout
 * by resource id, casting each to its field type. unbind clears both fields, and
 * RidingFragment.onDestroyView calls it through ButterKnife.unbind.
 */
package net.welnobex.ydbus.module.riding;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class RidingFragment$$ViewBinder<T extends RidingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is the description ButterKnife uses in its error when the id is
        // missing or the view has the wrong type.
        target.ridingRecyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.ridingRecyclerView, "field 'ridingRecyclerView'"), R.id.ridingRecyclerView, "field 'ridingRecyclerView'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.riding_refresh, "field 'mRefreshLayout'"), R.id.riding_refresh, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // After this runs, the fragment holds no references to the destroyed view hierarchy.
        target.ridingRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
