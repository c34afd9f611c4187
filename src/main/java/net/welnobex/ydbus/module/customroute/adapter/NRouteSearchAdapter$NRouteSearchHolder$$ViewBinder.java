/*
 * Connects the twelve view fields of a NRouteSearchAdapter row holder to the views of its search
 * result layout, and unbind clears all twelve again. bind runs from the holder's constructor
 * through ButterKnife.bind. It must complete before bindRoute reads any field, since bindRoute
 * sets text and visibility on these views without null checks. Each lookup uses findRequiredView,
 * so a layout without one of these ids stops binding with an error naming the quoted field.
 * castView then converts the found view to the field's type.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class NRouteSearchAdapter$NRouteSearchHolder$$ViewBinder<T extends NRouteSearchAdapter.NRouteSearchHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookups run in field order, and the first missing id stops binding before any later
        // field is set.
        view = finder.findRequiredView(source, R.id.route_search_item_line_name, "field 'mRouteSearchItemLineName'");
        target.mRouteSearchItemLineName = finder.castView(view, R.id.route_search_item_line_name, "field 'mRouteSearchItemLineName'");
        view = finder.findRequiredView(source, R.id.route_search_item_line_mode, "field 'mRouteSearchItemLineMode'");
        target.mRouteSearchItemLineMode = finder.castView(view, R.id.route_search_item_line_mode, "field 'mRouteSearchItemLineMode'");
        view = finder.findRequiredView(source, R.id.route_search_item_start_time, "field 'mRouteSearchItemStartTime'");
        target.mRouteSearchItemStartTime = finder.castView(view, R.id.route_search_item_start_time, "field 'mRouteSearchItemStartTime'");
        view = finder.findRequiredView(source, R.id.route_search_item_start_station, "field 'mRouteSearchItemStartStation'");
        target.mRouteSearchItemStartStation = finder.castView(view, R.id.route_search_item_start_station, "field 'mRouteSearchItemStartStation'");
        view = finder.findRequiredView(source, R.id.route_search_item_end_time, "field 'mRouteSearchItemEndTime'");
        target.mRouteSearchItemEndTime = finder.castView(view, R.id.route_search_item_end_time, "field 'mRouteSearchItemEndTime'");
        view = finder.findRequiredView(source, R.id.route_search_item_end_station, "field 'mRouteSearchItemEndStation'");
        target.mRouteSearchItemEndStation = finder.castView(view, R.id.route_search_item_end_station, "field 'mRouteSearchItemEndStation'");
        view = finder.findRequiredView(source, R.id.route_search_item_price, "field 'mRouteSearchItemPrice'");
        target.mRouteSearchItemPrice = finder.castView(view, R.id.route_search_item_price, "field 'mRouteSearchItemPrice'");
        view = finder.findRequiredView(source, R.id.route_search_item_buy_ticket, "field 'mRouteSearchItemBuyTicket'");
        target.mRouteSearchItemBuyTicket = finder.castView(view, R.id.route_search_item_buy_ticket, "field 'mRouteSearchItemBuyTicket'");
        view = finder.findRequiredView(source, R.id.start_end_divider, "field 'divider'");
        // The divider field is declared as a plain View, so the found view is stored directly
        // without a cast.
        target.divider = view;
        view = finder.findRequiredView(source, R.id.route_search_item_dot_green, "field 'ivDot'");
        // ivDot and mIvGoBack are ImageViews, while the other castView calls yield TextViews,
        // matching the field types in NRouteSearchHolder.
        target.ivDot = finder.castView(view, R.id.route_search_item_dot_green, "field 'ivDot'");
        view = finder.findRequiredView(source, R.id.route_search_iv_go_back, "field 'mIvGoBack'");
        target.mIvGoBack = finder.castView(view, R.id.route_search_iv_go_back, "field 'mIvGoBack'");
        view = finder.findRequiredView(source, R.id.user_route_tv_line_type, "field 'mTvLineType'");
        target.mTvLineType = finder.castView(view, R.id.user_route_tv_line_type, "field 'mTvLineType'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder keeps no references to its row views, so calling bindRoute on it
        // would fail on the null fields.
        target.mRouteSearchItemLineName = null;
        target.mRouteSearchItemLineMode = null;
        target.mRouteSearchItemStartTime = null;
        target.mRouteSearchItemStartStation = null;
        target.mRouteSearchItemEndTime = null;
        target.mRouteSearchItemEndStation = null;
        target.mRouteSearchItemPrice = null;
        target.mRouteSearchItemBuyTicket = null;
        target.divider = null;
        target.ivDot = null;
        target.mIvGoBack = null;
        target.mTvLineType = null;
    }
}
