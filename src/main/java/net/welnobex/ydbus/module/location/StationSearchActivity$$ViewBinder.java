/*
 * Connects the views of StationSearchActivity's layout to its fields and click handlers. bind
 * looks up each required view in the source by resource id and casts it into the matching field of
 * the target. For six of those views it also attaches a debouncing click listener that calls a
 * target method. unbind sets all fourteen bound fields back to null.
 */
package net.welnobex.ydbus.module.location;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class StationSearchActivity$$ViewBinder<T extends net.welnobex.ydbus.module.location.StationSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is looked up as required, so each must exist in the layout; if one is missing,
   * binding fails and the description string names the field and method involved. Fields and
   * listeners are set in layout lookup order, and each cast must match the field's declared view
   * type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each listener below is attached to the view
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.search_tv_start_station, "field 'mSearchTvStartStation'");
    target.mSearchTvStartStation = finder.castView(view, R.id.search_tv_start_station, "field 'mSearchTvStartStation'");
    view = finder.findRequiredView(source, R.id.search_tv_end_station, "field 'mSearchTvEndStation'");
    target.mSearchTvEndStation = finder.castView(view, R.id.search_tv_end_station, "field 'mSearchTvEndStation'");
    // One lookup serves both the field and the click handler, so the field and the listener always
    // refer to the same view instance.
    view = finder.findRequiredView(source, R.id.search_iv_start_search, "field 'mSearchIvStartSearch' and method 'onStartSearchClick'");
    target.mSearchIvStartSearch = finder.castView(view, R.id.search_iv_start_search, "field 'mSearchIvStartSearch'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStartSearchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_iv_start_flag, "field 'mSearchIvStartFlag' and method 'onStartFlagClick'");
    target.mSearchIvStartFlag = finder.castView(view, R.id.search_iv_start_flag, "field 'mSearchIvStartFlag'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStartFlagClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_iv_end_flag, "field 'mSearchIvEndFlag' and method 'onEndFlagClick'");
    target.mSearchIvEndFlag = finder.castView(view, R.id.search_iv_end_flag, "field 'mSearchIvEndFlag'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEndFlagClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_iv_scale_reset, "field 'mSearchIvScaleReset' and method 'onRestScaleClick'");
    target.mSearchIvScaleReset = finder.castView(view, R.id.search_iv_scale_reset, "field 'mSearchIvScaleReset'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRestScaleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_iv_my_location, "field 'mSearchIvMyLocation' and method 'onMyLocationClick'");
    target.mSearchIvMyLocation = finder.castView(view, R.id.search_iv_my_location, "field 'mSearchIvMyLocation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyLocationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_text_search_rv, "field 'mTextSearchResultRv'");
    target.mTextSearchResultRv = finder.castView(view, R.id.search_text_search_rv, "field 'mTextSearchResultRv'");
    view = finder.findRequiredView(source, R.id.search_text_result_container, "field 'mFlTextResult'");
    target.mFlTextResult = finder.castView(view, R.id.search_text_result_container, "field 'mFlTextResult'");
    view = finder.findRequiredView(source, R.id.search_text_empty_site, "field 'mIvEmptyResult'");
    target.mIvEmptyResult = finder.castView(view, R.id.search_text_empty_site, "field 'mIvEmptyResult'");
    view = finder.findRequiredView(source, R.id.search_iv_move_window, "field 'mIvMoveWindow'");
    target.mIvMoveWindow = finder.castView(view, R.id.search_iv_move_window, "field 'mIvMoveWindow'");
    view = finder.findRequiredView(source, R.id.search_text_tv_close, "field 'mTvClose' and method 'onTextResultCloseClick'");
    target.mTvClose = finder.castView(view, R.id.search_text_tv_close, "field 'mTvClose'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTextResultCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.searvh_tv_current_address, "field 'mTvCurrentAddress'");
    target.mTvCurrentAddress = finder.castView(view, R.id.searvh_tv_current_address, "field 'mTvCurrentAddress'");
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
  }

  /**
   * Drops the activity's references to its views. The click listeners attached in bind are not
   * removed here, and the anonymous listeners keep holding the target.
   */
  @Override
  public void unbind(T target) {
    target.mSearchTvStartStation = null;
    target.mSearchTvEndStation = null;
    target.mSearchIvStartSearch = null;
    target.mSearchIvStartFlag = null;
    target.mSearchIvEndFlag = null;
    target.mSearchIvScaleReset = null;
    target.mSearchIvMyLocation = null;
    target.mTextSearchResultRv = null;
    target.mFlTextResult = null;
    target.mIvEmptyResult = null;
    target.mIvMoveWindow = null;
    target.mTvClose = null;
    target.mTvCurrentAddress = null;
    target.mapView = null;
  }
}
