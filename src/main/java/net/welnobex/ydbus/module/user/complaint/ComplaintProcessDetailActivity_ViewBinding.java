/*
 * Binds the detail activity's toolbar, label grid, text views and timeline point images to views
 * looked up by id under a root view, and sets all of them back to null on unbind.
 */
package net.welnobex.ydbus.module.user.complaint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ComplaintProcessDetailActivity_ViewBinding implements Unbinder {
    private ComplaintProcessDetailActivity target;

    @UiThread
    public ComplaintProcessDetailActivity_ViewBinding(ComplaintProcessDetailActivity target) {
        // Without an explicit root, lookups run under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComplaintProcessDetailActivity_ViewBinding(ComplaintProcessDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the requested class, so the
        // layout must define every one of these ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_appraise_label, "field 'recyclerView'", RecyclerView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.tvDataStart = Utils.findRequiredViewAsType(source, R.id.tv_date_start, "field 'tvDataStart'", TextView.class);
        target.tvDateProcess = Utils.findRequiredViewAsType(source, R.id.tv_date_process, "field 'tvDateProcess'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        // The id point goes to ivPoint (final step) and point_process to ivPointProcess
        // (processing step); initData swaps their images according to the status.
        target.ivPoint = Utils.findRequiredViewAsType(source, R.id.point, "field 'ivPoint'", ImageView.class);
        target.ivPointProcess = Utils.findRequiredViewAsType(source, R.id.point_process, "field 'ivPointProcess'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tv_desc receives the handling result and reply text when the complaint has been
        // processed.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvProcessTitle = Utils.findRequiredViewAsType(source, R.id.tv_process_title, "field 'tvProcessTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ComplaintProcessDetailActivity target = this.target;
        // The target is cleared before the fields, so calling unbind a second time throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is reset here, eleven in total.
        target.toolbar = null;
        target.recyclerView = null;
        target.tvDetail = null;
        target.tvDataStart = null;
        target.tvDateProcess = null;
        target.tvDate = null;
        target.ivPoint = null;
        target.ivPointProcess = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvProcessTitle = null;
    }
}
