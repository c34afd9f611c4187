/*
 * Connects the sixteen views of one charter row to the matching fields of an
 * AddCharteredContentHolder, and clears them again. bind looks up each view by its resource id in
 * the given source and casts it to the field's declared type. unbind nulls the same fields.
 * ButterKnife.bind(this, v) in the holder's constructor is what fills these fields, so they are
 * set before that constructor adds its text watchers and before init sets click listeners.
 */
package net.welnobex.ydbus.module.chartered.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class AddCharteredBusAdapter$AddCharteredContentHolder$$ViewBinder<T extends net.welnobex.ydbus.module.chartered.adapter.AddCharteredBusAdapter.AddCharteredContentHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. findRequiredView fails with the quoted field description if the id is
   * missing from the row layout. castView fails the same way if the view is not of the field's
   * type, for example if adapter_add_charter_tv_people_count were not an EditText. Each id appears
   * twice per field, once for the lookup and once for the cast, so renaming an id means changing
   * both.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_add_charter_tv_by_line_plan, "field 'mTvByLinePlan'");
    target.mTvByLinePlan = finder.castView(view, R.id.adapter_add_charter_tv_by_line_plan, "field 'mTvByLinePlan'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_tv_by_day, "field 'mTvByDay'");
    target.mTvByDay = finder.castView(view, R.id.adapter_add_charter_tv_by_day, "field 'mTvByDay'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_tv_days, "field 'mTvDays'");
    target.mTvDays = finder.castView(view, R.id.adapter_add_charter_tv_days, "field 'mTvDays'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_et_start_place, "field 'mEtStartPlace'");
    target.mEtStartPlace = finder.castView(view, R.id.adapter_add_charter_et_start_place, "field 'mEtStartPlace'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_et_end_place, "field 'mEtEndPlace'");
    target.mEtEndPlace = finder.castView(view, R.id.adapter_add_charter_et_end_place, "field 'mEtEndPlace'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_et_start_time, "field 'mEtStartTime'");
    target.mEtStartTime = finder.castView(view, R.id.adapter_add_charter_et_start_time, "field 'mEtStartTime'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_tv_people_count, "field 'mTvPeopleCount'");
    target.mTvPeopleCount = finder.castView(view, R.id.adapter_add_charter_tv_people_count, "field 'mTvPeopleCount'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_ll_people_count, "field 'mLlPeopleCount'");
    target.mLlPeopleCount = finder.castView(view, R.id.adapter_add_charter_ll_people_count, "field 'mLlPeopleCount'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_tv_bus_count, "field 'mTvBusCount'");
    target.mTvBusCount = finder.castView(view, R.id.adapter_add_charter_tv_bus_count, "field 'mTvBusCount'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_ll_bus_count, "field 'mLlBusCount'");
    target.mLlBusCount = finder.castView(view, R.id.adapter_add_charter_ll_bus_count, "field 'mLlBusCount'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_et_contact_name, "field 'mEtContactName'");
    target.mEtContactName = finder.castView(view, R.id.adapter_add_charter_et_contact_name, "field 'mEtContactName'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_et_contact_number, "field 'mEtContactNumber'");
    target.mEtContactNumber = finder.castView(view, R.id.adapter_add_charter_et_contact_number, "field 'mEtContactNumber'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_et_plus_info, "field 'mEtPlusInfo'");
    target.mEtPlusInfo = finder.castView(view, R.id.adapter_add_charter_et_plus_info, "field 'mEtPlusInfo'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_et_proper_money, "field 'mEtProperMoney'");
    target.mEtProperMoney = finder.castView(view, R.id.adapter_add_charter_et_proper_money, "field 'mEtProperMoney'");
    // mLlCalc and mTvDelete get click listeners in the holder's init, so both must resolve here
    // first.
    view = finder.findRequiredView(source, R.id.adapter_add_charter_ll_calc, "field 'mLlCalc'");
    target.mLlCalc = finder.castView(view, R.id.adapter_add_charter_ll_calc, "field 'mLlCalc'");
    view = finder.findRequiredView(source, R.id.adapter_add_charter_tv_delete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.adapter_add_charter_tv_delete, "field 'mTvDelete'");
  }

  /**
   * Nulls every field set by bind, in the same order, so the holder keeps no references to the
   * row's views. Any later use of these fields on the target would meet null.
   */
  @Override public void unbind(T target) {
    target.mTvByLinePlan = null;
    target.mTvByDay = null;
    target.mTvDays = null;
    target.mEtStartPlace = null;
    target.mEtEndPlace = null;
    target.mEtStartTime = null;
    target.mTvPeopleCount = null;
    target.mLlPeopleCount = null;
    target.mTvBusCount = null;
    target.mLlBusCount = null;
    target.mEtContactName = null;
    target.mEtContactNumber = null;
    target.mEtPlusInfo = null;
    target.mEtProperMoney = null;
    target.mLlCalc = null;
    target.mTvDelete = null;
  }
}
