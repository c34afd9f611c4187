/*
 * Binds the seven view fields of ElecRouteDesignActivity from a layout source and clears them
 * again. Each lookup goes through findRequiredView, which throws if the id is absent, and then
 * casts the view to the field's declared type. Only after bind has run can the activity's fields
 * be used. Calling unbind nulls the same seven fields.
 */
package net.welnobex.ydbus.module.elecboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecRouteDesignActivity$$ViewBinder<T extends ElecRouteDesignActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field name is passed only so a missing or mis-typed view produces an error
        // message that names the field.
        target.mTvStart = finder.castView(finder.findRequiredView(source, R.id.elec_route_design_tv_start, "field 'mTvStart'"), R.id.elec_route_design_tv_start, "field 'mTvStart'");
        target.mTVEnd = finder.castView(finder.findRequiredView(source, R.id.elec_route_design_tv_end, "field 'mTVEnd'"), R.id.elec_route_design_tv_end, "field 'mTVEnd'");
        target.mIvSwitch = finder.castView(finder.findRequiredView(source, R.id.elec_route_design_iv_switch, "field 'mIvSwitch'"), R.id.elec_route_design_iv_switch, "field 'mIvSwitch'");
        target.mIvSearch = finder.castView(finder.findRequiredView(source, R.id.elec_route_design_iv_search, "field 'mIvSearch'"), R.id.elec_route_design_iv_search, "field 'mIvSearch'");
        target.mLlHistoryItem = finder.castView(finder.findRequiredView(source, R.id.elec_route_design_ll_history_item, "field 'mLlHistoryItem'"), R.id.elec_route_design_ll_history_item, "field 'mLlHistoryItem'");
        target.mTvClearHistory = finder.castView(finder.findRequiredView(source, R.id.elec_route_design_tv_clear_history, "field 'mTvClearHistory'"), R.id.elec_route_design_tv_clear_history, "field 'mTvClearHistory'");
        target.mLlSearchHistory = finder.castView(finder.findRequiredView(source, R.id.elec_route_design_ll_search_history, "field 'mLlSearchHistory'"), R.id.elec_route_design_ll_search_history, "field 'mLlSearchHistory'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the target's references to views from the old layout.
        // Any later use of these fields before another bind will hit null.
        target.mTvStart = null;
        target.mTVEnd = null;
        target.mIvSwitch = null;
        target.mIvSearch = null;
        target.mLlHistoryItem = null;
        target.mTvClearHistory = null;
        target.mLlSearchHistory = null;
    }
}
