/*
 * Attaches a UserOptionsHolder to its row view. bind looks up the name text view and the divider
 * by id and assigns them, failing with the quoted field description if one is missing. unbind
 * clears both.
 */
package net.welnobex.ydbus.module.user.adapter;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserOptionsAdapter$UserOptionsHolder$$ViewBinder<T extends UserOptionsAdapter.UserOptionsHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mFunctionName = finder.castView(finder.findRequiredView(source, R.id.functionName, "field 'mFunctionName'"), R.id.functionName, "field 'mFunctionName'");
    target.mDividerView = finder.findRequiredView(source, R.id.divider, "field 'mDividerView'");
  }

  @Override public void unbind(T target) {
    target.mFunctionName = null;
    target.mDividerView = null;
  }
}
