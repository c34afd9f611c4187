/*
 * Connects UserInforActivity's view fields and click handler to views in its layout, and removes
 * those links again in unbind. The constructor looks up the toolbar and the name text as required
 * views. It keeps the header row and name row views so their listeners can be cleared later, and
 * sends clicks on both rows to the activity's single onClick. unbind may run only once per
 * binding.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UserInforActivity_ViewBinding implements Unbinder {
  private UserInforActivity target;

  private View userHeaderLy;

  private View userNameLy;

  @UiThread
  public UserInforActivity_ViewBinding(UserInforActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInforActivity_ViewBinding(final UserInforActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or has the wrong type; the quoted text names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_header_ly, "method 'onClick'");
    userHeaderLy = view;
    // Butter Knife's debouncing listener drops a second click that comes in right after the first,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_ly, "method 'onClick'");
    userNameLy = view;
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
    UserInforActivity target = this.target;
    // A null target marks an earlier unbind, so a second call fails fast rather than touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvUserName = null;

    // Clearing the listeners removes the anonymous classes that hold the activity, so the views no
    // longer reach it.
    userHeaderLy.setOnClickListener(null);
    userHeaderLy = null;
    userNameLy.setOnClickListener(null);
    userNameLy = null;
  }
}
