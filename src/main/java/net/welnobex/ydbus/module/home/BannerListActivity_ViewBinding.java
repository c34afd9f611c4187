/*
 * Wires BannerListActivity's list and title views into its fields, routes taps on the back button
 * to its onClick, and undoes all of this in unbind. The one-argument constructor searches the
 * activity's whole decor view, so it must run after the content view is set.
 */
package net.welnobex.ydbus.module.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BannerListActivity_ViewBinding implements Unbinder {
  private BannerListActivity target;

  /**
   * Kept only so unbind can remove the listener; the back button has no field on the activity.
   */
  private View toolbarBackView;

  @UiThread
  public BannerListActivity_ViewBinding(BannerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerListActivity_ViewBinding(final BannerListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.banner_advs_recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.TvTitle = Utils.findRequiredViewAsType(source, R.id.toolBarTitle, "field 'TvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerListActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.TvTitle = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
