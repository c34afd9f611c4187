/*
 * Binds AddressChooseActivity's seven views by id and wires two click handlers. bind finds each
 * required view, failing with the quoted field description if it is missing, and casts it into the
 * matching activity field. It also attaches click listeners to the back text and the search icon.
 * unbind nulls all seven fields.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class AddressChooseActivity$$ViewBinder<T extends AddressChooseActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adressChoosebackTextview, "field 'mBackTextview' and method 'onBackButtonClick'");
    target.mBackTextview = finder.castView(view, R.id.adressChoosebackTextview, "field 'mBackTextview'");
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // re-enable, so a double tap reaches onBackButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.adressChooseHomeEt, "field 'mEt'");
    target.mEt = finder.castView(view, R.id.adressChooseHomeEt, "field 'mEt'");
    view = finder.findRequiredView(source, R.id.adressChooseHeader, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.adressChooseHeader, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.adressChooseMap, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.adressChooseMap, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.adressChooseLv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.adressChooseLv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.addressChooseSearch, "field 'mIvSearch' and method 'onSearchButtonClick'");
    target.mIvSearch = finder.castView(view, R.id.addressChooseSearch, "field 'mIvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addressChooseCenterMark, "field 'centerMark'");
    target.centerMark = finder.castView(view, R.id.addressChooseCenterMark, "field 'centerMark'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mBackTextview = null;
    target.mEt = null;
    target.mHeader = null;
    target.mMapView = null;
    target.mRv = null;
    target.mIvSearch = null;
    target.centerMark = null;
  }
}
