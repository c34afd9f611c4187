package net.welnobex.ydbus.module.home.message;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import net.welnobex.ydbus.base.StateViewLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import net.welnobex.ydbus.widget.VDHLayout;

import net.welnobex.ydbus.R;

public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  @UiThread
  public MessagesActivity_ViewBinding(MessagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mActivityLayout = Utils.findRequiredViewAsType(source, R.id.enter, "field 'mActivityLayout'", VDHLayout.class);
    target.mActivityIcon = Utils.findRequiredViewAsType(source, R.id.icon_activity, "field 'mActivityIcon'", ImageView.class);
    target.mActivityCount = Utils.findRequiredViewAsType(source, R.id.activity_count, "field 'mActivityCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateViewLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mActivityLayout = null;
    target.mActivityIcon = null;
    target.mActivityCount = null;
  }
}
