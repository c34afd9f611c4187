/*
 * Connects ShuttlePaySuccessActivity's fields to views found by id under a root view and gives
 * five views debounced click listeners that all forward to the activity's onClick. Constructing it
 * does all the binding at once; unbind reverses it by clearing every field and listener and
 * dropping the target. The view references kept here exist so unbind can detach those listeners.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay.success;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttlePaySuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private ShuttlePaySuccessActivity target;

  private View banner1View;

  private View banner2View;

  private View sponsorLineView;

  private View goTravelView;

  private View goBuyBreakfastView;

  @UiThread
  public ShuttlePaySuccessActivity_ViewBinding(ShuttlePaySuccessActivity target) {
    // Uses the window decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttlePaySuccessActivity_ViewBinding(final ShuttlePaySuccessActivity target,
                                               View source) {
    this.target = target;

    View view;
    // Required lookups fail at once, naming the quoted field, if the id is absent or a typed view
    // has the wrong class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Views that also get a click listener are found first, cast separately, and kept in a field
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.banner1, "field 'banner1' and method 'onClick'");
    target.banner1 = Utils.castView(view, R.id.banner1, "field 'banner1'", ImageView.class);
    banner1View = view;
    // Clicks that come too soon after the previous one are dropped before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner2, "field 'banner2' and method 'onClick'");
    target.banner2 = Utils.castView(view, R.id.banner2, "field 'banner2'", ImageView.class);
    banner2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutBackLine = Utils.findRequiredView(source, R.id.layout_back_line, "field 'layoutBackLine'");
    target.lineEmptyView = Utils.findRequiredView(source, R.id.line_empty, "field 'lineEmptyView'");
    target.lineEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tv_line_empty_title, "field 'lineEmptyTitle'", TextView.class);
    target.lineEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_line_empty_content, "field 'lineEmptyContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sponsor_line, "field 'btnSponsorLine' and method 'onClick'");
    target.btnSponsorLine = Utils.castView(view, R.id.btn_sponsor_line, "field 'btnSponsorLine'", TextView.class);
    sponsorLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBbannerly = Utils.findRequiredView(source, R.id.layout_banner, "field 'mBbannerly'");
    target.mBreakFastLy = Utils.findRequiredView(source, R.id.ly_breakfast, "field 'mBreakFastLy'");
    target.mBgBottom = Utils.findRequiredView(source, R.id.bg_bottom, "field 'mBgBottom'");
    target.mContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mContentTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_travel, "field 'mGoTravel' and method 'onClick'");
    target.mGoTravel = Utils.castView(view, R.id.go_travel, "field 'mGoTravel'", TextView.class);
    goTravelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no activity field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.go_buy_breakfast, "method 'onClick'");
    goBuyBreakfastView = view;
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
    ShuttlePaySuccessActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields from the activity sees null.
    target.recyclerView = null;
    target.banner1 = null;
    target.banner2 = null;
    target.toolbar = null;
    target.layoutBackLine = null;
    target.lineEmptyView = null;
    target.lineEmptyTitle = null;
    target.lineEmptyContent = null;
    target.btnSponsorLine = null;
    target.mBbannerly = null;
    target.mBreakFastLy = null;
    target.mBgBottom = null;
    target.mContentTitle = null;
    target.mGoTravel = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    banner1View.setOnClickListener(null);
    banner1View = null;
    banner2View.setOnClickListener(null);
    banner2View = null;
    sponsorLineView.setOnClickListener(null);
    sponsorLineView = null;
    goTravelView.setOnClickListener(null);
    goTravelView = null;
    goBuyBreakfastView.setOnClickListener(null);
    goBuyBreakfastView = null;
  }
}
