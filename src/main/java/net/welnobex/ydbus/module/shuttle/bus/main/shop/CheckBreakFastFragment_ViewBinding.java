/*
 * Looks up the breakfast-code views of CheckBreakFastFragment by id in the fragment's root view
 * and stores them in its fields, and clears those fields again on unbind. Each lookup throws with
 * the field's name if the id is missing from source.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CheckBreakFastFragment_ViewBinding implements Unbinder {
  private CheckBreakFastFragment target;

  @UiThread
  public CheckBreakFastFragment_ViewBinding(CheckBreakFastFragment target, View source) {
    this.target = target;

    target.mBreakFastCode = Utils.findRequiredViewAsType(source, R.id.tv_breakfast_code, "field 'mBreakFastCode'", TextView.class);
    target.mCodeCloseTV = Utils.findRequiredView(source, R.id.code_clode, "field 'mCodeCloseTV'");
    target.mCodeLy = Utils.findRequiredView(source, R.id.check_breakfast_codely, "field 'mCodeLy'");
    target.mUnCodeLy = Utils.findRequiredView(source, R.id.check_breakfast_uncodely, "field 'mUnCodeLy'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckBreakFastFragment target = this.target;
    // Works only once: the first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBreakFastCode = null;
    target.mCodeCloseTV = null;
    target.mCodeLy = null;
    target.mUnCodeLy = null;
  }
}
