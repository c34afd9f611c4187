/*
 * Connects SmallBusBottomView's fields and click handler to the views in its inflated layout. The
 * constructor looks up each id under the source view and assigns it to the matching target field.
 * For clickable ids it also installs a listener that forwards to target.onViewClicked and keeps
 * the view in a private field. unbind later uses those kept views to remove the listeners and
 * nulls every bound field, so it may run only once per binding; a second call throws
 * IllegalStateException.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * The clickable views are held here as well as in the target, so unbind can still detach their
 * listeners after it has nulled the target's fields.
 */
public class SmallBusBottomView_ViewBinding implements Unbinder {
    private View ivCallView;
    private View relayoutWechatView;
    private View relayoutWechatCicleView;
    private View tvCancelView;
    private SmallBusBottomView target;
    private View tvFreeView;
    private View tvFreeFinishView;

    /**
     * The view serves as both target and source, because SmallBusBottomView inflates its layout
     * into itself.
     */
    @UiThread
    public SmallBusBottomView_ViewBinding(SmallBusBottomView target) {
        this(target, target);
    }

    @UiThread
    public SmallBusBottomView_ViewBinding(final SmallBusBottomView target, View source) {
        this.target = target;
        View view2 = source;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has the wrong type; the quoted description only names the field in that error message.
        target.tvDriverName = Utils.findRequiredViewAsType(view2, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
        target.tvCarNums = Utils.findRequiredViewAsType(view2, R.id.tv_car_nums, "field 'tvCarNums'", TextView.class);
        // Views that need both a field and a listener are found first and then cast, so the
        // untyped view can be kept for unbind.
        View view = Utils.findRequiredView(view2, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
        target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
        this.ivCallView = view;
        // A final copy of the target is captured by every anonymous listener below.
        final SmallBusBottomView smallBusBottomView = target;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks and calls doClick
        // for the accepted one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                smallBusBottomView.onViewClicked(p0);
            }
        });
        target.relayoutCancelRule = Utils.findRequiredViewAsType(view2, R.id.relayout_cancel_rule, "field 'relayoutCancelRule'", RelativeLayout.class);
        target.tvUserType = Utils.findRequiredViewAsType(view2, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
        target.tvNoFault = Utils.findRequiredViewAsType(view2, R.id.tv_no_fault, "field 'tvNoFault'", TextView.class);
        target.tvFault = Utils.findRequiredViewAsType(view2, R.id.tv_fault, "field 'tvFault'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(view2, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        target.tvPayDesc = Utils.findRequiredViewAsType(view2, R.id.tv_pay_desc, "field 'tvPayDesc'", TextView.class);
        target.relayoutForUserContent = Utils.findRequiredViewAsType(view2, R.id.relayout_for_user_content, "field 'relayoutForUserContent'", RelativeLayout.class);
        target.relayoutCancel = Utils.findRequiredViewAsType(view2, R.id.relayout_cancel, "field 'relayoutCancel'", RelativeLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(view2, R.id.tv_price, "field 'tvPrice'", TextView.class);
        View view3 = Utils.findRequiredView(view2, R.id.relayout_wechat, "field 'relayoutWechat' and method 'onViewClicked'");
        target.relayoutWechat = Utils.castView(view3, R.id.relayout_wechat, "field 'relayoutWechat'", RelativeLayout.class);
        this.relayoutWechatView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                smallBusBottomView.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(view2, R.id.relayout_wechat_cicle, "field 'relayoutWechatCicle' and method 'onViewClicked'");
        target.relayoutWechatCicle = Utils.castView(view4, R.id.relayout_wechat_cicle, "field 'relayoutWechatCicle'", RelativeLayout.class);
        this.relayoutWechatCicleView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                smallBusBottomView.onViewClicked(p0);
            }
        });
        target.relayoutFinish = Utils.findRequiredViewAsType(view2, R.id.relayout_finish, "field 'relayoutFinish'", RelativeLayout.class);
        target.ivDriver = Utils.findRequiredViewAsType(view2, R.id.iv_driver, "field 'ivDriver'", ImageView.class);
        View view5 = Utils.findRequiredView(view2, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view5, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.tvCancelView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                smallBusBottomView.onViewClicked(p0);
            }
        });
        target.mCarpoolTypeView = Utils.findRequiredViewAsType(view2, R.id.tv_carpool_type, "field 'mCarpoolTypeView'", TextView.class);
        target.mClientCountView = Utils.findRequiredViewAsType(view2, R.id.tv_client_count, "field 'mClientCountView'", TextView.class);
        target.ivShow = Utils.findRequiredViewAsType(view2, R.id.iv_show, "field 'ivShow'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view2, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleSub = Utils.findRequiredViewAsType(view2, R.id.tv_title_sub, "field 'tvTitleSub'", TextView.class);
        target.tvShareTips = Utils.findRequiredViewAsType(view2, R.id.tv_share_tips, "field 'tvShareTips'", TextView.class);
        target.relayoutShare = Utils.findRequiredViewAsType(view2, R.id.relayout_share, "field 'relayoutShare'", RelativeLayout.class);
        // Bound as a plain View, so no cast is needed.
        target.mLayoutDriver = Utils.findRequiredView(view2, R.id.layout_driver, "field 'mLayoutDriver'");
        View view6 = Utils.findRequiredView(view2, R.id.tv_free, "field 'tvFree' and method 'onViewClicked'");
        target.tvFree = Utils.castView(view6, R.id.tv_free, "field 'tvFree'", TextView.class);
        this.tvFreeView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                smallBusBottomView.onViewClicked(p0);
            }
        });
        // tv_free_finish has a handler but no field, so this view is kept only so that unbind can
        // clear its listener.
        View view7 = Utils.findRequiredView(view2, R.id.tv_free_finish, "method 'onViewClicked'");
        this.tvFreeFinishView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                smallBusBottomView.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
        SmallBusBottomView target = this.target;
        // A null target means unbind has already run.
        if (target != null) {
            // The target reference is cleared first, so any later call reaches the throw below.
            this.target = null;
            target.tvDriverName = null;
            target.tvCarNums = null;
            target.ivCall = null;
            target.relayoutCancelRule = null;
            target.tvUserType = null;
            target.tvNoFault = null;
            target.tvFault = null;
            target.tvPayPrice = null;
            target.tvPayDesc = null;
            target.relayoutForUserContent = null;
            target.relayoutCancel = null;
            target.tvPrice = null;
            target.relayoutWechat = null;
            target.relayoutWechatCicle = null;
            target.relayoutFinish = null;
            target.ivDriver = null;
            target.tvCancel = null;
            target.mCarpoolTypeView = null;
            target.mClientCountView = null;
            target.ivShow = null;
            target.tvTitle = null;
            target.tvTitleSub = null;
            target.tvShareTips = null;
            target.relayoutShare = null;
            target.mLayoutDriver = null;
            target.tvFree = null;
            // Removing each listener drops the listener's captured reference to the target view.
            this.ivCallView.setOnClickListener(null);
            this.ivCallView = null;
            this.relayoutWechatView.setOnClickListener(null);
            this.relayoutWechatView = null;
            this.relayoutWechatCicleView.setOnClickListener(null);
            this.relayoutWechatCicleView = null;
            this.tvCancelView.setOnClickListener(null);
            this.tvCancelView = null;
            this.tvFreeView.setOnClickListener(null);
            this.tvFreeView = null;
            this.tvFreeFinishView.setOnClickListener(null);
            this.tvFreeFinishView = null;
            return;
        }
        // Reached only on a second unbind of the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
