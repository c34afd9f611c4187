/*
 * Fills the activity's toolbar, return-line list and empty-view fields with views looked up by id
 * under a root view, and sets them back to null on unbind.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SchoolSelectReturnTicketActivity_ViewBinding implements Unbinder {
  private SchoolSelectReturnTicketActivity target;

  @UiThread
  public SchoolSelectReturnTicketActivity_ViewBinding(SchoolSelectReturnTicketActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolSelectReturnTicketActivity_ViewBinding(SchoolSelectReturnTicketActivity target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, and names the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mReturnLineRv = Utils.findRequiredViewAsType(source, R.id.rv_return_line, "field 'mReturnLineRv'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolSelectReturnTicketActivity target = this.target;
    // unbind may run only once; a second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mReturnLineRv = null;
    target.mEmptyView = null;
  }
}
