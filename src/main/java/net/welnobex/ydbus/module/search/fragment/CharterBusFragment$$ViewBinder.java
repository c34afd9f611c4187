/*
 * Wires the views of a CharterBusFragment to its fields and click methods, and later clears those
 * fields. bind looks up each view by id in the source, casts it to its field's type and stores it
 * on the target. Four of the views also get click listeners that call the matching fragment
 * method. unbind sets the same six fields back to null.
 */
package net.welnobex.ydbus.module.search.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class CharterBusFragment$$ViewBinder<T extends CharterBusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the id is absent from the
    // inflated layout, so every id here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.add_charter_bus_et_valid_code, "field 'mEtValidCode'");
    target.mEtValidCode = finder.castView(view, R.id.add_charter_bus_et_valid_code, "field 'mEtValidCode'");
    view = finder.findRequiredView(source, R.id.add_charter_bus_iv_submit_valid_code, "field 'mIvSubmitValidCode' and method 'onBindShareCodeClick'");
    target.mIvSubmitValidCode = finder.castView(view, R.id.add_charter_bus_iv_submit_valid_code, "field 'mIvSubmitValidCode'");
    // The debouncing listener drops a repeat click that arrives before the main thread re-enables
    // it, so a double tap calls onBindShareCodeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindShareCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_charter_bus_tv_learn_about, "field 'mTvLearnAbout' and method 'onLearnCharterClick'");
    target.mTvLearnAbout = finder.castView(view, R.id.add_charter_bus_tv_learn_about, "field 'mTvLearnAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnCharterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_charter_bus_tv_need_help, "field 'mTvNeedHelp' and method 'onNeedHelpClick'");
    target.mTvNeedHelp = finder.castView(view, R.id.add_charter_bus_tv_need_help, "field 'mTvNeedHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedHelpClick();
      }
    });
    // mRvNeeded is the only bound view that gets no click listener here.
    view = finder.findRequiredView(source, R.id.add_charter_bus_rv_needed, "field 'mRvNeeded'");
    target.mRvNeeded = finder.castView(view, R.id.add_charter_bus_rv_needed, "field 'mRvNeeded'");
    view = finder.findRequiredView(source, R.id.add_charter_bus_tv_process_flag, "field 'mTvProcessFlag' and method 'onNeedProcessClick'");
    target.mTvProcessFlag = finder.castView(view, R.id.add_charter_bus_tv_process_flag, "field 'mTvProcessFlag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedProcessClick();
      }
    });
  }

  /**
   * unbind nulls only the fields; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mEtValidCode = null;
    target.mIvSubmitValidCode = null;
    target.mTvLearnAbout = null;
    target.mTvNeedHelp = null;
    target.mRvNeeded = null;
    target.mTvProcessFlag = null;
  }
}
