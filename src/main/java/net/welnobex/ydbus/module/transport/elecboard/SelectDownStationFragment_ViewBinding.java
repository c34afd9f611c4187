/*
 * Binds the dialog's five views and attaches click handling to the confirm and close buttons. Both
 * buttons forward to the fragment's single onClick, which tells them apart by view id.
 * DebouncingOnClickListener drops repeated taps that come in quick succession. unbind() nulls the
 * view fields, detaches both listeners and throws on a second call.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SelectDownStationFragment_ViewBinding implements Unbinder {
  private SelectDownStationFragment target;

  /**
   * The button views are kept so that unbind can remove their listeners later.
   */
  private View selectOkView;
  private View selectCloseView;

  @UiThread
  public SelectDownStationFragment_ViewBinding(final SelectDownStationFragment target, View source) {
    this.target = target;

    target.mFragmentSelectDownTvLineName = Utils.findRequiredViewAsType(source, R.id.fragment_select_down_tv_line_name, "field 'mFragmentSelectDownTvLineName'", TextView.class);
    // The confirm view serves both as the mSelectOk field and as a click source, so it is looked
    // up once and then cast.
    View view = Utils.findRequiredView(source, R.id.select_down_ok, "field 'mSelectOk' and method 'onClick'");
    target.mSelectOk = Utils.castView(view, R.id.select_down_ok, "field 'mSelectOk'", TextView.class);
    selectOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.fragment_select_start_station, "field 'mTvStart'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.fragment_select_end_station, "field 'mTvEnd'", TextView.class);
    target.mFragmentSelectDownRv = Utils.findRequiredViewAsType(source, R.id.fragment_select_down_rv, "field 'mFragmentSelectDownRv'", RecyclerView.class);
    // The close button has no field; it is bound only so its taps reach onClick.
    view = Utils.findRequiredView(source, R.id.select_down_close, "method 'onClick'");
    selectCloseView = view;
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
    SelectDownStationFragment target = this.target;
    // The target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentSelectDownTvLineName = null;
    target.mSelectOk = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.mFragmentSelectDownRv = null;

    // Removing the listeners drops the references to the fragment that the anonymous click
    // handlers hold.
    selectOkView.setOnClickListener(null);
    selectOkView = null;
    selectCloseView.setOnClickListener(null);
    selectCloseView = null;
  }
}
