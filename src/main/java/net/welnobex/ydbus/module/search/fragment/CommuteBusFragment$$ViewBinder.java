/*
 * Connects CommuteBusFragment's view fields to its inflated layout. bind looks up each view by
 * resource id in the source, casts it to the field's type and assigns it. unbind clears the same
 * thirteen fields. bind must run after the layout exists; the fragment calls ButterKnife.bind in
 * onCreateView. unbind runs when the view is torn down, which is why the fragment checks
 * mRefreshLayout and mCommutePager for null.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class CommuteBusFragment$$ViewBinder<T extends CommuteBusFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each found view is cast and stored before the next
        // lookup overwrites it.
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is missing from
        // the layout, so a missing id breaks binding instead of leaving a null field. The same
        // text is passed to castView, so a type mismatch reports the same field.
        view = finder.findRequiredView(source, R.id.main_search_commute_pager, "field 'mCommutePager'");
        target.mCommutePager = finder.castView(view, R.id.main_search_commute_pager, "field 'mCommutePager'");
        view = finder.findRequiredView(source, R.id.main_search_commute_tv_search, "field 'mCommuteTvSearch'");
        target.mCommuteTvSearch = finder.castView(view, R.id.main_search_commute_tv_search, "field 'mCommuteTvSearch'");
        view = finder.findRequiredView(source, R.id.main_search_commute_rv, "field 'mCommuteRv'");
        target.mCommuteRv = finder.castView(view, R.id.main_search_commute_rv, "field 'mCommuteRv'");
        view = finder.findRequiredView(source, R.id.main_search_commute_dot_container, "field 'mDotContainer'");
        target.mDotContainer = finder.castView(view, R.id.main_search_commute_dot_container, "field 'mDotContainer'");
        view = finder.findRequiredView(source, R.id.main_search_commute_empty_banner, "field 'mIvEmpty'");
        target.mIvEmpty = finder.castView(view, R.id.main_search_commute_empty_banner, "field 'mIvEmpty'");
        view = finder.findRequiredView(source, R.id.main_search_commute_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.main_search_commute_refresh, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.main_search_commute_appbar, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.main_search_commute_appbar, "field 'mAppBarLayout'");
        // The ticket-card ids use the home_ticket_ prefix, unlike the rest. They must still sit in
        // the same inflated tree, because every lookup searches the one source.
        view = finder.findRequiredView(source, R.id.home_ticket_container, "field 'mTicketContainer'");
        target.mTicketContainer = finder.castView(view, R.id.home_ticket_container, "field 'mTicketContainer'");
        view = finder.findRequiredView(source, R.id.home_ticket_line_no, "field 'mTvTicketLineNo'");
        target.mTvTicketLineNo = finder.castView(view, R.id.home_ticket_line_no, "field 'mTvTicketLineNo'");
        view = finder.findRequiredView(source, R.id.home_ticket_start_date, "field 'mTvTicketStartDate'");
        target.mTvTicketStartDate = finder.castView(view, R.id.home_ticket_start_date, "field 'mTvTicketStartDate'");
        view = finder.findRequiredView(source, R.id.home_ticket_start_station, "field 'mTvTicketStartStation'");
        target.mTvTicketStartStation = finder.castView(view, R.id.home_ticket_start_station, "field 'mTvTicketStartStation'");
        view = finder.findRequiredView(source, R.id.home_ticket_end_station, "field 'mTvTicketEndStation'");
        target.mTvTicketEndStation = finder.castView(view, R.id.home_ticket_end_station, "field 'mTvTicketEndStation'");
        view = finder.findRequiredView(source, R.id.home_ticket_start_time, "field 'mTvTicketStartTime'");
        target.mTvTicketStartTime = finder.castView(view, R.id.home_ticket_start_time, "field 'mTvTicketStartTime'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the fragment's hold on the destroyed view hierarchy. Any new
        // bound field needs a matching line here as well as in bind.
        target.mCommutePager = null;
        target.mCommuteTvSearch = null;
        target.mCommuteRv = null;
        target.mDotContainer = null;
        target.mIvEmpty = null;
        target.mRefreshLayout = null;
        target.mAppBarLayout = null;
        target.mTicketContainer = null;
        target.mTvTicketLineNo = null;
        target.mTvTicketStartDate = null;
        target.mTvTicketStartStation = null;
        target.mTvTicketEndStation = null;
        target.mTvTicketStartTime = null;
    }
}
