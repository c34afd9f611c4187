/*
 * Connects CancelOrderActivity's annotated view fields and its click handler to the views in its
 * layout. The constructor looks up each id under the given root, casts the view and assigns the
 * activity field. For the four clickable views it also keeps the view and attaches a listener that
 * forwards to onViewClicked; unbind undoes all of this exactly once.
 */
package net.welnobex.ydbus.module.taxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  private CancelOrderActivity target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewIvHome;

  private View viewBtnRefundTicket;

  private View viewBtnNotCancel;

  private View viewRelayoutTips;

  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout; the description string names the
    // field and method for that failure.
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'ivHome' and method 'onViewClicked'");
    target.ivHome = Utils.castView(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    viewIvHome = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding the view to
    // onViewClicked, which tells the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.desc1 = Utils.findRequiredViewAsType(source, R.id.desc1, "field 'desc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refund_ticket, "field 'btnRefundTicket' and method 'onViewClicked'");
    target.btnRefundTicket = Utils.castView(view, R.id.btn_refund_ticket, "field 'btnRefundTicket'", TextView.class);
    viewBtnRefundTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_cancel, "field 'btnNotCancel' and method 'onViewClicked'");
    target.btnNotCancel = Utils.castView(view, R.id.btn_not_cancel, "field 'btnNotCancel'", TextView.class);
    viewBtnNotCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_tips, "field 'relayoutTips' and method 'onViewClicked'");
    target.relayoutTips = Utils.castView(view, R.id.relayout_tips, "field 'relayoutTips'", RelativeLayout.class);
    viewRelayoutTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateViewLayout.class);
    target.relayout_content = Utils.findRequiredViewAsType(source, R.id.relayout_content, "field 'relayout_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHome = null;
    target.tvTitle = null;
    target.desc1 = null;
    target.btnRefundTicket = null;
    target.btnNotCancel = null;
    target.relayoutTips = null;
    target.stateLayout = null;
    target.relayout_content = null;

    // Listeners are removed from the kept views so they no longer reference the activity through
    // the anonymous classes.
    viewIvHome.setOnClickListener(null);
    viewIvHome = null;
    viewBtnRefundTicket.setOnClickListener(null);
    viewBtnRefundTicket = null;
    viewBtnNotCancel.setOnClickListener(null);
    viewBtnNotCancel = null;
    viewRelayoutTips.setOnClickListener(null);
    viewRelayoutTips = null;
  }
}
