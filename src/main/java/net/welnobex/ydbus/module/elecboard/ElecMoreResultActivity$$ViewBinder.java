/*
 * Connects ElecMoreResultActivity to its layout through ButterKnife: bind looks up the result
 * container and stores it in the target's mContainer, and unbind clears that reference.
 */
package net.welnobex.ydbus.module.elecboard;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecMoreResultActivity$$ViewBinder<T extends net.welnobex.ydbus.module.elecboard.ElecMoreResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.elec_more_result_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.elec_more_result_container, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mContainer = null;
  }
}
