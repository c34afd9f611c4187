/*
 * Binds the refund result screen's views into fields of RefundResultActivity and routes clicks on
 * six views to that activity's single onClick method; unbind undoes both. The constructor looks up
 * each view by id in the source hierarchy, casting it where a field is typed, and keeps its own
 * reference to every clickable view so unbind can detach the listeners later. unbind may run only
 * once, after construction, and a second call throws.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RefundResultActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private RefundResultActivity target;

  /**
   * Held only so unbind can remove the click listeners; the activity has no fields for the last
   * three of these views.
   */
  private View pfUpDownView;
  private View dvUpDownView;
  private View myUpDownView;
  private View buyAgainView;
  private View commitView;
  private View backView;

  @UiThread
  public RefundResultActivity_ViewBinding(RefundResultActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundResultActivity_ViewBinding(final RefundResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description names the field
    // and method that needed it; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.cancel_pf_up_down, "field 'mPfImg' and method 'onClick'");
    target.mPfImg = Utils.castView(view, R.id.cancel_pf_up_down, "field 'mPfImg'", ImageView.class);
    pfUpDownView = view;
    // Forwards the click to target.onClick, which has to tell the six views apart by the clicked
    // view's id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_dv_up_down, "field 'mDVImg' and method 'onClick'");
    target.mDVImg = Utils.castView(view, R.id.cancel_dv_up_down, "field 'mDVImg'", ImageView.class);
    dvUpDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_my_up_down, "field 'mMyImg' and method 'onClick'");
    target.mMyImg = Utils.castView(view, R.id.cancel_my_up_down, "field 'mMyImg'", ImageView.class);
    myUpDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound only as fields, with no click handling; findRequiredViewAsType finds
    // and casts in one step.
    target.mInputContent = Utils.findRequiredViewAsType(source, R.id.cancel_suggestContentView, "field 'mInputContent'", EditText.class);
    target.mOnStationTV = Utils.findRequiredViewAsType(source, R.id.cancel_onstation, "field 'mOnStationTV'", TextView.class);
    target.mOffStationTV = Utils.findRequiredViewAsType(source, R.id.home_offstation, "field 'mOffStationTV'", TextView.class);
    target.textLenthView = Utils.findRequiredViewAsType(source, R.id.cancel_textLenthView, "field 'textLenthView'", TextView.class);
    target.mMyRecyclerView = Utils.findRequiredViewAsType(source, R.id.cancel_my_recyclerview, "field 'mMyRecyclerView'", RecyclerView.class);
    target.mPraformRecyclerView = Utils.findRequiredViewAsType(source, R.id.cancel_praform_recyclerview, "field 'mPraformRecyclerView'", RecyclerView.class);
    target.mDriverRecyclerView = Utils.findRequiredViewAsType(source, R.id.cancel_driver_recyclerview, "field 'mDriverRecyclerView'", RecyclerView.class);
    // These buttons are bound only for clicks and have no activity field.
    view = Utils.findRequiredView(source, R.id.btn_buy_again, "method 'onClick'");
    buyAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_back, "method 'onClick'");
    backView = view;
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
    RefundResultActivity target = this.target;
    // Clearing target first makes any second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPfImg = null;
    target.mDVImg = null;
    target.mMyImg = null;
    target.mInputContent = null;
    target.mOnStationTV = null;
    target.mOffStationTV = null;
    target.textLenthView = null;
    target.mMyRecyclerView = null;
    target.mPraformRecyclerView = null;
    target.mDriverRecyclerView = null;

    // Each listener is detached before its reference is dropped, so the views stop calling back
    // into the released activity.
    pfUpDownView.setOnClickListener(null);
    pfUpDownView = null;
    dvUpDownView.setOnClickListener(null);
    dvUpDownView = null;
    myUpDownView.setOnClickListener(null);
    myUpDownView = null;
    buyAgainView.setOnClickListener(null);
    buyAgainView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
