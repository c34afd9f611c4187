/*
 * Connects AllLineActivity's six view fields to their layout views and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument one looks
 * up each id in the given source view and requires it to exist with the field's type. unbind
 * clears target and then nulls all six fields.
 */
package net.welnobex.ydbus.module.user.line.all;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class AllLineActivity_ViewBinding implements Unbinder {
  private AllLineActivity target;

  @UiThread
  public AllLineActivity_ViewBinding(AllLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllLineActivity_ViewBinding(AllLineActivity target, View source) {
    this.target = target;

    // Each lookup passes a description naming the field, which appears in the failure message when
    // the id is missing or has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.all_line_recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.all_line_tv_type, "field 'mTvType'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.all_line_et_search, "field 'mEtSearch'", EditText.class);
    target.mLLSearchContainer = Utils.findRequiredViewAsType(source, R.id.all_line_ll_search_container, "field 'mLLSearchContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLineActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mRecycleView = null;
    target.mTvType = null;
    target.mEtSearch = null;
    target.mLLSearchContainer = null;
  }
}
