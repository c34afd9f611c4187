/*
 * Binds and releases the classes TextView of a ClassesAdapter.ViewHolder: the constructor looks it
 * up in the row view by id, and unbind() clears both that field and the stored target.
 */
package net.welnobex.ydbus.module.user.ticket.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ClassesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassesAdapter.ViewHolder target;

  @UiThread
  public ClassesAdapter$ViewHolder_ViewBinding(ClassesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.classes = Utils.findRequiredViewAsType(source, R.id.selected_classes, "field 'classes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassesAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classes = null;
  }
}
