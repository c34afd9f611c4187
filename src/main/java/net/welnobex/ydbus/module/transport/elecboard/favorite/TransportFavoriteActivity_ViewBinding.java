/*
 * Fills the activity's toolbar, indicator and pager fields with views looked up by id, and clears
 * them again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * throws, naming the field, if the view is missing or of the wrong type.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indicator.MagicIndicator;

import net.welnobex.ydbus.R;

public class TransportFavoriteActivity_ViewBinding implements Unbinder {
  private TransportFavoriteActivity target;

  @UiThread
  public TransportFavoriteActivity_ViewBinding(TransportFavoriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransportFavoriteActivity_ViewBinding(TransportFavoriteActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportFavoriteActivity target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to views, so the activity no longer holds the old
    // view hierarchy.
    target.mToolbar = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
