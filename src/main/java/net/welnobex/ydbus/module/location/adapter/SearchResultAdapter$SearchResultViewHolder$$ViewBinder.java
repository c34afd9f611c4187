/*
 * Fills the three view fields of a SearchResultAdapter row holder from its inflated row when the
 * holder's constructor calls ButterKnife.bind, and sets them back to null on unbind.
 */
package net.welnobex.ydbus.module.location.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class SearchResultAdapter$SearchResultViewHolder$$ViewBinder<T extends SearchResultAdapter.SearchResultViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must resolve to a view of the declared type. A missing id or a view of another type
   * makes binding fail, and the quoted field name appears in the error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirmButton, "field 'confirmButton'");
    target.confirmButton = (Button) finder.castView(view, R.id.confirmButton, "field 'confirmButton'");
    view = finder.findRequiredView(source, R.id.addressView, "field 'addressView'");
    target.addressView = (TextView) finder.castView(view, R.id.addressView, "field 'addressView'");
    view = finder.findRequiredView(source, R.id.addressDetailView, "field 'addressDetailView'");
    target.addressDetailView = (TextView) finder.castView(view, R.id.addressDetailView, "field 'addressDetailView'");
  }

  @Override public void unbind(T target) {
    target.confirmButton = null;
    target.addressView = null;
    target.addressDetailView = null;
  }
}
