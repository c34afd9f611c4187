package net.welnobex.ydbus.module.user.szt.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Binds the views and clicks of BindSZCardActivity.
 */
public class BindSZCardActivity_ViewBinding implements Unbinder {
    private BindSZCardActivity target;
    private View viewbind;
    private View viewmain_layout;

    @UiThread
    public BindSZCardActivity_ViewBinding(final BindSZCardActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mInputNum = Utils.findRequiredViewAsType(source, R.id.input_num, "field 'mInputNum'", EditText.class);
        target.mBind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'mBind'", TextView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
        View viewbind = Utils.findRequiredView(source, R.id.bind, "method 'onClick'");
        this.viewbind = viewbind;
        viewbind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewmain_layout = Utils.findRequiredView(source, R.id.main_layout, "method 'onClick'");
        this.viewmain_layout = viewmain_layout;
        viewmain_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindSZCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mInputNum = null;
        target.mBind = null;
        target.mTips = null;
        viewbind.setOnClickListener(null);
        viewbind = null;
        viewmain_layout.setOnClickListener(null);
        viewmain_layout = null;
    }
}
