/*
 * Finds the toolbar and the ad switch in AdvSettingActivity's layout, stores them in its fields
 * and sends switch clicks to its onClick. The switch view is kept so unbind can remove its
 * listener, and unbind clears everything exactly once.
 */
package net.welnobex.ydbus.module.user.adv;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AdvSettingActivity_ViewBinding implements Unbinder {
  private AdvSettingActivity target;

  private View settingSwitch;

  @UiThread
  public AdvSettingActivity_ViewBinding(AdvSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvSettingActivity_ViewBinding(final AdvSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The switch is both a field and a click target, so it is found once as a plain View and then
    // cast. The cast throws if the layout's view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.setting_switch, "field 'mSwitch' and method 'onClick'");
    target.mSwitch = Utils.castView(view, R.id.setting_switch, "field 'mSwitch'", ImageView.class);
    // Kept only so unbind can clear the listener.
    settingSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvSettingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwitch = null;

    settingSwitch.setOnClickListener(null);
    settingSwitch = null;
  }
}
