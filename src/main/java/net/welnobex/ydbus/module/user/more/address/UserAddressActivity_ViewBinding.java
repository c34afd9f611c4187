/*
 * Wires UserAddressActivity's views and click handlers. The constructor looks up each required
 * view in the given root, stores it in the activity's field and attaches a debouncing click
 * listener that calls the matching activity method. Each clickable view is also kept here so
 * unbind can remove its listener. unbind then clears the activity fields and can run only once.
 */
package net.welnobex.ydbus.module.user.more.address;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.MoreItemView;

public class UserAddressActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private UserAddressActivity target;

  /**
   * Clickable views are held here as well, because the save button has no activity field and
   * unbind must still detach it.
   */
  private View viewHomeAddress;

  private View viewCompanyAddress;

  private View viewOnWork;

  private View viewOffWork;

  private View viewSaveChange;

  @UiThread
  public UserAddressActivity_ViewBinding(UserAddressActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAddressActivity_ViewBinding(final UserAddressActivity target, View source) {
    this.target = target;

    // findRequiredView fails if the id is absent, and castView fails if the view is not the
    // expected type; the description strings name the field and method in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_home_address, "field 'mHomeAddressView' and method 'onHomeAddressClick'");
    target.mHomeAddressView = Utils.castView(view, R.id.item_home_address, "field 'mHomeAddressView'", MoreItemView.class);
    viewHomeAddress = view;
    // DebouncingOnClickListener ignores clicks that closely follow another, so a quick double tap
    // does not open two pickers or send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_office_address, "field 'mOfficeAddressView' and method 'onCompanyAddressClick'");
    target.mOfficeAddressView = Utils.castView(view, R.id.item_office_address, "field 'mOfficeAddressView'", MoreItemView.class);
    viewCompanyAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_on_work, "field 'mOnWorkView' and method 'onWorkClick'");
    target.mOnWorkView = Utils.castView(view, R.id.item_on_work, "field 'mOnWorkView'", MoreItemView.class);
    viewOnWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWorkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_off_work, "field 'mOffWorkView' and method 'offWorkClick'");
    target.mOffWorkView = Utils.castView(view, R.id.item_off_work, "field 'mOffWorkView'", MoreItemView.class);
    viewOffWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offWorkClick();
      }
    });
    // The save button only gets a click handler; it is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.saveChange, "method 'onSaveChangeClick'");
    viewSaveChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveChangeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddressActivity target = this.target;
    // Throws on a second call, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mHomeAddressView = null;
    target.mOfficeAddressView = null;
    target.mOnWorkView = null;
    target.mOffWorkView = null;

    // Listeners are removed so the views no longer reach the activity through their handlers.
    viewHomeAddress.setOnClickListener(null);
    viewHomeAddress = null;
    viewCompanyAddress.setOnClickListener(null);
    viewCompanyAddress = null;
    viewOnWork.setOnClickListener(null);
    viewOnWork = null;
    viewOffWork.setOnClickListener(null);
    viewOffWork = null;
    viewSaveChange.setOnClickListener(null);
    viewSaveChange = null;
  }
}
