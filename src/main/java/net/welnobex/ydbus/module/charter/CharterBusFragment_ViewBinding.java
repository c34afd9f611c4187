package net.welnobex.ydbus.module.charter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Binds the charter form's list and process flag, and routes the flag's and the page's clicks to
 * onClick.
 */
public class CharterBusFragment_ViewBinding implements Unbinder {
    private CharterBusFragment target;
    private View viewProcessFlag;
    private View viewMainLayout;

    @UiThread
    public CharterBusFragment_ViewBinding(final CharterBusFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_charter_bus_rv_needed, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.add_charter_bus_tv_process_flag, "field 'mTvProcessFlag' and method 'onClick'");
        target.mTvProcessFlag = Utils.castView(view, R.id.add_charter_bus_tv_process_flag, "field 'mTvProcessFlag'", TextView.class);
        viewProcessFlag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_layout, "method 'onClick'");
        viewMainLayout = view;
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
        CharterBusFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mTvProcessFlag = null;
        viewProcessFlag.setOnClickListener(null);
        viewProcessFlag = null;
        viewMainLayout.setOnClickListener(null);
        viewMainLayout = null;
    }
}
