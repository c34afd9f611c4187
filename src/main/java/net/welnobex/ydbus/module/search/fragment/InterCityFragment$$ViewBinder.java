/*
 * Connects the fragment's layout to its fields. bind looks up four views by id, casts each into
 * the matching field of the target, and puts a debounced click listener on the city selector row
 * that calls onSelectCityClick. unbind clears those four fields so the fragment no longer holds
 * the views.
 */
package net.welnobex.ydbus.module.search.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

/**
 * Each lookup goes through findRequiredView, so a source lacking any of the four ids makes bind
 * fail with a message built from the quoted field and method names. The single view variable is
 * reused, and the click listener is attached right after the selector row's field is assigned.
 */
public class InterCityFragment$$ViewBinder<T extends net.welnobex.ydbus.module.search.fragment.InterCityFragment> implements butterknife.ButterKnife.ViewBinder<T> { @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object  source) { View view;  view = finder.findRequiredView(source, R.id.inter_city_selected_city, "field 'mInterCitySelectedCity'");  target.mInterCitySelectedCity = finder.castView(view, R.id.inter_city_selected_city, "field 'mInterCitySelectedCity'");  view = finder.findRequiredView(source, R.id.inter_city_select_city_ll, "field 'mInterCitySelectCityLl' and method 'onSelectCityClick'");  target.mInterCitySelectCityLl = finder.castView(view, R.id.inter_city_select_city_ll, "field 'mInterCitySelectCityLl'");  view.setOnClickListener( new butterknife.internal.DebouncingOnClickListener() {  @Override public void doClick( android.view.View p0) {  target.onSelectCityClick();  } });  view = finder.findRequiredView(source, R.id.inter_city_route_rv, "field 'mInterCityRouteRv'");  target.mInterCityRouteRv = finder.castView(view, R.id.inter_city_route_rv, "field 'mInterCityRouteRv'");  view = finder.findRequiredView(source, R.id.main_search_inter_city_refresh, "field 'mRefreshLayout'");  target.mRefreshLayout = finder.castView(view, R.id.main_search_inter_city_refresh, "field 'mRefreshLayout'");  } @Override public void unbind(T target) {  target.mInterCitySelectedCity = null;  target.mInterCitySelectCityLl = null;  target.mInterCityRouteRv = null;  target.mRefreshLayout = null; }  }
