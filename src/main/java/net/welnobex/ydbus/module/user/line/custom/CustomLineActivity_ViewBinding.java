/*
 * Looks up the activity's toolbar, pager and tab views by id and assigns them to its fields.
 * unbind clears those fields again. The one-argument constructor searches the window's decor view.
 */
package net.welnobex.ydbus.module.user.line.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

public class CustomLineActivity_ViewBinding implements Unbinder {
  private CustomLineActivity target;

  @UiThread
  public CustomLineActivity_ViewBinding(CustomLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomLineActivity_ViewBinding(CustomLineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.customLineViewpager = Utils.findRequiredViewAsType(source, R.id.custom_line_viewpager, "field 'customLineViewpager'", NonSwipableViewPager.class);
    target.customLineTab = Utils.findRequiredViewAsType(source, R.id.custom_line_tab, "field 'customLineTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomLineActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.customLineViewpager = null;
    target.customLineTab = null;
  }
}
