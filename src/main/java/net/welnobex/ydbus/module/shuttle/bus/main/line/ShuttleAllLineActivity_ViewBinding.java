package net.welnobex.ydbus.module.shuttle.bus.main.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

/**
 * Binds ShuttleAllLineActivity's views by id and sends the clicks of its buttons to onClick.
 */
public class ShuttleAllLineActivity_ViewBinding implements Unbinder {
  private ShuttleAllLineActivity target;

  private View view_allline_selelct_ly1;
  private View view_allline_selelct_ly2;
  private View view_allline_selelct_ly3;

  @UiThread
  public ShuttleAllLineActivity_ViewBinding(ShuttleAllLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleAllLineActivity_ViewBinding(final ShuttleAllLineActivity target, View source) {
    this.target = target;

    target.alllineMainLy = Utils.findRequiredViewAsType(source, R.id.allline_selelct_ly, "field 'alllineMainLy'", LinearLayout.class);
    target.tvSelected1 = Utils.findRequiredViewAsType(source, R.id.allline_tv_selected1, "field 'tvSelected1'", TextView.class);
    target.tvSelected2 = Utils.findRequiredViewAsType(source, R.id.allline_tv_selected2, "field 'tvSelected2'", TextView.class);
    target.tvSelected3 = Utils.findRequiredViewAsType(source, R.id.allline_tv_selected3, "field 'tvSelected3'", TextView.class);
    target.triangle_v1 = Utils.findRequiredViewAsType(source, R.id.alline_triangle_v1, "field 'triangle_v1'", ImageView.class);
    target.triangle_v2 = Utils.findRequiredViewAsType(source, R.id.alline_triangle_v2, "field 'triangle_v2'", ImageView.class);
    target.triangle_v3 = Utils.findRequiredViewAsType(source, R.id.alline_triangle_v3, "field 'triangle_v3'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.allline_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.allline_selelct_ly1, "method 'onClick'");
    view_allline_selelct_ly1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allline_selelct_ly2, "method 'onClick'");
    view_allline_selelct_ly2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allline_selelct_ly3, "method 'onClick'");
    view_allline_selelct_ly3 = view;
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
    ShuttleAllLineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alllineMainLy = null;
    target.tvSelected1 = null;
    target.tvSelected2 = null;
    target.tvSelected3 = null;
    target.triangle_v1 = null;
    target.triangle_v2 = null;
    target.triangle_v3 = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mStateView = null;

    view_allline_selelct_ly1.setOnClickListener(null);
    view_allline_selelct_ly1 = null;
    view_allline_selelct_ly2.setOnClickListener(null);
    view_allline_selelct_ly2 = null;
    view_allline_selelct_ly3.setOnClickListener(null);
    view_allline_selelct_ly3 = null;
  }
}
