/*
 * Wires UserFragment's views to its fields once the layout is inflated. bind looks up each
 * required view by its ID in the source through the ButterKnife Finder, casts it to the field's
 * type and stores it on the target. It also attaches a debounced click listener to the login-state
 * container that calls onLoginStateClick. unbind clears only the view fields, so it must follow
 * bind, and the click listener stays on the view.
 */
package net.welnobex.ydbus.module.user;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.ControlScrollViewPager;

public class UserFragment$$ViewBinder<T extends net.welnobex.ydbus.module.user.UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error the Finder raises when the ID is missing
    // from the layout, so a layout without one of these IDs fails here at bind time rather than
    // later.
    view = finder.findRequiredView(source, R.id.user_header_view_pager, "field 'mUserHeaderViewPager'");
    target.mUserHeaderViewPager = finder.castView(view, R.id.user_header_view_pager, "field 'mUserHeaderViewPager'");
    view = finder.findRequiredView(source, R.id.user_login_state_text, "field 'mUserLoginStateText'");
    target.mUserLoginStateText = finder.castView(view, R.id.user_login_state_text, "field 'mUserLoginStateText'");
    view = finder.findRequiredView(source, R.id.user_listview, "field 'mUserOptions'");
    target.mUserOptions = finder.castView(view, R.id.user_listview, "field 'mUserOptions'");
    view = finder.findRequiredView(source, R.id.user_header_indicator_container, "field 'mIndicatorContainer'");
    target.mIndicatorContainer = finder.castView(view, R.id.user_header_indicator_container, "field 'mIndicatorContainer'");
    view = finder.findRequiredView(source, R.id.user_header_empty_img, "field 'ivEmpty'");
    target.ivEmpty = finder.castView(view, R.id.user_header_empty_img, "field 'ivEmpty'");
    view = finder.findRequiredView(source, R.id.user_login_state_container, "field 'mRlLoginContainer' and method 'onLoginStateClick'");
    target.mRlLoginContainer = finder.castView(view, R.id.user_login_state_container, "field 'mRlLoginContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginStateClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mUserHeaderViewPager = null;
    target.mUserLoginStateText = null;
    target.mUserOptions = null;
    target.mIndicatorContainer = null;
    target.ivEmpty = null;
    target.mRlLoginContainer = null;
  }
}
