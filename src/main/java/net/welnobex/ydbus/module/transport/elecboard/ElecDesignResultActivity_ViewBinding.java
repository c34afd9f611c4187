/*
 * Binds the result activity's RecyclerView and StateView by id and clears both on unbind.
 * Construction throws if either id is missing or has another class. unbind may run once; a second
 * call throws.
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

public class ElecDesignResultActivity_ViewBinding implements Unbinder {
  private ElecDesignResultActivity target;

  @UiThread
  public ElecDesignResultActivity_ViewBinding(ElecDesignResultActivity target) {
    // Uses the window decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecDesignResultActivity_ViewBinding(ElecDesignResultActivity target, View source) {
    this.target = target;

    target.mDesignResultRv = Utils.findRequiredViewAsType(source, R.id.design_result_rv, "field 'mDesignResultRv'", RecyclerView.class);
    target.mDesignResultSv = Utils.findRequiredViewAsType(source, R.id.design_result_sv, "field 'mDesignResultSv'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecDesignResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail at the null check above.
    this.target = null;

    target.mDesignResultRv = null;
    target.mDesignResultSv = null;
  }
}
