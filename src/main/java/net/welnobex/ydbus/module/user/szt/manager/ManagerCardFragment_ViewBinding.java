package net.welnobex.ydbus.module.user.szt.manager;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Binds the views and clicks of ManagerCardFragment.
 */
public class ManagerCardFragment_ViewBinding implements Unbinder {
    private ManagerCardFragment target;
    private View viewread_protocol;
    private View viewrefund;

    @UiThread
    public ManagerCardFragment_ViewBinding(final ManagerCardFragment target, View source) {
        this.target = target;
        target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottomLayout'", RelativeLayout.class);
        View viewread_protocol = Utils.findRequiredView(source, R.id.read_protocol, "method 'onClick'");
        this.viewread_protocol = viewread_protocol;
        viewread_protocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewrefund = Utils.findRequiredView(source, R.id.refund, "method 'onClick'");
        this.viewrefund = viewrefund;
        viewrefund.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ManagerCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mMoney = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mBottomLayout = null;
        viewread_protocol.setOnClickListener(null);
        viewread_protocol = null;
        viewrefund.setOnClickListener(null);
        viewrefund = null;
    }
}
