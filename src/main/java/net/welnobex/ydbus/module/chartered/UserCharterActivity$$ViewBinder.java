/*
 * Binds the charter order list screen. The contact-service text and the three filter tabs get
 * fields plus debouncing click listeners that call the matching target handlers. The list, state
 * layout and pull-to-refresh layout are only looked up and stored. unbind nulls all seven fields
 * but leaves the listeners on the views.
 */
package net.welnobex.ydbus.module.chartered;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class UserCharterActivity$$ViewBinder<T extends UserCharterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted description naming the field and
    // method; castView reports a class mismatch the same way.
    view = finder.findRequiredView(source, R.id.user_charter_tv_contact_service, "field 'mTvContactService' and method 'onContactServiceClick'");
    target.mTvContactService = finder.castView(view, R.id.user_charter_tv_contact_service, "field 'mTvContactService'");
    // Debouncing drops a second tap until the main thread re-enables clicks, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactServiceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_charter_tv_all, "field 'mTvAll' and method 'onAllClick'");
    target.mTvAll = finder.castView(view, R.id.user_charter_tv_all, "field 'mTvAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_charter_tv_need_process, "field 'mTvNeedProcess' and method 'onNeedProcessClick'");
    target.mTvNeedProcess = finder.castView(view, R.id.user_charter_tv_need_process, "field 'mTvNeedProcess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedProcessClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_charter_tv_have_done, "field 'mTvHaveDone' and method 'onHaveFinishClick'");
    target.mTvHaveDone = finder.castView(view, R.id.user_charter_tv_have_done, "field 'mTvHaveDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHaveFinishClick();
      }
    });
    // These three views take no clicks, so only lookup and cast are needed.
    target.mRv = finder.castView(finder.findRequiredView(source, R.id.user_charter_rv, "field 'mRv'"), R.id.user_charter_rv, "field 'mRv'");
    target.mStateFrameLayoutView = finder.castView(finder.findRequiredView(source, R.id.stateFrameLayoutView, "field 'mStateFrameLayoutView'"), R.id.stateFrameLayoutView, "field 'mStateFrameLayoutView'");
    target.ptrFrameLayout = finder.castView(finder.findRequiredView(source, R.id.user_charter_ptr_framelayout, "field 'ptrFrameLayout'"), R.id.user_charter_ptr_framelayout, "field 'ptrFrameLayout'");
  }

  /**
   * Clearing the fields lets the target drop its references to the views.
   */
  @Override public void unbind(T target) {
    target.mTvContactService = null;
    target.mTvAll = null;
    target.mTvNeedProcess = null;
    target.mTvHaveDone = null;
    target.mRv = null;
    target.mStateFrameLayoutView = null;
    target.ptrFrameLayout = null;
  }
}
