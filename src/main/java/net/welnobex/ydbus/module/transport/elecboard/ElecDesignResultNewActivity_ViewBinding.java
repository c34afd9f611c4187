/*
 * Binds the results RecyclerView and StateView fields of ElecDesignResultNewActivity by id from a
 * view tree, and nulls them again on unbind. Each binding can be unbound only once.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.StateView;

public class ElecDesignResultNewActivity_ViewBinding implements Unbinder {
  private ElecDesignResultNewActivity target;

  @UiThread
  public ElecDesignResultNewActivity_ViewBinding(ElecDesignResultNewActivity target) {
    // With only the activity given, the window's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecDesignResultNewActivity_ViewBinding(ElecDesignResultNewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class. A field after
    // a failing lookup stays unset.
    target.mDesignResultRv = Utils.findRequiredViewAsType(source, R.id.design_result_rv, "field 'mDesignResultRv'", RecyclerView.class);
    target.mDesignResultSv = Utils.findRequiredViewAsType(source, R.id.design_result_sv, "field 'mDesignResultSv'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecDesignResultNewActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesignResultRv = null;
    target.mDesignResultSv = null;
  }
}
