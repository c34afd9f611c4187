/*
 * Looks up the five views of a design-result row by resource id, casts each to its widget type and
 * stores it in the holder's fields, then releases them in unbind. The constructor fills the fields
 * before the holder can use them. unbind works only once: a second call finds the target already
 * null and throws.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecDesignResultAdapter$ElecDesignResultHolder_ViewBinding implements Unbinder {
  private ElecDesignResultAdapter.ElecDesignResultHolder target;

  @UiThread
  public ElecDesignResultAdapter$ElecDesignResultHolder_ViewBinding(ElecDesignResultAdapter.ElecDesignResultHolder target,
      View source) {
    this.target = target;

    // Each lookup takes the row view, an id, a description naming the target field, and the
    // expected class. A missing or mistyped view fails here, when the row is created, rather than
    // later when the row is filled.
    target.mDesignResultItemTvTag = Utils.findRequiredViewAsType(source, R.id.design_result_item_tv_tag, "field 'mDesignResultItemTvTag'", TextView.class);
    target.mDesignResultItemTvName = Utils.findRequiredViewAsType(source, R.id.design_result_item_tv_name, "field 'mDesignResultItemTvName'", TextView.class);
    target.mDesignResultItemTvDetail = Utils.findRequiredViewAsType(source, R.id.design_result_item_tv_detail, "field 'mDesignResultItemTvDetail'", TextView.class);
    target.mDesignResultItemTvNote = Utils.findRequiredViewAsType(source, R.id.design_result_item_tv_note, "field 'mDesignResultItemTvNote'", TextView.class);
    target.mDesignResultItemLlNote = Utils.findRequiredViewAsType(source, R.id.design_result_item_ll_note, "field 'mDesignResultItemLlNote'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecDesignResultAdapter.ElecDesignResultHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind call stops at the null check
    // above.
    this.target = null;

    target.mDesignResultItemTvTag = null;
    target.mDesignResultItemTvName = null;
    target.mDesignResultItemTvDetail = null;
    target.mDesignResultItemTvNote = null;
    target.mDesignResultItemLlNote = null;
  }
}
