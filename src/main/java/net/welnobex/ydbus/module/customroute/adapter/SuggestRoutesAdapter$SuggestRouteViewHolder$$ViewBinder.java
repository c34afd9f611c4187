/*
 * Fills the eight TextView fields of a SuggestRouteViewHolder from the views of one route row and
 * clears them again. bind finds each view by id under source, then casts it to the field's type.
 * The field description it passes is only used as the error text. unbind sets the same eight
 * fields back to null so the holder stops referencing those views.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class SuggestRoutesAdapter$SuggestRouteViewHolder$$ViewBinder<T extends SuggestRoutesAdapter.SuggestRouteViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is scratch reused for every lookup; each pair of lines finds one id and then casts
        // it into its matching field.
        View view;
        // findRequiredView makes every id mandatory: a row layout without one of these ids makes
        // bind fail with the quoted field name instead of leaving that field null.
        view = finder.findRequiredView(source, R.id.startStationNameView, "field 'mStartStationNameView'");
        target.mStartStationNameView = finder.castView(view, R.id.startStationNameView, "field 'mStartStationNameView'");
        view = finder.findRequiredView(source, R.id.endStationNameView, "field 'mEndStationNameView'");
        target.mEndStationNameView = finder.castView(view, R.id.endStationNameView, "field 'mEndStationNameView'");
        view = finder.findRequiredView(source, R.id.arrivalTimeView, "field 'mArrivalTimeView'");
        target.mArrivalTimeView = finder.castView(view, R.id.arrivalTimeView, "field 'mArrivalTimeView'");
        view = finder.findRequiredView(source, R.id.routeTypeView, "field 'mRouteTypeView'");
        target.mRouteTypeView = finder.castView(view, R.id.routeTypeView, "field 'mRouteTypeView'");
        view = finder.findRequiredView(source, R.id.routeCostView, "field 'mRouteCostView'");
        target.mRouteCostView = finder.castView(view, R.id.routeCostView, "field 'mRouteCostView'");
        view = finder.findRequiredView(source, R.id.finalPriceView, "field 'mFinalPriceView'");
        target.mFinalPriceView = finder.castView(view, R.id.finalPriceView, "field 'mFinalPriceView'");
        view = finder.findRequiredView(source, R.id.user_route_tv_line_type, "field 'mTvLineType'");
        target.mTvLineType = finder.castView(view, R.id.user_route_tv_line_type, "field 'mTvLineType'");
        view = finder.findRequiredView(source, R.id.user_route_tv_line_no, "field 'mTvLineNo'");
        target.mTvLineNo = finder.castView(view, R.id.user_route_tv_line_no, "field 'mTvLineNo'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind assigned, so a holder used after unbind gets a
        // NullPointerException rather than a stale view.
        target.mStartStationNameView = null;
        target.mEndStationNameView = null;
        target.mArrivalTimeView = null;
        target.mRouteTypeView = null;
        target.mRouteCostView = null;
        target.mFinalPriceView = null;
        target.mTvLineType = null;
        target.mTvLineNo = null;
    }
}
