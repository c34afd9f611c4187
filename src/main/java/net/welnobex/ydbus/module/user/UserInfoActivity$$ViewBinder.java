/*
 * Wires UserInfoActivity's views to its fields and click handlers. bind finds each required view
 * by ID through the ButterKnife Finder, stores the cast view on the target where a field exists,
 * and attaches a debounced click listener that calls the matching handler. The nickname and sex
 * containers get both a field and a handler. The four text views get only a field, and the logout
 * text and birthday container only a handler.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class UserInfoActivity$$ViewBinder<T extends net.welnobex.ydbus.module.user.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userinfo_nickname_container, "field 'mNicknameContainer' and method 'onNickNameClick'");
    target.mNicknameContainer = finder.castView(view, R.id.userinfo_nickname_container, "field 'mNicknameContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNickNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_sexual_container, "field 'mSexualContainer' and method 'onSexualClick'");
    target.mSexualContainer = finder.castView(view, R.id.userinfo_sexual_container, "field 'mSexualContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexualClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_tv_user_birthday, "field 'mTvUserBirthday'");
    target.mTvUserBirthday = finder.castView(view, R.id.userinfo_tv_user_birthday, "field 'mTvUserBirthday'");
    view = finder.findRequiredView(source, R.id.userinfo_tv_phonenum, "field 'mTvPhonenum'");
    target.mTvPhonenum = finder.castView(view, R.id.userinfo_tv_phonenum, "field 'mTvPhonenum'");
    view = finder.findRequiredView(source, R.id.userinfo_nickname_tv, "field 'mTvNickname'");
    target.mTvNickname = finder.castView(view, R.id.userinfo_nickname_tv, "field 'mTvNickname'");
    view = finder.findRequiredView(source, R.id.userinfo_sexual_tv, "field 'mTvSexual'");
    target.mTvSexual = finder.castView(view, R.id.userinfo_sexual_tv, "field 'mTvSexual'");
    // No field is stored for the logout view or the birthday container, so unbind has nothing to
    // clear for them; their click listeners stay on the views.
    view = finder.findRequiredView(source, R.id.user_info_tv_logout, "method 'onLogoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_tv_user_birthday_container, "method 'onBirthdayClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears only the six view fields set in bind, so the activity no longer holds these views; it
    // assumes bind has already run.
    target.mNicknameContainer = null;
    target.mSexualContainer = null;
    target.mTvUserBirthday = null;
    target.mTvPhonenum = null;
    target.mTvNickname = null;
    target.mTvSexual = null;
  }
}
