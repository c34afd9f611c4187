package net.welnobex.ydbus.module.user.more;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.MoreItemView;

/**
 * Binds the views and clicks of MoreActivity.
 */
public class MoreActivity_ViewBinding implements Unbinder {
    private MoreActivity target;
    private View viewitem_update;
    private View viewitem_address;
    private View viewitem_network;
    private View viewitem_about;
    private View viewlogin_out;

    @UiThread
    public MoreActivity_ViewBinding(final MoreActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLoginOut = Utils.findRequiredViewAsType(source, R.id.login_out, "field 'mLoginOut'", TextView.class);
        target.mNetworkView = Utils.findRequiredViewAsType(source, R.id.item_network, "field 'mNetworkView'", MoreItemView.class);
        target.mUpdateView = Utils.findRequiredViewAsType(source, R.id.item_update, "field 'mUpdateView'", MoreItemView.class);
        target.mBuildView = Utils.findRequiredViewAsType(source, R.id.tv_build, "field 'mBuildView'", TextView.class);
        View viewitem_update = Utils.findRequiredView(source, R.id.item_update, "method 'onClick'");
        this.viewitem_update = viewitem_update;
        viewitem_update.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewitem_address = Utils.findRequiredView(source, R.id.item_address, "method 'onClick'");
        this.viewitem_address = viewitem_address;
        viewitem_address.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewitem_network = Utils.findRequiredView(source, R.id.item_network, "method 'onClick'");
        this.viewitem_network = viewitem_network;
        viewitem_network.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewitem_about = Utils.findRequiredView(source, R.id.item_about, "method 'onClick'");
        this.viewitem_about = viewitem_about;
        viewitem_about.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewlogin_out = Utils.findRequiredView(source, R.id.login_out, "method 'onClick'");
        this.viewlogin_out = viewlogin_out;
        viewlogin_out.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mLoginOut = null;
        target.mNetworkView = null;
        target.mUpdateView = null;
        target.mBuildView = null;
        viewitem_update.setOnClickListener(null);
        viewitem_update = null;
        viewitem_address.setOnClickListener(null);
        viewitem_address = null;
        viewitem_network.setOnClickListener(null);
        viewitem_network = null;
        viewitem_about.setOnClickListener(null);
        viewitem_about = null;
        viewlogin_out.setOnClickListener(null);
        viewlogin_out = null;
    }
}
