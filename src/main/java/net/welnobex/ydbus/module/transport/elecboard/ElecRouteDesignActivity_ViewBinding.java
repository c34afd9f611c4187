/*
 * Fills the activity's eight view fields with views looked up by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the root.
 * Each lookup fails with a message naming the field when the id is missing or the view has the
 * wrong type. unbind may run only once, because it clears target and a second call then throws
 * IllegalStateException.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecRouteDesignActivity_ViewBinding implements Unbinder {
  private ElecRouteDesignActivity target;

  @UiThread
  public ElecRouteDesignActivity_ViewBinding(ElecRouteDesignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecRouteDesignActivity_ViewBinding(ElecRouteDesignActivity target, View source) {
    this.target = target;

    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.start_location, "field 'mTvStart'", TextView.class);
    target.mTVEnd = Utils.findRequiredViewAsType(source, R.id.end_location, "field 'mTVEnd'", TextView.class);
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.search_switch, "field 'mIvSwitch'", ImageView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.route_search, "field 'mIvSearch'", ImageView.class);
    target.mLlHistoryItem = Utils.findRequiredViewAsType(source, R.id.elec_route_design_ll_history_item, "field 'mLlHistoryItem'", LinearLayout.class);
    target.mTvClearHistory = Utils.findRequiredViewAsType(source, R.id.elec_route_design_tv_clear_history, "field 'mTvClearHistory'", TextView.class);
    target.mTvLable = Utils.findRequiredViewAsType(source, R.id.elec_route_design_lable, "field 'mTvLable'", TextView.class);
    target.mLlSearchHistory = Utils.findRequiredViewAsType(source, R.id.elec_route_design_ll_search_history, "field 'mLlSearchHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecRouteDesignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the check above detects a repeated unbind.
    this.target = null;

    target.mTvStart = null;
    target.mTVEnd = null;
    target.mIvSwitch = null;
    target.mIvSearch = null;
    target.mLlHistoryItem = null;
    target.mTvClearHistory = null;
    target.mTvLable = null;
    target.mLlSearchHistory = null;
  }
}
