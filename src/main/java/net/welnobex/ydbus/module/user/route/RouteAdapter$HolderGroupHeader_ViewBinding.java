/*
 * Binds the header holder's title to the TextView with id tv_riding_line_title_label in the source
 * view, and clears that reference on unbind. The constructor fails if that id is absent from the
 * layout; unbind may run only once, since a second call throws.
 */
package net.welnobex.ydbus.module.user.route;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RouteAdapter$HolderGroupHeader_ViewBinding implements Unbinder {
  private RouteAdapter.HolderGroupHeader target;

  @UiThread
  public RouteAdapter$HolderGroupHeader_ViewBinding(RouteAdapter.HolderGroupHeader target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_riding_line_title_label, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteAdapter.HolderGroupHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
