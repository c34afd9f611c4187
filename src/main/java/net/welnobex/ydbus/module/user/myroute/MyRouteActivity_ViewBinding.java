/*
 * Connects MyRouteActivity's view fields and home-button click to the views in its layout, and
 * releases them again in unbind. The constructor finds each view by id from a source view, casts
 * it to the field's type and stores it on the activity. The strings passed name the field for the
 * error raised when a view is missing or of the wrong type. unbind may run only once, after which
 * the activity's view fields are null.
 */
package net.welnobex.ydbus.module.user.myroute;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class MyRouteActivity_ViewBinding implements Unbinder {
  private MyRouteActivity target;

  private View ivHomeView;

  @UiThread
  public MyRouteActivity_ViewBinding(MyRouteActivity target) {
    // Without an explicit source, views are searched from the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRouteActivity_ViewBinding(final MyRouteActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'ivHome' and method 'onViewClicked'");
    target.ivHome = Utils.castView(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    ivHomeView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a fast double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.layoutRecyclerview = Utils.findRequiredViewAsType(source, R.id.layout_recyclerview, "field 'layoutRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRouteActivity target = this.target;
    // A second call fails because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHome = null;
    target.tvTitle = null;
    target.refresh_layout = null;
    target.layoutRecyclerview = null;

    // The listener is removed so the view no longer holds a reference to the activity.
    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
  }
}
