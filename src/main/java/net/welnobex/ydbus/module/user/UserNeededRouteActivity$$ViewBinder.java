/*
 * Copies the two views the activity needs from an inflated layout into its fields, then clears
 * them again. bind looks each view up by id and casts it, and fails with the quoted field name if
 * that id is absent. unbind sets both fields back to null.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserNeededRouteActivity$$ViewBinder<T extends net.welnobex.ydbus.module.user.UserNeededRouteActivity> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.user_address_rv, "field 'mUserAddressRv'");
    target.mUserAddressRv = finder.castView(view, R.id.user_address_rv, "field 'mUserAddressRv'");
    view = finder.findRequiredView(source, R.id.user_needed_route_ptr_framelayout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.user_needed_route_ptr_framelayout, "field 'ptrFrameLayout'");
  }

  @Override public void unbind(T target)
  {
    target.mUserAddressRv = null;
    target.ptrFrameLayout = null;
  }
}
