/*
 * Generated ButterKnife binder for ElecNearMapFragment that copies five views from the inflated
 * layout into the fragment's fields and clears them again when the fragment unbinds.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecNearMapFragment$$ViewBinder<T extends net.welnobex.ydbus.module.search.fragment.ElecNearMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field name goes into that
    // error message, so a layout missing any of these five ids fails at bind time rather than
    // later with a null field.
    view = finder.findRequiredView(source, R.id.elec_near_map, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.elec_near_map, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.elec_near_iv_my_location, "field 'mElecNearIvMyLocation'");
    target.mElecNearIvMyLocation = finder.castView(view, R.id.elec_near_iv_my_location, "field 'mElecNearIvMyLocation'");
    view = finder.findRequiredView(source, R.id.elec_near_tab, "field 'mElecNearTab'");
    target.mElecNearTab = finder.castView(view, R.id.elec_near_tab, "field 'mElecNearTab'");
    view = finder.findRequiredView(source, R.id.elec_near_fl_near_by_station, "field 'mElecNearFlNearByStation'");
    target.mElecNearFlNearByStation = finder.castView(view, R.id.elec_near_fl_near_by_station, "field 'mElecNearFlNearByStation'");
    view = finder.findRequiredView(source, R.id.elec_near_fl_container, "field 'mElecNearFlContainer'");
    target.mElecNearFlContainer = finder.castView(view, R.id.elec_near_fl_container, "field 'mElecNearFlContainer'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the fragment drop its view references after
    // ButterKnife.unbind in onDestroyView.
    target.mMap = null;
    target.mElecNearIvMyLocation = null;
    target.mElecNearTab = null;
    target.mElecNearFlNearByStation = null;
    target.mElecNearFlContainer = null;
  }
}
