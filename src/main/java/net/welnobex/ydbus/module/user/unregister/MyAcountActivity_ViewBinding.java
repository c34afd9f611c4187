/*
 * Connects MyAcountActivity to its layout. It finds the toolbar and the unregister item under the
 * given root, stores the toolbar in the activity and sends debounced clicks on the item to the
 * activity's onClick. unbind clears the field and the listener, and throws if the bindings were
 * already cleared.
 */
package net.welnobex.ydbus.module.user.unregister;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class MyAcountActivity_ViewBinding implements Unbinder {
  private MyAcountActivity target;

  private View unregisterView;

  @UiThread
  public MyAcountActivity_ViewBinding(MyAcountActivity target) {
    // Searches from the window's decor view, so it is meant to run once the content view is in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAcountActivity_ViewBinding(final MyAcountActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.item_myaccount_unregister, "method 'onClick'");
    unregisterView = view;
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
    MyAcountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    unregisterView.setOnClickListener(null);
    unregisterView = null;
  }
}
