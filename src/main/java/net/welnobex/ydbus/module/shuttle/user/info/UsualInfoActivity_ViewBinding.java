/*
 * Looks up the toolbar, tab indicator and view pager of UsualInfoActivity by id and stores them in
 * the activity's fields; unbind clears them again. The one-argument constructor searches the
 * window's decor view. The other constructor searches the view it is given.
 */
package net.welnobex.ydbus.module.shuttle.user.info;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indicator.MagicIndicator;

import net.welnobex.ydbus.R;

public class UsualInfoActivity_ViewBinding implements Unbinder {
  private UsualInfoActivity target;

  @UiThread
  public UsualInfoActivity_ViewBinding(UsualInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsualInfoActivity_ViewBinding(UsualInfoActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsualInfoActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
