/*
 * Connects a SetUserInfoActivity to its layout. bind looks up seven views by id, stores them in
 * the activity's fields, and gives the male and female rows click handlers; unbind clears all
 * seven fields. Every lookup is required, so bind fails if any id is missing from source. The
 * activity calls bind right after setContentView and before reading its arguments, and reading the
 * arguments already uses the container fields.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class SetUserInfoActivity$$ViewBinder<T extends SetUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view found here becomes both the field and the click target, and the description
    // names both uses for the error message.
    view = finder.findRequiredView(source, R.id.set_userinfo_set_sexual_male, "field 'mSexualMale' and method 'onMaleSexClick'");
    target.mSexualMale = finder.castView(view, R.id.set_userinfo_set_sexual_male, "field 'mSexualMale'");
    // Debounced, so a rapid double tap calls onMaleSexClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaleSexClick();
      }
    });
    view = finder.findRequiredView(source, R.id.set_userinfo_set_sexual_female, "field 'mSexualFemale' and method 'onFemaleSexClick'");
    target.mSexualFemale = finder.castView(view, R.id.set_userinfo_set_sexual_female, "field 'mSexualFemale'");
    // Same debounced wiring for the female row, routed to onFemaleSexClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemaleSexClick();
      }
    });
    view = finder.findRequiredView(source, R.id.set_userinfo_set_sexual_container, "field 'mSexualContainer'");
    target.mSexualContainer = finder.castView(view, R.id.set_userinfo_set_sexual_container, "field 'mSexualContainer'");
    view = finder.findRequiredView(source, R.id.set_userinfo_set_nickname_et, "field 'mNicknameEt'");
    target.mNicknameEt = finder.castView(view, R.id.set_userinfo_set_nickname_et, "field 'mNicknameEt'");
    view = finder.findRequiredView(source, R.id.set_userinfo_set_nickname_container, "field 'mNicknameContainer'");
    target.mNicknameContainer = finder.castView(view, R.id.set_userinfo_set_nickname_container, "field 'mNicknameContainer'");
    view = finder.findRequiredView(source, R.id.set_userinfo_flag_male, "field 'mIvFlagMale'");
    target.mIvFlagMale = finder.castView(view, R.id.set_userinfo_flag_male, "field 'mIvFlagMale'");
    view = finder.findRequiredView(source, R.id.set_userinfo_flag_female, "field 'mIvFlagFemale'");
    target.mIvFlagFemale = finder.castView(view, R.id.set_userinfo_flag_female, "field 'mIvFlagFemale'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the references to the view tree; the activity must not touch them
    // afterwards.
    target.mSexualMale = null;
    target.mSexualFemale = null;
    target.mSexualContainer = null;
    target.mNicknameEt = null;
    target.mNicknameContainer = null;
    target.mIvFlagMale = null;
    target.mIvFlagFemale = null;
  }
}
