/*
 * Looks up the refresh layout, the list, the add-button row and its label of UsualAddressFragment
 * in the given view and stores them in the fragment's fields; unbind clears them. tvAddPassengerLy
 * is bound as a plain View, the others with their exact types.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.adress;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UsualAddressFragment_ViewBinding implements Unbinder {
  private UsualAddressFragment target;

  @UiThread
  public UsualAddressFragment_ViewBinding(UsualAddressFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvAddPassengerLy = Utils.findRequiredView(source, R.id.tv_add_passenger_ly, "field 'tvAddPassengerLy'");
    target.tvAddPassenger = Utils.findRequiredViewAsType(source, R.id.tv_add_passenger, "field 'tvAddPassenger'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsualAddressFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.tvAddPassengerLy = null;
    target.tvAddPassenger = null;
  }
}
