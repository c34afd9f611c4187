/*
 * Binds four fields of the used-address activity to views in its layout. Clicks on the home row,
 * the company row and the add button all go to the activity's single onClick, which tells them
 * apart by view ID. Clicks are debounced, and unbind clears the fields and listeners exactly once.
 */
package net.welnobex.ydbus.module.shuttle.user.address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleUsedAddressActivity_ViewBinding implements Unbinder {
  private ShuttleUsedAddressActivity target;

  /**
   * Kept only so that unbind can detach their listeners; none of them is an activity field.
   */
  private View viewAddressHome;

  private View viewAddressCompany;

  private View viewAddAddress;

  @UiThread
  public ShuttleUsedAddressActivity_ViewBinding(ShuttleUsedAddressActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleUsedAddressActivity_ViewBinding(final ShuttleUsedAddressActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHomeView = Utils.findRequiredViewAsType(source, R.id.tv_address_home, "field 'mHomeView'", TextView.class);
    target.mCompanyView = Utils.findRequiredViewAsType(source, R.id.tv_address_company, "field 'mCompanyView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // All three views share one handler and pass along the clicked view, so the activity switches
    // on its ID.
    view = Utils.findRequiredView(source, R.id.layout_address_home, "method 'onClick'");
    viewAddressHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_address_company, "method 'onClick'");
    viewAddressCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_address, "method 'onClick'");
    viewAddAddress = view;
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
    ShuttleUsedAddressActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mHomeView = null;
    target.mCompanyView = null;
    target.mRecyclerView = null;

    // Detaching the listeners stops these views from referencing the activity through the
    // anonymous listener classes.
    viewAddressHome.setOnClickListener(null);
    viewAddressHome = null;
    viewAddressCompany.setOnClickListener(null);
    viewAddressCompany = null;
    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
  }
}
