/*
 * Connects each view field of an AllLineAdapter row holder to its view in the inflated row layout,
 * and releases those references again. bind runs from the holder's constructor through
 * ButterKnife.bind, which finds this class by its name. It must finish before the holder's
 * bindRoute reads any field. unbind sets the same eight fields back to null, and they cannot be
 * used again until bind runs.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class AllLineAdapter$AllLineHolder$$ViewBinder<T extends AllLineAdapter.AllLineHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each id is looked up with findRequiredView, which fails with an error naming the quoted
        // field when the layout lacks that id. castView then casts the found view to the field's
        // declared type, which is TextView for all eight fields here.
        View view;
        view = finder.findRequiredView(source, R.id.all_line_item_line_name, "field 'mAllLineItemLineName'");
        target.mAllLineItemLineName = finder.castView(view, R.id.all_line_item_line_name, "field 'mAllLineItemLineName'");
        view = finder.findRequiredView(source, R.id.all_line_item_line_mode, "field 'mAllLineItemLineMode'");
        target.mAllLineItemLineMode = finder.castView(view, R.id.all_line_item_line_mode, "field 'mAllLineItemLineMode'");
        view = finder.findRequiredView(source, R.id.all_line_item_start_time, "field 'mAllLineItemStartTime'");
        target.mAllLineItemStartTime = finder.castView(view, R.id.all_line_item_start_time, "field 'mAllLineItemStartTime'");
        view = finder.findRequiredView(source, R.id.all_line_item_start_station, "field 'mAllLineItemStartStation'");
        target.mAllLineItemStartStation = finder.castView(view, R.id.all_line_item_start_station, "field 'mAllLineItemStartStation'");
        view = finder.findRequiredView(source, R.id.all_line_item_end_time, "field 'mAllLineItemEndTime'");
        target.mAllLineItemEndTime = finder.castView(view, R.id.all_line_item_end_time, "field 'mAllLineItemEndTime'");
        view = finder.findRequiredView(source, R.id.all_line_item_end_station, "field 'mAllLineItemEndStation'");
        target.mAllLineItemEndStation = finder.castView(view, R.id.all_line_item_end_station, "field 'mAllLineItemEndStation'");
        view = finder.findRequiredView(source, R.id.all_line_item_buy_ticket, "field 'mAllLineItemBuyTicket'");
        target.mAllLineItemBuyTicket = finder.castView(view, R.id.all_line_item_buy_ticket, "field 'mAllLineItemBuyTicket'");
        view = finder.findRequiredView(source, R.id.user_route_tv_line_type, "field 'mTvLineType'");
        target.mTvLineType = finder.castView(view, R.id.user_route_tv_line_type, "field 'mTvLineType'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row views; unlike bind, it does
        // not touch the layout itself.
        target.mAllLineItemLineName = null;
        target.mAllLineItemLineMode = null;
        target.mAllLineItemStartTime = null;
        target.mAllLineItemStartStation = null;
        target.mAllLineItemEndTime = null;
        target.mAllLineItemEndStation = null;
        target.mAllLineItemBuyTicket = null;
        target.mTvLineType = null;
    }
}
