/*
 * Connects IndexLongRouteFragment to its inflated layout. The constructor looks up each required
 * view in source by id, stores it in the matching field of target, and wires btn_custom to
 * onViewClicked. unbind reverses this by nulling those fields and removing the listener, so it
 * must run once, after the constructor; a second call throws.
 */
package net.welnobex.ydbus.module.index.fragment.longroute;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class IndexLongRouteFragment_ViewBinding implements Unbinder {
  private IndexLongRouteFragment target;

  /**
   * Kept so unbind can remove the click listener from btn_custom.
   */
  private View btnCustomView;

  @UiThread
  public IndexLongRouteFragment_ViewBinding(final IndexLongRouteFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw when an id is missing from source, and the message names the
    // field or method that needed it.
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCustomRecyclerView = Utils.findRequiredViewAsType(source, R.id.customRecyclerView, "field 'mCustomRecyclerView'", RecyclerView.class);
    target.btnSponsorLine = Utils.findRequiredViewAsType(source, R.id.btn_sponsor_line, "field 'btnSponsorLine'", TextView.class);
    target.emptyTop = Utils.findRequiredViewAsType(source, R.id.empty_top, "field 'emptyTop'", LinearLayout.class);
    target.scrollView = Utils.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.customLayout = Utils.findRequiredView(source, R.id.custom_layout, "field 'customLayout'");
    target.similarTitle = Utils.findRequiredViewAsType(source, R.id.similar_title, "field 'similarTitle'", TextView.class);
    target.recommedTitle = Utils.findRequiredViewAsType(source, R.id.recommed_title, "field 'recommedTitle'", TextView.class);
    target.tvLongLineEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tvLongLineEmptyContent'", TextView.class);
    target.LayoutLongLineEmptyTop = Utils.findRequiredView(source, R.id.long_line_empty_top, "field 'LayoutLongLineEmptyTop'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_custom, "method 'onViewClicked'");
    btnCustomView = view;
    // The debouncing listener keeps rapid repeat taps from running onViewClicked several times in
    // a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexLongRouteFragment target = this.target;
    // target also serves as the bound flag: it is null after the first unbind, so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateViewLayout = null;
    target.mRecyclerView = null;
    target.mCustomRecyclerView = null;
    target.btnSponsorLine = null;
    target.emptyTop = null;
    target.scrollView = null;
    target.customLayout = null;
    target.similarTitle = null;
    target.recommedTitle = null;
    target.tvLongLineEmptyContent = null;
    target.LayoutLongLineEmptyTop = null;

    // Removing the listener drops its reference to the fragment.
    btnCustomView.setOnClickListener(null);
    btnCustomView = null;
  }
}
