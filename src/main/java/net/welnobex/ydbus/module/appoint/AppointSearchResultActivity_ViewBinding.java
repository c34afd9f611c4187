/*
 * Connects AppointSearchResultActivity to its layout by looking up the recycler view and both
 * location labels and storing them in the activity's fields. Clicks on the two labels, the back
 * icon and the exchange button are routed to the activity's onClick through
 * DebouncingOnClickListener, which drops rapid repeat clicks. The views that have listeners are
 * kept here so unbind can detach them and clear the activity's fields.
 */
package net.welnobex.ydbus.module.appoint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AppointSearchResultActivity_ViewBinding implements Unbinder {
  private AppointSearchResultActivity target;

  private View viewStartLocation;

  private View viewEndLocation;

  private View viewBack;

  private View viewRouteExchange;

  @UiThread
  public AppointSearchResultActivity_ViewBinding(AppointSearchResultActivity target) {
    // Uses the window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointSearchResultActivity_ViewBinding(final AppointSearchResultActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw when an id is missing under source, so every id bound here
    // must exist in the inflated layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_location, "field 'tvStartLocation' and method 'onClick'");
    // castView throws if the view found for this id is not a TextView.
    target.tvStartLocation = Utils.castView(view, R.id.tv_start_location, "field 'tvStartLocation'", TextView.class);
    viewStartLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_location, "field 'tvEndLocation' and method 'onClick'");
    target.tvEndLocation = Utils.castView(view, R.id.tv_end_location, "field 'tvEndLocation'", TextView.class);
    viewEndLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_exchange, "method 'onClick'");
    viewRouteExchange = view;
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
    AppointSearchResultActivity target = this.target;
    // A second call to unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvStartLocation = null;
    target.tvEndLocation = null;

    // Removing the listeners keeps them from calling onClick on the released activity.
    viewStartLocation.setOnClickListener(null);
    viewStartLocation = null;
    viewEndLocation.setOnClickListener(null);
    viewEndLocation = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRouteExchange.setOnClickListener(null);
    viewRouteExchange = null;
  }
}
